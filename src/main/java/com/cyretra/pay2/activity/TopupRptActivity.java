/*
 * Shows the signed-in user's top-up history as a scrolling list. onCreate reads the stored
 * username, password and device id from the default SharedPreferences, fills in a missing device
 * id, then either calls getTopupReport or shows a login prompt. getTopupReport builds the request
 * URL, fetches it on a background thread and passes the response text to a main-thread Handler.
 * The Handler parses a JSON array into ModelTopup objects in the shared lastlist and binds them
 * through TansAdapter. The back arrow and the system back key both finish this screen and start
 * HomeActivity.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelTopup;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupRptActivity extends Activity {
	private ListView ListViewlast;
	private ImageView backarrow;
	/**
	 * Rows of the report. The handler clears and refills this list on each response, and each
	 * TansAdapter reads this same list object, since its constructor keeps the reference it is
	 * given.
	 */
	private List<ModelTopup> lastlist = new ArrayList<ModelTopup>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup);
		backarrow=(ImageView) findViewById(R.id.backarrow);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		//========Internet Connection Check========
			   if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		  		    // Lets any thread-policy operation run on the main thread, on API levels above
		  		    // Gingerbread.
		  		    StrictMode.ThreadPolicy policy = new StrictMode.
		  		    ThreadPolicy.Builder().permitAll().build();
		  		    StrictMode.setThreadPolicy(policy);
		  		   }
		  		  ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		  		  NetworkInfo netInfo = cm.getActiveNetworkInfo();
		  		  // This check only shows a dialog when there is no active network; onCreate goes
		  		  // on either way and still sends the request.
		  		  if (netInfo != null && netInfo.isConnectedOrConnecting()) 
		  		  {
		  			 
		  		  }else{
	    				NetworkCheck.onCreateDialog(TopupRptActivity.this);
	    			}
		//========Internet Connection Check========
		
		
		
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);  
		 String userName = sharedPrefs.getString("usernamepref", "");
		 String pin = sharedPrefs.getString("passwordpref", "");
		 String imeipref = sharedPrefs.getString("imeipref", "");
		 // A stored device id of 4 characters or fewer counts as missing; the check below reads the
		 // id stored here.
		 if(imeipref.length()<=4){
			 // commit writes synchronously, so the final check in onCreate, which reads the
			 // preference again instead of the local imeipref, sees the id stored here.
			 try{
					TelephonyManager mTelephonyMgr;
					mTelephonyMgr = (TelephonyManager)
					getSystemService(Context.TELEPHONY_SERVICE); 
					// Throws SecurityException when the phone-state permission is not granted. The
					// Android id is then stored instead.
					String imei = mTelephonyMgr.getDeviceId();
			    	//Create instance of shared preferences
			    	SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(TopupRptActivity.this);  
			    	//Get the editor
			    	SharedPreferences.Editor editor2 = sharedPrefs2.edit();
			    	//Store the device id
			    	editor2.putString("imeipref", imei);
			    	//Apply the change and commit
			    	editor2.commit();
		    	   }
		    	   catch (SecurityException e)
		    	   { 
		    		//Create instance of shared preferences
				   	SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(TopupRptActivity.this);  
				   	//Get the editor
				   	SharedPreferences.Editor editor2 = sharedPrefs2.edit();
				   	//Store the Android id
				   	editor2.putString("imeipref", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				   	//Apply the change and commit
				   	editor2.commit();
		    	   }
		    	
		   }
		 
		 
		 // Same as onBackPressed: close this screen, reopen HomeActivity and slide the screens.
		 backarrow.setOnClickListener(new View.OnClickListener() {
            	
				@Override
				public void onClick(View v) {
					finish();
					Intent inte = new Intent(TopupRptActivity.this, HomeActivity.class);
	    			startActivity(inte);
	    			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		 
		//Now go for process
		 if(userName.length() > 0 && pin.length() > 0 && sharedPrefs.getString("imeipref", "").length()>4){
			 // Runs only when the username and password are non-empty and the re-read device id is
			 // longer than 4 characters. Otherwise the login prompt is shown and no request is
			 // made.
			 getTopupReport();
		 }else{
			    getLoginDialog();
			}			   
	}

	/**
	 * Reads the credentials again, fills them into the URL template and shows a non-cancelable
	 * progress dialog. It then starts a thread whose Handler dismisses that dialog and fills the
	 * list.
	 */
	private void getTopupReport() 
	{		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);  
		 String userName = sharedPrefs.getString("usernamepref", "");
		 String pin = sharedPrefs.getString("passwordpref", "");
		 String imeipref = sharedPrefs.getString("imeipref", "");
		 String usrtypp = sharedPrefs.getString("usrtyppref", "");
		 
		
		 
		//Now get complete url string for balance
		 String parameters = Apputils.TopupBalance_Url;
		 // replaceAll swaps every occurrence of the placeholder. URLEncoder escapes spaces and
		 // symbols first, so "98 76&1" becomes "98+76%261". This also keeps '$' and '\' out of the
		 // replacement string, where replaceAll would treat them specially.
		 parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
		 parameters = parameters.replaceAll("<usr>", URLEncoder.encode(usrtypp));
		 parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
		 parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
		 final String urllogin = parameters;

		  final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		  LayoutInflater inflater = LayoutInflater.from(this);
		  View mn = inflater.inflate(R.layout.remove_border_pdialog, null);
		  progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		  progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  progressDialog.setContentView(mn);
		                 
		  /* ---- Set Position of ProgressDialog on screen ----*/
		  WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		  int height = getResources().getDisplayMetrics().heightPixels;			                 
		  // Moves the dialog down by a quarter of the screen height; for example 1920 px gives an
		  // offset of 480 px.
		  wmlp.y = height/4;
		  progressDialog.getWindow().setAttributes(wmlp);                
		  // With cancel disabled, the dialog can be dismissed only by the handler below.
		  progressDialog.setCancelable(false);
	     progressDialog.show();
	    
	    //=====Now Start new thread========
		    	Thread t = new Thread(){
		    		
		    		   // Runs off the main thread, so the blocking HTTP call does not freeze the
		    		   // UI.
		    		   public void run()
		    		   {
		    		    String grptext="";
		    		    // what=2 is the only code the handler acts on. Every Exception path still
		    		    // sends this message with empty text, so the dialog is dismissed unless the
		    		    // screen is gone.
		    		    Message grpresp = Message.obtain();
		    		    grpresp.what=2;
		    		    try
		    		    {
		    		     // If this throws, grptext stays "", and the handler treats that as a
		    		     // failed connection.
		    		     grptext=CustomHttpClient.executeHttpGet(urllogin);
		    		     
		    		     Bundle b = new Bundle();
		    		     b.putString("text",grptext);
		    		     grpresp.setData(b);
		    		    }
		    		    catch (IOException e)
		    		    {
		    		     Bundle b = new Bundle();
		    		     b.putString("text",grptext);
		    		     grpresp.setData(b);    
		    		     e.printStackTrace();
		    		    }
		    		    catch(Exception e){
		    		    	Bundle b = new Bundle();
		    		     b.putString("text",grptext);
		    		     grpresp.setData(b);
		    		        e.printStackTrace();
		    		    }
		    		    grpmessageHandler2.sendMessage(grpresp);
		    		   }
		    		   
		    		   // This field initializer runs while the anonymous Thread is being
		    		   // constructed, which happens on the main thread inside getTopupReport. The
		    		   // no-argument Handler is therefore tied to the main looper, and
		    		   // handleMessage may touch views.
		    		   private Handler grpmessageHandler2 = new Handler()
			    	   {
						@Override
			    		    public void handleMessage(Message grpmsg2)
			    		    {
			    		     super.handleMessage(grpmsg2);
			    		     // Skips all UI work if the activity was destroyed while the request
			    		     // was running.
			    		     if(grpmsg2.what==2 && !isDestroyed())
			    		     {  	
			    		    	// The list is cleared first so that a repeated report does not
			    		    	// append duplicate rows.
			    		    	lastlist.clear();
			    		          progressDialog.dismiss();
			    		         
			    		          //getting the response
				    		    String res=grpmsg2.getData().getString("text").trim();
				    		    System.out.println("Response = "+res);
				    		    // On an empty response the toast is shown. The empty list is still
				    		    // bound below, so the screen shows no rows.
				    		    if(res!=null && res.equals("")==false){
				    		    	try
				                    {
				                        // Any parse error or missing key ends the loop silently.
				                        // Rows added before the failure stay: if the third object
				                        // lacks "Status", the first two rows are still shown.
				                        JSONArray ja = new JSONArray(res);
				                    	for (int i = 0; i < ja.length(); i++) {
				                    		 JSONObject jo = ja.getJSONObject(i);
				                    		 String AutoNo = jo.getString("AutoNo").trim();
				                    		 String PaymentMode = jo.getString("PaymentMode").trim();
				                    		 String CreditType = jo.getString("CreditType").trim();
				                    		 String PaymentType = jo.getString("PaymentType").trim();
				                    		 String Amount = jo.getString("Amount").trim();
				                    		 String Status = jo.getString("Status").trim();
				                    		 String TransId = jo.getString("TransId").trim();
				                    		 String CreatedDate = jo.getString("CreatedDate").trim();
				                    		 
				                    		 ModelTopup mlt = new ModelTopup();
				                    		 
				                    		 mlt.setAutoNo(AutoNo);
				                    		 mlt.setPaymentMode(PaymentMode);
				                    		 mlt.setCreditType(CreditType);
				                    		 mlt.setPaymentType(PaymentType);
				                    		 mlt.setAmount(Amount);
				                    		 mlt.setStatus(Status);
				                    		 mlt.setTransId(TransId);
				                    		 mlt.setCreatedDate(CreatedDate);
				                    		 
				                    		 lastlist.add(mlt);
				                    	}
				    		    	}catch (Exception e) {
									}
				    		    }else{
				    		    	Toast.makeText(TopupRptActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
				    		    }
				    		    // A new adapter is created on each response, but every one of them
				    		    // wraps the same lastlist.
				    		    TansAdapter adapter = new TansAdapter(
										TopupRptActivity.this, lastlist);
      			    		     ListViewlast.setAdapter(adapter);
	         		           adapter.notifyDataSetChanged();
			    		     }
			    		}
			    	    }; //end grpmessage Handler
		    		  }; //end thread
		    	   
		    	   t.start();  
		    
	}

	@Override
    public void onBackPressed() 
	{		        	
    	// Finishes this screen before opening HomeActivity, so going back from Home does not
    	// return here.
    	finish();
    	Intent inte = new Intent(TopupRptActivity.this, HomeActivity.class);
		startActivity(inte);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        return;
    } 

	/**
	 * The button ids do not match their labels. btnsmssend is labelled CANCEL and only closes the
	 * dialog, which leaves this screen with an empty list. btnsmscancel is labelled LOGIN and
	 * opens the OTP login screen.
	 */
	private void getLoginDialog() {
		 final Dialog dialog2 = new Dialog(this);
		    // Include customdialog.xml file
		    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog2.setContentView(R.layout.customdialog);
		    dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    
		    TextView title = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		    title.setText("Login !!!");
		    
		    TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		    textmsg.setText("You are not Login. To see Topup Report please Login first.");
		    textmsg.setMovementMethod(new ScrollingMovementMethod()); //scrol
		    dialog2.setCancelable(false);

		    // set values for OK button
		    Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
		    buttonOK.setText("CANCEL");
		    buttonOK.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            dialog2.dismiss();
		        }
		    });

		    // set values for Cancel button
		    Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
		    buttonCancel.setText("LOGIN");
		    buttonCancel.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	dialog2.dismiss();
		        	// Finishes the Activity held in HomeActivity.contMain and uses it for the
		        	// slide transition. This screen itself is not finished here.
		        	HomeActivity.contMain.finish();
		        	Intent inte2 = new Intent(TopupRptActivity.this, LoginWithOtpActivity.class);
    				startActivity(inte2);
    				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		        }
		    });
		    
		    dialog2.show();
		
		
	}
	
	/**
	 * Adapter that turns each ModelTopup in the shared list into one report row.
	 */
	public class TansAdapter extends BaseAdapter
	{
		private Context context;
		private List<ModelTopup> lastlist2;
		private LayoutInflater inflater;
		
		public TansAdapter(Context context, List<ModelTopup> lastlist)
		{
			this.context = context;
			lastlist2 = lastlist;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return lastlist2.size();
		}

		/**
		 * Returns the position itself, not the ModelTopup; callers must index the list themselves.
		 */
		public Object getItem(int position) {

		     return position;

		} 


		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views: a new row is inflated only when convertView is null, and its
		 * looked-up children are kept in a ViewHolder stored as the view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi=convertView;
			ViewHolder holder;
			 if(convertView==null)
			    {
			        vi = inflater.inflate(R.layout.topuprowrpt, parent, false);
			        holder=new ViewHolder();
			        
			        
			        
			        holder.tableRowsucfail=(TableRow)vi.findViewById(R.id.tableRowsucfail);
        			holder.textdatetime=(TextView)vi.findViewById(R.id.textdatetime);
        			holder.textstatus=(TextView)vi.findViewById(R.id.textstatus);
        			holder.textpaymode=(TextView)vi.findViewById(R.id.textpaymode);
        			holder.textamount=(TextView)vi.findViewById(R.id.textamount);
        			holder.textcrpaytyp=(TextView)vi.findViewById(R.id.textcrpaytyp);
        			holder.texttransactionid=(TextView)vi.findViewById(R.id.texttransactionid);
        			
			        vi.setTag(holder);
			    }
			    else
			        holder=(ViewHolder)vi.getTag();

			    ModelTopup mlt =  lastlist2.get(position);
			    
			    //-----------Now Date Conversion-------------
			    String str = mlt.getCreatedDate();
	            // CreatedDate is expected to hold epoch milliseconds between the last "(" and ")",
	            // as in "x(12345)y", which yields "12345". Without a ")" the substring call
	            // throws, and non-digits make parseLong throw; neither is caught here.
	            String datetime = str.substring(str.lastIndexOf("(")+1,str.lastIndexOf(")"));
	            long millisecond = Long.parseLong(datetime);
	            // hh is the 12-hour clock, with its AM/PM marker. The time is shown in the device's
	            // default time zone.
	            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
	            String finaldt=df.format(new Date(millisecond)); 
	            //-----------------------------------------
			    
			    // Setting all values in listview
			    holder.textdatetime.setText(""+finaldt);
			    
			    // Upper-casing uses the default locale, so "Success" becomes "SUCCESS" before it
			    // is shown.
			    String st = mlt.getStatus().toUpperCase();
			    holder.textstatus.setText(""+st);
			    
			    if(st.contains("FAIL"))
			    {
			    	
			    }
			    else if(st.contains("SUCCESS"))
			    {
			    	
			    }
			    holder.textpaymode.setText(""+mlt.getPaymentMode());
			    holder.textamount.setText(""+mlt.getAmount());
			    // Joins the two types with a dash; for example "Credit" and "Online" are shown as
			    // "Credit-Online".
			    holder.textcrpaytyp.setText(mlt.getCreditType()+"-"+mlt.getPaymentType());
			    holder.texttransactionid.setText(""+mlt.getTransId());
			    		    
			    return vi;
		}
		
		/**
		 * Holds the child views of one inflated row so that getView does not look them up again
		 * when the row is recycled.
		 */
		public  class ViewHolder{
			public TextView textdatetime, textstatus, textpaymode, textamount, textcrpaytyp, texttransactionid;
		    public TableRow tableRowsucfail;
		    
		}
	}
	 
}
