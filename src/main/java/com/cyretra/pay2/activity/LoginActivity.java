/*
 * Drives the phone-number and password sign-in screen: it prefills saved credentials, records a
 * device identifier, sends the login request on a worker thread and routes the JSON reply. A login
 * click builds a URL from Apputils.Login_Url, a background thread fetches it through
 * CustomHttpClient, and a Handler on the UI thread parses the reply. On "True" the reply's
 * credentials and user details are stored and HomeActivity opens; on "SetOtp" an OTP dialog sends
 * a second request built from Apputils.OTP_Url. Default SharedPreferences are the shared state:
 * "otppref" lets onResume reopen a pending OTP dialog, and stored credentials plus regId drive
 * generateToken, which uploads the push token.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.service.MyFirebaseInstanceIDService;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity
{
    private AppCompatEditText edtusername,edtpassword;
    private Button btnlogin, btnRegister;
    TextView login_forgot;
    /**
     * regId caches the push registration id used by generateToken and SendPostRequest; status and
     * message receive the fields parsed from the token upload reply.
     */
    String regId,message,status;
    String TAG ="LoginActivity";
    private ImageView backarrow;
    /**
     * Kept as a field so onResume can test isShowing() and avoid stacking a second OTP dialog over
     * one that is already open.
     */
    private Dialog otpDialog;
    EditText edtotp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtusername = (AppCompatEditText) findViewById(R.id.edUsername);
        edtpassword = (AppCompatEditText) findViewById(R.id.edPassword);
        btnlogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        login_forgot = (TextView) findViewById(R.id.login_forgot);
        // Permits every operation on the UI thread for this process; the login and OTP requests
        // themselves still run on separate threads.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Only warns through NetworkCheck when there is no active connection; the screen still
        // loads, and a later request with no network ends in the "Error to connect" toast.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting())
        {
            NetworkCheck.onCreateDialog(LoginActivity.this);
        }
        edtpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Prefills both fields from the credentials stored by the last successful login; on a
        // first run both keys are missing and the fields get the empty default.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        String userName = sharedPrefs.getString("usernamepref", "");
        String pin = sharedPrefs.getString("passwordpref", "");
        edtusername.setText("" + userName);
        edtpassword.setText("" + pin);
        String imeipref = sharedPrefs.getString("imeipref", "");
        // A stored id of four characters or fewer, including the empty default, is treated as
        // missing and fetched again; the login, OTP and token URLs all read it from "imeipref".
        if (imeipref.length() <= 4)
        {
            try
            {
                TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                editor.commit();
            }
            catch (SecurityException e1)
            {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }
        // Back arrow, register and forgot links each finish this screen before starting the next,
        // so this activity is not left on the back stack behind them.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                Intent inte = new Intent(LoginActivity.this,LoginWithOtpActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                Intent inte = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                Intent inte = new Intent(LoginActivity.this,ForgotActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Saved credentials are wiped before validation, so a rejected or failed attempt
                // leaves nothing stored, and onResume will neither prefill nor send the token
                // until a later login succeeds.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("usernamepref", "");
                editor.putString("passwordpref", "");
                editor.commit();
                final String userid = edtusername.getText().toString().trim();
                final String password = edtpassword.getText().toString().trim();
                // The mobile number must be exactly 10 characters after trimming, so a 9- or
                // 11-character entry stops here with a toast; the password only needs to be
                // non-empty.
                if (userid.length() != 10) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.length() <= 0) {
                    Toast.makeText(LoginActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                String imeipref = sharedPrefs.getString("imeipref", "");
                // Each placeholder in the template is swapped for the URL-encoded value; encoded
                // text never holds '$' or '\', so replaceAll inserts it literally even though the
                // replacement argument is regex-aware.
                String parameters = Apputils.Login_Url;
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userid));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(password));
                final String urllogin = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
                // Builds a borderless, non-cancelable progress dialog that stays up until the
                // handler dismisses it, so the user cannot start a second request meanwhile.
                final Dialog progressDialog = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
                View mn = LayoutInflater.from(LoginActivity.this).inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(mn);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                int height = getResources().getDisplayMetrics().heightPixels;
                // Moves the dialog down by a quarter of the screen height from its gravity
                // position; on a 1920-pixel-tall display that is 480 pixels.
                wmlp.y = height / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The HTTP call runs off the UI thread, and only the handler below touches views.
                new Thread() {
                    public void run() {
                        String grptext = "";
                        // Both success and failure send a message with what = 2; on failure "text"
                        // keeps the empty initial value, which the handler turns into the
                        // connection error toast.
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
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);
                            e.printStackTrace();
                        }
                        // Handing the Message to the Handler moves result processing back onto the
                        // UI thread, where dialogs, toasts and activity changes are allowed.
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    // Field initializers run inside the Thread constructor, which executes on the
                    // UI thread in onClick, so this Handler binds to the main looper even though
                    // sendMessage is called from run().
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if (grpmsg2.what == 2) {
                                progressDialog.dismiss();
                                // The reply is trimmed before parsing; an empty string skips all
                                // JSON work and falls through to the generic connection error.
                                String res = grpmsg2.getData().getString("text").trim();
                                System.out.println("Response = " + res);
                                if (res != null && !res.equals("")) {
                                                                        String Status = "";
                                    String Message = "";
                                    String Data = "";
                                    try {
                                        // Wrapping the reply in brackets turns a single JSON
                                        // object into a one-element array, so the loop runs once;
                                        // a reply that is already an array becomes nested,
                                        // getJSONObject fails, and the exception text becomes
                                        // Message while Status stays empty.
                                        JSONArray ja = new JSONArray("[" + res + "]");
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            Message = jo.getString("Message").trim();
                                            try
                                            {
                                                // "Data" is optional in the reply; when it is
                                                // absent, Data stays empty and the user details
                                                // below are stored as empty strings.
                                                Data = jo.getString("Data").trim();
                                            }
                                            catch (Exception e)
                                            {
                                                Data = "";
                                            }
                                        }
                                    } catch (Exception e) {
                                        Message = e.getMessage();
                                    }
                                    // Status is compared case-insensitively, so "true" and "TRUE"
                                    // also count as success; an empty Status left by a parse
                                    // failure reaches the last branch and shows the exception
                                    // text.
                                    if (Status.equalsIgnoreCase("True"))
                                    {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("usernamepref", userid);
                                        editor.putString("passwordpref", password);
                                        editor.putString("otppref", "no");
                                        // Credentials are committed before generateToken, because
                                        // SendPostRequest reads them back from the same
                                        // preferences to build the token URL; "otppref" is set to
                                        // "no" so onResume will not reopen the OTP dialog.
                                        editor.commit();
                                        try
                                        {
                                            generateToken();
                                        } catch (Exception eer)
                                        {
                                            eer.printStackTrace();
                                        }
                                        try
                                        {
                                            Toast.makeText(LoginActivity.this, Message, Toast.LENGTH_LONG).show();
                                            // Same bracket wrapping as above; an empty Data
                                            // becomes "[]", the loop never runs, and the user keys
                                            // keep whatever they held before.
                                            Data = "[" + Data + "]";
                                            try {
                                                JSONArray dataArray = new JSONArray(Data);
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject dataObject = dataArray.getJSONObject(i);
                                                    String UserName = dataObject.getString("UserName").trim();
                                                    String UserType = dataObject.getString("UserType").trim();
                                                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                    SharedPreferences.Editor userEditor = mPrefs.edit();
                                                    userEditor.putString("usrnmpref", UserName);
                                                    userEditor.putString("usrtyppref", UserType);
                                                    userEditor.commit();
                                                }
                                            } catch (Exception e) {
                                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                SharedPreferences.Editor userEditor = mPrefs.edit();
                                                userEditor.putString("usrnmpref", "");
                                                userEditor.putString("usrtyppref", "");
                                                userEditor.commit();
                                            }
                                            // Finishing first drops this screen from the back
                                            // stack, so Back on the home screen does not return to
                                            // the login form.
                                            finish();
                                            Intent homeScreenIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                            startActivity(homeScreenIntent);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        } catch (Exception e) {
                                            Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (Status.equalsIgnoreCase("False"))
                                    {
                                        Toast.makeText(LoginActivity.this, Message, Toast.LENGTH_LONG).show();
                                    }
                                    else if (Status.equalsIgnoreCase("SetOtp"))
                                    {
                                        setOTP();
                                    }
                                    else
                                    {
                                        // Any other status, including an empty one after a failed
                                        // parse, shows the server or exception message as a short
                                        // toast.
                                        Toast.makeText(LoginActivity.this, "" + Message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    };
                }.start();
            }
        });
    }

    /**
     * Marks an OTP as pending, then shows the OTP dialog and wires its buttons; the flag is
     * cleared on cancel or on a successful verification.
     */
    private void setOTP()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        // Written before the dialog appears, so if the activity is paused and resumed, onResume
        // sees "Yes" and rebuilds the dialog.
        editor.putString("otppref", "Yes");
        editor.commit();
        otpDialog = new Dialog(this);
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View otpView = inflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(otpView);
        otpDialog.setCancelable(false);
        // Stretches the dialog to the full screen width while its height follows the OTP layout.
        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        otpDialog.show();
        edtotp = (EditText) otpView.findViewById(R.id.edtotp);
        Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String strotp = edtotp.getText().toString().trim();
                // The code must be at least six characters after trimming, so "12345" is rejected
                // and "123456" goes on to the request.
                if (strotp.length() <= 5) {
                    Toast.makeText(LoginActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Mobile number and password are read again from the main form, so they must still
                // hold the values of the login that returned "SetOtp"; here the number is only
                // checked for being non-empty, not for ten characters.
                final String userName = edtusername.getText().toString().trim();
                final String pass = edtpassword.getText().toString().trim();
                if (userName.length() <= 0) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (pass.length() <= 0) {
                    Toast.makeText(LoginActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                String imeipref = prefs.getString("imeipref", "");
                // The OTP dialog closes before the request; if verification then fails, "otppref"
                // remains "Yes" and the dialog comes back on the next onResume.
                otpDialog.dismiss();
                // Same placeholder substitution as the login URL, with an extra "<otp>" slot for
                // the one-time code.
                String parameters = Apputils.OTP_Url;
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pass));
                parameters = parameters.replaceAll("<otp>", URLEncoder.encode(strotp));
                final String urllogin = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
                final Dialog progressDialog = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
                View mn = LayoutInflater.from(LoginActivity.this).inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(mn);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                int height = getResources().getDisplayMetrics().heightPixels;
                wmlp.y = height / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Same worker-thread and Handler pattern as the login request, including the
                // Handler being built on the UI thread through the Thread constructor.
                new Thread() {
                    public void run() {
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
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);
                            e.printStackTrace();
                        }
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if (grpmsg2.what == 2) {
                                progressDialog.dismiss();
                                String res = grpmsg2.getData().getString("text").trim();
                                System.out.println("Response = " + res);
                                if (res != null && !res.equals("")) {
                                                                        String Status = "";
                                    String Message = "";
                                    String Data = "";
                                    try {
                                        // Parsed the same way as the login reply; a failure leaves
                                        // Status empty and puts the exception message in Message.
                                        JSONArray ja = new JSONArray("[" + res + "]");
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            Message = jo.getString("Message").trim();
                                            try
                                            {
                                                Data = jo.getString("Data").trim();
                                            }
                                            catch (Exception e)
                                            {
                                                Data = "";
                                            }
                                        }
                                    } catch (Exception e) {
                                        Message = e.getMessage();
                                    }
                                    // Success stores the credentials typed in the form, clears the
                                    // OTP flag and uploads the token just as a direct login does.
                                    if (Status.equalsIgnoreCase("True"))
                                    {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("usernamepref", userName);
                                        editor.putString("passwordpref", pass);
                                        editor.putString("otppref", "no");
                                        editor.commit();
                                        try
                                        {
                                            generateToken();
                                        } catch (Exception eer)
                                        {
                                            eer.printStackTrace();
                                        }


                                        try
                                        {
                                            Toast.makeText(LoginActivity.this, Message, Toast.LENGTH_LONG).show();
                                            // Empty or missing Data becomes "[]" and stores
                                            // nothing; malformed Data clears both user keys in the
                                            // catch below.
                                            Data = "[" + Data + "]";
                                            try {
                                                JSONArray dataArray = new JSONArray(Data);
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject dataObject = dataArray.getJSONObject(i);
                                                    String UserName = dataObject.getString("UserName").trim();
                                                    String UserType = dataObject.getString("UserType").trim();
                                                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                    SharedPreferences.Editor userEditor = mPrefs.edit();
                                                    userEditor.putString("usrnmpref", UserName);
                                                    userEditor.putString("usrtyppref", UserType);
                                                    userEditor.commit();
                                                }
                                            } catch (Exception e) {
                                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                SharedPreferences.Editor userEditor = mPrefs.edit();
                                                userEditor.putString("usrnmpref", "");
                                                userEditor.putString("usrtyppref", "");
                                                userEditor.commit();
                                            }
                                            finish();
                                            Intent homeScreenIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                            startActivity(homeScreenIntent);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        } catch (Exception e) {
                                            Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (Status.equalsIgnoreCase("False"))
                                    {
                                        Toast.makeText(LoginActivity.this, Message, Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(LoginActivity.this, "" + Message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    };
                }.start();
            }
        });
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears the pending flag, so onResume will not reopen the dialog; the
                // stored credentials stay as they were.
                otpDialog.dismiss();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("otppref", "no");
                editor.commit();
            }
        });
    }

    /**
     * Runs after onCreate and each time the screen returns to the foreground, refreshing the form,
     * the token upload and any pending OTP dialog from preferences.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        String userName = sharedPrefs.getString("usernamepref", "");
        String pin = sharedPrefs.getString("passwordpref", "");
        String imeipref = sharedPrefs.getString("imeipref", "");
        // A token upload is attempted only when a username, a password and a device id longer than
        // four characters are all stored, which after a login click means the latest login
        // succeeded.
        if(userName.length()>0 && pin.length()>0 && imeipref.length()>4)
        {
            // The registration id is read from the separate "ah_firebase" preferences; if it is
            // empty, generateToken falls back to the service's static token.
            SharedPreferences mSharedPref = getSharedPreferences("ah_firebase", MODE_PRIVATE);
            regId = mSharedPref.getString("regId", "");
            Log.e(TAG, "displayFirebaseRegId  " + regId);
            generateToken();
        }
        // Fields are overwritten only when a stored value exists, so text the user typed is kept
        // when nothing has been saved.
        if(userName.length()>0) edtusername.setText("" + userName);
        if(pin.length()>0) edtpassword.setText("" + pin);
        String otppref = sharedPrefs.getString("otppref", "no");
        // The dialog is rebuilt only if an OTP is pending and no dialog is on screen, so resuming
        // with it already open does not stack another.
        if(otppref.equalsIgnoreCase("Yes") && (otpDialog == null || !otpDialog.isShowing()))
        {
            setOTP();
        }


    }

    /**
     * Picks a registration id and starts the upload on the shared thread pool, so it runs
     * alongside the login thread and never blocks the UI.
     */
    private void generateToken()
    {
        // Only a null or empty regId is replaced by MyFirebaseInstanceIDService.refreshedToken; a
        // non-empty cached value is kept.
        if(regId==null || regId.length()<1)
        {
            regId= MyFirebaseInstanceIDService.refreshedToken;
        }
        // The upload needs an id of at least two characters; if neither source has one, nothing is
        // sent and only the log line below runs.
        if (regId != null && regId.length() > 1) {
            SendPostRequest asyncTask = new SendPostRequest();
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        Log.e(TAG, "Send Token regId: " + regId);
    }

    /**
     * Uploads the push token with the stored credentials; the result is only logged and parsed
     * into the status and message fields.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0)
        {

            try {

                // Credentials are read from preferences, not from the form, so this relies on the
                // commit done before generateToken on a successful login.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                String userName = sharedPrefs.getString("usernamepref", "");
                String pin = sharedPrefs.getString("passwordpref", "");
                String imeipref = sharedPrefs.getString("imeipref", "");
                String parameters = Apputils.FcmUpdateUrl;
                String usrtyppref = sharedPrefs.getString("usrtyppref", "");
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
                // The "<User>" slot takes the stored user type, which is empty until a successful
                // reply has carried "Data".
                parameters = parameters.replaceAll("<User>", URLEncoder.encode(usrtyppref));
                parameters = parameters.replaceAll("<Fcm_Key>", URLEncoder.encode(regId));
                // Runs on the pool thread; any exception, including a null regId in the encode
                // call above, becomes an "Exception: ..." string instead of propagating.
                String grptext = CustomHttpClient.executeHttpGet(parameters);
                Log.e(TAG, "FCM: " + grptext);
                return grptext;
            } catch (Exception e) {
                // This string is not JSON, so onPostExecute fails to parse it and only logs the
                // parse error.
                return "Exception: " + e.getMessage();

            }
        }

        @Override
        protected void onPostExecute(String result)
        {

            Log.e(TAG, "response: " + result);
            if (result != null) {
                try {
                    // The reply is expected to be one JSON object with lowercase "status" and
                    // "message" keys, unlike the capitalised keys in the login reply; a missing
                    // key throws and is logged.
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    Log.e(TAG, "access  " + status);
                    Log.e(TAG, "message  " + message);

                } catch (Exception e1) {
                    Log.e(TAG, "Exception  " + e1);
                }
            }
        }
    }
    /**
     * Back always finishes this screen and opens HomeActivity instead of returning to whatever
     * screen came before.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent inte = new Intent(LoginActivity.this,HomeActivity.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
