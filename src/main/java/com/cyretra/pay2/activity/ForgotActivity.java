/*
 * Sends a mobile number to the server through the Apputils.Forgot_url template and shows the reply
 * as a toast. On submit, a ten-character entry is URL-encoded into the URL and a non-cancelable
 * progress dialog appears. A background thread then performs the GET and passes the raw text in a
 * Message to a Handler on the main thread. That Handler dismisses the dialog, parses the JSON and
 * shows the result. Back, by arrow or key, finishes this screen and opens LoginActivity.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotActivity extends Activity
{
    private AppCompatEditText edtmobile;
    private Button btnsubmit;
    private ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        edtmobile = (AppCompatEditText) findViewById(R.id.edMobile);
        btnsubmit = (Button) findViewById(R.id.btnSubmit);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Having no network only brings up the NetworkCheck dialog; onCreate carries on and the
        // submit button still sends requests.
        if (netInfo == null || !netInfo.isConnectedOrConnecting())
        {
            NetworkCheck.onCreateDialog(ForgotActivity.this);
        }
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String mobile = edtmobile.getText().toString().trim();
                // Only the trimmed length is tested: any ten characters pass, while nine or eleven
                // are refused here before any network call.
                if (mobile.length() != 10) {
                    Toast.makeText(ForgotActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String parameters = Apputils.Forgot_url;
                // replaceAll reads "<mob>" as a regular expression, but it has no special
                // characters, so it matches literally and every occurrence takes the encoded
                // number.
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(mobile));
                final String urlforgot = parameters;
                final Dialog progressDialog = new Dialog(ForgotActivity.this, R.style.TransparentProgressDialogWithPngImage);
                View mn = LayoutInflater.from(ForgotActivity.this).inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(mn);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                int height = getResources().getDisplayMetrics().heightPixels;
                // Moves the dialog down by a quarter of the screen height, e.g. 480 pixels on a
                // display 1920 pixels high.
                wmlp.y = height / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                // The user cannot close it, so it stays until the handler dismisses it when the
                // request ends, whether it succeeded or failed.
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Thread() {
                    public void run() {
                        String grptext = "";
                        Message grpresp = Message.obtain();
                        // 2 is the tag the handler checks before acting on the message.
                        grpresp.what = 2;
                        try {
                            // Runs off the main thread; on any exception grptext stays empty, and
                            // the handler reports that as a connection error.
                            grptext = CustomHttpClient.executeHttpGet(urlforgot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bundle b = new Bundle();
                        b.putString("text", grptext);
                        grpresp.setData(b);
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    // Built as a field initializer while the Thread object is constructed inside
                    // onClick on the main thread, so it binds to the main looper and handleMessage
                    // may touch the dialog and show toasts.
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if (grpmsg2.what == 2) {
                                progressDialog.dismiss();
                                String res = grpmsg2.getData().getString("text").trim();
                                if (!res.equals("")) {
                                    String Status = "";
                                    String Message = "";
                                    try {
                                        // Wrapping the reply in brackets lets a single JSON object
                                        // parse as a one-element array; if more objects arrive,
                                        // the loop keeps Status and Message from the last one.
                                        JSONArray ja = new JSONArray("[" + res + "]");
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            Message = jo.getString("Message").trim();
                                        }
                                    } catch (Exception e) {
                                        // A parse failure or a missing key puts the exception's
                                        // text into Message, so the user sees that text in place
                                        // of a server message.
                                        Message = e.getMessage();
                                    }
                                    // Both branches show Message. A Status of True or False gets a
                                    // long toast; anything else, including the empty Status left
                                    // by a parse failure, gets a short one.
                                    if (Status.equalsIgnoreCase("True") || Status.equalsIgnoreCase("False")) {
                                        Toast.makeText(ForgotActivity.this, Message, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(ForgotActivity.this, "" + Message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ForgotActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    };
                }.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent inte = new Intent(ForgotActivity.this, LoginActivity.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
