/*
 * Runs an STV recharge screen: operator and circle spinners, a mobile field that starts an
 * operator and circle lookup once it holds ten characters, offer and plan lookups that fill the
 * amount field when a price is tapped, and a proceed button that sends the recharge with
 * credentials from default SharedPreferences. A spinner position indexes several parallel arrays,
 * so one position yields a display name, an offer code, a plan code, an image or a circle code.
 * Network calls run on plain threads whose Handlers, built on the UI thread, parse the reply and
 * update views. Commission offers are reloaded in onResume through DownloadComm into
 * commofferlist, which both the inline strip and its full-screen grid dialog read.
 */
package com.cyretra.pay2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.InputFilterMinMaxLength;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.adapter.CustomAdapter;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ContactBean;
import com.cyretra.pay2.model.ModelClassRoffer;
import com.cyretra.pay2.model.ModelOptCommission;
import com.cyretra.pay2.model.ModelPlanMain;
import com.cyretra.pay2.model.ModelPlanSub;
import com.cyretra.pay2.util.Apputils;
import com.devsmart.android.ui.HorizontalListView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STVFragment extends Fragment {

	/**
	 * Root view inflated in onCreateView; every findViewById in this class goes through it, so
	 * initComponent and methodStv must run after it is set.
	 */
	View r;
	/**
	 * Circle display names. A circle spinner position indexes this array together with
	 * circleidarryimage, circleidarry and circlenameplanrr, so all four must keep the same length
	 * (42) and order. Position 0 is the placeholder that the tariff and proceed handlers reject,
	 * and the recharge request sends this name, not a code.
	 */
	static final String[] circlename = new String[] { "Select Circle...",
			"Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh",
			"Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi",
			"Dadra and Nagar Haveli", "Daman and Diu", "Gujarat", "Goa",
			"Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala",
			"Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
			"Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East",
			"Nagaland", "Orissa", "Punjab", "Pondicherry", "Rajasthan",
			"Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttar Pradesh",
			"West Bengal", "ALL",  "Jammu and Kashmir",
			"Uttaranchal" };

	/**
	 * One image per circle position, all 0, handed to CustomAdapter with circlename; its length
	 * must match circlename.
	 */
	static final Integer[] circleidarryimage = new Integer[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  0, 0 };

	/**
	 * Circle IDs from the lookup reply, aligned with circlename: getOperator finds the returned
	 * circleId here and selects that position. Example: a circleId of "15" is found at index 26,
	 * which selects "Mumbai". Empty entries are never matched, because the search runs only when
	 * the returned ID is non-empty.
	 */
	static final String[] circleidarry = new String[] { "", "1", "", "", "2",
			"3", "", "", "5", "6", "", "", "7", "", "8", "9", "", "10", "11",
			"12", "", "13", "14", "", "", "", "15", "16", "", "17", "18", "",
			"19", "", "20", "", "21", "22", "23", "33", "34", "35" };

	/**
	 * Operator IDs from the lookup reply, paired by index with operatorarry; both hold 29 entries
	 * and must stay aligned. getOperator finds the returned operatorId here and uses the same
	 * index to read a name.
	 */
	static final String[] operatorarryRR = new String[] { 
			"1","2","56","3","5","42","6","60","9","22","11","13","14","62","30",
			"31","43","54","90","17","4","16","18","19","20","58","59","65","64" };
	/**
	 * Operator names paired with operatorarryRR. Some names appear at more than one index, so
	 * different IDs can end up selecting the same spinner entry.
	 */
	static final String[] operatorarry = new String[] { 
			"Aircel","Airtel","Airtel","BSNL","Docomo","Tata Docomo","Idea",
			"Idea","MTNL","MTS","Reliance","Telenor","Vodafone","Vodafone","Virgin",
			"VirginCDMA","T24","MTNL","RelianceJio","AirtelDTH","DishTV","RelianceBigTv",
			"SunTV","TataSky","VideoconD2H","BSNL","Docomo","Aircel","Reliance" };
	
	/**
	 * Kept as a field so the search box's TextWatcher in FetchFromContact can reach its filter.
	 */
	ArrayAdapter<String> adapterc;

	/**
	 * Contacts read by FetchFromContact; cleared and refilled on every opening, then sorted by
	 * name after the dialog's adapter is built.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	/**
	 * Display rows made of the name, a newline, then the number; these back adapterc, and the row
	 * click handler relies on that newline to split off the number.
	 */
	private List<String> nameListc = new ArrayList<String>();
	/**
	 * Scratch values for the contact row click. FetchFromContact returns cnumberc before any row
	 * in the dialog it just opened can be tapped, so the chosen number reaches the caller only
	 * through the EditText.
	 */
	String cnumberc = "";
	String fetchednumberc = "";

	/**
	 * Context for dialogs, toasts, adapters and preferences, taken from HomeActivity.contMain in
	 * onCreateView rather than from the fragment itself.
	 */
	private Context contfrggrech;
	/**
	 * Commission offers shared by the horizontal strip and the grid dialog. DownloadComm clears
	 * and refills it, so both views show the latest download, or nothing before the first download
	 * finishes.
	 */
	private List<ModelOptCommission> commofferlist = new ArrayList<ModelOptCommission>();
	private HorizontalListView hlistviewcommission;

	/**
	 * Screen key checked by both commission click handlers; only "stv" lets a tapped offer change
	 * the operator spinner, and methodStv sets it again.
	 */
	private String rechscreenname = "stv";
	/**
	 * Operator spinner entries. The position also indexes stvProviderArrayRoffer,
	 * stvProviderArraySimple and stvProvidersImages, so all four must keep six entries in the same
	 * order. Position 0 is the placeholder, and this name, not a code, is sent as the operator in
	 * the recharge request.
	 */
	private final String[] stvProviders=new String[]{"Select Operator...","Docomo",
       "BSNL","Telenor","RelianceJio","MTNL"};

	/**
	 * Operator codes for the offer lookup by operator position; an empty code (positions 0 and 3)
	 * makes the offer button show "Offer Not Available For" followed by the spinner name.
	 */
	private final String[] stvProviderArrayRoffer=new String[]{"","Tata Docomo",
			"BSNL","","Jio","MTNL"};
	
	/**
	 * Operator codes for the plan lookup by operator position; an empty code stops the tariff
	 * button after its operator and circle checks have passed.
	 */
	private final String[] stvProviderArraySimple=new String[]{"","Tata Docomo",
			"BSNL","","Jio","MTNL"};

	/**
	 * Spinner images by operator position, with 0 for the placeholder.
	 */
	private final Integer[] stvProvidersImages = new Integer[] {
		     0,R.drawable.tatadocomo_rgh,
		     R.drawable.bsnl_rgh,R.drawable.telenor,
	         R.drawable.rel_jio, R.drawable.mtnl_logo};
	
	/**
	 * Circle names for the plan lookup by circle position; an empty entry makes the tariff button
	 * report that no plan exists for the circle. Example: position 13 sends "Maharashtra Goa",
	 * while position 16 is empty and stops the request. Some positions share a name, so positions
	 * 7 and 21 request the same plans.
	 */
	private final String[] circlenameplanrr = new String[] { "", "Andhra Pradesh Telangana",
			"", "", 
			"Assam", "Bihar Jharkhand",
			"", "Madhya Pradesh Chhattisgarh", "Chennai", 
			"Delhi NCR", "",
			"", "Gujarat", 
			"Maharashtra Goa", "Haryana", "Himachal Pradesh", 
			"", "Karnataka",
			"Kerala", "Kolkata", "", "Madhya Pradesh Chhattisgarh", "Maharashtra Goa",
			"", "", 
			"", "Mumbai", 
			"North East", "", "Orissa", 
			"Punjab", "", "Rajasthan", 
			"", "Tamil Nadu", 
			"",
			"UP East", "UP West", "West Bengal",  "","Jammu Kashmir","" };
	/**
	 * Log tag used by replaceFragment.
	 */
	private String TAG = "STVFragment";
	private ImageView imgopencomm;
	/**
	 * A field rather than a local because the commission click handlers and the getOperator result
	 * also select into it.
	 */
	private Spinner spinstv;

	/**
	 * Factory that stores the text in the arguments Bundle under "msg"; arguments survive the
	 * fragment being re-created.
	 */
	public static STVFragment newInstance(String text) {
		STVFragment f = new STVFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds the view to container after
		// onCreateView returns it.
		r = inflater.inflate(R.layout.fragment_stv, container, false);
		// Must be set before initComponent and methodStv, which build dialogs and adapters with
		// it.
		contfrggrech = HomeActivity.contMain;

		// initComponent runs first so the commission strip is wired; its handlers read spinstv,
		// which methodStv assigns straight after, before any click can arrive.
		initComponent();

		//Method for STV Service....
		methodStv();
		
		// Returning r hands the fully wired form to the fragment manager.
		return r;
	}
	
	/**
	 * Wires the two ways of choosing an operator from the commission offers: the full-screen grid
	 * dialog behind imgopencomm and the inline horizontal strip. Both match the tapped offer's
	 * service name against stvProviders and select the first entry that equals it ignoring case or
	 * contains it.
	 */
	private void initComponent() {
		imgopencomm = (ImageView)r.findViewById(R.id.imgopencomm);
		imgopencomm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Built fresh on each tap, so the grid shows commofferlist as it is at that
				// moment. The dialog is not cancelable, so the back key does nothing and only
				// imgcommdown or a matching offer closes it.
				final Dialog dialog2 = new Dialog(contfrggrech);
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.setContentView(R.layout.comoplist);
				dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				dialog2.setCancelable(false);
				ImageView imgcommdown = (ImageView) dialog2.findViewById(R.id.imgcommdown);
				GridView gridView1 = (GridView) dialog2.findViewById(R.id.gridView1);
				
				Commissionadapter cradapter1 = new Commissionadapter(contfrggrech, commofferlist);
				gridView1.setAdapter(cradapter1);
				// The adapter reads commofferlist directly, so it sees the list as the last
				// download left it.
				cradapter1.notifyDataSetChanged();
				
				gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try{
						// contains is case-sensitive while equalsIgnoreCase is not, so a service
						// name that is a substring of an entry still selects it, and an empty
						// service name matches position 0, the placeholder. If nothing matches,
						// the dialog stays open and the selection is unchanged.
						String sername = commofferlist.get(position).getService().trim();
							if(rechscreenname.equalsIgnoreCase("stv")){
								for(int i=0;i<stvProviders.length;i++){
									String oppt = stvProviders[i];
									if (oppt.equalsIgnoreCase(sername) || oppt.contains(sername)) {
										spinstv.setSelection(i);
										dialog2.dismiss();
										break;
									}
								}
							}
						}catch(Exception e){
							// Any failure, such as a row without a service, is only printed and
							// leaves the selection as it was.
							e.printStackTrace();
						}
					}
				});
				imgcommdown.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog2.dismiss();
					}
				});
				dialog2.show();
			}
		});
		
		// Filled by DownloadComm.onPostExecute, which sets a new adapter on every download.
		hlistviewcommission = (HorizontalListView)r.findViewById(R.id.hlistviewcommission);
		hlistviewcommission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
				// Same matching as the grid dialog; the strip stays on screen, so there is nothing
				// to dismiss.
				String sername = commofferlist.get(position).getService().trim();
					if(rechscreenname.equalsIgnoreCase("stv")){
						for(int i=0;i<stvProviders.length;i++){
							String oppt = stvProviders[i];
							if (oppt.equalsIgnoreCase(sername) || oppt.contains(sername)) {
								spinstv.setSelection(i);
								break;
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Binds the recharge form: the two spinners, the lookup on a ten-character number, the contact
	 * picker, the offer and plan buttons and the proceed button. The listeners capture the views
	 * as finals and read spinner positions at click time, so selections made by getOperator or a
	 * commission tap are seen.
	 */
	protected void methodStv() {
		rechscreenname = "stv";
		
		spinstv = (Spinner) r.findViewById(R.id.stvspinoperator);
		// CustomAdapter pairs each entry of stvProviders with the image at the same index in
		// stvProvidersImages.
		CustomAdapter adapter=new CustomAdapter(contfrggrech,R.layout.spinner,stvProviders,stvProvidersImages);
		spinstv.setAdapter(adapter);

		final Spinner stvspincircle = (Spinner) r.findViewById(R.id.stvspincircle);
		// The circle spinner shows circlename with all-zero images; its positions are the indexes
		// used by circleidarry and circlenameplanrr.
		CustomAdapter adaptercc=new CustomAdapter(contfrggrech,R.layout.spinner,circlename,circleidarryimage);
		stvspincircle.setAdapter(adaptercc);

		final EditText stvedtmobile = (EditText) r.findViewById(R.id.stvedtmobile);
		final EditText stvedtamount = (EditText) r.findViewById(R.id.stvedtamount);
		final Button stvbtnphbook = (Button) r.findViewById(R.id.stvbtnphbook);
		final Button stvbtnproceed = (Button) r.findViewById(R.id.stvbtnproceed);
		
		final Button rechbtnrofferstv = (Button) r.findViewById(R.id.rechbtnrofferstv);
		final Button rechbtntariffstv = (Button) r.findViewById(R.id.rechbtntariffstv);

		// The offer and proceed buttons both require exactly ten mobile characters, the same
		// length that starts the lookup below.
		stvedtmobile.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		stvedtamount.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 5) });
		stvedtmobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires whenever the text is exactly ten characters after a change, including
				// setText from the contact picker and any edit that leaves the length at ten, so
				// each such change starts a new lookup with its own progress dialog.
				if (s.length() == 10) {			
						getOperator("" +s, spinstv,stvspincircle, stvProviders);
				}			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) { }
			@Override
			public void afterTextChanged(Editable s) {	}
		});

		stvbtnphbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked number is written straight into stvedtmobile, which in turn can start
				// the lookup.
				FetchFromContact(stvedtmobile);
			}
		});
		// Offer lookup. The number is checked before the operator code, so with the placeholder
		// selected and a valid number the toast reads "Offer Not Available For Select
		// Operator...".
		rechbtnrofferstv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String opname,opcode;
				// One position reads both the code array and the display name, so the two arrays
				// must stay aligned with stvProviders.
				int optselection=spinstv.getSelectedItemPosition();
				opcode = stvProviderArrayRoffer[optselection];
				opname = stvProviders[optselection];


				String mob = stvedtmobile.getText().toString().trim();
				if(mob.length()!=10){
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}

				if (opcode.equalsIgnoreCase("") ) {
					Toast.makeText(contfrggrech,"Offer Not Available For "+opname, Toast.LENGTH_LONG).show();
					return;
				}
				// The parameters nested in Url are separated by %7C, the percent-encoded '|'. The
				// number goes in as typed and the operator code URL-encoded.
				String urloperator = "http://plans.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
						.replaceAll("<mobi>", mob).replaceAll("<optr>", URLEncoder.encode(opcode));
				getRofferh(urloperator,stvedtamount);
			}
		});

		// Plan lookup. Unlike the offer button it needs no mobile number; it rejects the
		// placeholder operator, then the placeholder circle, then a circle whose circlenameplanrr
		// entry is empty, then an operator whose stvProviderArraySimple entry is empty, each with
		// its own toast.
		rechbtntariffstv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String opcode,plancode;
				int optselection=spinstv.getSelectedItemPosition();
				int cirselection=stvspincircle.getSelectedItemPosition();

				// Both lookups are done before validation; index 0 is valid in every array, so
				// this is harmless even for the placeholders.
				String circode = circlenameplanrr[cirselection];
				opcode = stvProviders[optselection];
				plancode = stvProviderArraySimple[optselection];


				if(optselection==0){
					Toast.makeText(contfrggrech,"Please Select Valid Operator.", Toast.LENGTH_LONG).show();
					return;
				}
				if(cirselection==0){
					Toast.makeText(contfrggrech,"Please Select Valid Circle.", Toast.LENGTH_LONG).show();
					return;
				}
				if (circode.equalsIgnoreCase("")) {
					Toast.makeText(contfrggrech,"Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
					return;
				}
				if (plancode.equalsIgnoreCase("")) {
					Toast.makeText(contfrggrech,"Recharge Plan Not Available For " + opcode, Toast.LENGTH_LONG).show();
					return;
				}

				String url ;

				url = "http://plans.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
				// Both values are URL-encoded, so a circle such as "Delhi NCR" goes out as
				// "Delhi+NCR".
				url = url.replaceAll("<optr>", URLEncoder.encode(plancode));
				url = url.replaceAll("<cirl>", URLEncoder.encode(circode));

				getSimplePlan(url,stvedtamount);
			}
		});
		// Sends the recharge. Credentials come from default SharedPreferences; a missing username,
		// missing password or a stored imei of four characters or fewer shows the login dialog
		// instead of sending. onResume uses the same three-part test to choose between the user's
		// and the guest commission list.
		stvbtnproceed.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
				String userNamepref = sharedPrefs1.getString("usernamepref","");
				String pinpref = sharedPrefs1.getString("passwordpref","");
				String imeipref1 = sharedPrefs1.getString("imeipref","");

				if(userNamepref.length()<=0 || pinpref.length()<=0 || imeipref1.length()<=4 ){
					getLoginDialog();
					return;
				}

				// Values are copied into finals before any check so the worker thread never
				// touches the views, which are cleared as soon as it starts.
				final String mob = stvedtmobile.getText().toString().trim();
				final String amnt = stvedtamount.getText().toString().trim();
				final int optselection=spinstv.getSelectedItemPosition();
				// The operator and circle go out as the display names from stvProviders and
				// circlename, not as the offer or plan codes.
				String optr = stvProviders[optselection];
				final int cirselection=stvspincircle.getSelectedItemPosition();
				final String crcl = circlename[cirselection];
				final String rechtype = "STV";

				// Checked in the order operator, mobile, amount, circle; the first failure shows
				// its toast and nothing is sent. The amount only has to be non-empty here.
				if(optselection==0){
					Toast.makeText(contfrggrech,"Invalid Operator.", Toast.LENGTH_LONG).show();
					return;
				}
				if(mob.length()!=10){
					Toast.makeText(contfrggrech,"Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if(amnt.length()<=0){
					Toast.makeText(contfrggrech,"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				if(cirselection==0){
					Toast.makeText(contfrggrech,"Invalid Circle.", Toast.LENGTH_LONG).show();
					return;
				}

				// Apputils.RECHARGE_Url is a template whose angle-bracket tokens are replaced one
				// by one: <mob> takes the stored username, <pass> the password, <imei> the stored
				// imei and the rest the form values. Every value is URL-encoded first, and
				// URLEncoder output never contains '$' or '\', so replaceAll's special replacement
				// characters never take effect.
				String parameters = Apputils.RECHARGE_Url;

				parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
				parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
				parameters = parameters.replaceAll("<rtyp>", URLEncoder.encode(rechtype));

				parameters = parameters.replaceAll("<opt>", URLEncoder.encode(optr));
				parameters = parameters.replaceAll("<amt>", URLEncoder.encode(amnt));
				parameters = parameters.replaceAll("<rmob>", URLEncoder.encode(mob));
				parameters = parameters.replaceAll("<cir>", URLEncoder.encode(crcl));

				parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref1));

				final String urllogin = parameters;
				// Borderless progress dialog with a transparent background; it is not cancelable,
				// so it stays until the handler receives the reply.
				final Dialog progressDialog = new Dialog(contfrggrech,R.style.TransparentProgressDialogWithPngImage);
				LayoutInflater mn = LayoutInflater.from(contfrggrech);
				View progressView = mn.inflate(R.layout.remove_border_pdialog, null);
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(progressView);
				WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
				// The dialog window is offset by a quarter of the screen height: on a display 1920
				// pixels tall, wmlp.y is 480.
				int height = getResources().getDisplayMetrics().heightPixels;
				wmlp.y = height / 4;
				progressDialog.getWindow().setAttributes(wmlp);
				progressDialog.setCancelable(false);
				progressDialog.show();

				// The Handler is a field initializer of this Thread subclass, so it is created
				// here on the UI thread and bound to its looper. handleMessage therefore runs on
				// the UI thread and may touch views, while run makes the network call off it.
				Thread t = new Thread() {
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {
								// Dismissed before parsing so the progress dialog never stays up,
								// whatever the reply holds.
								progressDialog.dismiss();
								Bundle bb2 = grpmsg2.getData();
								String res = bb2.getString("text").trim();
								System.out.println("Response = " + res);
								String Message1 = "";
								if(res==null || res.equals("")){
									// An empty reply, which is what run sends after any exception,
									// produces only this toast and no result dialog.
									Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
								}else{
									// Wrapped in brackets so a single JSON object parses as a
									// one-element array; with several objects, the Message of the
									// last one is shown. If parsing fails, the exception message
									// is shown in the result dialog instead.
									res = "[" + res + "]";
									try {
										JSONArray ja = new JSONArray(res);
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											jo.getString("Status").trim();
											Message1 = jo.getString("Message").trim();
										}
									} catch (Exception e) {
										Message1 = e.getMessage();
									}
									openResponseDialog(Message1);
								}
							}
						}
					};

					@Override
					public void run() {
						// grptext starts empty and is bundled on every path, so a failed call
						// reaches the handler as an empty string with what set to 2.
						String grptext = "";
						Message grpresp = Message.obtain();
						grpresp.what = 2;
						try {
							grptext = CustomHttpClient.executeHttpGet(urllogin);
							Bundle b = new Bundle();
							b.putString("text", grptext);
							grpresp.setData(b);
						} catch (IOException e) {
							Bundle b = new Bundle();
							b.putString("text", grptext);
							grpresp.setData(b);
							e.printStackTrace();
						}catch (Exception e1) {
							Bundle b = new Bundle();
							b.putString("text", grptext);
							grpresp.setData(b);
							e1.printStackTrace();
						}
						// Sent from the worker thread; the handler's looper delivers it on the UI
						// thread.
						grpmessageHandler2.sendMessage(grpresp);
					}
				};
				t.start();

				// Clearing the mobile field drops its length to zero, so no lookup starts; the
				// request already holds its own copies of these values.
				stvedtmobile.setText("");
				stvedtamount.setText("");
				spinstv.setSelection(0);
				stvspincircle.setSelection(0);
			}
		});
	}
	
	/**
	 * Reloads the commission offers every time the fragment resumes, with the saved credentials
	 * and usrnmpref, or with empty credentials and "Guest" when the same login test as the proceed
	 * button fails.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		String userNamepref = sharedPrefs1.getString("usernamepref","");
		String pinpref = sharedPrefs1.getString("passwordpref","");
		String imeipref1 = sharedPrefs1.getString("imeipref","");
		String usrnmm = sharedPrefs1.getString("usrnmpref","");

		// Writes the stored imei to standard output on every resume.
		System.out.println("imei="+imeipref1);

		if(userNamepref.length()>0 && pinpref.length()>0 && imeipref1.length()>4 ){
			getOptCommOffer(userNamepref,pinpref,imeipref1,usrnmm);
		}else{
			getOptCommOffer("","","","Guest");
		}
	}
	
	/**
	 * Fills the tokens of Apputils.OpCommission_Url with URL-encoded values and starts a new
	 * DownloadComm. Each resume starts its own task, and whichever task finishes last decides what
	 * commofferlist holds.
	 */
	private void getOptCommOffer(String userName ,String pin ,String imei ,String userr) {
		
		String parameters = Apputils.OpCommission_Url;
			   parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
			   parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
			   parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imei));
			   parameters = parameters.replaceAll("<usr>", URLEncoder.encode(userr));
		
		DownloadComm taskcomm = new DownloadComm();
		taskcomm.execute(new String[] { parameters });	
	}
	
	/**
	 * Shows the server's message. Closing it with the button replaces this screen with a new
	 * FragmentRecharge in content_frame and puts the change on the back stack; since the dialog is
	 * cancelable, the back key only dismisses it.
	 */
	private void openResponseDialog(String res) {
		// Built on getActivity() rather than contfrggrech, so the fragment must still be attached
		// when the reply arrives.
		final Dialog dialog2 = new Dialog(getActivity());
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.dialog_update);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		dialog2.setCancelable(true);
		Button btnclose = (Button) dialog2.findViewById(R.id.BTN_OK1);
		final TextView tv_res = (TextView) dialog2.findViewById(R.id.textViewtitle12);
			   tv_res.setText(res);
				btnclose.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog2.dismiss();
						 replaceFragment(new FragmentRecharge(), R.id.content_frame,FragmentRecharge.class.getName());
					}
				});
		dialog2.show();
	}
	
	/**
	 * The tag names the back-stack entry, not the fragment, so popping that entry brings this
	 * fragment back. Only enter and exit animations are given, so popping plays none.
	 */
	void replaceFragment(Fragment mFragment, int id, String tag) {
		FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		mTransaction.setCustomAnimations(R.anim.enter_from_left,
				R.anim.exit_to_right);
		mTransaction.replace(id, mFragment);
		Log.e(TAG, "TAG::" + tag);
		mTransaction.addToBackStack(tag);
		mTransaction.commit();
	}
	
	/**
	 * Looks up the operator and circle for a ten-character number and selects them in the given
	 * spinners. run fetches and parses the mapping into operatorid and circleid, fields of the
	 * thread object, and the Handler reads them when the message arrives, after run has finished
	 * writing them. arry is the operator spinner's own entry list, so a matched index lines up
	 * with that spinner.
	 */
	private void getOperator(final String mobb,final Spinner operat, final Spinner circl,final String arry []) {

		// Cancelable, so the user can dismiss it before the reply; the handler still applies the
		// result when it arrives.
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread t = new Thread() {
			// Empty means nothing was found; every failure path in run resets both to empty.
			String operatorid="";
			String circleid="";
			Message grpresp = Message.obtain();

			private Handler grpmessageHandler21 = new Handler() {
				@SuppressWarnings("deprecation")
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);	

					if (grpmsg2.what == 2) {
						progressDialog.dismiss();
						// Two-step mapping: the operatorId is located in operatorarryRR, its index
						// picks a name from operatorarry, and that name selects the first spinner
						// entry it equals ignoring case or contains once "Special" is stripped
						// from the entry. An unknown ID or a name with no matching entry leaves
						// the spinner unchanged without a toast; the toast appears only when no ID
						// came back at all.
						if(operatorid.length()>0){
						try{
							for(int i=0;i<operatorarryRR.length;i++){
									String cid = operatorarryRR[i];
									if(cid.equalsIgnoreCase(operatorid)){
										String opnm=operatorarry[i];
										for(int j=0;j<arry.length;j++){
												String opp=arry[j];
												opp = opp.replace("Special", "").trim();
												
											if(opnm.equalsIgnoreCase(opp) || opnm.contains(opp)){
												operat.setSelection(j);
												break;
											}
										}
										break;
									}
								}
						   }catch(Exception e){
							   e.printStackTrace();
							   operat.setSelection(0);
						   }
					   }else{
						   operat.setSelection(0);
						   Toast.makeText(contfrggrech,"Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();
					   }
						   
						   // The circle is handled separately: a known circleId selects its
						   // circleidarry index, an unknown one leaves the circle spinner
						   // unchanged, and an empty one resets it to the placeholder.
						   if(circleid.length()>0){
							   try{
								 for(int i=0;i<circleidarry.length;i++){
									String cid = circleidarry[i];
									if(cid.equalsIgnoreCase(circleid)){
										circl.setSelection(i);
										break;
									}
								}
							 }catch(Exception e){
								e.printStackTrace();
								circl.setSelection(0);
							 }
						   }else{
							   circl.setSelection(0);
						   }
					}
				}
			};

			@Override
			public void run() {

				try {
					// The number is placed in the path as typed; it is always ten characters here
					// because only the ten-character case calls this method.
					String urloperator = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>".replaceAll("<mobno>", mobb);
					System.out.println(urloperator);
					// Set before the network call, so every catch branch below still sends a
					// message the handler accepts.
					grpresp.what = 2;
					String resp = CustomHttpClient.executeHttpGet(urloperator);
					System.out.println(resp );
					// Each level is wrapped in brackets so a single object parses as a one-element
					// array. prepaid is read before postpaid and every mapping overwrites the one
					// before, so the last mapping found, from postpaid when that section is
					// present, decides both IDs; a missing section only prints its exception.
					resp = "[" + resp + "]";
					JSONArray ja=new JSONArray(resp);
					for(int i=0;i<ja.length();i++){
						JSONObject jo=ja.getJSONObject(i);
						try{
							String prep=jo.getString("prepaid");
							prep = "[" + prep + "]";
							JSONArray jarr=new JSONArray(prep);
							for(int j=0;j<jarr.length();j++){
								JSONObject mapping=jarr.getJSONObject(j);
								operatorid = mapping.getString("operatorId");
								circleid = mapping.getString("circleId");
							}
						}catch(Exception ex3){
							ex3.printStackTrace();
						}
						try{
							String prep=jo.getString("postpaid");
							prep = "[" + prep + "]";
							JSONArray jarr=new JSONArray(prep);
							for(int j=0;j<jarr.length();j++){
								JSONObject mapping=jarr.getJSONObject(j);
								operatorid = mapping.getString("operatorId");
								circleid = mapping.getString("circleId");
							}
						}catch(Exception ex4){
							ex4.printStackTrace();
						}
					}
					Bundle b = new Bundle();
					b.putString("text", operatorid);
					grpresp.setData(b);
				} catch (MalformedURLException e) {
                    // Any failure clears both IDs, which the handler treats as nothing found: both
                    // spinners go back to the placeholder and the not-available toast shows.
                    operatorid="";
					circleid = "";
					Bundle b = new Bundle();
					b.putString("text", operatorid);
					grpresp.setData(b);
					e.printStackTrace();
				} catch (IOException e) {
					operatorid="";
					circleid = "";
					Bundle b = new Bundle();
					b.putString("text", operatorid);
					grpresp.setData(b);
					e.printStackTrace();
				}catch (JSONException e) {
					operatorid="";
					circleid = "";
					Bundle b = new Bundle();
					b.putString("text", operatorid);
					grpresp.setData(b);
					e.printStackTrace();
				}
				catch (Exception e1) {
					operatorid="";
					circleid = "";
					Bundle b = new Bundle();
					b.putString("text", operatorid);
					grpresp.setData(b);
					e1.printStackTrace();
				}
				// Both IDs are written to standard output before the handoff.
				System.out.println("opid="+operatorid+"=="+"cirid="+circleid);
				grpmessageHandler21.sendMessage(grpresp);
			}
			
		};
		t.start();
	}
	
	/**
	 * Fetches the commission offers off the UI thread and rebuilds commofferlist on it in
	 * onPostExecute, so the list is only changed on the UI thread.
	 */
	public class DownloadComm extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response = "";

			// With several URLs only the last response is kept; a failure sets the response to
			// empty.
			for (String url : urls) {
				try {
					String res = CustomHttpClient.executeHttpGet(url);

					response = res.toString();
					System.out.println("comm=" + response);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			// Cleared first, so a failed or empty download leaves the strip empty rather than
			// showing old offers.
			commofferlist.clear();

			if (result != null && !result.equals("")) {
				try {
					// The reply must be a top-level JSON array of objects with Service and Offer.
					// If one entry fails to parse, the entries before it stay and the rest are
					// dropped without any message.
					JSONArray ja=new JSONArray(result);
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						String Service = jo.getString("Service").trim();
						String Offer = jo.getString("Offer").trim();
						ModelOptCommission moc =new ModelOptCommission();
						moc.setOffer(Offer);
						moc.setService(Service);
						commofferlist.add(moc);
					}
				} catch (Exception e) {
				}
			}
			// A new adapter is set on every download; the grid dialog builds its own adapter over
			// the same list when it opens.
			Commissionadapter cradapter = new Commissionadapter(contfrggrech, commofferlist);
			hlistviewcommission.setAdapter(cradapter);
			cradapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Shows each commission offer as an operator image and the offer followed by " %", so an Offer
	 * of "2.5" reads "2.5 %". getItem and getItemId both return the position, not the model
	 * object.
	 */
	public class Commissionadapter extends BaseAdapter {
		
		private LayoutInflater inflater = null;
		private Context conttt;
		private List<ModelOptCommission> data;
		
		public Commissionadapter(Context context,List<ModelOptCommission> d) {
			data=d;
			conttt=context;
			// The inflater comes from the context passed in, here contfrggrech.
			inflater=(LayoutInflater) conttt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			return data.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public class ViewHolder {
			public ImageView imageOperator;
			public TextView textOffer;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			final ViewHolder holder;
			// Views are inflated only when the list has none to recycle; a recycled view brings
			// its ViewHolder through the tag.
			if(convertView==null){
				vi = inflater.inflate(R.layout.commofferrow, null);
				holder = new ViewHolder();
				holder.imageOperator=(ImageView)vi.findViewById(R.id.imageView11);
				holder.textOffer=(TextView) vi.findViewById(R.id.spinnerTarget1);
				vi.setTag(holder);
			}
			else{
				holder=(ViewHolder)vi.getTag();
			}	
			final ModelOptCommission mlt =data.get(position);
			String sername = mlt.getService().trim();
			// Cleared before the search so a recycled row does not keep the previous row's logo
			// when no name matches.
			holder.imageOperator.setImageDrawable(null);
			// The first match wins, by equality ignoring case or by the entry containing the
			// service name, so a name listed early is found before longer entries further down
			// that contain it.
			for(int i=0;i<allProviderArray.length;i++){
				  String oppt = allProviderArray[i];
				  if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)) {
					  holder.imageOperator.setImageResource(allProviderArrayImages[i]);
				      break;
				   }
			   }
			holder.textOffer.setText(mlt.getOffer()+" %");
			return vi;
		}
	}
	
	/**
	 * Names for the commission images, paired by index with allProviderArrayImages; both hold 19
	 * entries and must stay aligned. The last entry reuses the first entry's image.
	 */
	private final String[] allProviderArray = new String[] {"Vodafone","Idea","Airtel","Reliance",
			"Aircel","Docomo","BSNL","MTS","Telenor","TataIndicom","RelianceJio","MTNL","AirtelDTH","DishTV",
			"RelianceBigTv","SunDirect","TataSky","VideoconD2H","All"};
	private final Integer[] allProviderArrayImages = new Integer[] {
			R.drawable.vodafon_rgh,R.drawable.idea_logo,R.drawable.airtel_rgh,R.drawable.reliancegsm_rgh,
			R.drawable.aircel_rgh,R.drawable.tatadocomo_rgh,R.drawable.bsnl_rgh,R.drawable.mts_india,
			R.drawable.telenor,R.drawable.tataindicom_logo,R.drawable.rel_jio,R.drawable.mtnl_logo,
			R.drawable.airtel_dth,R.drawable.dishtv_dth,R.drawable.bigtv_dth,R.drawable.sun_dth,
			R.drawable.tatasky_dth,R.drawable.videocon_dth,R.drawable.vodafon_rgh };
	/**
	 * Opens a full-screen, searchable list of phone contacts and, when a row is tapped, writes
	 * that row's last ten digits into edt. The contacts query runs on the calling thread and needs
	 * the app's contacts permission.
	 */
	public String FetchFromContact(final EditText edt) {
		final Dialog contactDialog = new Dialog(contfrggrech);
		// Dims whatever is behind the dialog while it is open.
		contactDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) contfrggrech
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contactView = inflater.inflate(R.layout.contactsearchh, null);
		contactDialog.setContentView(contactView);
		contactDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		contactDialog.show();
		ListView listView = (ListView) contactView.findViewById(R.id.ListView01);
		// Both lists are cleared so reopening the picker does not duplicate rows.
		listc.clear();
		nameListc.clear();
		// Every phone number row is read, so a contact with two numbers shows up as two rows.
		Cursor localCursor = contfrggrech.getContentResolver().query(
				 Phone.CONTENT_URI, null, null, null, null);
		while (localCursor.moveToNext()) {
			String str1 = localCursor.getString(localCursor.getColumnIndex(Phone.DISPLAY_NAME));
			String str2 = localCursor.getString(localCursor.getColumnIndex(Phone.NUMBER));
			ContactBean localContactBean = new ContactBean();
			localContactBean.setName(str1);
			localContactBean.setPhoneNo(str2);
			listc.add(localContactBean);
			// The newline between name and number is what the click handler later splits on.
			nameListc.add(str1 + "\n" + str2);
		}
		// The cursor is closed once both lists are filled, before the adapter is built.
		localCursor.close();
		// Sorting whole row strings orders them by name, then by number, because each row starts
		// with the name.
		Collections.sort(nameListc);
		// ArrayAdapter with this constructor needs contactrow to be a single TextView, which is
		// also why the click handler can cast the clicked view to TextView.
		adapterc = new ArrayAdapter<String>(contfrggrech,R.layout.contactrow, nameListc);

		listView.setAdapter(adapterc);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,View view,int position, long id) {
				// Take the number part of the selected contact row
				cnumberc = ((TextView) view).getText()
						.toString();
				// substring from the newline keeps the newline and the number; trim drops the
				// newline and SplRemoverInt keeps only digits. Example: a row "A", newline, "+00
				// 12345-67890" gives "001234567890", which is longer than ten, so it becomes
				// "1234567890".
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				/* Remove All Special Character from Fetches Mobile Number */
				fetchednumberc = SplRemoverInt(fetchednumberc);
				contactDialog.dismiss();
				if (fetchednumberc.length() > 10) {
					fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
				}
				// Setting the mobile field fires its TextWatcher, so a ten-digit result
				// immediately starts the operator lookup.
				edt.setText(fetchednumberc,TextView.BufferType.EDITABLE);
				// Reset so the next pick starts empty.
				fetchednumberc = "";
			}
		});
		EditText inputSearch = (EditText) contactView.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s,int start, int before,int count) {
				// ArrayAdapter's filter keeps rows whose text, or any space-separated word in it,
				// starts with the typed prefix, ignoring case.
				adapterc.getFilter().filter(s);
			}

		});
		// Sort the Contact List Using Collection
		if (listc != null && listc.size() != 0) {
			// listc is sorted by name after the dialog is already showing; the dialog itself reads
			// nameListc.
			Collections.sort(listc,new Comparator<ContactBean>() {
				public int compare(
						ContactBean first,
						ContactBean second) {
					int num = first.getName().compareTo(second.getName());

					return num;
				}
			});

		}
		// Returns cnumberc as it stands now, before any row in this dialog can have been tapped.
		return cnumberc;
	}

	/* Remove All Special Character from Input Mobile Number */
	public String SplRemoverInt(String value) {
		// Keeps only the digits 0 to 9, so "+00 (123) 45" becomes "0012345".
		return value.replaceAll("[^\\d]", "");
	}
	
	/**
	 * Fetches offers for the number and shows them in a full-screen list headed by the tel and
	 * operator from the reply. run stores the raw reply in the thread's resp field; the handler,
	 * on the UI thread, parses it, dismisses the progress dialog and opens the list only if at
	 * least one offer was read.
	 */
	protected void getRofferh(final String urloperator,final EditText rechedtamount) {
		
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread t = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);

					if (grpmsg2.what == 2) {
						String mobile1 = "";
						String operator1 = "";
						// A fresh list per reply, so offers from an earlier lookup never carry
						// over.
						List<ModelClassRoffer> offerlistarr = new ArrayList<ModelClassRoffer>();
						offerlistarr.clear();
						if (!resp.equalsIgnoreCase("")) {
							try {
								// Wrapped so a single object becomes a one-element array. Each
								// object needs tel, operator and a records array of rs and desc;
								// any missing field discards every offer read so far and shows
								// "Plan Not Available".
								resp = "[" + resp + "]";
								JSONArray ja = new JSONArray(resp);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									mobile1 = jo.getString("tel").trim();
									operator1 = jo.getString("operator").trim();

									String records1 = jo.getString("records").trim();
									JSONArray jarr = new JSONArray(records1);
									for (int i5 = 0; i5 < jarr.length(); i5++) {
										JSONObject jorr = jarr.getJSONObject(i5);
										String rs1 = jorr.getString("rs").trim();
										String desc1 = jorr.getString("desc").trim();
										ModelClassRoffer mcr = new ModelClassRoffer();
										mcr.setRs(rs1);
										mcr.setDesc(desc1);
										offerlistarr.add(mcr);
									}
								}
							} catch (Exception e) {
								offerlistarr.clear();
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Plan Not Available",
										Toast.LENGTH_LONG).show();
							}
						} else {
							offerlistarr.clear();
							Toast.makeText(contfrggrech, "Plan Not Available",
									Toast.LENGTH_LONG).show();
						}

						// Dismissed only after parsing, so the spinner stays up until the list or
						// the toast is ready.
						progressDialog.dismiss();

						if (offerlistarr.size() > 0) {
							final Dialog dialog2 = new Dialog(contfrggrech);
							dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog2.setContentView(R.layout.rofferdialog);
							dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
							TextView txtHeaderoff = (TextView) dialog2.findViewById(R.id.txtHeaderoff);
							// With several objects, the header shows the tel and operator of the
							// last one.
							txtHeaderoff.setText(mobile1 + " - " + operator1);
							dialog2.setCancelable(true);
							ListView ListViewoff = (ListView) dialog2.findViewById(R.id.ListViewoff);

							// The adapter gets the dialog and the amount field so a tapped amount
							// can close the one and fill the other.
							TansAdapteroffh adapteroffh = new TansAdapteroffh(contfrggrech, offerlistarr,dialog2,rechedtamount);
							ListViewoff.setAdapter(adapteroffh);
							adapteroffh.notifyDataSetChanged();

							dialog2.show();
						}
					}
				}
			};

			@Override
			public void run() {

				try {
					// The bundled text is always empty; the reply reaches the handler only through
					// resp.
					grpresp.what = 2;

					resp = CustomHttpClient.executeHttpGet(urloperator);

					System.out.println("oper==" + resp);
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception e1) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					e1.printStackTrace();
					// An empty resp makes the handler show "Plan Not Available" and open no
					// dialog.
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t.start();
	
	}
	
	/**
	 * Lists the offers from getRofferh as amount and description. Tapping the amount text, not the
	 * whole row, closes the owning dialog and copies the trimmed amount into the amount field.
	 */
	public class TansAdapteroffh extends BaseAdapter {

		private LayoutInflater inflater = null;
		private List<ModelClassRoffer> detaillist2;
		private Context context;
		private Dialog tofrom;
		private EditText rechedtamount1;

		public TansAdapteroffh(Context context,
							   List<ModelClassRoffer> detaillist, Dialog fromto,EditText rechedtamount) {

			super();
			this.context = context;
			tofrom = fromto;
			rechedtamount1 = rechedtamount;
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return this.detaillist2.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView textrs;
			public TextView textdesc;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			final ViewHolder holder;
			// Inflated against parent without attaching, so the row layout's own parameters apply.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.rofferrow, parent, false);
				holder = new ViewHolder();
				holder.textrs = (TextView) vi.findViewById(R.id.textrs);
				holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			// The listener is set again on every getView call, so a recycled row copies the amount
			// of the item it shows now.
			final ModelClassRoffer mlt = detaillist2.get(position);

			holder.textrs.setText("" +mlt.getRs());
			holder.textdesc.setText("" + mlt.getDesc());

			//clicking on the list
			holder.textrs.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					try {
						// A failed dismiss is ignored so the amount is still copied.
						tofrom.dismiss();
					} catch (Exception e) {
					}
					 String rss = mlt.getRs().trim();
					 rechedtamount1.setText("" + rss);
				}
			});
			return vi;
		}
	}
	
	/**
	 * Fetches the plan list and shows a full-screen dialog with one tab per category above a
	 * shared list. The reply must be a JSON object whose records value holds one object keyed by
	 * category; each category that parses becomes a ModelPlanMain, appended in the order FULLTT,
	 * TOPUP, 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO, FRC.
	 */
	private void getSimplePlan(final String url,final EditText rechedtamount1) {
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread t = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);

					if (grpmsg2.what == 2) {
						// Final in effect, so the tab listeners built below can keep reading it
						// after this method returns.
						List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();

						if (!resp.equalsIgnoreCase("")) {
							try {
								JSONObject jo1 = new JSONObject(resp);

								String plansDetails = jo1.getString("records");
								// records is wrapped in brackets so a single object parses as a
								// one-element array; with more objects their categories are
								// appended in turn, and each tab finds only the first of its name.
								plansDetails = "[" + plansDetails + "]";
								System.out.println("plansDetails==" + plansDetails);
								JSONArray japp = new JSONArray(plansDetails);
								for (int ii = 0; ii < japp.length(); ii++) {
									JSONObject jo = japp.getJSONObject(ii);
									/*
									 * Get FULLTT
									 */
									try {
										// Each category has its own try, so a missing key drops
										// only that category. One entry lacking rs, desc, validity
										// or last_update drops the whole category, because the
										// category is added only after its loop ends.
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("FULLTT");
										System.out.println(ii + "==FULLTT==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("FULLTT");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									/*
									 * Get TOPUP
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("TOPUP");
										System.out.println(ii + "==TOPUP==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("TOPUP");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									/*
									 * Get 3g/4g
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("3G/4G");
										System.out.println(ii + "==3g4g==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("3G/4G");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									/*
									 * Get RATE CUTTER
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("RATE CUTTER");
										System.out.println(ii + "==ratecutter==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("RATE CUTTER");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									/*
									 * Get 2g
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("2G");
										System.out.println(ii + "==2g==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("2G");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									/*
									 * Get sms
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("SMS");
										System.out.println(ii + "==sms==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("SMS");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									/*
									 * Get Romaing
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("Romaing");
										System.out.println(ii + "==romaing==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("Romaing");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									/*
									 * Get COMBO
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

										String FULLTT = jo.getString("COMBO");
										System.out.println(ii + "==combo==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("COMBO");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									/*
									 * Get FRC
									 */
									try {
										List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();
										String FULLTT = jo.getString("FRC");
										System.out.println(ii + "==frc==" + FULLTT);
										/*
										 * FULLTT Array properly assign
										 */
										ModelPlanMain mpm = new ModelPlanMain();
										mpm.setCategory("FRC");
										JSONArray ja2 = new JSONArray(FULLTT);
										for (int i = 0; i < ja2.length(); i++) {
											JSONObject jo2 = ja2.getJSONObject(i);
											String rs = jo2.getString("rs").trim();
											String desc = jo2.getString("desc").trim();
											String validity = jo2.getString("validity").trim();
											String last_update = jo2.getString("last_update").trim();
											ModelPlanSub mps = new ModelPlanSub();
											mps.setRs(rs);
											mps.setDesc(desc);
											mps.setValidity(validity);
											mps.setLast_update(last_update);
											subplanlist.add(mps);
										}
										mpm.setPlandetails(subplanlist);
										mainplanlist.add(mpm);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}

							} catch (Exception e) {
								// A reply that is not a JSON object, or has no records, clears
								// everything and shows "Plan Not Available", so no dialog opens.
								mainplanlist.clear();
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							mainplanlist.clear();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
						}

						// Dismissed after parsing, whether or not any category was read.
						progressDialog.dismiss();

						if (mainplanlist.size() > 0) {
							System.out.println("dialog open=========");
							final Dialog dialog2 = new Dialog(contfrggrech);
							dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog2.setContentView(R.layout.planlist_main);
							dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
							dialog2.setCancelable(true);
							final TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
							final TextView textViewfulltt = (TextView) dialog2.findViewById(R.id.textViewfulltt);
							final TextView textViewtopup = (TextView) dialog2.findViewById(R.id.textViewtopup);
							final TextView textView3g4g = (TextView) dialog2.findViewById(R.id.textView3g4g);
							final TextView textViewratecutter = (TextView) dialog2.findViewById(R.id.textViewratecutter);
							final TextView textView2g = (TextView) dialog2.findViewById(R.id.textView2g);
							final TextView textViewsms = (TextView) dialog2.findViewById(R.id.textViewsms);
							final TextView textViewromaing = (TextView) dialog2.findViewById(R.id.textViewromaing);
							final TextView textViewcombo = (TextView) dialog2.findViewById(R.id.textViewcombo);
							final TextView textViewfrc = (TextView) dialog2.findViewById(R.id.textViewfrc);
							final ListView lazyList1 = (ListView) dialog2.findViewById(R.id.lazyList1);

							// FULLTT is shown first when present; otherwise the list stays empty
							// and the header unset until a tab with data is tapped.
							try {
								for (int i = 0; i < mainplanlist.size(); i++) {
									String cate = mainplanlist.get(i).getCategory();
									if (cate.equalsIgnoreCase("FULLTT")) {
										List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
										textViewcategory.setText("FULLTT");
										TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
										lazyList1.setAdapter(adapteroffhtt);
										adapteroffhtt.notifyDataSetChanged();
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Each tab searches mainplanlist for its category and swaps in a new
							// adapter. A tab whose category is absent changes nothing, so the
							// previous list and header stay in place.
							textViewfulltt.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("FULLTT")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("FULLTT");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewtopup.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("TOPUP")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("TOPUP");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textView3g4g.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("3G/4G")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("3G/4G");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewratecutter.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("RATE CUTTER")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("RATE CUTTER");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textView2g.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("2G")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("2G");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewsms.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("SMS")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("SMS");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewromaing.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("Romaing")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("Romaing");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewcombo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("COMBO")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("COMBO");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2,	rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							textViewfrc.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											String cate = mainplanlist.get(i).getCategory();
											if (cate.equalsIgnoreCase("FRC")) {
												List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
												textViewcategory.setText("FRC");
												TansAdapterPlan adapteroffhtt = new TansAdapterPlan(contfrggrech, plansub, dialog2, rechedtamount1);
												lazyList1.setAdapter(adapteroffhtt);
												adapteroffhtt.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							dialog2.show();
						}else{
							// An empty list has already produced its toast; nothing else is shown.
							System.out.println("list empty=======");
						}
					}
				}
			};

			@Override
			public void run() {

				try {
					
					grpresp.what = 2;

					// As in getRofferh, the reply travels through resp and the bundled text stays
					// empty; a failure sets resp to empty, which the handler reports as no plan.
					resp = CustomHttpClient.executeHttpGet(url);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);

			}
		};
		t.start();
	}
	
	/**
	 * Same behavior as TansAdapteroffh with validity and last-update lines added; tapping the
	 * amount closes the plan dialog and fills the amount field given by getSimplePlan.
	 */
	public class TansAdapterPlan extends BaseAdapter {

		private LayoutInflater inflater = null;
		private List<ModelPlanSub> detaillist2;
		private Context context;
		private Dialog tofrom;
		private EditText rechedtamount1;

		public TansAdapterPlan(Context context,List<ModelPlanSub> detaillist,
							   Dialog fromto,EditText rechedtamount) {

			super();
			this.context = context;
			tofrom = fromto;
			detaillist2 = detaillist;
			rechedtamount1 = rechedtamount;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView textrs;
			public TextView textdesc;
			public TextView textvalidity;
			public TextView textlastupdate;
		}

		@SuppressWarnings("deprecated")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			final ViewHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.simpleplanrow, parent, false);
				holder = new ViewHolder();
				holder.textrs = (TextView) vi.findViewById(R.id.textrs);
				holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
				holder.textvalidity = (TextView) vi.findViewById(R.id.textvalidity);
				holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			// The click listener is set on every getView call, so a recycled row always copies its
			// current item's amount.
			final ModelPlanSub mlt = detaillist2.get(position);

			holder.textrs.setText("" + mlt.getRs());
			holder.textdesc.setText("" + mlt.getDesc());
			// Validity and last_update are shown as the server sent them, after trimming.
			holder.textvalidity.setText("Validity : " + mlt.getValidity());
			holder.textlastupdate.setText("Updated On : "+ mlt.getLast_update());

			// clicking on the list
			holder.textrs.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					try {
						tofrom.dismiss();
					} catch (Exception e) {
					}
					String rss = mlt.getRs().trim();
					rechedtamount1.setText("" + rss);
				}
			});
			return vi;
		}
	}
	
	/**
	 * Shown by the proceed button when no saved login passes its test. The dialog is not
	 * cancelable, so one of its two buttons must be pressed: the layout's btnsmssend button is
	 * relabelled CANCEL and only dismisses, while btnsmscancel is relabelled LOGIN.
	 */
	private void getLoginDialog() {
		final Dialog dialog2 = new Dialog(contfrggrech);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView txtHead = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		txtHead.setText("Login !!!");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText("You are not Login. To Recharge please Login first.");
		// Lets a long message scroll inside its TextView.
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
		buttonOK.setText("CANCEL");
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
		buttonCancel.setText("LOGIN");
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
				
				// HomeActivity.contMain is finished before LoginWithOtpActivity is started, and
				// the slide transition is then applied to that same activity.
				HomeActivity.contMain.finish();
				final Intent inte2 = new Intent(contfrggrech,LoginWithOtpActivity.class);
				startActivity(inte2);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog2.show();
	}
		
}
