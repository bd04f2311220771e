/*
 * Shows the commission slabs for the logged-in user. On creation it reads the saved credentials
 * and a device identifier from the default shared preferences, fills in the identifier if the
 * stored one is too short, and then either fetches the slabs or offers a login dialog. The fetch
 * fills placeholders in a URL template and runs the GET on a worker thread. The raw response is
 * posted to a Handler, which parses a JSON array into lastlist and binds it through TansAdapter.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelSlabCommission;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlabCommissionActivity extends Activity
{
	private ListView ListViewlast;
	private ImageView backarrow;
	/**
	 * Shared by the handler and TansAdapter: the handler clears and refills it for each response,
	 * and the adapter keeps this same list reference.
	 */
	private List<ModelSlabCommission> lastlist =new ArrayList<ModelSlabCommission>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slabcommission1);
		 
		backarrow=(ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) 
			{ 
				finish();
			 }
		});
		
		ListViewlast=(ListView) findViewById(R.id.ListViewlast);
		
		
		//-----------------------NetworkPolicyCode----------------------------------
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy);
	    }
		
		 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo netInfo = cm.getActiveNetworkInfo();
	       	// A missing or disconnected network only opens a dialog; execution still reaches the
	       	// credential check below, so a fetch can still be attempted.
	       	if (netInfo != null && netInfo.isConnectedOrConnecting()) 
	       	{
	       		
	        } 
	       	else 
	       	{
	       	    NetworkCheck.onCreateDialog(SlabCommissionActivity.this);
	       	}
	       	
	       	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			String userName = sharedPrefs.getString("usernamepref", "");
			String pin=sharedPrefs.getString("passwordpref", "");
			String imeipref=sharedPrefs.getString("imeipref", "");
			
			// An identifier of four characters or fewer counts as missing. getDeviceId throws
			// SecurityException when the phone-state permission is absent, and ANDROID_ID is
			// stored instead.
			if (imeipref.length()<=4)
		      {
		    	  try
		    	  {
			     	 TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			         String imei = mTelephonyMgr.getDeviceId();
			        
		    		SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		    	    SharedPreferences.Editor editor2 = sharedPrefs2.edit();
		    	  	editor2.putString("imeipref", imei);
				 	editor2.commit();
		    	  }
		    	  catch(SecurityException e)
		    	  {
		    		  SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		    	      SharedPreferences.Editor editor2 = sharedPrefs2.edit();
		    	  	  editor2.putString("imeipref", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				 	  editor2.commit();
		    	  }
		      }
			
	        // Re-reads the identifier instead of using imeipref, because the block above may have
	        // just written a new value.
	        if (userName.length()>0 && pin.length()>0 && sharedPrefs.getString("imeipref", "").length()>4)
			{
				getSlabCommission();
			} 
			else 
			{
				getLoginDialog();
			}
	}
	
	
	/**
	 * Every occurrence of each placeholder is replaced with the URL-encoded preference value; for
	 * example, a username of "98 76" becomes "98+76". The dialog is shown before the thread starts
	 * and is dismissed only by the handler.
	 */
	private void getSlabCommission() 
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = sharedPrefs.getString("usernamepref", "");
		String pin=sharedPrefs.getString("passwordpref", "");
		String imeipref=sharedPrefs.getString("imeipref", "");
		
		String parameters=Apputils.GetSlabCommision_url;
		String usrtyppref=sharedPrefs.getString("usrtyppref", "");
	        
		//------------------  set params to url ---------------------------
		
		parameters=parameters.replaceAll("<mob>",URLEncoder.encode(userName));
		parameters=parameters.replaceAll("<pass>",URLEncoder.encode(pin));
		parameters=parameters.replaceAll("<imei>",URLEncoder.encode(imeipref));
		parameters=parameters.replaceAll("<User>",URLEncoder.encode(usrtyppref));
		final String urllogin =parameters;
				
				final Dialog progressDialog = new Dialog(SlabCommissionActivity.this,R.style.TransparentProgressDialogWithPngImage);
				LayoutInflater inflater = LayoutInflater.from(SlabCommissionActivity.this);
	            View mn = inflater.inflate(R.layout.remove_border_pdialog, null);  
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    progressDialog.setContentView(mn);
			    // The window is moved down by a quarter of the screen height, for example 480 px
			    // on a 1920 px display.
			    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			    int height = getResources().getDisplayMetrics().heightPixels;
			    wmlp.y = height/4; 
			    progressDialog.getWindow().setAttributes(wmlp);
				progressDialog.setCancelable(false);
				progressDialog.show();	
		
	    Thread thread=new Thread()
		{	
			// The Handler is built while the Thread object is constructed on the calling thread,
			// so it binds to that thread's looper. handleMessage therefore runs there and can
			// update the list view.
			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					
					if (grpmsg2.what==2)
					{
						// Clearing first makes each response replace the earlier rows instead of
						// appending to them.
						lastlist.clear();
						progressDialog.dismiss();
						Bundle b = grpmsg2.getData();
						String res=b.getString("text").trim();
						
						 String Min_Amount="", Max_Amount="", User_Value="", Flat="", Perc="";
						
						System.out.println("Response = "+res);
						if (res!=null && !res.equals(""))
						{
							
							 try
							 {
								// Each element must have all five keys, because getString throws
								// on a missing one. The exception ends parsing and keeps the rows
								// added before the failing element. A response that is not an
								// array leaves the list empty.
								JSONArray ja = new JSONArray(res);  
								for(int i=0;i<ja.length();i++) 
								{  
								    JSONObject jo = ja.getJSONObject(i);
								    Min_Amount=jo.getString("Min_Amount").trim();
								    Max_Amount=jo.getString("Max_Amount").trim();
								    User_Value=jo.getString("User_Value").trim();
								    Flat=jo.getString("Flat").trim();
								    Perc=jo.getString("Perc").trim();
								    
									ModelSlabCommission mlt = new ModelSlabCommission();
									mlt.setMin_Amount(Min_Amount);
									mlt.setMax_Amount(Max_Amount);
									mlt.setUser_Value(User_Value);
									mlt.setFlat(Flat);
									mlt.setPerc(Perc);
									lastlist.add(mlt);
								}
							 } catch(Exception e){ }
						}  
						else 
						{
							Toast.makeText(SlabCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}
						// A fresh adapter is set even after an empty or unparsable response, so
						// the list then shows whatever lastlist holds, possibly nothing.
						TansAdapter adapter = new TansAdapter(SlabCommissionActivity.this, lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
			
			// Always sends a message with what set to 2. After any exception the text stays empty,
			// which the handler answers with a toast.
			public void run()
			{
				Bundle bundle =new Bundle();
				String grptext="";
				Message grpresp = Message.obtain();
				grpresp.what=2;
			try
				{
					grptext = CustomHttpClient.executeHttpGet(urllogin);
					bundle.putString("text",grptext);
					grpresp.setData(bundle);
				}
				catch(IOException e){
					bundle.putString("text",grptext);
					grpresp.setData(bundle);
					e.printStackTrace();
				}
				catch (Exception e){
					bundle.putString("text",grptext);
					grpresp.setData(bundle);
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		thread.start();		 
	}
	
	
	/**
	 * Finishes this screen and starts HomeActivity with a slide animation, instead of returning
	 * through the back stack.
	 */
	@Override
	public void onBackPressed()
	{
	 finish();  
	 Intent inte=new Intent(SlabCommissionActivity.this,HomeActivity.class);
	 startActivity(inte);
	 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
	}

		
	 /**
	  * The dialog cannot be dismissed by tapping outside it, so the user must pick a button. The
	  * button with id btnsmssend is labelled CANCEL and only closes the dialog, which leaves an
	  * empty list. The button with id btnsmscancel is labelled LOGIN.
	  */
	 private void getLoginDialog() 
	  {
	       final Dialog dialog2 = new Dialog(SlabCommissionActivity.this);
	       dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       dialog2.setContentView(R.layout.customdialog);
	       dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	       
	       TextView textTitleL = (TextView) dialog2.findViewById(R.id.textViewtitle1);
	       textTitleL.setText("Login !!!");
	             
	       TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
	       textmsg.setText("You are not Login. To see Commission List please Login first."); 
	       textmsg.setMovementMethod(new ScrollingMovementMethod());
	  
	      
	       dialog2.setCancelable(false);
	       
	       Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
	       buttonOK.setText("CANCEL");
	       buttonOK.setOnClickListener(new View.OnClickListener()  {
	            @Override
	            public void onClick(View v) {
	            
	                dialog2.dismiss();
	            } });
	       
	 

	       Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
	       buttonCancel.setText("LOGIN");
	       buttonCancel.setOnClickListener(new View.OnClickListener()  {
	            @Override
	            public void onClick(View v) 
	            {
	            	dialog2.dismiss();
	        		// Finishes the activity held in HomeActivity.contMain and opens
	        		// LoginWithOtpActivity, while this screen itself stays open.
	        		HomeActivity.contMain.finish();
	            	Intent inte2 = new Intent(SlabCommissionActivity.this,LoginWithOtpActivity.class);
					startActivity(inte2);
					HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
	            } });
	       
	        dialog2.show();
	       
	 }
		
	/**
	 * Binds each slab to a row showing its minimum, its maximum and its value with a unit suffix.
	 */
	public class TansAdapter extends BaseAdapter 
	{
		private Context context;
		private List<ModelSlabCommission> lastlist2;
		private LayoutInflater inflater=null;
		
		public TansAdapter(Context context, List<ModelSlabCommission> lastlist) 
		{
		    this.context = context;
			this.lastlist2 = lastlist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}
		
		@Override
		public int getCount() 
		{
			return lastlist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the model, so row data must be read from the list
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public class ViewHolder {
			public TextView textmin;
			public TextView textmax;
			public TextView textvalue; 
			}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
		
			View vi=convertView;
			ViewHolder holder;
			// A new row is inflated only when no recycled view is supplied. A recycled view brings
			// its cached TextViews through its tag, which avoids repeated findViewById calls.
			if (convertView==null)
			{
				vi = inflater.inflate(R.layout.commrownew, parent, false);
				holder = new ViewHolder();
				
				holder.textmin=(TextView)vi.findViewById(R.id.textsrnm);
				holder.textmax=(TextView)vi.findViewById(R.id.textcomm);
				holder.textvalue=(TextView)vi.findViewById(R.id.textsurchg);
				
				vi.setTag(holder);
			}
	
			else 
				holder=(ViewHolder)vi.getTag();
			
			ModelSlabCommission mlt=lastlist2.get(position);
			
			holder.textmin.setText("Rs "+mlt.getMin_Amount());
			holder.textmax.setText("Rs "+mlt.getMax_Amount());			
			
			String val;
			// Flat matching "True" in any case gives a rupee suffix, and anything else gives
			// percent. For example, value "10" with Flat "TRUE" shows "10 Rs", and value "2.5"
			// with Flat "false" shows "2.5 %".
			if (mlt.getFlat().equalsIgnoreCase("True")) 
				val=" Rs";
			else 
				val=" %";
			
			holder.textvalue.setText(mlt.getUser_Value()+val);
			
			return vi;
		}
	}
}
