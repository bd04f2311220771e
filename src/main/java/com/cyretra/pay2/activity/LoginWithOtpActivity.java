/*
 * Signs a user in by mobile number alone. Tapping login builds a registration URL that creates a
 * guest account with a random password, and the server's reply decides whether to go straight
 * home, show a message, or open an OTP dialog. The OTP dialog sends the number, that same
 * password, the typed code and the cached device identifier to a second URL, and on success stores
 * the returned user name, type and pin in default shared preferences. Each request runs on a plain
 * thread and hands its response text to a Handler bound to the UI thread, which closes the
 * progress dialog and parses the JSON. After either success, generateToken posts the Firebase
 * token with the stored credentials through an AsyncTask, and the activity then finishes and opens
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every way out of this screen calls finish() before starting the next activity: the back arrow,
 * register, password login, forgot, system back and a successful login. As a result, this screen
 * is never left underneath on the back stack.
 */
public class LoginWithOtpActivity extends Activity {

    /**
     * Log tag shared by both request handlers, the OTP text watcher, generateToken and the token
     * task.
     */
    String TAG = "LoginWithOtpActivity";
    private AppCompatEditText edtusername;

    private Button btnlogin;
    private Button btnRegister;
    private ImageView backarrow;
    /**
     * regId holds the Firebase token once generateToken has copied it. status and message receive
     * the last token-update reply and are only logged.
     */
    String regId,status,message;
    TextView login_forgot;
    private TextView loginusingpwd;
    /**
     * Bound to the field of the most recent OTP dialog each time setOTP runs.
     */
    EditText edtotp;
    /**
     * A new dialog is created by each setOTP call; the send and cancel buttons both dismiss it
     * before doing anything else.
     */
    private Dialog otpDialog;
    /**
     * A new random password is made on every valid login tap, and the OTP request sends it again.
     * So the OTP step must follow a login tap in the same activity instance.
     */
    private String guestPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);

        edtusername = findViewById(R.id.edUsername);
        btnlogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        backarrow = findViewById(R.id.backarrow);
        login_forgot = findViewById(R.id.login_forgot);
        loginusingpwd = findViewById(R.id.loginusingpwd);

        // On every API level above Gingerbread, this permits all operations on the main thread,
        // including disk and network, for the rest of that thread's life.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // The empty branch means a connected or connecting network needs nothing. Only a missing
        // or idle network shows the NetworkCheck dialog, and the screen keeps loading either way.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        } else {
            NetworkCheck.onCreateDialog(LoginWithOtpActivity.this);
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = sharedPrefs.getString("usernamepref", "");

        // Prefills the number field with the user name saved by an earlier successful login. With
        // nothing saved, the field starts empty.
        edtusername.setText("" + userName);

        String imeipref = sharedPrefs.getString("imeipref", "");

        // The identifier is read once and then cached. A missing entry reads as the empty default,
        // whose length is 0, so the first launch always enters this block. A stored value of five
        // or more characters is kept as is.
        if (imeipref.length() <= 4) {
            try {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // getDeviceId needs the phone-state permission. Without it, a SecurityException is
                // thrown and the catch below stores the ANDROID_ID setting instead.
                String imei = mTelephonyMgr.getDeviceId();

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                editor.commit();

            } catch (SecurityException e1) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent inte = new Intent(LoginWithOtpActivity.this, HomeActivity.class);
                startActivity(inte);
                // overridePendingTransition has to follow startActivity to apply to that
                // transition; the same pair is used by all four navigation buttons.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent inte = new Intent(LoginWithOtpActivity.this, RegisterActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        loginusingpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent inte = new Intent(LoginWithOtpActivity.this, LoginActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent inte = new Intent(LoginWithOtpActivity.this, ForgotActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored credentials are cleared before the number is even checked, so a rejected
                // tap still leaves usernamepref and passwordpref empty. Only a successful reply
                // writes them again.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("usernamepref", "");
                editor.putString("passwordpref", "");
                editor.commit();

                final String userid = edtusername.getText().toString().trim();

                // Only the length after trimming is checked, not the characters. "9876543210"
                // passes, while "98765 43210" (11 characters) or a 9-digit entry shows the toast
                // and sends nothing.
                if (userid.length() != 10) {
                    Toast.makeText(LoginWithOtpActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {

                        String parameters = Apputils.REGISTRATION_Url;
                        // 130 random bits written in base 32 give at most 26 characters (130 / 5),
                        // drawn from 0-9 and a-v. The result is shorter when the leading bits are
                        // zero.
                        guestPassword = new BigInteger(130, new SecureRandom()).toString(32);

                        // The mobile number doubles as user name, e-mail and company name; the password is random
                        parameters = parameters.replaceAll("<usrnm>", URLEncoder.encode(userid));
                        // replaceAll reads its first argument as a regex and its second as a
                        // replacement pattern. The angle-bracket placeholders contain no regex
                        // metacharacters, and URL encoding turns any '$' or '\' into percent
                        // escapes, so each value goes in literally.
                        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userid));
                        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(guestPassword));
                        parameters = parameters.replaceAll("<eml>", URLEncoder.encode(userid));
                        parameters = parameters.replaceAll("<comnm>", URLEncoder.encode(userid));
                        // Address, city, state and the three ID fields are not asked for on this
                        // screen, so each gets the fixed text NA.
                        parameters = parameters.replaceAll("<adr>", URLEncoder.encode("NA"));
                        parameters = parameters.replaceAll("<cty>", URLEncoder.encode("NA"));
                        parameters = parameters.replaceAll("<stt>", URLEncoder.encode("NA"));
                        parameters = parameters.replaceAll("<adhr>", URLEncoder.encode("NA"));
                        parameters = parameters.replaceAll("<pan>", URLEncoder.encode("NA"));
                        parameters = parameters.replaceAll("<gst>", URLEncoder.encode("NA"));
                        parameters = parameters.replaceAll("<source>", URLEncoder.encode("GPRSAPP"));
                        parameters = parameters.replaceAll("<user_subtype>", URLEncoder.encode("guest"));
                        // Apputils.getIMEI supplies the authkey here, while the OTP request reads
                        // imeipref straight from preferences.
                        parameters = parameters.replaceAll("<authkey>", URLEncoder.encode(Apputils.getIMEI(LoginWithOtpActivity.this)));

                        final String urllogin = parameters;
                        System.out.println(urllogin);

                        final Dialog progressDialog = new Dialog(LoginWithOtpActivity.this,
                                R.style.TransparentProgressDialogWithPngImage);
                        View mn = LayoutInflater.from(LoginWithOtpActivity.this).inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(mn);

                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                        int height = getResources().getDisplayMetrics().heightPixels;
                        // The y offset moves the dialog down from its gravity position by a
                        // quarter of the display height. For example, a 1920 px tall screen gives
                        // a shift of 480 px.
                        wmlp.y = height / 4;

                        progressDialog.getWindow().setAttributes(wmlp);

                        // The dialog cannot be cancelled by the user, so only the handler's
                        // dismiss closes it. Both catch blocks in run still attach a bundle and
                        // fall through to sendMessage, so a reply message is sent even when the
                        // request throws.
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        new Thread() {

                            public void run() {
                                // what = 2 is the only code the handler acts on. The bundle
                                // carries the body under "text", or the initial empty string if
                                // the request threw before assigning it.
                                Message grpresp = Message.obtain();
                                grpresp.what = 2;
                                String grptext = "";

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

                            // This field initializer runs when the Thread object is constructed
                            // inside onClick, which is on the UI thread. So the no-argument
                            // Handler binds to the main looper, and handleMessage may dismiss
                            // dialogs, show toasts and start activities.
                            private Handler grpmessageHandler2 = new Handler() {

                                @Override
                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    if (grpmsg2.what == 2) {
                                        progressDialog.dismiss();
                                        String res = grpmsg2.getData().getString("text").trim();

                                        Log.e(TAG, " llll  Response = " + res);
                                        // An empty body, including the case where the request
                                        // threw, skips parsing and shows the connection error
                                        // toast.
                                        if (res != null && !res.equals("")) {

                                            // Wrapping the reply in brackets lets a single JSON
                                            // object parse as a one-element array. For example,
                                            // {"Status":"True","Message":"OK"} becomes an array of
                                            // length 1. If several comma-separated objects arrive,
                                            // the loop keeps the values of the last one.
                                            res = "[" + res + "]";
                                            String Status = "";
                                            String Message = "";
                                            String Data = "";

                                            try {
                                                JSONArray ja = new JSONArray(res);
                                                for (int i = 0; i < ja.length(); i++) {

                                                    JSONObject jo = ja.getJSONObject(i);
                                                    Status = jo.getString("Status").trim();
                                                    Message = jo.getString("Message").trim();

                                                    try {
                                                        // Data is optional. A reply without it leaves Data
                                                        // empty; "[]" later parses as an empty array, so no
                                                        // user details are stored.
                                                        Data = jo.getString("Data").trim();
                                                    } catch (Exception e2) {
                                                        Data = "";
                                                    }
                                                }
                                            } catch (Exception e2) {
                                                // A body that is not valid JSON, or that lacks
                                                // Status or Message, lands here. Status keeps
                                                // whatever was read before the failure, empty if
                                                // nothing was read, so a parse failure normally
                                                // reaches the last branch and shows the parser's
                                                // message.
                                                Message = e2.getMessage();
                                            }

                                            // Status is matched without regard to case. True signs
                                            // the guest in directly, False shows the server
                                            // message, SetOtp opens the OTP dialog, and anything
                                            // else shows Message.
                                            if (Status.equalsIgnoreCase("True")) {

                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                // The number typed here becomes the stored user name
                                                // that SendPostRequest later sends as <mob>. An
                                                // otppref of "no" marks that no OTP step is pending.
                                                editor.putString("usernamepref", userid);
                                                editor.putString("otppref", "no");
                                                editor.commit();

                                                try {

                                                    Toast.makeText(LoginWithOtpActivity.this, Message, Toast.LENGTH_LONG).show();

                                                    // Data is wrapped the same way as the reply. Each
                                                    // object must carry UserName, Pin and UserType;
                                                    // otherwise the catch below blanks all three stored
                                                    // values.
                                                    Data = "[" + Data + "]";
                                                    try {
                                                        JSONArray dataArray = new JSONArray(Data);
                                                        for (int i = 0; i < dataArray.length(); i++) {

                                                            JSONObject dataObject = dataArray.getJSONObject(i);
                                                            String UserName = dataObject.getString("UserName").trim();
                                                            String Pin = dataObject.getString("Pin").trim();
                                                            String UserType = dataObject.getString("UserType").trim();


                                                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                                                            SharedPreferences.Editor userEditor = mPrefs.edit();
                                                            userEditor.putString("usrnmpref", UserName);
                                                            userEditor.putString("usrtyppref", UserType);
                                                            // The returned Pin fills passwordpref, which was
                                                            // cleared at the start of the tap, so the token
                                                            // update sends the server's pin rather than
                                                            // guestPassword.
                                                            userEditor.putString("passwordpref", Pin);
                                                            userEditor.commit();

                                                        }
                                                    } catch (Exception e2) {

                                                        // Reached when Data is not valid JSON or an object
                                                        // lacks one of the three keys. Values stored by
                                                        // earlier loop passes are overwritten with empty
                                                        // strings.
                                                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                                                        SharedPreferences.Editor userEditor = mPrefs.edit();
                                                        userEditor.putString("usrnmpref", "");
                                                        userEditor.putString("usrtyppref", "");
                                                        userEditor.putString("passwordpref", "");
                                                        userEditor.commit();

                                                    }
                                                    try {
                                                        // generateToken has to run after the commits above,
                                                        // because SendPostRequest reads usernamepref,
                                                        // passwordpref, imeipref and usrtyppref. commit()
                                                        // writes synchronously, so the background task sees
                                                        // the new values. A failure here is only printed and
                                                        // does not stop navigation.
                                                        generateToken();
                                                    } catch (Exception eer) {
                                                        eer.printStackTrace();
                                                    }


                                                    finish();
                                                    Intent homeScreenIntent = new Intent(LoginWithOtpActivity.this, HomeActivity.class);
                                                    startActivity(homeScreenIntent);
                                                    // Uses the backslide animation pair, unlike the
                                                    // slide_in_right pair used by the navigation
                                                    // buttons.
                                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);


                                                } catch (Exception e) {
                                                    // Catches anything thrown while storing or
                                                    // navigating. The user then stays on this screen
                                                    // with the exception message shown.
                                                    Toast.makeText(LoginWithOtpActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (Status.equalsIgnoreCase("False")) {
                                                Toast.makeText(LoginWithOtpActivity.this, Message, Toast.LENGTH_LONG).show();
                                            } else if (Status.equalsIgnoreCase("SetOtp")) {

                                                // The server wants the number confirmed. The OTP
                                                // request sent from setOTP reuses the guestPassword
                                                // generated by this tap.
                                                setOTP();
                                            } else {
                                                Toast.makeText(LoginWithOtpActivity.this, "" + Message, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(LoginWithOtpActivity.this, "Sorry!! Error to connect.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                        }.start();
                }
            }
        });

    }

    /**
     * Marks otppref as "Yes" and opens the OTP dialog, which the user cannot cancel with back or
     * an outside tap. A successful reply or the cancel button sets otppref back to "no". A False
     * or unrecognised reply leaves it at "Yes", with the dialog already closed.
     */
    private void setOTP() {


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("otppref", "Yes");
        editor.commit();

        // A fresh dialog and view are built on every call, so otpDialog and edtotp always refer to
        // the latest ones.
        otpDialog = new Dialog(LoginWithOtpActivity.this);
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View otpView = inflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(otpView);
        otpDialog.setCancelable(false);
        // Widens the dialog window to the full screen width, while its height follows the otp
        // layout.
        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpDialog.show();

        edtotp = otpView.findViewById(R.id.edtotp);
        final Button btnotpsend = otpView.findViewById(R.id.btnotpsend);
        Button btnotpcancel = otpView.findViewById(R.id.btnotpcancel);

        // Submit automatically once six digits have been entered
        edtotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    Log.e(TAG, "ssssssss " + s.length());
                    // Typing or pasting the sixth character clicks Send programmatically, running
                    // the same checks as a tap. A seven-character paste skips this, because the
                    // length must be exactly 6, and needs a manual tap.
                    if (s.length() == 6) {
                        btnotpsend.performClick();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strotp = edtotp.getText().toString().trim();

                // Codes of 0 to 5 characters are rejected. Six or more are accepted, so a manual
                // tap with seven digits is still sent.
                if (strotp.length() <= 5) {
                    Toast.makeText(LoginWithOtpActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {

                    String userName = edtusername.getText().toString().trim();
                    // guestPassword is the one generated by the login tap whose SetOtp reply
                    // opened this dialog.
                    String pass = guestPassword;
                    if (userName.length() <= 0) {
                        Toast.makeText(LoginWithOtpActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    } else {

                        if (pass.length() <= 0) {
                            Toast.makeText(LoginWithOtpActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                        } else {

                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                            // imeipref is the identifier cached in onCreate: either the device ID
                            // or the ANDROID_ID fallback.
                            String imeipref = sharedPrefs.getString("imeipref", "");

                            // The OTP dialog closes before the request is sent. After a wrong
                            // code, the only way back to a dialog is a new login tap, which
                            // registers again with a new guestPassword.
                            otpDialog.dismiss();

                            String parameters = Apputils.OTP_Mobile_Url;

                            // Same literal-substitution rules as the registration URL: regex-free
                            // placeholders and URL-encoded values.
                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pass));
                            parameters = parameters.replaceAll("<otp>", URLEncoder.encode(strotp));
                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));

                            final String urllogin = parameters;
                            System.out.println(urllogin);

                            // The same transparent progress dialog as the login request, which the
                            // user cannot cancel and which is shifted down by a quarter of the
                            // screen height.
                            final Dialog progressDialog = new Dialog(LoginWithOtpActivity.this,
                                    R.style.TransparentProgressDialogWithPngImage);
                            View mn = LayoutInflater.from(LoginWithOtpActivity.this).inflate(R.layout.remove_border_pdialog, null);
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(mn);

                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                            int height = getResources().getDisplayMetrics().heightPixels;
                            wmlp.y = height / 4;

                            progressDialog.getWindow().setAttributes(wmlp);

                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Same thread-and-handler pattern as the login request. The handler is
                            // bound to the UI thread when this Thread is constructed, and every
                            // outcome sends a what = 2 message.
                            new Thread() {

                                public void run() {
                                    Message grpresp = Message.obtain();
                                    grpresp.what = 2;
                                    String grptext = "";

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

                                            Log.e(TAG, "Response = " + res);
                                            if (res != null && !res.equals("")) {
                                                // Parsed exactly like the registration reply: one
                                                // object wrapped into an array, Data optional, and a
                                                // parse failure putting the exception text into
                                                // Message.
                                                res = "[" + res + "]";
                                                String Status = "";
                                                String Message = "";
                                                String Data = "";
                                                try {
                                                    JSONArray ja = new JSONArray(res);
                                                    for (int i = 0; i < ja.length(); i++) {

                                                        JSONObject jo = ja.getJSONObject(i);
                                                        Status = jo.getString("Status").trim();
                                                        Message = jo.getString("Message").trim();

                                                        try {
                                                            Data = jo.getString("Data").trim();
                                                        } catch (Exception e1) {
                                                            Data = "";
                                                        }
                                                    }
                                                } catch (Exception e1) {
                                                    Message = e1.getMessage();
                                                }

                                                // Only True and False are told apart here. A SetOtp
                                                // reply falls into the last branch and shows its
                                                // message instead of reopening the dialog.
                                                if (Status.equalsIgnoreCase("True")) {


                                                    try {

                                                        Toast.makeText(LoginWithOtpActivity.this, Message, Toast.LENGTH_LONG).show();

                                                        Data = "[" + Data + "]";
                                                        try {
                                                            JSONArray dataArray = new JSONArray(Data);
                                                            for (int i = 0; i < dataArray.length(); i++) {

                                                                JSONObject dataObject = dataArray.getJSONObject(i);
                                                                String UserName = dataObject.getString("UserName").trim();
                                                                String UserType = dataObject.getString("UserType").trim();

                                                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                                                                SharedPreferences.Editor userEditor = mPrefs.edit();
                                                                userEditor.putString("usrnmpref", UserName);
                                                                userEditor.putString("usrtyppref", UserType);
                                                                // Unlike the registration path, usernamepref and
                                                                // otppref are written only inside this loop. An
                                                                // empty or malformed Data therefore leaves
                                                                // usernamepref as cleared by the login tap and
                                                                // otppref at "Yes".
                                                                userEditor.putString("usernamepref", userName);
                                                                userEditor.putString("passwordpref", dataObject.getString("Pin").trim());
                                                                userEditor.putString("otppref", "no");
                                                                userEditor.commit();
                                                            }
                                                        } catch (Exception e1) {

                                                            // This fallback blanks the user name and type but
                                                            // not passwordpref, which stays as the login tap
                                                            // left it.
                                                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                                                            SharedPreferences.Editor userEditor = mPrefs.edit();
                                                            userEditor.putString("usrnmpref", "");
                                                            userEditor.putString("usrtyppref", "");
                                                            userEditor.commit();
                                                        }
                                                        try {
                                                            // Called after the commits for the same reason as in
                                                            // the login handler: SendPostRequest reads the
                                                            // stored number, pin, identifier and user type.
                                                            generateToken();
                                                        } catch (Exception eer) {
                                                            eer.printStackTrace();
                                                        }

                                                        // Leaves for HomeActivity with the same backslide
                                                        // animations as a direct sign-in.
                                                        finish();
                                                        Intent homeScreenIntent = new Intent(LoginWithOtpActivity.this, HomeActivity.class);
                                                        startActivity(homeScreenIntent);
                                                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                                                    } catch (Exception e) {
                                                        // Catches anything thrown while storing or
                                                        // navigating, keeping the user on this screen with
                                                        // the message shown.
                                                        Toast.makeText(LoginWithOtpActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (Status.equalsIgnoreCase("False")) {
                                                    Toast.makeText(LoginWithOtpActivity.this, Message, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(LoginWithOtpActivity.this, "" + Message, Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(LoginWithOtpActivity.this, "Sorry!! Error to connect.",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                };
                            }.start();
                        }
                    }
                }
            }
        });
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and resets the flag. The guest registration
                // already sent is not undone, and the next login tap sends a new registration with
                // a fresh password.
                otpDialog.dismiss();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("otppref", "no");
                editor.commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Copies the token from the static MyFirebaseInstanceIDService.refreshedToken only while regId
     * is still empty, so a token copied once is kept for this activity. Nothing is sent unless the
     * token has more than one character.
     */
    private void generateToken() {

        if (regId == null || regId.length() < 1) {
            regId = MyFirebaseInstanceIDService.refreshedToken;
        }

        if (regId != null && regId.length() > 1) {
            // A new task instance is needed on every call, because an AsyncTask can be executed
            // only once.
            new SendPostRequest().execute();
        }

        Log.e(TAG, "Send Token regId: " + regId);
    }

    /**
     * doInBackground sends the token update off the UI thread. onPostExecute, on the UI thread,
     * reads lowercase status and message keys from a JSON object into the activity's fields, which
     * are only logged.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... arg0) {
            try {
                Log.e(TAG, "FCM: ");

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
                // These are the values committed by the login or OTP handler just before
                // generateToken. Missing keys come back as empty strings and are sent as empty
                // parameters.
                final String userName = sharedPrefs.getString("usernamepref", "");
                final String pin = sharedPrefs.getString("passwordpref", "");
                final String imeipref = sharedPrefs.getString("imeipref", "");

                String parameters = Apputils.FcmUpdateUrl;
                String usrtyppref = sharedPrefs.getString("usrtyppref", "");

                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
                parameters = parameters.replaceAll("<User>", URLEncoder.encode(usrtyppref));
                // regId cannot be null here, because generateToken starts this task only when the
                // token has more than one character.
                parameters = parameters.replaceAll("<Fcm_Key>", URLEncoder.encode(regId));


                return CustomHttpClient.executeHttpGet(parameters);


            } catch (Exception e) {
                // Any failure becomes a string starting with "Exception:". That text is not JSON,
                // so onPostExecute only logs a parse exception.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e(TAG, "response: " + result);

            if (result != null) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Uses lowercase keys, unlike the Status and Message keys read from the login
                    // and OTP replies. A reply missing either key is logged by the catch below.
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    Log.e(TAG, "access  " + status);
                    Log.e(TAG, "message  " + message);

                } catch (Exception e) {
                    Log.e(TAG, "Exception  " + e);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes to HomeActivity with the same animation as the back arrow, rather than
        // returning to whatever screen came before.
        finish();
        Intent inte = new Intent(LoginWithOtpActivity.this, HomeActivity.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

}
