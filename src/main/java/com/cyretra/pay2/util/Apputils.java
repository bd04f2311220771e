/*
 * Holds app-wide static state: preference key names, request URL templates, and mutable globals
 * such as LOGINSTATUS and position. It also has helpers for one shared progress dialog, a
 * timestamp string, a network check and a device identifier. The templates carry angle-bracket
 * tokens such as <mob>, <pass> and <imei>, and callers must replace them before sending a request,
 * because nothing here replaces them. showProgressDialog and hideProgressDialog share the static
 * dialog field and are meant to be called in pairs.
 */
package com.cyretra.pay2.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyretra.pay2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Apputils {	
	
	public static final String SERVER_URL = "http://fcm.example";
	public static final String IMAGE_URL = "http://admin.example";
	/**
	 * Key names under which values are stored in preferences; changing one makes values saved
	 * under the old key unreadable.
	 */
	public static final String PASSWORD_PREFERENCE = "passwordpref";
	public static final String USER_NAME_PREFERENCE = "usernamepref";
	public static final String USRNAME_PREFERENCE = "usrnmpref";
	public  static final String USRTYPE_PREFERENCE = "usrtyppref";
	public static final String OTP_PREFERENCE = "otppref";
	public static final String IMEI_PREFERENCE = "imeipref";

	public static final String CLIENT_NAME = "DEMOCLIENT";
	public static final String NEWS_MSG =  "Welcome To Demo          Welcome To Demo          Welcome To Demo";

	/**
	 * Each of these templates packs its key=value pairs into one Url parameter, separated by %7C,
	 * the percent-encoded vertical bar. They use their own tokens <mobi>, <optr> and, in
	 * SIMPLE_PLAN_URL, <cirl>, which differ from the <mob> token used by the back-end templates
	 * below.
	 */
	public static final String OPERATOR_URL = "http://plans.example/MPLAN/Services/API.asmx/OPERATOR_INFO?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
	public static final String ROFFER_URL = "http://plans.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
	public static final String ELECTRICITY_INFO_URL = "http://plans.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
	public static final String DTH_INFO_URL = "http://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
	public static final String DTH_PLANCHANNEL_URL = "http://plans.example/MPLAN/Services/API.asmx/DTHPLANS?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
	public static final String DTH_PLANSIMPLE_URL = "http://plans.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
	public static final String SIMPLE_PLAN_URL = "http://plans.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";

	/**
	 * Not final, so any class can reassign it, and the new value is then seen app-wide.
	 */
	public static String USER_NUMBER = "user_number";
	/**
	 * Only the most recently shown dialog and its views are held here; a second showProgressDialog
	 * call replaces these references.
	 */
	public static Dialog dialog;
	public static ProgressBar progressBar;
	public static TextView textViewProgress, textViewTitle;

	/**
	 * A boxed Boolean shared across the app, starting as false.
	 */
	public static Boolean LOGINSTATUS = false;

	/**
	 * These back-end templates are not final and can be reassigned at runtime. Most send the
	 * mobile number, password and <imei> auth key as query parameters, with Source=GPRSAPP fixed.
	 */
	public  static  String Login_Url ="https://admin.example/Admin/Services/Recharge.asmx/Authenticate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP";
	public static  String Balance_Url = "https://admin.example/Admin/Services/Recharge.asmx/BalUpdate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
	public static String News_Url =  "https://admin.example/Admin/Services/Recharge.asmx/getNews?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
	public static String OpCommission_Url =  "https://admin.example/Admin/Services/Recharge.asmx/Commission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<usr>";
	public static String LastTrans_Url =  "https://admin.example/Admin/Services/Recharge.asmx/Last5?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&recordcnt=25";
	/**
	 * Same endpoint as SearchMobile_Url. This one leaves searchMobileNo empty and fills the date
	 * range, while SearchMobile_Url fills <smob> and leaves both dates empty.
	 */
	public static String LastTransDate_Url =  "https://admin.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=&getFromdate=<stdt>&getTodate=<eddt>";
	public  static  String SearchMobile_Url ="https://admin.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=<smob>&getFromdate=&getTodate=";

	/**
	 * The three OTP templates take the same tokens, including <otp>, and differ only in the
	 * endpoint they call.
	 */
	public static String OTP_Url = "https://admin.example/Admin/Services/Recharge.asmx/VerifyOTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
	public static String OTP_Mobile_Url = "https://admin.example/Admin/Services/Recharge.asmx/Verify_Mobile_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
	public static String OTP_MobileREG_Url = "https://admin.example/Admin/Services/Recharge.asmx/Verify_Reg_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
	/**
	 * Uses lower-case username, source and authkey parameter names, with its own <source> and
	 * <authkey> tokens instead of the fixed Source=GPRSAPP used elsewhere.
	 */
	public static String REGISTRATION_Url = "https://admin.example/Admin/Services/Recharge.asmx/Registration?username=<usrnm>&MobileNo=<mob>&Password=<pass>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>&source=<source>&user_subtype=<user_subtype>&authkey=<authkey>";

	/**
	 * Same text as Daily_Statement_Url.
	 */
	public static String STATEMENT_Url = "https://admin.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
	public static String VIEW_STATEMENT_Url = "https://admin.example/Admin/Services/Recharge.asmx/View_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Child_UserName=<usrnm>&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
	public static String LOADBALANCELIST_Url = "https://admin.example/Admin/Services/Recharge.asmx/View_Balance_Load_Request?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
	/**URL TO RECHARGE MOBILE*/
	public static String RECHARGE_Url = "https://admin.example/Admin/Services/Recharge.asmx/MakeRecharge?MobileNo=<mob>&Password=<pass>&RechargeType=<rtyp>&ServiceName=<opt>&Amount=<amt>&RechargeNumber=<rmob>&TransId=NA&Circle=<cir>&AuthKey=<imei>&Source=GPRSAPP";
	/**URL TO PAYMENT GATEWAY LIST*/
	public static String GATEWAYLIST_Url = "http://admin.example/Admin/Services/Recharge.asmx/GetPayment_Gateway_List?";
	/**
	 * Ends with a slash, so a file name can be appended directly.
	 */
	public static String IMAGEDOWNLOAD_Url = "http://admin.example/Admin/Files/";
	public static String IMAGEDOWNLOAD_ROOT_Url = "http://admin.example/Admin";
	/**
	 * Mode=LOAD is fixed in the template; payment mode, payment type, transaction id and amount
	 * are tokens.
	 */
	public static String LOADBALANCE_Url = "https://admin.example/Admin/Services/Recharge.asmx/Load_Balance?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&PaymentMode=<pmd>&PaymentType=<ptyp>&TransId=<txid>&Amount=<amt>&Mode=LOAD";
	/**URL OPERATOR WISE COMMISSION*/
	public static String OPERATORCOMMISSION_Url = "https://admin.example/Admin/Services/Recharge.asmx/Service_Wise_Earnings?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
	/**URL MYCOMMISSION DETAILS*/
	public static String MYCOMMISSION_Url = "https://admin.example/Admin/Services/Recharge.asmx/MyCommission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<User>";
	/**URL TOPUP BALANCE LIST*/
	public static String TopupBalance_Url = "https://admin.example/Admin/Services/Recharge.asmx/View_CrDrDetail?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usr>&getFromdate=<stdt>&getTodate=<eddt>";
	public static String Daily_Statement_Url = "https://admin.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";

	/**URL SEND MMONEY URL*/
	public static String Send_Money_url = "https://admin.example/Admin/Services/Recharge.asmx/Peer_To_Peer?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TransId=<TransId>&Amount=<Amount>&TransferTo=<TransferTo>&Mode=load";

	/**URL TO GENERATE QR*/
	public static String Generate_qr = "https://admin.example/Admin/Services/Recharge.asmx/Generate_UPI_QrCode?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Amount=<Amount>";
	public static String GetUrl_url = "https://admin.example/Admin/Services/Recharge.asmx/GetList_Of_YesBankUPI_ID?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
	public static String AddUPIUrl_url = "https://admin.example/Admin/Services/Recharge.asmx/YesBank_Add_UPI_Id?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Bank_Upi_Id=<Bank_Upi_Id>";
	public static String DeleteUPIUrl_url = "https://admin.example/Admin/Services/Recharge.asmx/YesBank_Delete_UPI_Id?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Bank_Upi_Id=<Bank_Upi_Id>&DataId=<DataId>";
	/**
	 * Takes only the mobile number, with no password or auth key.
	 */
	public static String Forgot_url = "https://admin.example/Admin/Services/Recharge.asmx/Forgot_Password?MobileNo=<mob>&Source=GPRSAPP";


/**This url without auth key*/
	public static String GetParameterData_url = "http://admin.example/Admin/Services/Recharge.asmx/Get_Parameter_Data?Parameter_Name=<Parameter_Name>";
	public static String GetSlabCommision_url = "https://admin.example/Admin/Services/Recharge.asmx/GetSlabWise_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
	public static final String SYSTEM_PARAMETER_Slab_Wise_Active = "Slab_Wise_Active";
	public static  String FcmUpdateUrl ="https://admin.example/Admin/Services/Recharge.asmx/Update_FcmKey?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Fcm_Key=<Fcm_Key>" ;

		/**
		 * Carries no credentials; only the service type and sub type are tokens.
		 */
		public static String ServiceListUrl = "http://admin.example/Admin/Services/Recharge.asmx/GetService_List?Service_Type=<Service_Type>&SubType=<SubType>";

	/**
	 * Mutable shared index starting at 0; any class may change it.
	 */
	public static int position = 0;

	/**
	 * Plan-lookup templates on a different host, using their own tokens <mobno>, <opr> and <cir>.
	 */
	public static final String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
	public static final String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";

	/**
	 * Builds a new dialog from view_dialog on each call, puts the message in textViewProgress and
	 * gives the window a transparent background. The activity must still be running for show to
	 * succeed.
	 */
	public static void showProgressDialog(String message, Activity activity) {
		dialog = new Dialog(activity);
		dialog.setContentView(R.layout.view_dialog);
		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);

		textViewProgress = (TextView) dialog
				.findViewById(R.id.textViewProgress);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
		textViewProgress.setText(message);
		dialog.getWindow().setBackgroundDrawable(
				activity.getResources().getDrawable(android.R.color.transparent));

		dialog.show();
	}

	/**
	 * Does nothing when no dialog is held, so repeated calls, or a call before any show, have no
	 * effect.
	 */
	public static void hideProgressDialog() {

		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes the null check skip any second dismiss.
			dialog = null;
		}
	}
	
	
	
	/**
	 * Returns the current time in the default time zone as year-month-day, then
	 * hours:minutes:seconds on a 24-hour clock, all zero-padded; for example, 3:05:09 pm becomes
	 * 15:05:09.
	 */
	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance();
        
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(c.getTime());
		return date;
	}
	
	/**
	 * Returns true only when there is an active network that reports itself connected. With no
	 * active network the call gives null and so false, and a network that is still connecting also
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Returns the telephony device id as text, and String.valueOf turns a null id into the word
	 * null. If reading the id throws SecurityException, the ANDROID_ID secure setting is returned
	 * instead. The suppressed lint check is the missing-permission one; the catch covers the case
	 * where the permission is absent.
	 */
	@SuppressLint("MissingPermission")
	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		try {
			return String.valueOf(telephonyManager.getDeviceId());
		} catch (SecurityException e) {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}
}
