package com.cyretra.pay2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.InputFilterMinMaxLength;
import com.cyretra.pay2.activity.LoadmoneyActivity1;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.adapter.CustomAdapter;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ContactBean;
import com.cyretra.pay2.model.ModelClassRoffer;
import com.cyretra.pay2.model.ModelOptCommission;
import com.cyretra.pay2.model.ModelPlanMain;
import com.cyretra.pay2.model.ModelPlanMainDTH;
import com.cyretra.pay2.model.ModelPlanSub;
import com.cyretra.pay2.model.ModelPlanSubDTH;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;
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

/**
 * Each form method sets rechscreenname and that form's spinner field in the same call. So when a
 * commission tap reads rechscreenname, the spinner it selects in has already been assigned. All
 * network results come back on the main thread, either through AsyncTask.onPostExecute or through
 * Handlers built on the main thread, so they may touch these view fields directly.
 */
public class FragmentDashboard extends BaseFragment {
	/**
	 * Inflated once in onCreateView. The form methods and the proceed dialogs look up their
	 * widgets from it, so none of them may run before onCreateView has returned.
	 */
	private View rootView;
	/**
	 * Taken from the static HomeActivity.contMain rather than from the fragment's own context.
	 * Every dialog, toast, preference read, system service and contacts query in this class goes
	 * through it.
	 */
	private Context contfrggrech;
	private ListView lazyList1;

	/**
	 * The four form panels. Each form method makes its own panel VISIBLE and sets the other three
	 * to GONE, so exactly one form takes up space on screen.
	 */
	private LinearLayout linlayrecharge,linlaystv,linlaydth,linlaypp;
	private Spinner spindth,spinstv;
	/**
	 * txtline* are the markers under the four tab headers. The active one is VISIBLE and the rest
	 * are INVISIBLE rather than GONE, so the header row keeps its layout when tabs switch. The
	 * rest are header fields filled by onResume and the download tasks.
	 */
	private TextView txtlinerecharge,txtlinestv,txtlinedth,txtlinepp,textViewnews,
	txtusername,txtusertype,txtbalance,tv_categoryshow;
	/**
	 * The adapter behind the contact picker list. FetchFromContact replaces it on every call, and
	 * the picker's search box filters the list through it.
	 */
	ArrayAdapter<String> adapterc;
	
	/**
	 * Operator spinners of the postpaid and mobile forms. They are assigned only when methodPP or
	 * methodRecharge runs. The commission handlers and getOperator set positions in them.
	 */
	private Spinner spinrechpp;
	private Spinner spinrech;

	private ImageView imgloadmoney,imgopencomm;
	/**
	 * The horizontal strip of commission offers. DownloadComm gives it a new adapter each time an
	 * offer list arrives.
	 */
	private HorizontalListView hlistviewcommission;
	
	/**
	 * Contacts read by FetchFromContact. listc holds name/number beans and nameListc holds the
	 * "name\nnumber" strings the picker shows. Both lists are cleared at the start of every call,
	 * so they only ever hold the latest read.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	  /**
	   * fetchednumberc is the digits-only number written into a form field and is reset to ""
	   * after each pick. cnumberc keeps the picked row's text from the newline onward and is what
	   * FetchFromContact returns.
	   */
	  String fetchednumberc = "";
	  String cnumberc = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dashboard, container, false);
		// Requires HomeActivity to have set its static contMain already. If it is null, the first
		// getSystemService call below fails.
		contfrggrech=HomeActivity.contMain;
		
		HomeActivity.textViewToolBarTitle.setText("Direct 2 Retailer (B2C)");
		// On API levels above GINGERBREAD, this replaces the calling thread's StrictMode policy
		// with one that permits everything. After that, StrictMode no longer reports or penalizes
		// disk or network work on this thread.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// When there is no active or connecting network, NetworkCheck shows its dialog but setup
		// carries on. The later requests then fail and each one falls back to its default text or
		// "0.00".
		ConnectivityManager cm = (ConnectivityManager)contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(contfrggrech);
		}
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		String imeipref=sharedPrefs.getString("imeipref","");
		// A device id is fetched only when the stored one has 4 or fewer characters, which
		// includes the empty default. It is therefore read once and then reused from preferences.
		// Example: the stored value "" has length 0, so the id is fetched; a 15-digit id is reused
		// from then on. The same "longer than 4" rule decides below whether the user counts as
		// signed in.
		if(imeipref.length()<=4){
		  try{
		   TelephonyManager mTelephonyMgr;
		   mTelephonyMgr = (TelephonyManager) contfrggrech.getSystemService(Context.TELEPHONY_SERVICE);
		   // Reading the telephony device id can throw SecurityException when permission is not
		   // granted. The catch then stores Settings.Secure.ANDROID_ID under the same key instead,
		   // so later requests still have an id to send.
		   String imei =mTelephonyMgr.getDeviceId();
		   
		   SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		   SharedPreferences.Editor editor2 = sharedPrefs2.edit();
		   editor2.putString("imeipref", imei);
		   editor2.commit();
		  }catch(SecurityException e){
			  SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
			   SharedPreferences.Editor editor2 = sharedPrefs2.edit();
			   editor2.putString("imeipref", Settings.Secure.getString(contfrggrech.getContentResolver(), Settings.Secure.ANDROID_ID));
			   editor2.commit();
		  }
		}
		
		
		txtusername=(TextView)rootView.findViewById(R.id.txtusername);
		txtusertype=(TextView)rootView.findViewById(R.id.txtusertype);
		txtbalance=(TextView)rootView.findViewById(R.id.txtbalance);
		imgloadmoney=(ImageView)rootView.findViewById(R.id.imgloadmoney);
		textViewnews=(TextView)rootView.findViewById(R.id.textViewnews);
		imgopencomm=(ImageView)rootView.findViewById(R.id.imgopencomm);
		
		// The four tab headers are local because only their click listeners use them. Each
		// listener calls the matching form method, which switches panels and rebuilds that form.
		LinearLayout linlayhrzrecharge=(LinearLayout)rootView.findViewById(R.id.linlayhrzrecharge);
		LinearLayout linlayhrzstv=(LinearLayout)rootView.findViewById(R.id.linlayhrzstv);
		LinearLayout linlayhrzdth=(LinearLayout)rootView.findViewById(R.id.linlayhrzdth);
		LinearLayout linlayhrzpp=(LinearLayout)rootView.findViewById(R.id.linlayhrzpp);
		
		txtlinerecharge=(TextView)rootView.findViewById(R.id.txtlinerecharge);
		txtlinestv=(TextView)rootView.findViewById(R.id.txtlinestv);
		txtlinedth=(TextView)rootView.findViewById(R.id.txtlinedth);
		txtlinepp=(TextView)rootView.findViewById(R.id.txtlinepp);
		
		linlayrecharge=(LinearLayout)rootView.findViewById(R.id.linlayrecharge);
		linlaystv=(LinearLayout)rootView.findViewById(R.id.linlaystv);
		linlaydth=(LinearLayout)rootView.findViewById(R.id.linlaydth);
		linlaypp=(LinearLayout)rootView.findViewById(R.id.linlaypp);
		hlistviewcommission=(HorizontalListView)rootView.findViewById(R.id.hlistviewcommission);
		
		// Opens the mobile form first. This sets rechscreenname to "mobile" and assigns spinrech
		// before the commission strip can be tapped.
		methodRecharge();
		
		linlayhrzrecharge.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				methodRecharge();
		   }});
		
		linlayhrzstv.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				methodStv();
		   }});
		linlayhrzdth.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				methodDth();
		   }});
		linlayhrzpp.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				methodPP();
		   }});
		imgloadmoney.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Finishes the host activity before starting the load-money screen, so backing out
				// of that screen does not return to this dashboard. The slide animation is applied
				// on the finishing activity.
				HomeActivity.contMain.finish();
				Intent inte2 = new Intent(contfrggrech, LoadmoneyActivity1.class);
				startActivity(inte2);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		   }});
		
		
		   // A tap in the commission strip selects the offer's operator in the visible form.
		   // Exceptions, such as a parse or index problem, are printed and the tap does nothing.
		   hlistviewcommission.setOnItemClickListener(new OnItemClickListener()
		   {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,int position, long id)
		    {
		    try{
		    	// The position indexes commofferlist directly. This works because DownloadComm
		    	// builds the strip's adapter over that same list, so row i shows element i.
		    	String sername = commofferlist.get(position).getService().trim();
			    // Picks the provider array and spinner of the visible form. An entry matches when
			    // it equals the service name ignoring case, or contains it with case respected.
			    // The first match wins. Example: entries {prompt, "XAb", "Ab"} with service "Ab"
			    // select index 1, not 2. If nothing matches, the spinner keeps its current
			    // selection.
			    if(rechscreenname.equalsIgnoreCase("mobile")){
			    for(int i=0;i<mobileProviderArray.length;i++){
			    	String oppt = mobileProviderArray[i];
			    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
			    		spinrech.setSelection(i);
			    		break;
			    	}
			    }
			    }else if(rechscreenname.equalsIgnoreCase("postpaid")){
			    	 for(int i=0;i<ppProviders.length;i++){
				    	String oppt = ppProviders[i];
				    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
				    		spinrechpp.setSelection(i);
				    		break;
				    	}
				    }
			    }else if(rechscreenname.equalsIgnoreCase("stv")){
			    	 for(int i=0;i<stvProviders.length;i++){
				    	String oppt = stvProviders[i];
				    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
				    		spinstv.setSelection(i);
				    		break;
				    	}
				    }
			    }else if(rechscreenname.equalsIgnoreCase("dth")){
			    	 for(int i=0;i<dthProviders.length;i++){
				    	String oppt = dthProviders[i];
				    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
				    		spindth.setSelection(i);
				    		break;
				    	}
				    }
			    }
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		   }
		  });
		  
		   
		   imgopencomm.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Opens a full-screen grid of every commission offer, built over the same
				// commofferlist as the strip.
				final Dialog dialog = new Dialog(contfrggrech);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.comoplist);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			    // Cannot be cancelled by back or an outside touch. It closes only through the
			    // imgcommdown button or a tap that matches an operator.
			    dialog.setCancelable(false);
			    
			    ImageView imgcommdown=(ImageView)dialog.findViewById(R.id.imgcommdown);
			    GridView gridView1 = (GridView) dialog.findViewById(R.id.gridView1);
			    // The adapter is built over commofferlist itself, so grid positions line up with
			    // the list indices used by the item handler below.
			    Commissionadapter cradapter1=new Commissionadapter(contfrggrech,commofferlist);
			    gridView1.setAdapter(cradapter1);
				cradapter1.notifyDataSetChanged();

				// Uses the same matching rule as the strip, but dismisses the dialog only when an
				// entry matches. A service with no match in the visible form's array leaves the
				// dialog open and the spinner unchanged.
				gridView1.setOnItemClickListener(new OnItemClickListener()
				   {
				    @Override
				    public void onItemClick(AdapterView<?> parent, View view,int position, long id)
				    {
				    try{
				    	String sername = commofferlist.get(position).getService().trim();
					    if(rechscreenname.equalsIgnoreCase("mobile")){
					    for(int i=0;i<mobileProviderArray.length;i++){
					    	String oppt = mobileProviderArray[i];
					    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
					    		spinrech.setSelection(i);
					    		dialog.dismiss();
					    		break;
					    	}
					    }
					    }else if(rechscreenname.equalsIgnoreCase("postpaid")){
					    	 for(int i=0;i<ppProviders.length;i++){
						    	String oppt = ppProviders[i];
						    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
						    		spinrechpp.setSelection(i);
						    		dialog.dismiss();
						    		break;
						    	}
						    }
					    }else if(rechscreenname.equalsIgnoreCase("stv")){
					    	 for(int i=0;i<stvProviders.length;i++){
						    	String oppt = stvProviders[i];
						    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
						    		spinstv.setSelection(i);
						    		dialog.dismiss();
						    		break;
						    	}
						    }
					    }else if(rechscreenname.equalsIgnoreCase("dth")){
					    	 for(int i=0;i<dthProviders.length;i++){
						    	String oppt = dthProviders[i];
						    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
						    		spindth.setSelection(i);
						    		dialog.dismiss();
						    		break;
						    	}
						    }
					    }
				    }catch(Exception e){
				    	e.printStackTrace();
				    }
				   }
				  });
				
				imgcommdown.setOnClickListener(
					    new View.OnClickListener() {
					    public void onClick(View view) {
					    dialog.dismiss();
					    }
					    });
				
			    dialog.show();
			   }});
		   
		  
		return rootView;
	}
	 
	@Override
	public void onResume() {
	    // Runs every time the screen comes back into view, so balance, news and offers are fetched
	    // again on each return. Guest defaults are written again each time too.
	    super.onResume();
	    
	    SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
	    String userNamepref=sharedPrefs1.getString("usernamepref","");
	    String pinpref=sharedPrefs1.getString("passwordpref","");
	    String imeipref=sharedPrefs1.getString("imeipref","");
	    String usrnmm=sharedPrefs1.getString("usrnmpref","");
	    String usrtypp=sharedPrefs1.getString("usrtyppref","");
	    
	    System.out.println("imei="+imeipref);
	    // A marquee scrolls only while the TextView is selected, single-line and scrolling
	    // horizontally. A repeat limit of -1 keeps it scrolling indefinitely.
	    textViewnews.setSelected(true);
	    textViewnews.setSingleLine(true);
	    textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    textViewnews.setMarqueeRepeatLimit(-1);
	    textViewnews.setHorizontallyScrolling(true);
	    textViewnews.setFocusableInTouchMode(true);
	    
	    // Sets the offers button from the list already held, which is empty on the first resume.
	    // DownloadComm sets this visibility again once the new offers arrive.
	    if(commofferlist.size()>0){
	    	imgopencomm.setVisibility(View.VISIBLE);
	    }else{
	    	imgopencomm.setVisibility(View.GONE);
	    }
	    
	    // The user counts as signed in only when the stored user name and password are non-empty
	    // and the device id has more than 4 characters. The proceed buttons apply the same test.
	    // Example: user "u", password "p" and id "" take the guest branch.
	    if(userNamepref.length()>0 && pinpref.length()>0 && imeipref.length()>4){
	    	getBalance();
		    getNews();
		    txtusertype.setText(usrtypp);
		    txtusername.setText(usrnmm);
		    getOptCommOffer(userNamepref,pinpref,imeipref,usrnmm);
	    }else{
	    	textViewnews.setText("Welcome To Rechargely         "
			   		+ " Welcome To Rechargely          Welcome To Rechargely");
	    	txtusertype.setText("Welcome");
	    	txtusername.setText("Guest");
	    	txtbalance.setText("0.0");
	    	// Guests still fetch offers, with empty credentials and the user value "Guest", so the
	    	// commission strip can show offers before login.
	    	getOptCommOffer("", "", "","Guest");
	    }
	}
	
	/**
	 * Builds the balance URL from Apputils.Balance_Url and the stored credentials, then starts
	 * DownloadBalance. The result is written to txtbalance on the main thread.
	 */
	private void getBalance() {
		SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		String userNamepref=sharedPrefs1.getString("usernamepref","");
		String pinpref=sharedPrefs1.getString("passwordpref","");
		String imeipref=sharedPrefs1.getString("imeipref","");
		
		String url1=Apputils.Balance_Url;
		// Fills the <mob>, <pass> and <imei> placeholders. Each value goes through URLEncoder
		// first, whose output never contains '$' or '\', characters that replaceAll would
		// otherwise read as group references in the replacement text.
		url1=url1.replaceAll("<mob>",URLEncoder.encode(userNamepref));
		url1=url1.replaceAll("<pass>",URLEncoder.encode(pinpref));
		url1=url1.replaceAll("<imei>",URLEncoder.encode(imeipref));
		
		// A new task is created per call, because an AsyncTask instance can be executed only once.
		DownloadBalance taskbal=new DownloadBalance();
		taskbal.execute(new String[] { url1 });
	}
	/**
	 * Fetches the balance off the main thread. Every failure path ends with "0.00" on screen,
	 * except a non-"True" status, which leaves the old text.
	 */
	public class DownloadBalance extends AsyncTask<String, Void, String> {
	    
	    @Override
		protected String doInBackground(String... urls) {
	        String response = "";
	        // Only the last URL's response is kept; the caller passes exactly one. Any exception,
	        // including a null response reaching toString, yields "", which onPostExecute shows as
	        // "0.00".
	        for (String url : urls) {
	            try {

	            	String res  = CustomHttpClient.executeHttpGet(url);
	                response = res.toString();
	                System.out.println("balance="+response);
	            }catch(Exception e) {
	                response = "";
	                e.printStackTrace();
	            }
	        }
	        return response;
		}
	    
	    @Override
	    protected void onPostExecute(String res) {
	       try{
	    	if(res != null && !res.equals("")){
	    		// The body is wrapped in brackets so that a single JSON object parses as a
	    		// one-element array. A body that is already an array becomes a nested array,
	    		// getJSONObject fails, and the outer catch shows "0.00".
	    		String s="["+res+"]";
		    	String Status="";
		    	String Data="";
		    	try {
					JSONArray ja=new JSONArray(s);
					for(int i=0;i<ja.length();i++){
						JSONObject jo=ja.getJSONObject(i);
						// A missing Status throws into the outer catch, which shows "0.00". A
						// missing Data is caught here and leaves Data empty.
						Status=jo.getString("Status").trim();
						try{
							Data=jo.getString("Data").trim();
						}catch(Exception e){
							Data="";
						}
					}
					try{
				    	// Only Status "True", in any case, updates the balance; any other status
				    	// leaves whatever txtbalance already showed. Example:
				    	// {"Status":"True","Data":{"Balance":"150.00"}} shows "150.00". An empty
				    	// Data becomes "[]", the loop runs zero times, and the text stays as it
				    	// was.
				    	if(Status.equalsIgnoreCase("True")){
				    		Data="["+Data+"]";
				    		try {
								JSONArray dataArray=new JSONArray(Data);
								for(int i=0;i<dataArray.length();i++){
									JSONObject jo=dataArray.getJSONObject(i);
									String Balance=jo.getString("Balance").trim();
									txtbalance.setText(""+Balance);
								}
							}catch(Exception e) {
								txtbalance.setText("0.00");
							}
				    	}
				    }catch(Exception e) {
				    	txtbalance.setText("0.00");
				    }
				}catch(Exception e) {
					txtbalance.setText("0.00");
				}
	       }else{
	    	   txtbalance.setText("0.00");
	       }
	     }catch(Exception e){
	    	 e.printStackTrace();
	    	 txtbalance.setText("0.00");
	     }
	   }
	}
	/**
	 * Builds the news URL from Apputils.News_Url with the same three placeholders as getBalance,
	 * then starts DownloadNews.
	 */
	private void getNews() {
		SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		String userNamepref=sharedPrefs1.getString("usernamepref","");
		String pinpref=sharedPrefs1.getString("passwordpref","");
		String imeipref=sharedPrefs1.getString("imeipref","");
		
		String url1=Apputils.News_Url;
		url1=url1.replaceAll("<mob>",URLEncoder.encode(userNamepref));
		url1=url1.replaceAll("<pass>",URLEncoder.encode(pinpref));
		url1=url1.replaceAll("<imei>",URLEncoder.encode(imeipref));
		
		DownloadNews tasknews=new DownloadNews();
		tasknews.execute(new String[] { url1 });
	}
	/**
	 * Fetches the news line. Anything other than a parsed Status "True" shows the default welcome
	 * text in the marquee.
	 */
	public class DownloadNews extends AsyncTask<String, Void, String> {
	    
	    @Override
		protected String doInBackground(String... urls) {
	        String response = "";
	        // Keeps only the last response, and "" on any exception. onPostExecute treats "" as a
	        // failed fetch.
	        for (String url : urls) {
	            try {

	            	String res  = CustomHttpClient.executeHttpGet(url);
	                response = res.toString();
	                System.out.println("news="+response);
	            }catch(Exception e) {
	                response = "";
	                e.printStackTrace();
	            }
	        }
	        return response;
		}
	    
	    @Override
	    protected void onPostExecute(String res) {
	       try{
	    	if(res != null && !res.equals("")){
	    		String s="["+res+"]";
		    	String Status="";
		    	String Message="";
		    	try {
					// Wraps the body into a one-element array, as for the balance. A missing
					// Status or Message throws, Status is reset to "", and the default text is
					// shown.
					JSONArray ja=new JSONArray(s);
					for(int i=0;i<ja.length();i++){
						JSONObject jo=ja.getJSONObject(i);
						Status=jo.getString("Status").trim();
						Message=jo.getString("Message").trim();
					}
				}catch(Exception e) {
					Status="";
				}
				
				// Status "True" in any case shows the server's Message. Any other status, or an
				// empty body, falls back to the welcome text.
				if(Status.equalsIgnoreCase("True")){
			    	textViewnews.setText(""+Message);
				}else{
					textViewnews.setText("Welcome To Rechargely         "
					   		+ " Welcome To Rechargely          Welcome To Rechargely");
				}
	    	}else{
	    		textViewnews.setText("Welcome To Rechargely         "
				   		+ " Welcome To Rechargely          Welcome To Rechargely");
	    	}
	       }catch(Exception e){
	    	 e.printStackTrace();
	    	 textViewnews.setText("Welcome To Rechargely         "
				   		+ " Welcome To Rechargely          Welcome To Rechargely");
	    	}
	   }
	}
	
	/**
	 * Unlike the balance and news URLs, this template also has a <usr> placeholder, which is
	 * filled with the stored display name or with "Guest".
	 */
	private void getOptCommOffer(String userName,String pin,String imei,String userr) {
		String parameters=Apputils.OpCommission_Url;
		parameters=parameters.replaceAll("<mob>",URLEncoder.encode(userName));
		parameters=parameters.replaceAll("<pass>",URLEncoder.encode(pin));
		parameters=parameters.replaceAll("<imei>",URLEncoder.encode(imei));
		parameters=parameters.replaceAll("<usr>",URLEncoder.encode(userr));
		DownloadComm taskcomm=new DownloadComm();
		taskcomm.execute(new String[] { parameters });
	}
	

	/**
	 * Offers currently shown. The strip adapter, the grid dialog adapter and both click handlers
	 * all index into this one list. DownloadComm clears and refills it on each result, so
	 * positions stay valid only until the next refresh.
	 */
	private List<ModelOptCommission> commofferlist=new ArrayList<ModelOptCommission>();
	
	/**
	 * Fetches commission offers and rebuilds the strip and the open-button visibility from them.
	 */
	public class DownloadComm extends AsyncTask<String, Void, String> {
	    @Override
		protected String doInBackground(String... urls) {
	        String response = "";
	        // Keeps only the last response, and "" on any exception. An empty result ends with an
	        // empty list and a hidden button.
	        for (String url : urls) {
	            try {

	            	String res  = CustomHttpClient.executeHttpGet(url);
	                response = res.toString();
	                System.out.println("comm="+response);
	            }catch(Exception e) {
	                response = "";
	                e.printStackTrace();
	            }
	        }
	        return response;
		}
	    
	    @Override
	    protected void onPostExecute(String result) {
    	 
	    	// Cleared before parsing, so a failed or empty response leaves no offers and hides the
	    	// open button below.
	    	commofferlist.clear();
	    	if(result != null && !result.equals("")){
		    	try {
		    		// Expects a top-level JSON array of objects, each with Service and Offer. The
		    		// empty catch stops at the first bad element and keeps the ones already added.
		    		// Example: three elements where the third lacks Offer leave two offers on
		    		// screen.
		    		JSONArray ja = new JSONArray(result);
					for(int i=0;i<ja.length();i++){
						JSONObject jo=ja.getJSONObject(i);
						String Service=jo.getString("Service").trim();
						String Offer=jo.getString("Offer").trim();
						
						ModelOptCommission moc=new ModelOptCommission();
						moc.setOffer(Offer);
						moc.setService(Service);
						commofferlist.add(moc);
					}
				}catch(Exception e) {
				}
	    	}
	    	// A fresh adapter over the same list replaces the strip's old one, so the strip shows
	    	// exactly the parsed offers.
	    	Commissionadapter cradapter=new Commissionadapter(contfrggrech,commofferlist);
			hlistviewcommission.setAdapter(cradapter);
			cradapter.notifyDataSetChanged();
			
			if(commofferlist.size()>0){
		    	imgopencomm.setVisibility(View.VISIBLE);
		    }else{
		    	imgopencomm.setVisibility(View.GONE);
		    }
	   }
	}
	/**
	 * Shows one commission offer per row: an operator logo chosen by name and the offer
	 * percentage. It is used both by the strip and by the grid dialog.
	 */
	public class Commissionadapter extends BaseAdapter {
	    private Context conttt;
		private LayoutInflater inflater=null;
	    private List<ModelOptCommission> data;

	    public Commissionadapter(Context context, List<ModelOptCommission> d) {
	    	data=d;
	    	conttt=context;
	    	inflater = (LayoutInflater)conttt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    public int getCount() {
	        return data.size();
	    }

	    /**
	     * getItem returns the position, not the offer. The click handlers read commofferlist
	     * directly instead.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi=convertView;
	        ViewHolder holder;
	        // A row is inflated only when no recycled view is offered. Its child views are cached
	        // in a ViewHolder tag, so recycled rows skip findViewById.
	        if(convertView==null){
	        	vi = inflater.inflate(R.layout.commofferrow, null);

	            holder = new ViewHolder();
	            
	            holder.imageOperator=(ImageView)vi.findViewById(R.id.imageView11);
	            holder.textOffer=(TextView) vi.findViewById(R.id.spinnerTarget1);
	            
	            vi.setTag(holder);
	        }else{
	            holder=(ViewHolder)vi.getTag();
	        }

	        ModelOptCommission mlt = data.get(position);
	        String sername = mlt.getService().trim();
	        // The image is cleared first, so a recycled row whose service has no matching logo
	        // does not keep the previous row's logo.
	        holder.imageOperator.setImageDrawable(null);
	        // Uses the same rule as the click handlers, but against allProviderArray: equal
	        // ignoring case, or containing the service name. The matching index picks the logo
	        // from allProviderArrayImages, and the first match wins.
	        for(int i=0;i<allProviderArray.length;i++){
		    	String oppt = allProviderArray[i];
		    	if(oppt.equalsIgnoreCase(sername) || oppt.contains(sername)){
		    		holder.imageOperator.setImageResource(allProviderArrayImages[i]);
		    		break;
		    	}
		    }
	        // The offer is shown with " %" appended, so an offer of "2.5" reads "2.5 %".
	        holder.textOffer.setText(""+mlt.getOffer()+" %");
	        
	        return vi;
	    }

	    public class ViewHolder {
	    	public ImageView imageOperator; 
	    	public TextView textOffer;
	    }
	 }
	/**
	 * Used only to choose logos for commission rows. Index i here pairs with index i of
	 * allProviderArrayImages, 19 entries each. Order matters, because the loop stops at the first
	 * entry that equals or contains the service name.
	 */
	private final String[] allProviderArray = { "Vodafone",
			"Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS",
			"Telenor", "TataIndicom","RelianceJio","MTNL",
			"AirtelDTH", "DishTV","RelianceBigTv","SunTV",
			"TataSky","VideoconD2H","All"};
	
	/**
	 * The last image repeats the first one, so the final name shares its logo with entry 0. Adding
	 * a name means adding its image at the same index.
	 */
	private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh,
		R.drawable.idea_logo, R.drawable.airtel_rgh,
		R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh,
		R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,R.drawable.mts_india, 
		R.drawable.telenor,R.drawable.tataindicom_logo,R.drawable.rel_jio,
		R.drawable.mtnl_logo,R.drawable.airtel_dth, R.drawable.dishtv_dth,
		R.drawable.bigtv_dth,R.drawable.sun_dth,R.drawable.tatasky_dth,R.drawable.videocon_dth,R.drawable.vodafon_rgh };

	/**
	 * Operator names for the mobile form, with the prompt at position 0. The selected name is sent
	 * as <opt> in the recharge request. Its index is also read in mobileProviderArrayRoffer,
	 * mobileProviderArraySimple and mobileProviderArrayImages, which all have 13 entries.
	 */
	private final String[] mobileProviderArray = { "Select Operator...",
			"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS",
			"Telenor", "TataIndicom","RelianceJio","MTNL" };
	
	/**
	 * 42 circle names with the prompt at 0. The proceed buttons send the selected name as <cir>.
	 * circleidarryimage, circleidarry and circlenameplanrr are read at the same index, so all four
	 * must keep 42 entries in the same order.
	 */
	static final String[] circlename = {"Select Circle...","Andhra Pradesh","Andaman and Nicobar Islands","Arunachal Pradesh","Assam","Bihar",
		"Chandigarh","Chhattisgarh","Chennai","Delhi","Dadra and Nagar Haveli","Daman and Diu","Gujarat","Goa","Haryana","Himachal Pradesh","Jharkhand",
		"Karnataka","Kerala","Kolkata","Lakshadweep","Madhya Pradesh","Maharashtra","Manipur","Meghalaya","Mizoram","Mumbai", "North East","Nagaland","Orissa",
		"Punjab","Pondicherry","Rajasthan","Sikkim","Tamil Nadu","Tripura","Uttar Pradesh","Uttar Pradesh","West Bengal","ALL","Jammu and Kashmir","Uttaranchal"};
	/**
	 * One 0 per circle, 42 in all, passed to CustomAdapter as the image list for the circle
	 * spinners.
	 */
	static final Integer[] circleidarryimage = {0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,
		0,0,0,0,0,0,0};
	
	/**
	 * Circle ids by circlename index, compared with the circle id returned by getOperator. The
	 * first equal entry picks the circle. An empty entry means that circle is never chosen
	 * automatically.
	 */
	static final String[] circleidarry = {"","1","","","2","3","","","5","6","","",
		"7","","8","9","","10","11","12","","13","14","","","","15",
		"16","","17","18","","19","","20","","21","22","23","33","34","35"};
	
	/**
	 * Operator codes for the offer lookup, by mobileProviderArray index. An empty code makes the
	 * offer button answer "Offer Not Available For" plus the operator name.
	 */
	private final String[] mobileProviderArrayRoffer = { "",
		"Vodafone", "Idea", "Airtel", "", "", "Tata Docomo", "BSNL", "", "", "", "", "" };
	
	/**
	 * Operator codes for the plan lookup, by mobileProviderArray index. An empty code makes the
	 * tariff button answer "Recharge Plan Not Available For" plus the operator name.
	 */
	private final String[] mobileProviderArraySimple = { "",
		"Vodafone", "Idea", "Airtel", "", "Aircel", "Tata Docomo", "BSNL", "MTS", "", "", "Jio", "MTNL" };
	
	/**
	 * Circle codes for the plan lookup, by circlename index. Several circles share one code. An
	 * empty entry makes the tariff button refuse that circle.
	 */
	private final String[] circlenameplanrr = {"","Andhra Pradesh Telangana",
		"","","Assam","Bihar Jharkhand","","Madhya Pradesh Chhattisgarh","Chennai","Delhi NCR",
		"","","Gujarat","Maharashtra Goa","Haryana","Himachal Pradesh","","Karnataka","Kerala",
		"Kolkata","","Madhya Pradesh Chhattisgarh","Maharashtra Goa","","","","Mumbai","North East","","Orissa",
		"Punjab","","Rajasthan","","Tamil Nadu","","UP East","UP West","West Bengal","","Jammu Kashmir",""};
	
	/**
	 * Spinner icons for mobileProviderArray, with 0 for the prompt row.
	 */
	private final Integer[] mobileProviderArrayImages = {0, R.drawable.vodafon_rgh,
			R.drawable.idea_logo, R.drawable.airtel_rgh,
			R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,R.drawable.mts_india, 
			R.drawable.telenor,R.drawable.tataindicom_logo,R.drawable.rel_jio,
			R.drawable.mtnl_logo };
	
	/**
	 * Names the visible form: "mobile", "postpaid", "stv" or "dth". Each form method sets it, and
	 * the commission handlers use it to choose which array and spinner to match against.
	 */
	private String rechscreenname="mobile";
	
		/*** Recharge Method ************/
		private void methodRecharge() {
			// Every call finds the mobile form's widgets again, builds new spinner adapters and
			// attaches listeners again. Setting a new adapter puts a spinner back at position 0,
			// so returning to this tab shows the prompts.
			rechscreenname="mobile";
			
			// Shows the mobile tab marker and panel and hides the other three.
			txtlinerecharge.setVisibility(View.VISIBLE);
			txtlinestv.setVisibility(View.INVISIBLE);
			txtlinedth.setVisibility(View.INVISIBLE);
			txtlinepp.setVisibility(View.INVISIBLE);
			
			linlayrecharge.setVisibility(View.VISIBLE);
			linlaystv.setVisibility(View.GONE);
			linlaydth.setVisibility(View.GONE);
			linlaypp.setVisibility(View.GONE);
			
			Button rechbtnrofferrr=(Button) rootView.findViewById(R.id.rechbtnrofferrr);
			Button rechbtntariff=(Button) rootView.findViewById(R.id.rechbtntariff);
			
			spinrech=(Spinner) rootView.findViewById(R.id.rechspinoperator);
			CustomAdapter adapter = new CustomAdapter(contfrggrech,
					R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
			 spinrech.setAdapter(adapter);
			 
				 final Spinner rechspincircle=(Spinner) rootView.findViewById(R.id.rechspincircle);
				 CustomAdapter adaptercir = new CustomAdapter(contfrggrech,
							R.layout.spinner, circlename, circleidarryimage);
				 rechspincircle.setAdapter(adaptercir);
				 
				 final EditText rechedtmobile=(EditText)rootView.findViewById(R.id.rechedtmobile);
				 final EditText rechedtamount=(EditText)rootView.findViewById(R.id.rechedtamount);
				 Button rechbtnphbook=(Button)rootView.findViewById(R.id.rechbtnphbook);
				 Button rechbtnproceed=(Button)rootView.findViewById(R.id.rechbtnproceed);
				 
				 rechedtmobile.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 10)});
				 rechedtamount.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 8)});
				 
				 // When the field reaches exactly 10 characters, the operator and circle are
				 // looked up for that number and selected in this form's spinners. Shorter or
				 // longer text does nothing. Deleting a digit and retyping it triggers another
				 // lookup.
				 rechedtmobile.addTextChangedListener(new TextWatcher() {
			        public void onTextChanged(CharSequence s, int start, int before, int count) {
			        	if(s.length()==10){
			        		getOperator(""+s,spinrech,rechspincircle,mobileProviderArray);
			        	}
			        }
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			        
			        public void afterTextChanged(Editable s) {}
			    });
				 
				// The phone-book button opens the contact picker, which writes the chosen number
				// into this form's mobile field.
				rechbtnphbook.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						FetchFromContact(rechedtmobile);
					}
				});
				
				// Looks up special offers for the typed number and selected operator. If any
				// exist, they appear in a dialog whose rows fill the amount field.
				rechbtnrofferrr.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						int optselection=spinrech.getSelectedItemPosition();
						// The arrays are read before validation. For the prompt at position 0 the
						// offer code is "", so with no operator chosen and a valid number the user
						// sees "Offer Not Available For Select Operator...".
						String opcode=mobileProviderArrayRoffer[optselection];
						String opname=mobileProviderArray[optselection];
						String mob=rechedtmobile.getText().toString().trim();
						
						// The number is checked before the operator, so a bad number is reported
						// first even when no operator is chosen.
						if(mob.length()!=10){
							Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
							return;
						}
						if(opcode.equalsIgnoreCase("")){
							Toast.makeText(contfrggrech, "Offer Not Available For "+opname, Toast.LENGTH_LONG).show();
							return;
						}
						String urloperator="http://plans.rechargely.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
						// The number is inserted as typed, without encoding; the operator code is
						// URL-encoded.
						urloperator=urloperator.replaceAll("<mobi>", mob);
						urloperator=urloperator.replaceAll("<optr>", URLEncoder.encode(opcode));
						getRofferh(urloperator,rechedtamount);
					}
				});
				// Looks up the plan list for the selected operator and circle. The dialog's rows
				// fill the amount field.
				rechbtntariff.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						int optselection=spinrech.getSelectedItemPosition();
						int cirselection=rechspincircle.getSelectedItemPosition();
						// All indices come from the spinners, whose lengths match these arrays, so
						// the lookups stay in range. Example: circle index 2 has an empty plan
						// code, so after the operator and circle-0 checks it gets the "not
						// available for selected Circle" toast. Index 9 passes, and its code goes
						// into <cirl>.
						String circode=circlenameplanrr[cirselection];
						
						String opcode=mobileProviderArray[optselection];
						String plancode=mobileProviderArraySimple[optselection];
						
						if(optselection==0){
							Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
							return;
						}
						if(cirselection==0){
							Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
							return;
						}
						if(circode.equalsIgnoreCase("")){
							Toast.makeText(contfrggrech, "Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
							return;
						}
						if(plancode.equalsIgnoreCase("")){
							Toast.makeText(contfrggrech, "Recharge Plan Not Available For "+opcode, Toast.LENGTH_LONG).show();
							return;
						}
						String url="http://plans.rechargely.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
						url=url.replaceAll("<optr>", URLEncoder.encode(plancode));
						url=url.replaceAll("<cirl>", URLEncoder.encode(circode));
						getSimplePlan(url,rechedtamount);
					}
				});
				// Sends the mobile recharge. Guests get the login dialog instead.
				rechbtnproceed.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
					    String userNamepref=sharedPrefs1.getString("usernamepref","");
					    String pinpref=sharedPrefs1.getString("passwordpref","");
					    String imeipref=sharedPrefs1.getString("imeipref","");
	
					    // Uses the same signed-in test as onResume: non-empty user name and
					    // password, and a device id longer than 4 characters.
					    if(userNamepref.length()>0 && pinpref.length()>0 && imeipref.length()>4){
					    	String mob=rechedtmobile.getText().toString().trim();
					    	String amnt=rechedtamount.getText().toString().trim();
					    	int optselection=spinrech.getSelectedItemPosition();
					    	String optr=mobileProviderArray[optselection];
					    	int cirselection=rechspincircle.getSelectedItemPosition();
					    	String crcl=circlename[cirselection];
			
					    	// Checks run in this order and stop at the first failure, each with
					    	// its own toast. The amount is only checked for being non-empty here.
					    	if(optselection==0){
					    		Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	if(mob.length()!=10){
					    		Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	if(amnt.length()<=0){
					    		Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	if(cirselection==0){
					    		Toast.makeText(contfrggrech, "Invalid Circle.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	
							// The request type sent is "RR". The postpaid, special-tariff and DTH
							// forms use "PP", "STV" and "DTH" in the same template. Every value is
							// URL-encoded before replaceAll, which keeps '$' and '\' out of the
							// replacement.
							String parameters=Apputils.RECHARGE_Url;
							parameters=parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
							parameters=parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
							parameters=parameters.replaceAll("<rtyp>", URLEncoder.encode("RR"));
							parameters=parameters.replaceAll("<opt>", URLEncoder.encode(optr));
							parameters=parameters.replaceAll("<amt>", URLEncoder.encode(amnt));
							parameters=parameters.replaceAll("<rmob>", URLEncoder.encode(mob));
							parameters=parameters.replaceAll("<cir>", URLEncoder.encode(crcl));
							parameters=parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
							// Final so the worker thread below can capture it. The form is cleared
							// right after the thread starts, so the request must not read the
							// fields again.
							final String urllogin=parameters;
							
					    	// A borderless progress dialog, moved down by a quarter of the screen
					    	// height through the window's y offset; a 1920 px screen gives an
					    	// offset of 480. It is not cancelable, so it stays until the handler
					    	// dismisses it.
					    	final Dialog progressDialog=new Dialog(contfrggrech,R.style.TransparentProgressDialogWithPngImage);
				    		LayoutInflater mInflater = LayoutInflater.from(contfrggrech);
				    		View mn;
				    		mn = mInflater.inflate(R.layout.remove_border_pdialog, null);
				    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							    progressDialog.setContentView(mn);
							    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
							    DisplayMetrics metrics = getResources().getDisplayMetrics();
							    int height = metrics.heightPixels;
							    wmlp.y=height/4;
							    progressDialog.getWindow().setAttributes(wmlp);
							progressDialog.setCancelable(false);
							progressDialog.show();
							// The request runs on a new thread. Its result goes back to the main
							// thread through the Handler field below.
							new Thread() {
					            public void run() {
					              String grptext="";
					              Message grpresp=Message.obtain();
					              // what is always 2, whether or not the call succeeded. Failure
					              // shows only as an empty "text", because grptext keeps its
					              // initial "" when the call throws.
					              grpresp.what=2;
					              try {
					            	 grptext=CustomHttpClient.executeHttpGet(urllogin);
					                 Bundle b=new Bundle();
					                 b.putString("text",grptext);
					                 grpresp.setData(b);
					              }catch(IOException e) {
					            	 Bundle b=new Bundle();
					                 b.putString("text",grptext);
					                 grpresp.setData(b);
					                 e.printStackTrace();
					              }catch (Exception e) {
					            	  Bundle b=new Bundle();
					                  b.putString("text",grptext);
					                  grpresp.setData(b);
					                  e.printStackTrace();
					              }
					              grpmessageHandler2.sendMessage(grpresp);
					            }
					            
					            // Declared as a field of the anonymous Thread, so it is built
					            // during "new Thread()" on the main thread and bound to that
					            // thread's Looper. handleMessage therefore runs on the UI thread,
					            // where the dialog and toasts may be touched.
					            private Handler grpmessageHandler2 = new Handler() {
					                @Override
					                public void handleMessage(Message grpmsg2) {
					                    super.handleMessage(grpmsg2);
					                    if(grpmsg2.what==2){
					                    	progressDialog.dismiss();
				    		            	// Every path in run puts "text" in the bundle, so the
				    		            	// lookup always finds a string here.
				    		            	String res=grpmsg2.getData().getString("text").trim();
					                    	System.out.println("Response = " + res);
					        				if(res != null && !res.equals("")){
					        					// The toast shows the server's Message whatever
					        					// Status says; Status2 is read but not used. If
					        					// parsing fails, the exception's message is shown
					        					// instead. Example: {"Status":"False","Message":"Low
					        					// balance"} shows "Low balance".
					        					res="["+res+"]";
					        					String Message="";
					        					try {
					        						JSONArray ja=new JSONArray(res);
					        						for(int i=0;i<ja.length();i++){
					        							JSONObject jo=ja.getJSONObject(i);
					        							String Status2=jo.getString("Status").trim();
					        							Message=jo.getString("Message").trim();
					        						}
					        					}catch(Exception e) {
					        						Message=e.getMessage();
					        					}
					        					Toast.makeText(contfrggrech,Message, Toast.LENGTH_LONG).show();
					        				}else{
					        					Toast.makeText(contfrggrech,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
					        				}
					                    }
					                }
					            };
					       }.start();
					       // The form is cleared as soon as the request starts, not when the
					       // response arrives. The request already holds its values in urllogin.
					       rechedtmobile.setText("");
						   rechedtamount.setText("");
						   spinrech.setSelection(0);
						   rechspincircle.setSelection(0);
					    }else{
							getLoginDialog();
					    }
					}
					
				});
		}
		/*** Post Paid Method ************/
		private final Integer[] ppProvidersImages = {0, R.drawable.vodafon_rgh,
			R.drawable.idea_logo, R.drawable.airtel_rgh,
			R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, 
			R.drawable.rel_jio };
					
			/**
			 * Postpaid operator names with the prompt at 0. ppProvidersImages gives each index its
			 * icon, with 9 entries in each, so both arrays must change together.
			 */
			private final String[] ppProviders = { "Select Operator...",
					"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", 
					"RelianceJio" };
			private void methodPP() {
				// Postpaid form. The flow is the same as the mobile form, with the phone book, the
				// 10-character operator lookup and proceed, but there are no offer or plan
				// buttons. It uses ppProviders and sends request type "PP".
				rechscreenname="postpaid";
				txtlinepp.setVisibility(View.VISIBLE);
				txtlinerecharge.setVisibility(View.INVISIBLE);
				txtlinestv.setVisibility(View.INVISIBLE);
				txtlinedth.setVisibility(View.INVISIBLE);
				
				linlaypp.setVisibility(View.VISIBLE);
				linlayrecharge.setVisibility(View.GONE);
				linlaystv.setVisibility(View.GONE);
				linlaydth.setVisibility(View.GONE);

				// Assigned here, so commission taps with rechscreenname "postpaid" always find
				// this spinner.
				spinrechpp=(Spinner) rootView.findViewById(R.id.ppspinoperator);
				CustomAdapter adapter = new CustomAdapter(contfrggrech,
						R.layout.spinner, ppProviders, ppProvidersImages);
				 spinrechpp.setAdapter(adapter);
				 final Spinner ppspincircle=(Spinner) rootView.findViewById(R.id.ppspincircle);
				 CustomAdapter adaptercirpp = new CustomAdapter(contfrggrech,
							R.layout.spinner, circlename, circleidarryimage);
				 ppspincircle.setAdapter(adaptercirpp);
				 
				 final EditText rechedtmobile=(EditText)rootView.findViewById(R.id.ppedtmobile);
				 final EditText rechedtamount=(EditText)rootView.findViewById(R.id.ppedtamount);
				 Button rechbtnphbook=(Button)rootView.findViewById(R.id.ppbtnphbook);
				 Button rechbtnproceed=(Button)rootView.findViewById(R.id.ppbtnproceed);
				 
				 rechedtmobile.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 10)});
				 rechedtamount.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 8)});
				 
				 rechbtnphbook.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							FetchFromContact(rechedtmobile);
						}
					});
				 // Uses the same 10-character trigger as the mobile form. Operator names are
				 // matched against ppProviders, so only names in that list can be selected.
				 rechedtmobile.addTextChangedListener(new TextWatcher() {
				        public void onTextChanged(CharSequence s, int start, int before, int count) {
				        	if(s.length()==10){
				        		getOperator(""+s,spinrechpp,ppspincircle,ppProviders);
				        	}
				        }
				        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				        
				        public void afterTextChanged(Editable s) {}
				    });
				// Uses the same login test, checks in the same order and builds the same URL as
				// the mobile proceed button, except for the request type.
				rechbtnproceed.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
					    String userNamepref=sharedPrefs1.getString("usernamepref","");
					    String pinpref=sharedPrefs1.getString("passwordpref","");
					    String imeipref=sharedPrefs1.getString("imeipref","");
	
					    if(userNamepref.length()>0 && pinpref.length()>0 && imeipref.length()>4){
					    	String mob=rechedtmobile.getText().toString().trim();
					    	String amnt=rechedtamount.getText().toString().trim();
					    	int optselection=spinrechpp.getSelectedItemPosition();
					    	String optr=ppProviders[optselection];
					    	int cirselection=ppspincircle.getSelectedItemPosition();
					    	String crcl=circlename[cirselection];

					    	if(optselection==0){
					    		Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	if(mob.length()!=10){
					    		Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	if(amnt.length()<=0){
					    		Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	if(cirselection==0){
					    		Toast.makeText(contfrggrech, "Invalid Circle.", Toast.LENGTH_LONG).show();
					    		return;
					    	}
					    	
							String parameters=Apputils.RECHARGE_Url;
							parameters=parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
							parameters=parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
							parameters=parameters.replaceAll("<rtyp>", URLEncoder.encode("PP"));
							parameters=parameters.replaceAll("<opt>", URLEncoder.encode(optr));
							parameters=parameters.replaceAll("<amt>", URLEncoder.encode(amnt));
							parameters=parameters.replaceAll("<rmob>", URLEncoder.encode(mob));
							parameters=parameters.replaceAll("<cir>", URLEncoder.encode(crcl));
							parameters=parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
							final String urllogin=parameters;
							
					    	final Dialog progressDialog=new Dialog(contfrggrech,R.style.TransparentProgressDialogWithPngImage);
				    		LayoutInflater mInflater = LayoutInflater.from(contfrggrech);
				    		View mn;
				    		mn = mInflater.inflate(R.layout.remove_border_pdialog, null);
				    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							    progressDialog.setContentView(mn);
							    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
							    DisplayMetrics metrics = getResources().getDisplayMetrics();
							    int height = metrics.heightPixels;
							    wmlp.y=height/4;
							    progressDialog.getWindow().setAttributes(wmlp);
							progressDialog.setCancelable(false);
							progressDialog.show();    	
							// Same worker thread and main-thread Handler pattern as the mobile
							// proceed button. The server's Message, or an error text, is shown as
							// a toast.
							new Thread() {
					            public void run() {
					              String grptext="";
					              Message grpresp=Message.obtain();
					              grpresp.what=2;
					              try {
					            	 grptext=CustomHttpClient.executeHttpGet(urllogin);
					                 Bundle b=new Bundle();
					                 b.putString("text",grptext);
					                 grpresp.setData(b);
					              }catch(IOException e) {
					            	 Bundle b=new Bundle();
					                 b.putString("text",grptext);
					                 grpresp.setData(b);
					                 e.printStackTrace();
					              }catch (Exception e) {
					            	  Bundle b=new Bundle();
					                  b.putString("text",grptext);
					                  grpresp.setData(b);
					                  e.printStackTrace();
					              }
					              grpmessageHandler2.sendMessage(grpresp);
					            }
					            
					            private Handler grpmessageHandler2 = new Handler() {
					                @Override
					                public void handleMessage(Message grpmsg2) {
					                    super.handleMessage(grpmsg2);
					                    if(grpmsg2.what==2){
					                    	progressDialog.dismiss();
				    		            	String res=grpmsg2.getData().getString("text").trim();
					                    	System.out.println("Response = " + res);
					        				if(res != null && !res.equals("")){
					        					res="["+res+"]";
					        					String Message="";
					        					try {
					        						JSONArray ja=new JSONArray(res);
					        						for(int i=0;i<ja.length();i++){
					        							JSONObject jo=ja.getJSONObject(i);
					        							String Status2=jo.getString("Status").trim();
					        							Message=jo.getString("Message").trim();
					        						}
					        					}catch(Exception e) {
					        						Message=e.getMessage();
					        					}
					        					Toast.makeText(contfrggrech,Message, Toast.LENGTH_LONG).show();
					        				}else{
					        					Toast.makeText(contfrggrech,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
					        				}
					                    }
					                }
					            };
					       }.start();
					       // Cleared immediately after the request is started, as in the mobile
					       // form.
					       rechedtmobile.setText("");
						   rechedtamount.setText("");
						   spinrechpp.setSelection(0);
						   ppspincircle.setSelection(0);
					    }else{
							getLoginDialog();
					    }
					}
				});
			}
			
			/*** STV Method ************/
			private final String[] stvProviders = { "Select Operator...",
	             "Docomo", "BSNL",  "Telenor","RelianceJio","MTNL" };
			/**
			 * Offer and plan codes by stvProviders index. Index 3 is empty in both, so that
			 * operator gets neither offers nor plans. The first entry, for the prompt, is also
			 * empty.
			 */
			private final String[] stvProviderArrayRoffer =  { "", "Tata Docomo", "BSNL", "", "Jio", "MTNL" };
			private final String[] stvProviderArraySimple = { "", "Tata Docomo", "BSNL", "", "Jio", "MTNL" };
			
			/**
			 * Spinner icons for stvProviders, with 0 for the prompt. There are 6 entries, matching
			 * the three arrays above.
			 */
			private final Integer[] stvProvidersImages = {
					0,
					R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
					R.drawable.telenor,R.drawable.rel_jio,
					R.drawable.mtnl_logo };
			
			/**
			 * Special-tariff form. It works like the mobile form, with offer, plan, phone-book and
			 * proceed buttons, but it reads the stv* arrays, gives the amount filter an upper
			 * value of 5 instead of 8, and sends request type "STV".
			 */
			protected void methodStv() {
				rechscreenname="stv";
				txtlinerecharge.setVisibility(View.INVISIBLE);
				txtlinestv.setVisibility(View.VISIBLE);
				txtlinedth.setVisibility(View.INVISIBLE);
				txtlinepp.setVisibility(View.INVISIBLE);
				
				linlayrecharge.setVisibility(View.GONE);
				linlaystv.setVisibility(View.VISIBLE);
				linlaydth.setVisibility(View.GONE);
				linlaypp.setVisibility(View.GONE);

				spinstv=(Spinner) rootView.findViewById(R.id.stvspinoperator);
				 CustomAdapter adapter = new CustomAdapter(contfrggrech,
						R.layout.spinner, stvProviders, stvProvidersImages);
				 spinstv.setAdapter(adapter);
				 
				 final Spinner stvspincircle=(Spinner) rootView.findViewById(R.id.stvspincircle);
				 CustomAdapter adaptercc = new CustomAdapter(contfrggrech,
							R.layout.spinner, circlename, circleidarryimage);
				 stvspincircle.setAdapter(adaptercc);

				 final EditText stvedtmobile=(EditText)rootView.findViewById(R.id.stvedtmobile);
				 final EditText stvedtamount=(EditText)rootView.findViewById(R.id.stvedtamount);
				 Button stvbtnphbook=(Button)rootView.findViewById(R.id.stvbtnphbook);
				 Button stvbtnproceed=(Button)rootView.findViewById(R.id.stvbtnproceed);
				 
				 Button rechbtnrofferstv=(Button)rootView.findViewById(R.id.rechbtnrofferstv);
				 Button rechbtntariffstv=(Button)rootView.findViewById(R.id.rechbtntariffstv);
				 
				 stvedtmobile.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 10)});
				 stvedtamount.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 5)});
				 
				 stvedtmobile.addTextChangedListener(new TextWatcher() {
				        public void onTextChanged(CharSequence s, int start, int before, int count) {
				        	if(s.length()==10){
				        		// Operator names from the lookup are matched against stvProviders.
				        		// A number whose operator is not in that list leaves the spinner
				        		// unchanged.
				        		getOperator(""+s,spinstv,stvspincircle,stvProviders);
				        	}
				        }
				        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				        public void afterTextChanged(Editable s) {}
				    });
				 
				 stvbtnphbook.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							FetchFromContact(stvedtmobile);
						}
					});
				 // Offer lookup for the special-tariff form. The number is checked first, then the
				 // code from stvProviderArrayRoffer, and the result goes to the same offer dialog
				 // as the mobile form.
				 rechbtnrofferstv.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							int optselection=spinstv.getSelectedItemPosition();
							String opcode=stvProviderArrayRoffer[optselection];
							String opname=stvProviders[optselection];
							String mob=stvedtmobile.getText().toString().trim();
							
							if(mob.length()!=10){
								Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
								return;
							}
							if(opcode.equalsIgnoreCase("")){
								Toast.makeText(contfrggrech, "Offer Not Available For "+opname, Toast.LENGTH_LONG).show();
								return;
							}
							String urloperator="http://plans.rechargely.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
							urloperator=urloperator.replaceAll("<mobi>", mob);
							urloperator=urloperator.replaceAll("<optr>", URLEncoder.encode(opcode));
							getRofferh(urloperator,stvedtamount);
						}
					});
					// Plan lookup for the special-tariff form. Operator codes come from
					// stvProviderArraySimple, and circle codes still come from circlenameplanrr,
					// shared with the mobile form.
					rechbtntariffstv.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							int optselection=spinstv.getSelectedItemPosition();
							int cirselection=stvspincircle.getSelectedItemPosition();
							String circode=circlenameplanrr[cirselection];
							
							String opcode=stvProviders[optselection];
							String plancode=stvProviderArraySimple[optselection];
							
							if(optselection==0){
								Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
								return;
							}
							if(cirselection==0){
								Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
								return;
							}
							if(circode.equalsIgnoreCase("")){
								Toast.makeText(contfrggrech, "Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
								return;
							}
							if(plancode.equalsIgnoreCase("")){
								Toast.makeText(contfrggrech, "Recharge Plan Not Available For "+opcode, Toast.LENGTH_LONG).show();
								return;
							}
							
							String url="http://plans.rechargely.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
							url=url.replaceAll("<optr>", URLEncoder.encode(plancode));
							url=url.replaceAll("<cirl>", URLEncoder.encode(circode));
							getSimplePlan(url,stvedtamount);
						}
					});
					// Proceed for the special-tariff form: same login test, checks and URL as the
					// mobile form, with request type "STV".
					stvbtnproceed.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
						    String userNamepref=sharedPrefs1.getString("usernamepref","");
						    String pinpref=sharedPrefs1.getString("passwordpref","");
						    String imeipref=sharedPrefs1.getString("imeipref","");

						    if(userNamepref.length()>0 && pinpref.length()>0 && imeipref.length()>4){
						    	String mob=stvedtmobile.getText().toString().trim();
						    	String amnt=stvedtamount.getText().toString().trim();
						    	int optselection=spinstv.getSelectedItemPosition();
						    	String optr=stvProviders[optselection];
						    	int cirselection=stvspincircle.getSelectedItemPosition();
						    	String crcl=circlename[cirselection];

						    	if(optselection==0){
						    		Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	if(mob.length()!=10){
						    		Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	if(amnt.length()<=0){
						    		Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	if(cirselection==0){
						    		Toast.makeText(contfrggrech, "Invalid Circle.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	
								String parameters=Apputils.RECHARGE_Url;
								parameters=parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
								parameters=parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
								parameters=parameters.replaceAll("<rtyp>", URLEncoder.encode("STV"));
								parameters=parameters.replaceAll("<opt>", URLEncoder.encode(optr));
								parameters=parameters.replaceAll("<amt>", URLEncoder.encode(amnt));
								parameters=parameters.replaceAll("<rmob>", URLEncoder.encode(mob));
								parameters=parameters.replaceAll("<cir>", URLEncoder.encode(crcl));
								parameters=parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
								final String urllogin=parameters;
								
						    	final Dialog progressDialog=new Dialog(contfrggrech,R.style.TransparentProgressDialogWithPngImage);
					    		LayoutInflater mInflater = LayoutInflater.from(contfrggrech);
					    		View mn;
					    		mn = mInflater.inflate(R.layout.remove_border_pdialog, null);
					    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
								    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    progressDialog.setContentView(mn);
								    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
								    DisplayMetrics metrics = getResources().getDisplayMetrics();
								    int height = metrics.heightPixels;
								    wmlp.y=height/4;
								    progressDialog.getWindow().setAttributes(wmlp);
								progressDialog.setCancelable(false);
								progressDialog.show();    	
								new Thread() {
						            public void run() {
						              String grptext="";
						              Message grpresp=Message.obtain();
						              grpresp.what=2;
						              try {
						            	 grptext=CustomHttpClient.executeHttpGet(urllogin);
						                 Bundle b=new Bundle();
						                 b.putString("text",grptext);
						                 grpresp.setData(b);
						              }catch(IOException e) {
						            	 Bundle b=new Bundle();
						                 b.putString("text",grptext);
						                 grpresp.setData(b);
						                 e.printStackTrace();
						              }catch (Exception e) {
						            	  Bundle b=new Bundle();
						                  b.putString("text",grptext);
						                  grpresp.setData(b);
						                  e.printStackTrace();
						              }
						              grpmessageHandler2.sendMessage(grpresp);
						            }
						            private Handler grpmessageHandler2 = new Handler() {
						                @Override
						                public void handleMessage(Message grpmsg2) {
						                    super.handleMessage(grpmsg2);
						                    if(grpmsg2.what==2){
						                    	progressDialog.dismiss();
					    		            	String res=grpmsg2.getData().getString("text").trim();
						                    	System.out.println("Response = " + res);
						        				if(res != null && !res.equals("")){
						        					res="["+res+"]";
						        					String Message="";
						        					try {
						        						JSONArray ja=new JSONArray(res);
						        						for(int i=0;i<ja.length();i++){
						        							JSONObject jo=ja.getJSONObject(i);
						        							String Status2=jo.getString("Status").trim();
						        							Message=jo.getString("Message").trim();
						        						}
						        					}catch(Exception e) {
						        						Message=e.getMessage();
						        					}
						        					Toast.makeText(contfrggrech,Message, Toast.LENGTH_LONG).show();
						        				}else{
						        					Toast.makeText(contfrggrech,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						        				}
						                    }
						                }
						            };
						       }.start();
						       // Cleared as soon as the request starts. The thread already holds
						       // the URL built from these values.
						       stvedtmobile.setText("");
							   stvedtamount.setText("");
							   spinstv.setSelection(0);
							   stvspincircle.setSelection(0);
						    }else{
								getLoginDialog();
						    }
						}
					});
			}
			
			/*** DTH Method ************/
			private final String[] dthProviders = { "Select Operator...",
			             "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV","TataSky","VideoconD2H" };
			
			/**
			 * Operator codes for the customer-info lookup, by dthProviders index. An empty code,
			 * at the prompt and at index 3, makes the info button report that no customer info is
			 * available.
			 */
			private final String[] dthProvidersInfo =  { "", "Airteldth", "Dishtv", "", "Sundirect", "TataSky", "Videocon" };
			
			/**
			 * Operator codes for the DTH plan lookup, by dthProviders index. Index 3 is empty here
			 * as well.
			 */
			private final String[] dthProvidersPlans =  { "", "Airtel dth", "Dish TV", "", "Sun Direct", "Tata Sky", "Videocon" };
			
			/**
			 * Spinner icons for dthProviders, 7 entries, with 0 for the prompt.
			 */
			private final Integer[] dthProvidersImages = {0,R.drawable.airtel_dth, R.drawable.dishtv_dth,R.drawable.bigtv_dth,
					R.drawable.sun_dth,R.drawable.tatasky_dth,R.drawable.videocon_dth};
			
			protected void methodDth() {
				// DTH form. It has no circle spinner and no automatic operator lookup. The
				// subscriber field gets a longer filter limit, and the recharge always sends
				// circle "ALL".
				rechscreenname="dth";
				txtlinerecharge.setVisibility(View.INVISIBLE);
				txtlinestv.setVisibility(View.INVISIBLE);
				txtlinedth.setVisibility(View.VISIBLE);
				txtlinepp.setVisibility(View.INVISIBLE);
				
				linlayrecharge.setVisibility(View.GONE);
				linlaystv.setVisibility(View.GONE);
				linlaydth.setVisibility(View.VISIBLE);
				linlaypp.setVisibility(View.GONE);

				spindth=(Spinner) rootView.findViewById(R.id.dthspinoperator);
				CustomAdapter adapter = new CustomAdapter(contfrggrech,
						R.layout.spinner, dthProviders, dthProvidersImages);
				spindth.setAdapter(adapter);
				
				 final EditText dthedtmobile=(EditText)rootView.findViewById(R.id.dthedtmobile);
				 final EditText dthedtamount=(EditText)rootView.findViewById(R.id.dthedtamount);
				 Button dthbtnphbook=(Button)rootView.findViewById(R.id.dthbtnphbook);
				 Button dthbtnproceed=(Button)rootView.findViewById(R.id.dthbtnproceed);
				 
				 Button rechbtnrofferdth=(Button)rootView.findViewById(R.id.rechbtnrofferdth);
				 Button rechbtntariffdth=(Button)rootView.findViewById(R.id.rechbtntariffdth);
				 
				 dthedtmobile.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 16)});
				 dthedtamount.setFilters(new InputFilter[]{ new InputFilterMinMaxLength(0, 5)});
				 
				 dthbtnphbook.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							FetchFromContact(dthedtmobile);
						}
					});
				 // DTH plans need only an operator. The list comes from getDTHplan, and its rows
				 // write the chosen duration's price into the amount field.
				 rechbtntariffdth.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							int optselection=spindth.getSelectedItemPosition();
							if(optselection==0){
								Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
								return;
							}
							String opp=dthProviders[optselection];
							String opcode=dthProvidersPlans[optselection];
							
							if(opcode.equalsIgnoreCase("")){
								Toast.makeText(contfrggrech, "DTH Plans Not Available For "+opp, Toast.LENGTH_LONG).show();
								return;
							}
							
							String urloperator="http://plans.rechargely.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
							urloperator=urloperator.replaceAll("<optr>", URLEncoder.encode(opcode));
							getDTHplan(urloperator,dthedtamount);
						}
				});
				 // Customer-info lookup. The operator is checked first, then its info code, then
				 // an operator-specific length for the subscriber id.
				 rechbtnrofferdth.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							String mob=dthedtmobile.getText().toString().trim();
							int optselection=spindth.getSelectedItemPosition();
							if(optselection==0){
								Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
								return;
							}
							String opp=dthProviders[optselection];
							String opcode=dthProvidersInfo[optselection];
							
							if(opcode.equalsIgnoreCase("")){
								Toast.makeText(contfrggrech, "Customer Info Not Available For "+opp, Toast.LENGTH_LONG).show();
								return;
							}
							
							// Lengths depend on the operator name: exactly 10 for two operators,
							// exactly 11 for two, and 6 to 9 for one. Any other name with a
							// non-empty info code skips the length check.
							if(opp.equalsIgnoreCase("AirtelDTH")){
								if(mob.length()!=10){
									Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
									return;
								}
							}else if(opp.equalsIgnoreCase("DishTV")){
								if(mob.length()!=11){
									Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
									return;
								}
							}else if(opp.equalsIgnoreCase("TataSky")){
								if(mob.length()!=10){
									Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
									return;
								}
							}else if(opp.equalsIgnoreCase("VideoconD2H")){
								// Accepts lengths 6 through 9. A length of 9 passes, since 9 > 5
								// and 9 < 10; a length of 10 fails.
								if(!(mob.length()>5 && mob.length()<10)){
									Toast.makeText(contfrggrech, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
									return;
								}
							}else if(opp.equalsIgnoreCase("SunTV")){
								if(mob.length()!=11){
									Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
									return;
								}
							}
							
							String urloperator="http://plans.rechargely.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
							urloperator=urloperator.replaceAll("<mobi>", mob);
							urloperator=urloperator.replaceAll("<optr>", URLEncoder.encode(opcode));
							getDTHinfo(urloperator);
						}
				 	 });
					// Sends the DTH recharge. Guests get the login dialog instead.
					dthbtnproceed.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
						    String userNamepref=sharedPrefs1.getString("usernamepref","");
						    String pinpref=sharedPrefs1.getString("passwordpref","");
						    String imeipref=sharedPrefs1.getString("imeipref","");

						    if(userNamepref.length()>0 && pinpref.length()>0 && imeipref.length()>4){
						    	String mob=dthedtmobile.getText().toString().trim();
						    	String amnt=dthedtamount.getText().toString().trim();
						    	int optselection=spindth.getSelectedItemPosition();
						    	String optr=dthProviders[optselection];

						    	if(optselection==0){
						    		Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	// The subscriber id only has to be longer than 5 characters here.
						    	// The operator-specific lengths of the info button do not apply,
						    	// and there is no circle check.
						    	if(mob.length()<=5){
						    		Toast.makeText(contfrggrech, "Invalid Mobile/Sr Number.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	if(amnt.length()<=0){
						    		Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
						    		return;
						    	}
						    	
								String parameters=Apputils.RECHARGE_Url;
								parameters=parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
								parameters=parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
								parameters=parameters.replaceAll("<rtyp>", URLEncoder.encode("DTH"));
								parameters=parameters.replaceAll("<opt>", URLEncoder.encode(optr));
								parameters=parameters.replaceAll("<amt>", URLEncoder.encode(amnt));
								parameters=parameters.replaceAll("<rmob>", URLEncoder.encode(mob));
								// DTH requests have no circle choice, so "ALL" is always sent for
								// <cir>.
								parameters=parameters.replaceAll("<cir>", URLEncoder.encode("ALL"));
								parameters=parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
								
								final String urllogin=parameters;
								
						    	final Dialog progressDialog=new Dialog(contfrggrech,R.style.TransparentProgressDialogWithPngImage);
					    		LayoutInflater mInflater = LayoutInflater.from(contfrggrech);
					    		View mn;
					    		mn = mInflater.inflate(R.layout.remove_border_pdialog, null);
					    		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
								    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    progressDialog.setContentView(mn);
								    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
								    DisplayMetrics metrics = getResources().getDisplayMetrics();
								    int height = metrics.heightPixels;
								    wmlp.y=height/4;
								    progressDialog.getWindow().setAttributes(wmlp);
								progressDialog.setCancelable(false);
								progressDialog.show();
								new Thread() {
						            public void run() {
						              String grptext="";
						              Message grpresp=Message.obtain();
						              grpresp.what=2;
						              try {
						            	 grptext=CustomHttpClient.executeHttpGet(urllogin);
						                 Bundle b=new Bundle();
						                 b.putString("text",grptext);
						                 grpresp.setData(b);
						              }catch(IOException e) {
						            	 Bundle b=new Bundle();
						                 b.putString("text",grptext);
						                 grpresp.setData(b);
						                 e.printStackTrace();
						              }catch (Exception e) {
						            	  Bundle b=new Bundle();
						                  b.putString("text",grptext);
						                  grpresp.setData(b);
						                  e.printStackTrace();
						              }
						              grpmessageHandler2.sendMessage(grpresp);
						            }
						            
						            private Handler grpmessageHandler2 = new Handler() {
						                @Override
						                public void handleMessage(Message grpmsg2) {
						                    super.handleMessage(grpmsg2);
						                    if(grpmsg2.what==2){
						                    	progressDialog.dismiss();
				    		            	String res=grpmsg2.getData().getString("text").trim();
						                    	System.out.println("Response = " + res);
						        				if(res != null && !res.equals("")){
						        					res="["+res+"]";
						        					String Message="";
						        					try {
						        						JSONArray ja=new JSONArray(res);
						        						for(int i=0;i<ja.length();i++){
						        							JSONObject jo=ja.getJSONObject(i);
						        							String Status2=jo.getString("Status").trim();
						        							Message=jo.getString("Message").trim();
						        						}
						        					}catch(Exception e) {
						        						Message=e.getMessage();
						        					}
						        					Toast.makeText(contfrggrech,Message, Toast.LENGTH_LONG).show();
						        				}else{
						        					Toast.makeText(contfrggrech,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						        				}
						                    }
						                }
						            };
						       }.start();
						       // Clears the subscriber id and amount and resets the operator,
						       // right after the request starts.
						       dthedtmobile.setText("");
							   dthedtamount.setText("");
							   spindth.setSelection(0);
						    }else{
								getLoginDialog();
						    }
						}
					});
			}
		
		/**
		 * Fetches the offers for one number and operator. If there are any, it shows them in a
		 * dialog whose rows write the chosen amount into amnt. Both the mobile and the
		 * special-tariff forms use it.
		 */
		protected void getRofferh(String urloperator,final EditText amnt) {
			final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
			progressDialog.setTitle("Sending Request!!!");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

			new Thread() {
				// resp is written on the worker thread and read by the handler only after the
				// message sent at the end of run arrives. An exception sets it to "".
				String resp="";
				Message grpresp=Message.obtain();
		            public void run() {
		                try {
		                	grpresp.what=2;
		                	resp=CustomHttpClient.executeHttpGet(urloperator);
		                	System.out.println("oper=="+resp);
		                     Bundle b=new Bundle();
		                     // The bundle text is always empty here. The handler reads resp, not
		                     // the bundle.
		                     b.putString("text","");
		                     grpresp.setData(b);
		                }catch (Exception e) {
		                      Bundle b=new Bundle();
		                      b.putString("text","");
		                      grpresp.setData(b);
		                      e.printStackTrace();
		                      resp="";
		                }
		                grpmessageHandler2.sendMessage(grpresp);
		            }
		            
		            private Handler grpmessageHandler2 = new Handler() {
		                @Override
		                public void handleMessage(Message grpmsg2) {
		                    super.handleMessage(grpmsg2);
		                    if(grpmsg2.what==2){
		    		            
		    		            String mobile="",operator="";
		    		            List<ModelClassRoffer> offerlistarr=new ArrayList<ModelClassRoffer>();
		    		            offerlistarr.clear();
		    		            
		    		            if(!resp.equalsIgnoreCase("")){
		    		            	try{
			    		            // The response is one object with tel, operator and records,
			    		            // where records is an array of {rs, desc}. getString returns
			    		            // that array as text, which is parsed again.
			    		            resp="["+resp+"]";
			    	            	JSONArray ja=new JSONArray(resp);
			    	            	for(int i=0;i<ja.length();i++){
			    	            		JSONObject jo=ja.getJSONObject(i);
			    	            		mobile=jo.getString("tel").trim();
			    	            		operator=jo.getString("operator").trim();
			    	            		String records=jo.getString("records").trim();
			    	            		
			    	            		JSONArray jarr=new JSONArray(records);
			    	            		for(int i5=0;i5<jarr.length();i5++){
			    	            			JSONObject jorr=jarr.getJSONObject(i5);
			    	            			String rs=jorr.getString("rs").trim();
			    	            			String desc=jorr.getString("desc").trim();
				    		    			
			    	            			ModelClassRoffer mcr=new ModelClassRoffer();
			    	            			mcr.setRs(rs);
			    	            			mcr.setDesc(desc);
			    	            			offerlistarr.add(mcr);
			    	            		}
			    	            	}
		    		            	}catch(Exception e){
		    		            		offerlistarr.clear();
		    		            		e.printStackTrace();
		    		            		Toast.makeText(contfrggrech, "Plan Not Available",
		    	                                Toast.LENGTH_LONG).show();
		    		            	}
		    		            }else{
			    		            offerlistarr.clear();
			    		            Toast.makeText(contfrggrech, "Plan Not Available",
			                                Toast.LENGTH_LONG).show();
		    		            }
		    		            progressDialog.dismiss();
		    		            // A response that parses but has no records shows neither a dialog
		    		            // nor a toast.
		    		            if(offerlistarr.size()>0){
		    		            	final Dialog dialog = new Dialog(contfrggrech);
		    		    		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		    		    dialog.setContentView(R.layout.rofferdialog);
		    		    		    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    		    		    
		    		    		    TextView txtHeaderoff=(TextView)dialog.findViewById(R.id.txtHeaderoff);
		    		    		    // The header shows the number and operator as returned by the
		    		    		    // server, for example "1234567890 - X".
		    		    		    txtHeaderoff.setText(mobile+" - "+operator);
		    		    		    
		    		    		    dialog.setCancelable(true);
		    		    		    ListView ListViewoff=(ListView)dialog.findViewById(R.id.ListViewoff);
		    		    		    // Rows get the dialog and the amount field, so a tap on a
		    		    		    // price closes the dialog and fills that price in.
		    		    		    TansAdapteroffh adapteroffh=new TansAdapteroffh(contfrggrech,offerlistarr,dialog,amnt);
		    				  	    ListViewoff.setAdapter(adapteroffh);
						  		    adapteroffh.notifyDataSetChanged();
								dialog.show();
				    	}
		                }
		            }
		       };
			}.start();
		}
		/**
		 * Fetches the plan list for one operator and circle. It groups the plans by category and
		 * shows them in a dialog with one header per category. Tapping a plan's price fills amnt.
		 */
		private void getSimplePlan(String url,final EditText amnt) {
			final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
			progressDialog.setTitle("Sending Request!!!");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

			new Thread() {
				String resp="";
				Message grpresp=Message.obtain();
		            public void run() {
		                try {
		                	grpresp.what=2;
		                	// A failure leaves resp as "", which the handler reports as "Plan Not
		                	// Available".
		                	resp=CustomHttpClient.executeHttpGet(url);
		                    Bundle b=new Bundle();
		                    b.putString("text","");
		                    grpresp.setData(b);
		                }catch (Exception e) {
		                     Bundle b=new Bundle();
		                     b.putString("text","");
		                     grpresp.setData(b);
		                     e.printStackTrace();
		                     resp="";
		                }
		                grpmessageHandler2.sendMessage(grpresp);
		            }
		            
		            // Created on the main thread as a field of the anonymous Thread, so the
		            // parsing and the dialog below run on the UI thread.
		            private Handler grpmessageHandler2 = new Handler() {
		                @Override
		                public void handleMessage(Message grpmsg2) {
		                    super.handleMessage(grpmsg2);
		                    if(grpmsg2.what==2){
		                    	final List<ModelPlanMain> mainplanlist=new ArrayList<ModelPlanMain>();
		                    	mainplanlist.clear();
		                    	if(!resp.equalsIgnoreCase("")){
		    		            	try{
			    		            	String planDetails="";
			    		            	mainplanlist.clear();
			    		            	// records is an object keyed by category. Wrapping its
			    		            	// text in brackets turns it into a one-element array, so
			    		            	// the outer loop normally runs once.
			    		            	JSONObject jo1=new JSONObject(resp);
			    		            	planDetails=jo1.getString("records");
			    		            	planDetails="["+planDetails+"]";
			    		            	System.out.println("plansDetails=="+planDetails);
			    		            	
			    		            	JSONArray japp= new JSONArray(planDetails);
			    	            		for(int ii=0;ii<japp.length();ii++){
			    	            			JSONObject jo= japp.getJSONObject(ii);
			    	            			// Each category key is read in its own try. A missing
			    	            			// key, or an entry without rs, desc, validity or
			    	            			// last_update, drops only that category, because its
			    	            			// mpm is never added; the other categories still load.
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("FULLTT");
			    	            				System.out.println(ii+"==FULLTT=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("FULLTT");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			// The remaining eight blocks repeat the FULLTT steps
			    	            			// for other keys. mainplanlist ends up in this fixed
			    	            			// key order, not in the response's order, and any
			    	            			// change to the entry fields must be made in all nine
			    	            			// blocks.
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("TOPUP");
			    	            				System.out.println(ii+"==TOPUP=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("TOPUP");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("3G/4G");
			    	            				System.out.println(ii+"==3g4g=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("3G/4G");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("RATE CUTTER");
			    	            				System.out.println(ii+"==ratecutter=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("RATE CUTTER");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("2G");
			    	            				System.out.println(ii+"==2g=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("2G");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("SMS");
			    	            				System.out.println(ii+"==sms=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("SMS");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				// The key, the category name and the header's search
			    	            				// below all use the string "Romaing", so the three
			    	            				// must be changed together.
			    	            				String FULLTT=jo.getString("Romaing");
			    	            				System.out.println(ii+"==romaing=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("Romaing");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            		
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("COMBO");
			    	            				System.out.println(ii+"==combo=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("COMBO");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			
			    	            			try{
			    	            				List<ModelPlanSub> subplanlist=new ArrayList<ModelPlanSub>();
			    	            				String FULLTT=jo.getString("FRC");
			    	            				System.out.println(ii+"==frc=="+FULLTT);
			    	            				
			    	            				ModelPlanMain mpm=new ModelPlanMain();
					    	            		mpm.setCategory("FRC");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
			    		    	            	for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String validity=jo2.getString("validity").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		ModelPlanSub mps=new ModelPlanSub();
			    		    	            		mps.setRs(rs);
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setValidity(validity);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            		
			    	            		}
		    		            	}catch(Exception e){
		    		            		mainplanlist.clear();
		    		            		e.printStackTrace();
		    		            		Toast.makeText(contfrggrech, "Plan Not Available",
		    	                                Toast.LENGTH_LONG).show();
		    		            	}
		    		            }else{
		    		            	mainplanlist.clear();
		    		            	Toast.makeText(contfrggrech, "Plan Not Available",
		                                Toast.LENGTH_LONG).show();
		    		            }
		                    	// The progress dialog is dismissed only after parsing. If no
		                    	// category loaded and parsing did not fail, no dialog opens and
		                    	// nothing is shown to the user.
		                    	progressDialog.dismiss();
		                    	if(mainplanlist.size()>0){
		                    		System.out.println("dialog open=========");
		    		    			final Dialog dialog = new Dialog(contfrggrech);
		    		    		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		    		    dialog.setContentView(R.layout.planlist_main);
		    		    		    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    		    		    
		    		    		    dialog.setCancelable(true);
		    		    		    
		    		    		    final TextView textViewcategory=(TextView)dialog.findViewById(R.id.textViewcategory);
		    		    		    TextView textViewfulltt=(TextView)dialog.findViewById(R.id.textViewfulltt);
		    		    		    TextView textViewtopup=(TextView)dialog.findViewById(R.id.textViewtopup);
		    		    		    TextView textView3g4g=(TextView)dialog.findViewById(R.id.textView3g4g);
		    		    		    TextView textViewratecutter=(TextView)dialog.findViewById(R.id.textViewratecutter);
		    		    		    TextView textView2g=(TextView)dialog.findViewById(R.id.textView2g);
		    		    		    TextView textViewsms=(TextView)dialog.findViewById(R.id.textViewsms);
		    		    		    TextView textViewromaing=(TextView)dialog.findViewById(R.id.textViewromaing);
		    		    		    TextView textViewcombo=(TextView)dialog.findViewById(R.id.textViewcombo);
		    		    		    TextView textViewfrc=(TextView)dialog.findViewById(R.id.textViewfrc);
		    		    		    
		    		    		    final ListView lazyList1=(ListView)dialog.findViewById(R.id.lazyList1);
		    		    		    // Shows FULLTT first if it loaded. Otherwise the list starts
		    		    		    // empty and textViewcategory keeps its layout text until a
		    		    		    // header is tapped.
		    		    		    for(int i=0;i<mainplanlist.size();i++){
		    		    		    	try{
				                    		String cate=mainplanlist.get(i).getCategory();
				                    		if(cate.equalsIgnoreCase("FULLTT")){
				                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				                				textViewcategory.setText("FULLTT");
					                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
														  	    
												break;
				                    		}
		    		    		    	}catch(Exception e){e.printStackTrace(); break;}
		    		    		    }
		    		    		    // Each category header searches mainplanlist by name and swaps
		    		    		    // in a new TansAdapterPlan for that category. Tapping a
		    		    		    // category that did not load changes nothing.
		    		    		    textViewfulltt.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("FULLTT")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
			    	                				textViewcategory.setText("FULLTT");
			    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
			    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textViewtopup.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("TOPUP")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
					    	                				textViewcategory.setText("TOPUP");
						    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
					    	      				  	lazyList1.setAdapter(adapteroffhtt);
												  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textView3g4g.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("3G/4G")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("3G/4G");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textViewratecutter.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("RATE CUTTER")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("RATE CUTTER");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textView2g.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("2G")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("2G");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textViewsms.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("SMS")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("SMS");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textViewromaing.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("Romaing")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("Romaing");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
												  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textViewcombo.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("COMBO")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("COMBO");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		    textViewfrc.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("FRC")){
			    	                				List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
				    	                				textViewcategory.setText("FRC");
					    		                    		TansAdapterPlan adapteroffhtt=new TansAdapterPlan(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    	  dialog.show();
		                    	}else{
		                    		System.out.println("list empty=======");
		                    	}
		                    }
		                }
		            };
		       }.start();
		}

		/**
		 * Fetches DTH plans for one operator and shows them in a dialog with "Plan" and "Add-On
		 * Pack" headers. Tapping a duration's price fills amnt.
		 */
		protected void getDTHplan(String url,final EditText amnt) {
			final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
			progressDialog.setTitle("Sending Request!!!");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

			new Thread() {
				String resp="";
				Message grpresp=Message.obtain();
		            public void run() {
		                try {
		                	grpresp.what=2;
		                	// A failure leaves resp as "", which the handler reports as "Plan Not
		                	// Available".
		                	resp=CustomHttpClient.executeHttpGet(url);
		                    Bundle b=new Bundle();
		                    b.putString("text","");
		                    grpresp.setData(b);
		                }catch (Exception e) {
		                     Bundle b=new Bundle();
		                     b.putString("text","");
		                     grpresp.setData(b);
		                     e.printStackTrace();
		                     resp="";
		                }
		                grpmessageHandler2.sendMessage(grpresp);
		            }
		            
		            private Handler grpmessageHandler2 = new Handler() {
		                @Override
		                public void handleMessage(Message grpmsg2) {
		                    super.handleMessage(grpmsg2);
		                    if(grpmsg2.what==2){
		                    	String planDetails="";
		                    	final List<ModelPlanMainDTH> mainplanlist=new ArrayList<ModelPlanMainDTH>();
		                    	mainplanlist.clear();
		                    	if(!resp.equalsIgnoreCase("")){
		    		            	try{
			    		            	// records is read and wrapped into a one-element array, as
			    		            	// in getSimplePlan.
			    		            	JSONObject jo1=new JSONObject(resp);
			    		            	planDetails=jo1.getString("records");
			    		            	planDetails="["+planDetails+"]";
			    		            	System.out.println("plansDetails=="+planDetails);
			    		            	
			    		            	JSONArray japp= new JSONArray(planDetails);
			    	            		for(int ii=0;ii<japp.length();ii++){
			    	            			JSONObject jo= japp.getJSONObject(ii);
			    	            			try{
			    	            				List<ModelPlanSubDTH> subplanlist=new ArrayList<ModelPlanSubDTH>();
			    	            				// "Plan" and "Add-On Pack" are parsed the same way,
			    	            				// each in its own try. Each entry's rs is itself a
			    	            				// JSON object of prices keyed by duration, parsed
			    	            				// here a second time.
			    	            				String FULLTT=jo.getString("Plan");
			    	            				System.out.println(ii+"==Plan=="+FULLTT);
			    	            				
			    	            				ModelPlanMainDTH mpm=new ModelPlanMainDTH();
					    	            		mpm.setCategory("Plan");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
					    	            		for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		ModelPlanSubDTH mps=new ModelPlanSubDTH();
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		JSONObject ja2rs= new JSONObject(rs);
			    		    	            		
			    		    	            		// Each duration is optional. A missing key stores an
			    		    	            		// empty label and price, and TansAdapterPlanDTH
			    		    	            		// hides that price box. Example: rs {"1
			    		    	            		// MONTHS":"250","1 YEAR":"2800"} gives a row with
			    		    	            		// only the 1-month and 1-year boxes.
			    		    	            		try{
				    		    	            		String mnt1rs=ja2rs.getString("1 MONTHS").trim();
				    		    	            		mps.setMonth1("1 MONTHS");
				    		    	            		mps.setMnt1rs(mnt1rs);
			    		    	            		}catch(Exception e){
				    		    	            		mps.setMonth1("");
				    		    	            		mps.setMnt1rs("");
			    		    	            		}
			    		    	            		
			    		    	            		try{
				    		    	            		String mnt3rs=ja2rs.getString("3 MONTHS").trim();
				    		    	            		mps.setMonth3("3 MONTHS");
				    		    	            		mps.setMnt3rs(mnt3rs);
				    		    	            	}catch(Exception e){
				    		    	            		mps.setMonth3("");
				    		    	            		mps.setMnt3rs("");
			    		    	            		}
			    		    	            		try{
			    		    	            			String mnt6rs=ja2rs.getString("6 MONTHS").trim();
				    		    	            		mps.setMonth6("6 MONTHS");
				    		    	            		mps.setMnt6rs(mnt6rs);
				    		    	            	}catch(Exception e){
				    		    	            		mps.setMonth6("");
				    		    	            		mps.setMnt6rs("");
			    		    	            		}
			    		    	            		try{
			    		    	            			String mnt12rs=ja2rs.getString("1 YEAR").trim();
				    		    	            		mps.setMonth12("1 YEAR");
				    		    	            		mps.setMnt12rs(mnt12rs);
			    		    	            		}catch(Exception e){
				    		    	            		mps.setMonth12("");
				    		    	            		mps.setMnt12rs("");
			    		    	            		}
			    		    	            		
			    		    	            		
			    		    	            		// desc, plan_name and last_update are required. A
			    		    	            		// missing one throws out of the loop and drops the
			    		    	            		// whole category.
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		
			    		    	            		String plan_name=jo2.getString("plan_name").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setPlanname(plan_name);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
			    	            			
			    	            			// Same steps for the add-on key. A missing "Add-On
			    	            			// Pack" leaves only "Plan" in the list.
			    	            			try{
			    	            				List<ModelPlanSubDTH> subplanlist=new ArrayList<ModelPlanSubDTH>();
			    	            				String FULLTT=jo.getString("Add-On Pack");
			    	            				System.out.println(ii+"==Add-On Pack=="+FULLTT);
			    	            				
			    	            				ModelPlanMainDTH mpm=new ModelPlanMainDTH();
					    	            		mpm.setCategory("Add-On Pack");
					    	            		
					    	            		JSONArray ja2 = new JSONArray(FULLTT);
					    	            		for(int i = 0; i < ja2.length(); i++)
			    		    	            	{
			    		    	            		ModelPlanSubDTH mps=new ModelPlanSubDTH();
			    		    	            		JSONObject jo2 = ja2.getJSONObject(i);
			    		    	            		String rs=jo2.getString("rs").trim();
			    		    	            		JSONObject ja2rs= new JSONObject(rs);
			    		    	            		
			    		    	            		try{
				    		    	            		String mnt1rs=ja2rs.getString("1 MONTHS").trim();
				    		    	            		mps.setMonth1("1 MONTHS");
				    		    	            		mps.setMnt1rs(mnt1rs);
			    		    	            		}catch(Exception e){
				    		    	            		mps.setMonth1("");
				    		    	            		mps.setMnt1rs("");
			    		    	            		}
			    		    	            		
			    		    	            		try{
				    		    	            		String mnt3rs=ja2rs.getString("3 MONTHS").trim();
				    		    	            		mps.setMonth3("3 MONTHS");
				    		    	            		mps.setMnt3rs(mnt3rs);
				    		    	            	}catch(Exception e){
				    		    	            		mps.setMonth3("");
				    		    	            		mps.setMnt3rs("");
			    		    	            		}
			    		    	            		try{
			    		    	            			String mnt6rs=ja2rs.getString("6 MONTHS").trim();
				    		    	            		mps.setMonth6("6 MONTHS");
				    		    	            		mps.setMnt6rs(mnt6rs);
				    		    	            	}catch(Exception e){
				    		    	            		mps.setMonth6("");
				    		    	            		mps.setMnt6rs("");
			    		    	            		}
			    		    	            		try{
			    		    	            			String mnt12rs=ja2rs.getString("1 YEAR").trim();
				    		    	            		mps.setMonth12("1 YEAR");
				    		    	            		mps.setMnt12rs(mnt12rs);
			    		    	            		}catch(Exception e){
				    		    	            		mps.setMonth12("");
				    		    	            		mps.setMnt12rs("");
			    		    	            		}
			    		    	            		String desc=jo2.getString("desc").trim();
			    		    	            		String plan_name=jo2.getString("plan_name").trim();
			    		    	            		String last_update=jo2.getString("last_update").trim();
			    		    	            		
			    		    	            		mps.setDesc(desc);
			    		    	            		mps.setPlanname(plan_name);
			    		    	            		mps.setLast_update(last_update);

			    		    	            		subplanlist.add(mps);
			    		    	            	}
			    		    	            	mpm.setPlandetails(subplanlist);
			    		    	            	mainplanlist.add(mpm);
		    	            				}catch(Exception e){
		    	            					e.printStackTrace();
		    	            				}
		    	            		}
		    		            	}catch(Exception e){
		    		            		// Reached only when records is missing or the JSON does
		    		            		// not parse. Everything is discarded.
		    		            		mainplanlist.clear();
		    		            		e.printStackTrace();
		    		            		Toast.makeText(contfrggrech, "Plan Not Available",
		    	                                Toast.LENGTH_LONG).show();
		    		            	}
		    		            }else{
		    		            	mainplanlist.clear();
		    		            	Toast.makeText(contfrggrech, "Plan Not Available",
		                                Toast.LENGTH_LONG).show();
		    		            }
		                    	progressDialog.dismiss();
		                    	// No dialog opens if neither category loaded. If the JSON itself
		                    	// parsed, no toast appears either.
		                    	if(mainplanlist.size()>0){
		                    		System.out.println("dialog open=========");
		    		    			final Dialog dialog = new Dialog(contfrggrech);
		    		    		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		    		    dialog.setContentView(R.layout.planlist_maindth);
		    		    		    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    		    		    
		    		    		    dialog.setCancelable(true);
		    		    		    
		    		    		    final TextView textViewcategory=(TextView)dialog.findViewById(R.id.textViewcategory);
		    		    		    TextView textViewplan=(TextView)dialog.findViewById(R.id.textViewplan);
		    		    		    TextView textViewaddon=(TextView)dialog.findViewById(R.id.textViewaddon);
		    		    		    
		    		    		    final ListView lazyList1=(ListView)dialog.findViewById(R.id.lazyList1);
		    		    		    // Shows the "Plan" category first if it loaded.
		    		    		    for(int i=0;i<mainplanlist.size();i++){
		    		    		    	try{
				                    		String cate=mainplanlist.get(i).getCategory();
				                    		if(cate.equalsIgnoreCase("Plan")){
				                    			final List<ModelPlanSubDTH> plansub=mainplanlist.get(i).getPlandetails();
					                    		textViewcategory.setText("Plan");
					                    		TansAdapterPlanDTH adapteroffhtt=new TansAdapterPlanDTH(contfrggrech,plansub,dialog,amnt);
				    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
														  	    
												break;
				                    		}
		    		    			}catch(Exception e){e.printStackTrace(); break;}
		    		    		  }
		    		    		  
		    		    		  // Switches the list back to the "Plan" category with a fresh
		    		    		  // adapter.
		    		    		  textViewplan.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("Plan")){
			    	                    			final List<ModelPlanSubDTH> plansub=mainplanlist.get(i).getPlandetails();
				    	                    		textViewcategory.setText("Plan");
				    	                    		TansAdapterPlanDTH adapteroffhtt=new TansAdapterPlanDTH(contfrggrech,plansub,dialog,amnt);
			    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    		  
		    		    		  // Switches to "Add-On Pack". If that category did not load, the
		    		    		  // list is left as it was.
		    		    		  textViewaddon.setOnClickListener(new OnClickListener() {
		    		    				public void onClick(View v) {
		    		    					try{
			    		    		    	for(int i=0;i<mainplanlist.size();i++){
			    	                    		String cate=mainplanlist.get(i).getCategory();
			    	                    		if(cate.equalsIgnoreCase("Add-On Pack")){
			    	                    			final List<ModelPlanSubDTH> plansub=mainplanlist.get(i).getPlandetails();
				    	                    		textViewcategory.setText("Add-On Pack");
				    	                    		TansAdapterPlanDTH adapteroffhtt=new TansAdapterPlanDTH(contfrggrech,plansub,dialog,amnt);
			    	      				  	lazyList1.setAdapter(adapteroffhtt);
										  	    adapteroffhtt.notifyDataSetChanged();
			    							break;
			    	                		}
			    	                	}
		    		    					}catch(Exception e){
		    		    						e.printStackTrace();
		    		    					}
		    		    				}
		    		    			});
		    		    	  dialog.show();
		                    	}else{
		                    		System.out.println("list empty=======");
		                    	}
		                    }
		                }
		            };
		       }.start();
		}
		/**
		 * Fetches a DTH subscriber's details and shows each returned record in its own dialog.
		 */
		protected void getDTHinfo(String url) {
			final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
			progressDialog.setTitle("Sending Request!!!");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

			new Thread() {
				String resp="";
				Message grpresp=Message.obtain();
		            public void run() {
		                try {
		                	grpresp.what=2;
		                	resp=CustomHttpClient.executeHttpGet(url);
		                	System.out.println("oper=="+resp);
		                    Bundle b=new Bundle();
		                    b.putString("text","");
		                    grpresp.setData(b);
		                }catch (Exception e) {
		                     Bundle b=new Bundle();
		                     b.putString("text","");
		                     grpresp.setData(b);
		                     e.printStackTrace();
		                     resp="";
		                }
		                grpmessageHandler2.sendMessage(grpresp);
		            }
		            
		            private Handler grpmessageHandler2 = new Handler() {
		                @Override
		                public void handleMessage(Message grpmsg2) {
		                    super.handleMessage(grpmsg2);
		                    if(grpmsg2.what==2){
		                    	// The progress dialog is dismissed before parsing, unlike in the
		                    	// plan lookups.
		                    	progressDialog.dismiss();
		    		            
		    		            String mobile="",operator="",records;
		    		            if(!resp.equalsIgnoreCase("")){
		    		            	try{
			    		            // Expects one object with tel, operator and records. records
			    		            // is an array whose elements each need all six fields read
			    		            // below; one missing field fails the whole parse and shows
			    		            // "Customer Info Not Available".
			    		            resp="["+resp+"]";
			    	            	JSONArray ja=new JSONArray(resp);
			    	            	for(int i=0;i<ja.length();i++){
			    	            		JSONObject jo=ja.getJSONObject(i);
			    	            		mobile=jo.getString("tel").trim();
			    	            		operator=jo.getString("operator").trim();
			    	            		records=jo.getString("records").trim();
			    	            		
			    	            		JSONArray jarr=new JSONArray(records);
			    	            		for(int i5=0;i5<jarr.length();i5++){
			    	            			JSONObject jorr=jarr.getJSONObject(i5);
			    	            			String MonthlyRecharge=jorr.getString("MonthlyRecharge").trim();
			    	            			String Balance=jorr.getString("Balance").trim();
			    	            			
			    	            			String customerName=jorr.getString("customerName").trim();
			    	            			String status=jorr.getString("status").trim();
			    	            			
			    	            			String NextRechargeDate=jorr.getString("NextRechargeDate").trim();
				    	            		String planname=jorr.getString("planname").trim();
				    	            		
				    	            		// A dialog is opened for every record, so a response
				    	            		// with two records stacks two dialogs. An empty
				    	            		// records array shows nothing at all.
				    	            		final Dialog dialog = new Dialog(contfrggrech);
				    	            		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    	            		dialog.setContentView(R.layout.dthcustinfodialog);
				    	            		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				    	            		
				    	            		dialog.setCancelable(true);
				    	            		
				    	            		TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
				    	            		TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);
				    	            		TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
				    	            		TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
				    	            		TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
				    	            		TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
				    	            		TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
				    	            		Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);
				    	            		
				    	            		textdthoperator.setText(mobile+" - "+operator);
				    	            		textdthcustname.setText("Name : "+customerName);
				    	            		textdthstatus.setText("Status : "+status);
				    	            		textdthmonthrech.setText("MonthlyRecharge : "+MonthlyRecharge);
				    	            		// Every '-' is removed from the balance, so "-125.50"
				    	            		// shows as "125.50".
				    	            		textdthbalance.setText("Balance : "+Balance.replace("-",""));
				    	            		textdthplan.setText("Plan Name : "+planname);
				    	            		textdthnextrech.setText("NextRecharge Date : "+NextRechargeDate);
										 
										 textdthcustclose.setOnClickListener(new View.OnClickListener() {
												public void onClick(View view) {
												dialog.dismiss();
												}
												});
										 
						              	    dialog.show();
			    	            		}
			    	            	}
		    		            	}catch(Exception e){
		    		            		e.printStackTrace();
		    		            		Toast.makeText(contfrggrech, "Customer Info Not Available",
		    	                                Toast.LENGTH_LONG).show();
		    		            	}
		    		            }else{
		    		            	Toast.makeText(contfrggrech, "Customer Info Not Available",
		                                Toast.LENGTH_LONG).show();
		    		            }
		                    }
		                }
		            };
		       }.start();
		}
	/**
	 * Looks up the operator and circle of a 10-character number and selects them in the given
	 * spinners. arry is the form's operator array, the one that backs operat.
	 */
	private void getOperator(String mobb,final Spinner operat,final Spinner circl,final String[] arry) {
			final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
			new Thread() {
				// Results stay in these thread fields, which the handler reads. The bundle copy of
				// operatorid is not used.
				String operatorid="",circleid="";
				Message grpresp=Message.obtain();
		            public void run() {
		            	try {
		            		String urloperator = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
		            		// The number is inserted without encoding. Every caller passes exactly
		            		// the 10 characters typed into its field.
		            		urloperator=urloperator.replaceAll("<mobno>", mobb);
		            		System.out.println(urloperator);

		            		grpresp.what=2;
		            		
		            		String resp=CustomHttpClient.executeHttpGet(urloperator);
		            		System.out.println(resp);
		            		// The response object is wrapped into a one-element array. Its prepaid
		            		// and postpaid values are each wrapped and parsed the same way.
		            		// postpaid is read second, so when both are present its ids replace
		            		// those from prepaid. A missing key is printed and skipped.
		            		resp="["+resp+"]";
		            		JSONArray ja=new JSONArray(resp);
		            		for(int i=0;i<ja.length();i++){
		            			JSONObject jo=ja.getJSONObject(i);
			            		try{
			            			String prep=jo.getString("prepaid");
			            			prep="["+prep+"]";
		            				JSONArray jarr=new JSONArray(prep);
			    	            	for(int j=0;j<jarr.length();j++){
			    	            		JSONObject mapping=jarr.getJSONObject(j);
			    	            		operatorid=mapping.getString("operatorId");
			    		            	circleid=mapping.getString("circleId");
			    	            	}
			            		}catch(Exception e){
			            			e.printStackTrace();
			            		}
			            		try{
			            			String prep=jo.getString("postpaid");
			            			prep="["+prep+"]";
		            				JSONArray jarr=new JSONArray(prep);
			    	            	for(int j=0;j<jarr.length();j++){
			    	            		JSONObject mapping=jarr.getJSONObject(j);
			    	            		operatorid=mapping.getString("operatorId");
			    		            	circleid=mapping.getString("circleId");
			    	            	}
			            		}catch(Exception e){
			            			e.printStackTrace();
			            		}
		            		}
		            		Bundle b=new Bundle();
		            		b.putString("text",operatorid);
		            		grpresp.setData(b);
		            	} catch (MalformedURLException e) {
		            		operatorid="";circleid="";
		            		Bundle b=new Bundle();
		            		b.putString("text",operatorid);
		            		grpresp.setData(b);
		            		e.printStackTrace();
		            	} catch (IOException e) {
		            		operatorid="";circleid="";
		            		Bundle b=new Bundle();
		            		b.putString("text",operatorid);
		            		grpresp.setData(b);
		            		e.printStackTrace();
		            	}catch (JSONException e) {
		            		operatorid="";circleid="";
		            		Bundle b=new Bundle();
		            		b.putString("text",operatorid);
		            		grpresp.setData(b);
		            		e.printStackTrace();
		            	}catch(Exception e){
		            		operatorid="";circleid="";
		            		Bundle b=new Bundle();
		            		b.putString("text",operatorid);
		            		grpresp.setData(b);
		            		e.printStackTrace();
		            	}
		            	System.out.println("opid="+operatorid+"=="+"cirid="+circleid);
		            	grpmessageHandler21.sendMessage(grpresp);
		            }
		            // Created on the main thread with the Thread object, so the spinner updates
		            // below run on the UI thread.
		            private Handler grpmessageHandler21 = new Handler() {
	                @Override
	                public void handleMessage(Message grpmsg2) {
	                    super.handleMessage(grpmsg2);
	                    if(grpmsg2.what==2){
	                    	progressDialog.dismiss();
	                    	
	                    	// A non-empty operator id is turned into a name through
	                    	// freechargeidArray and freechargeArray at the same index. That name
	                    	// is then looked up in the form's array.
	                    	if(operatorid.length()>0){
	        		            	try{
			            			for(int i0=0;i0<freechargeidArray.length;i0++){
			            				String cid=freechargeidArray[i0];
			            				
			            				if(cid.equalsIgnoreCase(operatorid)){
			            					String opnm=freechargeArray[i0];
					        				
											for(int i2=0;i2<arry.length;i2++){
												// "Special" is removed from each form entry before
												// comparing. Because && binds tighter than ||, an
												// entry matches when it equals the mapped name, or
												// when the mapped name contains it and the mapped
												// name is not itself in arry. Example: mapped "X Y"
												// with entries {prompt, "Y"} selects "Y". With "X Y"
												// also present, only the exact entry can match.
												String opp=arry[i2].replace("Special", "").trim();
												if(opnm.equalsIgnoreCase(opp) || opnm.contains(opp) && !java.util.Arrays.asList(arry).contains(opnm)){
														operat.setSelection(i2);
														break;
												}
											}
							        		// Stops at the first matching id. An id missing from
							        		// freechargeidArray, or a name with no match in arry,
							        		// leaves the operator spinner unchanged.
							        		break;
			            				}
			            			}
		            				}catch(Exception e){
		            					e.printStackTrace();
		            					operat.setSelection(0);
		            				}
	            			
	    		            	}else{
	    		            		// An empty id resets the operator to the prompt and tells the
	    		            		// user that no operator or circle is known for the number.
	    		            		operat.setSelection(0);
	    		            		Toast.makeText(contfrggrech, "Sorry!!!\nOperator/Circle not available for this Mobile No.",Toast.LENGTH_LONG).show();
	    		            	}
	    		            	//circle
	    		            	if(circleid.length()>0){
			    		            // The circle id is compared with circleidarry. A match selects
			    		            // that circle index. An id missing from the table leaves the
			    		            // circle spinner as it was, and an empty id resets it to the
			    		            // prompt.
			    		            try{
			    		            	for(int i0=0;i0<circleidarry.length;i0++){
			    		            		String cid=circleidarry[i0];
					            				if(cid.equalsIgnoreCase(circleid)){
									        		circl.setSelection(i0);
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
		            
		        }.start();
	  	}
	
		/**
		 * Operator names by lookup id: entry i is the name for freechargeidArray[i], with 29
		 * entries each. Several ids map to the same name. getOperator matches these names against
		 * the form arrays, so they must equal or contain the names used there.
		 */
		static final String[] freechargeArray = { "Aircel", "Airtel",
			"Airtel", "BSNL", "Docomo", "Tata Docomo", "Idea", "Idea", "MTNL",
			"MTS", "Reliance", "Telenor", "Vodafone", "Vodafone","Virgin","VirginCDMA","T24","MTNL","RelianceJio",
			"AirtelDTH", "DishTV", "RelianceBigTv","SunTV","TataSky","VideoconD2H","BSNL","Docomo","Aircel","Reliance" };

		/**
		 * Operator ids as returned by the lookup, compared as strings with equalsIgnoreCase.
		 * Adding an id means adding its name at the same index in freechargeArray.
		 */
		static final String[] freechargeidArray = { "1", "2", 
			"56", "3", "5", "42", "6", "60", "9", "22", "11", "13", "14",
			"62","30","31","43","54","90","17","4","16","18","19","20","58","59","65","64" };

         public String FetchFromContact(EditText edt){
		
		// Opens a full-screen contact picker. A tap writes the chosen number, reduced to at most
		// its last 10 digits, into edt.
		final Dialog contactDialog = new Dialog(contfrggrech);
		// Dims the screen behind the picker.
		contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater= (LayoutInflater)contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contactView = inflater.inflate(R.layout.contactsearchh, null);
		contactDialog.setContentView(contactView);
		contactDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contactDialog.show();


		ListView listView = (ListView) contactView.findViewById(R.id.ListView01);
		listc.clear();
		nameListc.clear();
		// Reads every phone row from the contacts provider, so a contact with several numbers
		// appears once per number. The query requires the READ_CONTACTS permission.
		Cursor localCursor = contfrggrech.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		while (localCursor.moveToNext()) {
			String str1 = localCursor
					.getString(localCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String str2 = localCursor.getString(localCursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean localContactBean = new ContactBean();
			localContactBean.setName(str1);
			localContactBean.setPhoneNo(str2);
			listc.add(localContactBean);
			// The display text is "name\nnumber". The click handler relies on that newline to cut
			// the name off.
			nameListc.add(str1 + "\n" + str2);
		}
		localCursor.close();

		// Sorted as whole strings, which orders rows by name first and then by number.
		Collections.sort(nameListc);
		adapterc = new ArrayAdapter<String>(contfrggrech,
				R.layout.contactrow, nameListc);
		listView.setAdapter(adapterc);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position,
					long id) {

				cnumberc = ((TextView) view).getText().toString();
				// Worked example: "A\n+00 12345 67890" becomes "+00 12345 67890" after substring
				// and trim, then "001234567890" (12 digits) after SplRemoverInt, and finally its
				// last 10 digits, "1234567890".
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				fetchednumberc = SplRemoverInt(fetchednumberc);

				contactDialog.dismiss();

				// Longer results keep only their last 10 digits. Shorter ones are written as they
				// are.
				if (fetchednumberc.length() > 10)
				{
					fetchednumberc = fetchednumberc
							.substring(fetchednumberc.length() - 10);
				}
				edt.setText(fetchednumberc,
						TextView.BufferType.EDITABLE);
				
				// Reset so the next pick starts clean. cnumberc keeps the picked row's text.
				fetchednumberc = "";
			}
		});

		EditText inputSearch = (EditText) contactView
				.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(
					CharSequence s,
					int start, int count,
					int after) {
			}

			public void onTextChanged(
					CharSequence s,
					int start, int before,
					int count) {
				// Typing in the search box runs ArrayAdapter's own filter over nameListc.
				adapterc.getFilter()
				.filter(s);
			}
		});

		if ((listc != null) && (listc.size() != 0)) {
			// listc is sorted by name as well, although the list view shows nameListc.
			Collections.sort(listc, new Comparator<ContactBean>() {
				public int compare(ContactBean first,
						ContactBean second) {
					int num = first.getName()
							.compareTo(
									second.getName());
					return num;
				}
			});
		}
		// Returns right after the dialog is shown, before any tap. The value is what cnumberc held
		// from an earlier pick, or "" at first. Every caller here ignores it.
		return cnumberc;
		}
	 public String SplRemoverInt(String value) {
			// Removes every character that is not a decimal digit. Input with no digits gives "".
			return value.replaceAll("[^\\d]", "");
		}
	 /**
	  * Rows of one DTH plan category. Each row shows a price box per available duration. A tap on
	  * a box closes the plan dialog and writes that price into the amount field it was given.
	  */
	 public class TansAdapterPlanDTH extends BaseAdapter {
		    private Context context;
			private LayoutInflater inflater;
			private List<ModelPlanSubDTH> detaillist2;
			private Dialog tofrom;
			private EditText dthedtamount12;
	
			public TansAdapterPlanDTH(Context context,List<ModelPlanSubDTH> detaillist,Dialog fromto,EditText dthedtamount) {
		        this.context = context;
		        tofrom=fromto;
		        dthedtamount12=dthedtamount;
		        detaillist2=detaillist;
		        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }
		    
		    public int getCount() {
		        return detaillist2.size();
		    }
	
		    public Object getItem(int position) {
		        return position;
		    }
	
		    public long getItemId(int position) {
		        return position;
		    }
		    
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View vi=convertView;
		        ViewHolder holder;
		        if(convertView==null){
		        	// Inflated with the parent for its layout params but not attached, as an
		        	// adapter row must be.
		        	vi = inflater.inflate(R.layout.dthplanrow, parent, false);
		            holder = new ViewHolder();
		            
		            holder.text1month=(TextView) vi.findViewById(R.id.text1month);
		            holder.text3month=(TextView) vi.findViewById(R.id.text3month);
		            holder.text6month=(TextView) vi.findViewById(R.id.text6month);
		            holder.text12month=(TextView) vi.findViewById(R.id.text12month);
		            
		            holder.textplanname=(TextView) vi.findViewById(R.id.textplanname);
		            holder.textdesc=(TextView) vi.findViewById(R.id.textdesc);
		            holder.textlastupdate=(TextView) vi.findViewById(R.id.textlastupdate);
		            
		            vi.setTag(holder);
		        }else{
		            holder=(ViewHolder)vi.getTag();
		        }
	
		        final ModelPlanSubDTH mlt = detaillist2.get(position);
		        
		        String mnt1=mlt.getMonth1();
		        // A duration whose label was stored as "" in getDTHplan is hidden. It is shown
		        // again when a recycled row gets a plan that has that duration.
		        if(mnt1.equalsIgnoreCase("")){
		        	holder.text1month.setVisibility(View.GONE);
		        }else{
		        	holder.text1month.setVisibility(View.VISIBLE);
		        	// Shows the label and price on two lines, for example "1 MONTHS\nRs. 250".
		        	holder.text1month.setText(""+mnt1+"\nRs. "+mlt.getMnt1rs());
		        }
		        String mnt3=mlt.getMonth3();
		        if(mnt3.equalsIgnoreCase("")){
		        	holder.text3month.setVisibility(View.GONE);
		        }else{
		        	holder.text3month.setVisibility(View.VISIBLE);
		        	holder.text3month.setText(""+mnt3+"\nRs. "+mlt.getMnt3rs());
		        }
		        String mnt6=mlt.getMonth6();
		        if(mnt6.equalsIgnoreCase("")){
		        	holder.text6month.setVisibility(View.GONE);
		        }else{
		        	holder.text6month.setVisibility(View.VISIBLE);
		        	holder.text6month.setText(""+mnt6+"\nRs. "+mlt.getMnt6rs());
		        }
		        String mnt12=mlt.getMonth12();
		        if(mnt12.equalsIgnoreCase("")){
		        	holder.text12month.setVisibility(View.GONE);
		        }else{
		        	holder.text12month.setVisibility(View.VISIBLE);
		        	holder.text12month.setText(""+mnt12+"\nRs. "+mlt.getMnt12rs());
		        }
		        holder.textplanname.setText(""+mlt.getPlanname());
		        holder.textdesc.setText(""+mlt.getDesc());
		        holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());
		        
		        // Listeners are set on every getView, not only at inflation, so a recycled row's
		        // boxes always act on the plan now bound to it. Failures in dismiss are ignored,
		        // so the amount is still filled in.
		        holder.text1month.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						try{
							tofrom.dismiss();
						}catch(Exception e){}
						String rss=mlt.getMnt1rs().trim();
						dthedtamount12.setText(""+rss);
				}});
		        holder.text3month.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						try{
							tofrom.dismiss();
						}catch(Exception e){}
						String rss=mlt.getMnt3rs().trim();
						dthedtamount12.setText(""+rss);
				}});
		        holder.text6month.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						try{
							tofrom.dismiss();
						}catch(Exception e){}
						String rss=mlt.getMnt6rs().trim();
						dthedtamount12.setText(""+rss);
				}});
		        holder.text12month.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						try{
							tofrom.dismiss();
						}catch(Exception e){}
						String rss=mlt.getMnt12rs().trim();
						dthedtamount12.setText(""+rss);
				}});
		        
		    return vi;
		    }
		    public class ViewHolder {
		    	public TextView text1month,text3month,text6month,text12month,textplanname,textdesc,textlastupdate; 
		     }
		 }
	 
	 
	 /**
	  * Rows of one simple-plan category, showing price, description, validity and update date.
	  * Only the price is clickable: it closes the plan dialog and fills the amount field.
	  */
	 public class TansAdapterPlan extends BaseAdapter {
		    private Context context;
			private LayoutInflater inflater;
			private List<ModelPlanSub> detaillist2;
			private Dialog tofrom;
			private EditText rechedtamount1;
	
			public TansAdapterPlan(Context context,List<ModelPlanSub> detaillist,Dialog fromto,EditText rechedtamount) {
		        this.context = context;
		        tofrom=fromto;
		        detaillist2=detaillist;
		        rechedtamount1=rechedtamount;
		        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }
		    
		    public int getCount() {
		        return detaillist2.size();
		    }
	
		    public Object getItem(int position) {
		        return position;
		    }
	
		    public long getItemId(int position) {
		        return position;
		    }
		    
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View vi=convertView;
		        ViewHolder holder;
		        if(convertView==null){
		        	// Inflated with the parent for its layout params but not attached, and reused
		        	// through the ViewHolder tag.
		        	vi = inflater.inflate(R.layout.simpleplanrow, parent, false);
		            holder = new ViewHolder();
		            
		            holder.textrs=(TextView) vi.findViewById(R.id.textrs);
		            holder.textdesc=(TextView) vi.findViewById(R.id.textdesc);
		            
		            holder.textvalidity=(TextView) vi.findViewById(R.id.textvalidity);
		            holder.textlastupdate=(TextView) vi.findViewById(R.id.textlastupdate);
		            
		            vi.setTag(holder);
		        }else{
		            holder=(ViewHolder)vi.getTag();
		        }
	
		        final ModelPlanSub mlt = detaillist2.get(position);
		        
		        holder.textrs.setText(""+mlt.getRs());
		        holder.textdesc.setText(""+mlt.getDesc());
		        
		        holder.textvalidity.setText("Validity : "+mlt.getValidity());
		        holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());
		        
		        // Attached on every bind, so a recycled row writes its current plan's price.
		        // Example: a row with rs " 199 " writes "199".
		        holder.textrs.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						try{
							tofrom.dismiss();
						}catch(Exception e){}
						String rss=mlt.getRs().trim();
						rechedtamount1.setText(""+rss);
				}});
		        
		    return vi;
		    }
		    public class ViewHolder {
		    	public TextView textrs,textdesc,textvalidity,textlastupdate; 
		     }
		 }
	 
	 

		/**
		 * Rows of the offers dialog from getRofferh, showing price and description. Tapping the
		 * price closes the dialog and fills the amount field.
		 */
		public class TansAdapteroffh extends BaseAdapter {
		    private Context context;
			private LayoutInflater inflater;
			private List<ModelClassRoffer> detaillist2;
			private Dialog tofrom;
			private EditText rechedtamount1;
	
			public TansAdapteroffh(Context context,List<ModelClassRoffer> detaillist,Dialog fromto,EditText rechedtamount) {
		        this.context = context;
		        tofrom=fromto;
		        rechedtamount1=rechedtamount;
		        detaillist2=detaillist;
		        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }
		    
		    public int getCount() {
		        return detaillist2.size();
		    }
	
		    public Object getItem(int position) {
		        return position;
		    }
	
		    public long getItemId(int position) {
		        return position;
		    }
		    
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View vi=convertView;
		        ViewHolder holder;
		        if(convertView==null){
		        	vi = inflater.inflate(R.layout.rofferrow, parent, false);
		            holder = new ViewHolder();
		            
		            holder.textrs=(TextView) vi.findViewById(R.id.textrs);
		            holder.textdesc=(TextView) vi.findViewById(R.id.textdesc);
		            
		            vi.setTag(holder);
		        }else{
		            holder=(ViewHolder)vi.getTag();
		        }
	
		        final ModelClassRoffer mlt = detaillist2.get(position);
		        
		        holder.textrs.setText(""+mlt.getRs());
		        holder.textdesc.setText(""+mlt.getDesc());
		        
		        // Rebound on every getView, so the amount written always belongs to the offer now
		        // shown in the row.
		        holder.textrs.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						try{
							tofrom.dismiss();
						}catch(Exception e){}
						String rss=mlt.getRs().trim();
						rechedtamount1.setText(""+rss);
				}});
		        
		    return vi;
		    }
		    public class ViewHolder {
		    	public TextView textrs,textdesc; 
		     }
		 }
		/**
		 * Shown when a proceed button is pressed without stored credentials. It offers to dismiss
		 * or to go to the login screen.
		 */
		private void getLoginDialog(){
			final Dialog dialog = new Dialog(contfrggrech);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customdialog);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    
		    TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
		    textViewtitle1.setText("Login !!!");
		    TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		    textmsg.setText("You are not Login. To Recharge please Login first.");
		    textmsg.setMovementMethod(new ScrollingMovementMethod());
		     
		    // Not cancelable, so one of the two buttons must be pressed to leave it.
		    dialog.setCancelable(false);
		    
		    // The button with id btnsmssend is labelled CANCEL and only closes the dialog. The one
		    // with id btnsmscancel is labelled LOGIN.
		    Button buttonOK=(Button)dialog.findViewById(R.id.btnsmssend);
		    buttonOK.setText("CANCEL");
		    buttonOK.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	dialog.dismiss();
		       }                  
		     });
		    Button buttonCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
		    buttonCancel.setText("LOGIN");
		    buttonCancel.setOnClickListener(new OnClickListener() {
		    @Override
		        public void onClick(View v) {
			    	// Closes the dialog, finishes the host activity and starts
			    	// LoginWithOtpActivity, so backing out of login does not return to this
			    	// dashboard.
			    	dialog.dismiss();
				    HomeActivity.contMain.finish();
					Intent inte2 = new Intent(contfrggrech, LoginWithOtpActivity.class);
					startActivity(inte2);
					HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		        }
		     });
		    dialog.show();
		}
}
