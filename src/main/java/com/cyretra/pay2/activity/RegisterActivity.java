/*
 * Collects sign-up details, checks them on the device, and sends them in one GET request built
 * from a URL template. The request runs on a background thread, and the result comes back to the
 * UI thread through a Handler. The server reply is parsed for a Status field. On success the app
 * stores the credentials in default shared preferences, registers the push token and opens
 * HomeActivity. A SetOtp status opens a code dialog that repeats the same request flow against a
 * second template. The otppref preference marks whether a code is pending, and generateToken
 * depends on usernamepref having been committed before it runs.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.service.MyFirebaseInstanceIDService;
import com.cyretra.pay2.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration screen. Both the back arrow and the system back button replace it with
 * LoginActivity rather than returning to whatever was below it.
 */
public class RegisterActivity extends Activity
{
	/**
	 * Form fields bound in onCreate. The OTP flow later rereads regedtmobile and regedtpassword,
	 * so whatever they hold at that moment is what gets verified.
	 */
	private EditText regedtusername,regedtmobile,regedtpassword,regedtemail,regedtcompanyname,regedtaddress,regedtcity,regedtstate;
	private Button btnRegisternew;
	private ImageView backarrow;
	/**
	 * Assigned each time setOTP inflates a new dialog, and read by that dialog's send button
	 * handler.
	 */
	EditText edtotp;
	/**
	 * Holds the most recently built code dialog so the send and cancel handlers can dismiss it.
	 */
	private Dialog otpDialog;
	/**
	 * regId caches the push token between generateToken calls. status and message receive the
	 * token-registration reply in onPostExecute.
	 */
	private String regId, status, message;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		backarrow=(ImageView)findViewById(R.id.backarrow);
		regedtusername=(EditText)findViewById(R.id.regedtusername);
		regedtmobile=(EditText)findViewById(R.id.regedtmobile);
		regedtpassword=(EditText)findViewById(R.id.regedtpassword);
		regedtemail=(EditText)findViewById(R.id.regedtemail);
		regedtcompanyname=(EditText)findViewById(R.id.regedtcompanyname);
		regedtaddress=(EditText)findViewById(R.id.regedtaddress);
		regedtcity=(EditText)findViewById(R.id.regedtcity);
		regedtstate=(EditText)findViewById(R.id.regedtstate);
		btnRegisternew=(Button)findViewById(R.id.btnRegisternew);

		btnRegisternew.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String strusrnm=regedtusername.getText().toString().trim();
				final String strmob=regedtmobile.getText().toString().trim();
				String strpwd=regedtpassword.getText().toString().trim();
				String streml=regedtemail.getText().toString().trim();
				// The checks run in order and stop at the first failure, each with its own toast.
				// They require a user name of at least 3 characters with no space, a mobile of
				// exactly 10 characters, a password of at least 4, and an email longer than 4
				// characters that contains "@". For example, "ab" fails the first check and "abc"
				// passes it. Lengths are counted after trim, so surrounding spaces do not count.
				if(!strusrnm.contains(" ")&&strusrnm.length()>2)
				{
					if(strmob.length()!=10)
					{
						Toast.makeText(RegisterActivity.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
					}
					else if(strpwd.length()<=3)
					{
						Toast.makeText(RegisterActivity.this,"Invalid Password. Password length must be more than 3.",Toast.LENGTH_LONG).show();
					}
					else if(streml.length()>4&&streml.contains("@"))
					{
						// These reread the same fields as strmob and strpwd. The mobile number,
						// not the typed user name, is what gets saved as usernamepref on success.
						final String userid=regedtmobile.getText().toString().trim();
						final String password=regedtpassword.getText().toString().trim();
						try
						{
							// Each placeholder is replaced through a regex, but the tokens contain
							// no regex metacharacters and URLEncoder output never contains $ or
							// backslash, so the values are inserted literally. Slots the form does
							// not send get "NA", source and user subtype are fixed, and the
							// authkey slot gets the value from Apputils.getIMEI.
							String parameters = Apputils.REGISTRATION_Url;
							parameters = parameters.replaceAll("<usrnm>",URLEncoder.encode(strusrnm));
							parameters = parameters.replaceAll("<mob>",URLEncoder.encode(strmob));
							parameters = parameters.replaceAll("<pass>",URLEncoder.encode(strpwd));
							parameters = parameters.replaceAll("<eml>",URLEncoder.encode(streml));
							parameters = parameters.replaceAll("<comnm>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<adr>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<cty>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<stt>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<adhr>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<pan>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<gst>",URLEncoder.encode("NA"));
							parameters = parameters.replaceAll("<source>",URLEncoder.encode("GPRSAPP"));
							parameters = parameters.replaceAll("<user_subtype>",URLEncoder.encode("guest"));
							parameters = parameters.replaceAll("<authkey>",URLEncoder.encode(Apputils.getIMEI(RegisterActivity.this)));
							final String fnlurl=parameters;

							// A non-cancelable progress overlay that only the handler dismisses,
							// once the reply message arrives. The y offset is a quarter of the
							// screen height, for example 480 px on a 1920 px tall display.
							final Dialog progressDialog = new Dialog(RegisterActivity.this,R.style.TransparentProgressDialogWithPngImage);
							View mn = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.remove_border_pdialog, null);
							progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressDialog.setContentView(mn);
							WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
							final int height = getResources().getDisplayMetrics().heightPixels;
							wmlp.y=(height/4);
							progressDialog.getWindow().setAttributes(wmlp);
							progressDialog.setCancelable(false);
							progressDialog.show();

							// The Handler field below is initialized when this Thread object is
							// constructed, which happens here on the UI thread. As a result,
							// handleMessage runs on the main looper, where dismissing dialogs,
							// showing toasts and starting activities are allowed.
							Thread t1= new Thread()
							{
								String res="";
								public void run()
								{
									// what = 2 is the only code the handler acts on. Any exception
									// sends an empty text, which the handler reports as a
									// connection error.
									Message grpresp = Message.obtain();
									grpresp.what = 2;
									try
									{
										res = CustomHttpClient.executeHttpGet( fnlurl);
										System.out.println("Response----"+res);
										Bundle b = new Bundle();
										b.putString("text", res);
										grpresp.setData(b);
									}
									catch (Exception ex)
									{
										res = "";
										Bundle b = new Bundle();
										b.putString("text", res);
										grpresp.setData(b);
										ex.printStackTrace();
									}
									grpmessageHandler2.sendMessage( grpresp);
								}
								private Handler grpmessageHandler2 = new Handler()
								{
									@Override
									public void handleMessage(Message grpmsg2)
									{
										super.handleMessage(grpmsg2);
										if (grpmsg2.what == 2)
										{
											progressDialog.dismiss();
											String res=grpmsg2.getData().getString("text").trim();
											System.out.println("Response = "+res);
											if(res!=null&&!res.equals(""))
											{
																								String Status="",Message="",Data="";
												try
												{
													// Wrapping the reply in brackets lets a single
													// object parse as a one-element array. For example,
													// {"Status":"True","Message":"Done"} becomes one
													// entry. With several entries, the last one wins. A
													// parse failure leaves Status empty and puts the
													// exception text in Message, so the final else
													// branch toasts it. A missing Data key only resets
													// Data to empty.
													JSONArray ja=new JSONArray("["+res+"]");
													for(int i=0;i<ja.length();i++)
													{
														JSONObject jo=ja.getJSONObject(i);
														Status=jo.getString("Status").trim();
														Message=jo.getString("Message").trim();
														try
														{
															Data=jo.getString("Data").trim();
														}catch (Exception e){Data="";}
													}
												}catch (Exception ej){Message=ej.getMessage();}
												// commit writes synchronously, so usernamepref is
												// already stored before generateToken's background
												// task reads it. otppref returns to "no" because no
												// code is pending after success.
												if(Status.equalsIgnoreCase("True"))
												{
													SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
													SharedPreferences.Editor editor = prefs.edit();
													editor.putString( "usernamepref", userid );
													editor.putString( "passwordpref", password );
													editor.putString( "otppref", "no" );
													editor.commit();
													try {
														generateToken();
													} catch (Exception eer) {
														eer.printStackTrace();
													}
													try
													{
														Toast.makeText(RegisterActivity.this,Message,Toast.LENGTH_LONG).show();
														// Data gets the same bracket wrapping. An object
														// string yields one entry. An empty Data becomes []
														// and leaves usrnmpref and usrtyppref unchanged.
														// Anything that fails to parse or lacks UserName or
														// UserType blanks both preferences.
														Data="["+Data+"]";
														try
														{
															JSONArray dataArray=new JSONArray(Data);
															for(int i=0;i<dataArray.length();i++)
															{
																JSONObject dataObject=dataArray.getJSONObject(i);
																String UserName=dataObject.getString("UserName").trim();
																String UserType=dataObject.getString("UserType").trim();
																SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
																SharedPreferences.Editor userEditor = mPrefs.edit();
																userEditor.putString( "usrnmpref", UserName );
																userEditor.putString( "usrtyppref",UserType );
																userEditor.commit();
															}
														}catch (Exception dae){
															SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
															SharedPreferences.Editor userEditor = mPrefs.edit();
															userEditor.putString( "usrnmpref","" );
															userEditor.putString( "usrtyppref","" );
															userEditor.commit();
														}
														// finish does not stop this method, so the home
														// screen still starts. overridePendingTransition has
														// to follow startActivity for the slide to apply.
														finish();
														Intent homeScreenIntent = new Intent(RegisterActivity.this, HomeActivity.class);
														startActivity(homeScreenIntent);
														overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
													}
													catch (Exception e)
													{
														Toast.makeText(RegisterActivity.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
													}
												}
												else if(Status.equalsIgnoreCase("False"))
												{
													Toast.makeText(RegisterActivity.this,Message,Toast.LENGTH_LONG).show();
												}
												else if(Status.equalsIgnoreCase("SetOtp"))
												{
													setOTP();
												}
												else
												{
													Toast.makeText(RegisterActivity.this, ""+Message,Toast.LENGTH_SHORT).show();
												}
											}
											else
											{
												Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
											}
										}
									}
								};
							};
							t1.start();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							Toast.makeText(RegisterActivity.this,""+e.toString(),Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(RegisterActivity.this,"Invalid Email ID.",Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(RegisterActivity.this, "Invalid User Name. User Name must not contain space and length must be more than 2.",Toast.LENGTH_LONG).show();
				}
			}
		});
		// Leaving through the arrow starts a fresh LoginActivity with the same slide that
		// onBackPressed uses.
		backarrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				Intent inte=new Intent(RegisterActivity.this,LoginActivity.class);
				startActivity(inte);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
/**
 * Marks otppref as "Yes" while the code dialog is open, then builds a non-cancelable dialog whose
 * send button sends the code with the form's mobile and password. Each call creates a new dialog
 * with new listeners, and otpDialog points at the latest one.
 */
private void setOTP()
{
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString( "otppref", "Yes" );
	editor.commit();
	otpDialog = new Dialog(this);
	{
		otpDialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND );
		// requestWindowFeature must come before setContentView; the platform rejects a feature
		// request once content has been added.
		otpDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		View otpView = inflater.inflate( R.layout.otp, null );
		otpDialog.setContentView( otpView );
		otpDialog.setCancelable( false );
		otpDialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		otpDialog.show();
		edtotp = (EditText) otpView.findViewById( R.id.edtotp );
		final Button btnotpsend = (Button) otpView.findViewById( R.id.btnotpsend );
		Button btnotpcancel = (Button) otpView.findViewById( R.id.btnotpcancel );
		// Submits automatically once a full 6-digit OTP has been typed
		edtotp.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!s.equals(""))
				{
					// Auto-submit fires only when the text reaches exactly 6 characters. Pasting 7
					// characters or typing past 6 does not trigger it, but the send handler's own
					// length check still applies to manual clicks.
					if(s.length()==6)
					{
						btnotpsend.performClick();
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
			btnotpsend.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					String strotp = edtotp.getText().toString().trim();
					// Any code shorter than 6 characters after trim is refused. Longer codes are
					// not rejected here.
					if (strotp.length() <= 5) 
					{
						Toast.makeText(RegisterActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
					} 
					else 
					{
						// The mobile and password are reread from the registration form, so any
						// edits made there after the first submit are what the code request sends.
						String userName = regedtmobile.getText().toString().trim();
						String pass = regedtpassword.getText().toString().trim();
						if (userName.length() <= 0) 
						{
							Toast.makeText(RegisterActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
						} 
						else if (pass.length() <= 0) 
						{
							Toast.makeText(RegisterActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
						} 
						else 
						{
							SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
							// imeipref comes from stored preferences, not from Apputils.getIMEI as
							// in the registration request.
							final String imeipref=mPrefs.getString( "imeipref", "" );
							// The code dialog closes before the request starts. A failed
							// verification only shows a toast and does not reopen the dialog, so
							// another attempt needs a new SetOtp reply to registration.
							otpDialog.dismiss();
							String parameters = Apputils.OTP_MobileREG_Url;
							parameters = parameters.replaceAll( "<mob>",URLEncoder.encode(userName ) );
							parameters = parameters.replaceAll( "<pass>", URLEncoder.encode(pass ) );
							parameters = parameters.replaceAll( "<otp>", URLEncoder.encode(strotp )  );
							parameters = parameters.replaceAll( "<imei>", URLEncoder.encode(imeipref )  );
							final String urllogin = parameters;
							final Dialog progressDialog = new Dialog(RegisterActivity.this,R.style.TransparentProgressDialogWithPngImage);
							View mn = LayoutInflater.from( RegisterActivity.this ).inflate( R.layout.remove_border_pdialog, null );
							progressDialog.getWindow().setBackgroundDrawableResource( R.color.transparent );
							progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
							progressDialog.setContentView( mn );
							WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
							final int height = getResources().getDisplayMetrics().heightPixels;
							wmlp.y = (height / 4);
							progressDialog.getWindow().setAttributes( wmlp );
							progressDialog.setCancelable( false );
							progressDialog.show();
							Thread t1 = new Thread()
							{
								public void run()
								{
									// grptext stays empty on any exception, so the handler reports
									// a connection error. The IOException catch and the general
									// catch behave identically.
									String grptext = "";
									Message grpresp = Message.obtain();
									grpresp.what = 2;
									try
									{
										grptext = CustomHttpClient.executeHttpGet( urllogin );
										Bundle b = new Bundle();
										b.putString("text", grptext);
										grpresp.setData(b);
									}
									catch (IOException e) 
									{
										Bundle b = new Bundle();
										b.putString("text", grptext);
										grpresp.setData(b);
										e.printStackTrace();
									}
									catch (Exception e) 
									{
										Bundle b = new Bundle();
										b.putString("text", grptext);
										grpresp.setData(b);
										e.printStackTrace();
									}
									grpmessageHandler2.sendMessage( grpresp);
								}
								private Handler grpmessageHandler2 = new Handler()
								{
									@Override
									public void handleMessage(Message grpmsg2) 
									{
										super.handleMessage(grpmsg2);
										if(grpmsg2.what == 2) 
										{
											progressDialog.dismiss();
											String res=grpmsg2.getData().getString("text").trim();
											System.out.println("Response = "+res);
											if(res!=null&&!res.equals(""))
											{
																								String Status="",Message="",Data="";
												try
												{
													JSONArray ja=new JSONArray("["+res+"]");
													for(int i=0;i<ja.length();i++)
													{
														JSONObject jo=ja.getJSONObject(i);
														Status=jo.getString("Status").trim();
														Message=jo.getString("Message").trim();
														try
														{
															Data=jo.getString("Data").trim();
														}catch (Exception e){Data="";}
													}
												}catch (Exception ej){Message=ej.getMessage();}
												// Reply handling matches registration, except there
												// is no SetOtp branch, so that status falls through
												// to the last toast. On success, the form's mobile
												// and password become the stored login.
												if(Status.equalsIgnoreCase("True"))
												{
													SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
													SharedPreferences.Editor editor = prefs.edit();
													editor.putString( "usernamepref", userName );
													editor.putString( "passwordpref", pass );
													editor.putString( "otppref", "no" );
													editor.commit();
													try {
														generateToken();
													} catch (Exception eer) {
														eer.printStackTrace();
													}
													try
													{
														Toast.makeText(RegisterActivity.this,Message,Toast.LENGTH_LONG).show();
														Data="["+Data+"]";
														try
														{
															JSONArray dataArray=new JSONArray(Data);
															for(int i=0;i<dataArray.length();i++)
															{
																JSONObject dataObject=dataArray.getJSONObject(i);
																String UserName=dataObject.getString("UserName").trim();
																String UserType=dataObject.getString("UserType").trim();
																SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
																SharedPreferences.Editor userEditor = mPrefs.edit();
																userEditor.putString( "usrnmpref", UserName );
																userEditor.putString( "usrtyppref", UserType );
																userEditor.commit();
															}
														}catch (Exception dae){
															SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this );
															SharedPreferences.Editor userEditor = mPrefs.edit();
															userEditor.putString( "usrnmpref","" );
															userEditor.putString( "usrtyppref","" );
															userEditor.commit();
														}
														finish();
														Intent homeScreenIntent=new Intent(RegisterActivity.this,HomeActivity.class);
														startActivity(homeScreenIntent);
														overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
													}
													catch (Exception e)
													{
														Toast.makeText(RegisterActivity.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
													}
												}
												else if(Status.equalsIgnoreCase("False"))
												{
													Toast.makeText(RegisterActivity.this,Message,Toast.LENGTH_LONG).show();
												}
												else
												{
													Toast.makeText(RegisterActivity.this, ""+Message,Toast.LENGTH_SHORT).show();
												}
											}
											else
											{
												Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
											}
										}
									}
								};
							};
							t1.start();
						}
					}
				}
			});
		// Cancelling clears the pending-code mark. The registration form stays filled, so the user
		// can submit again.
		btnotpcancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				otpDialog.dismiss();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("otppref", "no");
				editor.commit();
			}
		});
		}
	}
	/**
	 * Back replaces this screen with LoginActivity using the same slide as the back arrow, instead
	 * of the default pop.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		Intent inte=new Intent(RegisterActivity.this,LoginActivity.class);
		startActivity(inte);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	/**
	 * Uses the cached regId, falling back to the static token from MyFirebaseInstanceIDService.
	 * The upload starts only when the token has more than one character. With no token, nothing is
	 * sent and nothing here schedules a retry.
	 */
	private void generateToken() {

		if (regId == null || regId.length() < 1) {

			regId = MyFirebaseInstanceIDService.refreshedToken;

		}

		if (regId != null && regId.length() > 1) {
			SendPostRequest runner = new SendPostRequest();

			runner.execute();

		}
	}

	/**
	 * Sends the push token together with the stored login name in a GET request off the UI thread,
	 * and keeps the reply fields. The params passed to execute are not read.
	 */
	public class SendPostRequest extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			try {

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
				// Reads the mobile number saved as usernamepref just before this task was started.
				// It fills the mobile, user name and email-prefix query values.
				final String userName = prefs.getString("usernamepref", "");

				String sendtoken_url = "http://fcm.example/register?&defaultAppGrpName=default&mobile_number="
						+ userName + "&user_name=" + userName + "&email_id=" + userName
						+ "@gmail.com&client_name=SAMPLECLIENT&regId=" + regId;

				return CustomHttpClient.executeHttpGet(sendtoken_url);

			} catch (Exception e) {

				// Errors become a text result rather than an exception. That text is not JSON, so
				// the parse in onPostExecute fails and status and message keep their previous
				// values.
				return "Exception: " + e.getMessage();

			}

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					// The reply must be a JSON object with status and message keys. A missing key
					// or non-JSON text is ignored without any message.
					JSONObject jsonObject = new JSONObject(result);
					status = jsonObject.getString("status");
					message = jsonObject.getString("message");
				} catch (Exception ex) {

				}

			}

		}
	}

}
