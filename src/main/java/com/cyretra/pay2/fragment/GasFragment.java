/*
 * Lets the user pay a gas bill. On creation it loads the selectable billers from a remote service
 * list into the operator spinner, and the two buttons then drive a bill lookup and a payment
 * request. The bill lookup maps the chosen biller name to a short code through two parallel
 * arrays, calls the lookup endpoint in an AsyncTask and, on success, fills the customer name and
 * rounded-up amount fields. The payment path validates the form, reads stored credentials and a
 * device id from default shared preferences, and sends a templated GET on a background thread
 * whose result returns to the UI thread through a Handler. serviceNameModelsList and
 * progressDialog are shared across these paths, so the service list must be loaded before either
 * button can pick an operator.
 */
package com.cyretra.pay2.fragment;

import android.annotation.SuppressLint;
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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.adapter.CustomAdapter;
import com.cyretra.pay2.adapter.ServiceAdapter;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ServiceNameModel;
import com.cyretra.pay2.service.Download;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clicks from both buttons arrive through the single onClick implementation below.
 */
public class GasFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Activity context copied from HomeActivity.contMain in onCreateView; every toast, preference
     * read and dialog here uses it, so it must be set before any click is handled.
     */
    private Context mainContext;
    private View rootView;
    private String TAG = "GasFragment";
    /**
     * spinner_service lists the loaded billers by position in serviceNameModelsList;
     * rechspincircle lists circlename.
     */
    private Spinner spinner_service, rechspincircle;
    private Button btn_recharge;
    /**
     * Shared progress dialog that doRequest builds and shows and DownloaderBillFetch reuses, so
     * doRequest must have run before a bill fetch starts; the payment path builds its own local
     * dialog instead.
     */
    private Dialog progressDialog;
    private Button btn_billfetch;
    private EditText servicenumber,rechedtmobile,custname,rechedtamount;

    /**
     * Biller names recognised for bill lookup, compared case-insensitively with the selected
     * service name; each index lines up with the code at the same index in mplanshortcode, so the
     * two arrays must be edited together.
     */
    static final String[] mplanoperatorname = new String[]{
            "ADANIGAS",
            "GujaratGascompanyLimited",
            "HaryanaCitygas",
            "IndraprastGas",
            "MahanagarGas"
    };
    /**
     * Lookup codes sent as the operator value of the bill-fetch URL; for example, a selected
     * service named "mahanagargas" matches index 4 above and yields "MHGL".
     */
    static final String[] mplanshortcode = new String[]{
            "ADGL",
            "GJGL",
            "HCGL",
            "IPGL",
            "MHGL"
    };

    /**
     * Circle names shown in rechspincircle. Index 0 is a prompt that the payment check rejects,
     * and the request sends the selected name text itself, not its index.
     */
    static final String[] circlename = new String[]{
            "Select Circle...",
            "Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh",
            "Assam", "Bihar", "Chandigarh",
            "Chhattisgarh", "Chennai", "Delhi",
            "Dadra and Nagar Haveli", "Daman and Diu", "Gujarat",
            "Goa", "Haryana", "Himachal Pradesh",
            "Jharkhand", "Karnataka", "Kerala", "Kolkata",
            "Lakshadweep", "Madhya Pradesh", "Maharashtra",
            "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East",
            "Nagaland", "Orissa", "Punjab", "Pondicherry",
            "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura",
            "Uttar Pradesh", "Uttar Pradesh", "West Bengal", "ALL",
            "Jammu and Kashmir", "Uttaranchal"
    };

    /**
     * One entry per circlename element (42 each), passed alongside the names to CustomAdapter, so
     * adding a circle means adding an entry here at the same index.
     */
    static final Integer[] circleidarryimage = new Integer[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Inflates the layout, wires the views, makes sure a device identifier is stored, then starts
     * loading the service list. Any exception from doRequest is only printed, so the screen still
     * appears, with an empty operator spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_electricity, container, false);

        // Must be set before initComponent, which builds the circle adapter with this context.
        mainContext = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));

        initComponent();
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so disk or network work done on the UI thread is not reported.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ConnectivityManager cm = (ConnectivityManager) mainContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active or connecting network, NetworkCheck.onCreateDialog is called, but the
        // service list request below still starts and will come back empty.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(mainContext);
        }
        String imeipref =PreferenceManager.getDefaultSharedPreferences(mainContext).getString("imeipref", "");
        // A stored id of four characters or fewer, including the empty default, is treated as
        // missing and refreshed.
        if (imeipref.length() <= 4) {
            TelephonyManager mTelephonyMgr;
            try{
                mTelephonyMgr = (TelephonyManager) mainContext.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId throws SecurityException when the phone-state permission is not
                // granted, and the catch then stores Settings.Secure.ANDROID_ID instead, so a
                // value is written either way before the payment check reads it.
                String imei = mTelephonyMgr.getDeviceId();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                // commit writes synchronously, so the next preference read sees the value.
                editor.commit();
            }catch (SecurityException s){
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }
        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Binds views from the inflated layout and makes this fragment the click listener of both
     * buttons; the operator spinner gets its adapter later, when doRequest's response arrives.
     */
    private void initComponent() {
        spinner_service = rootView.findViewById(R.id.rechspinoperator);
        rechspincircle = rootView.findViewById(R.id.rechspincircle);
        btn_recharge = rootView.findViewById(R.id.rechbtnproceed);
        btn_billfetch = rootView.findViewById(R.id.btn_billfetch);

        servicenumber = rootView.findViewById(R.id.servicenumber);
        rechedtmobile= rootView.findViewById(R.id.rechedtmobile);
        custname= rootView.findViewById(R.id.custname);
        rechedtamount=rootView.findViewById(R.id.rechedtamount);
        btn_recharge.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);
        CustomAdapter adaptercir = new
                CustomAdapter(mainContext, R.layout.spinner,
                circlename, circleidarryimage);

        rechspincircle.setAdapter(adaptercir);

    }

    /**
     * Holds the most recently built bill-fetch URL; it is rebuilt on each bill-fetch click.
     */
    String urloperator2billfetch;

    /**
     * Handles both buttons. The bill-fetch branch returns early on invalid input, and the payment
     * branch checks its fields in a fixed order, showing one toast for the first failure.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_billfetch) {
            String sernumber = servicenumber.getText().toString();
            // A spinner with no items returns -1, for example before the service list arrives or
            // when it came back empty; that case stops here, so get(p) is never called with -1.
            int p = spinner_service.getSelectedItemPosition();
            if (p < 0) {
                Toast.makeText(mainContext, "Please Select Operator.", Toast.LENGTH_LONG).show();
                return;
            }
            String servicename = serviceNameModelsList.get(p).getService();
            // Service numbers of three characters or fewer are rejected: "123" fails, "1234"
            // passes.
            if (sernumber.length() <= 3) {
                Toast.makeText(mainContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            }
            String shortcode = "";
            Log.e(TAG, "servicename   " + servicename);
            try {

                // Scans every name. On a match operatorIndex returns that same position, so
                // shortcode takes the paired code; it stays empty when the service is not one of
                // the five listed billers.
                for (int i = 0; i < mplanoperatorname.length; i++) {
                    Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[i]);
                    if (servicename.equalsIgnoreCase(mplanoperatorname[i])) {
                        Log.e(TAG, "returclassIdIndex   " + operatorIndex(mplanoperatorname[i]));
                        shortcode = mplanshortcode[operatorIndex(mplanoperatorname[i])];
                    }

                }
            } catch (Exception e) {
                Toast.makeText(mainContext, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
            }
            // An empty shortcode means no listed biller matched, so the lookup is not attempted.
            if (shortcode.length()>0) {
            } else {
                Toast.makeText(mainContext, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mainContext,shortcode,Toast.LENGTH_SHORT).show();
            // The %7C sequences are encoded "|" separators between key=value pairs inside the Url
            // parameter. URLEncoder output never contains "$" or a backslash, so replaceAll takes
            // the replacement text literally.
            urloperator2billfetch = ("http://billfetch.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=" +
                    "apikey=YOUR_API_KEY%7C" +
                    "offer=roffer%7C" +
                    "tel=<mobi>%7C" +
                    "operator=<optr>").replaceAll("<mobi>", URLEncoder.encode(sernumber)).replaceAll("<optr>", URLEncoder.encode(shortcode));
            Log.e(TAG, "urloperator2billfetch  " + urloperator2billfetch);
            // Runs asynchronously; the result is handled in DownloaderBillFetch.onPostExecute on
            // the UI thread.
            new DownloaderBillFetch().execute(urloperator2billfetch);
        }
        if (view == btn_recharge) {
            final String sernumber = servicenumber.getText().toString();
            final String mobilenumber = rechedtmobile.getText().toString();
            final int cirselection = rechspincircle.getSelectedItemPosition();
            // Read before the circle check; index 0 maps to the prompt text and is rejected below.
            final String crcl = circlename[cirselection];
            int p = spinner_service.getSelectedItemPosition();
            if (p < 0) {
                Toast.makeText(mainContext, "Please Select Operator.", Toast.LENGTH_LONG).show();
                return;
            }
            String servicename = serviceNameModelsList.get(p).getService();
            // Spaces in the name become underscores, so "John Doe" is sent as "John_Doe" inside
            // the hyphen-separated message.
            String cusname=custname.getText().toString().trim().replace(" ","_");
            String amt=rechedtamount.getText().toString().trim();
            if (sernumber.length() <= 3) {
                Toast.makeText(mainContext, "Enter Valid Service Name", Toast.LENGTH_SHORT).show();
                return;
            }
            if(cirselection==0){
                Toast.makeText(mainContext, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                return;
            }
            // Exactly ten characters are required; the content is not checked to be digits.
            if (mobilenumber.length() != 10) {
                Toast.makeText(mainContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }
            // Length is measured after trimming and replacing spaces, so "Al B" becomes "Al_B"
            // with length 4 and passes.
            if (cusname.length() <= 3) {
                Toast.makeText(mainContext, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only emptiness is checked; the amount text is sent as typed.
            if (amt.length() <= 0) {
                Toast.makeText(mainContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }


            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
            String userNamepref = sharedPrefs.getString("usernamepref", "");
            String pinpref = sharedPrefs.getString("passwordpref", "");
            String imeiPref = sharedPrefs.getString("imeipref", "");


            // A missing username or password, or a device id of four characters or fewer, opens
            // the login prompt instead of submitting.
            if (userNamepref.length() <= 0 || pinpref.length() <= 0 || imeiPref.length() <=4) {
                getLoginDialog();
                return;
            }
            // Packs the bill details into one field, for example
            // "123456-GB-9876543210-John_Doe-500".
            String message = sernumber + "-GB-" + mobilenumber +"-"+ cusname + "-" + amt;
            // Each placeholder in the RECHARGE_Url template is replaced with a URL-encoded value;
            // replaceAll leaves the template unchanged for a token it does not contain.
            String parameters = Apputils.RECHARGE_Url;
            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
            parameters = parameters.replaceAll("<rtyp>", URLEncoder.encode("BP"));
            parameters = parameters.replaceAll("<opt>", URLEncoder.encode(servicename));
            parameters = parameters.replaceAll("<amt>", URLEncoder.encode(amt));
            parameters = parameters.replaceAll("<rmob>", URLEncoder.encode(message));
            parameters = parameters.replaceAll("<cir>", URLEncoder.encode(crcl));
            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeiPref));
            // Final copy so the anonymous Thread below can read it.
            final String urllogin = parameters;

            // This local dialog shadows the progressDialog field, so the bill-fetch dialog is left
            // untouched by this request.
            final Dialog progressDialog = new Dialog(mainContext,
                    R.style.TransparentProgressDialogWithPngImage);
            View progressView = LayoutInflater.from(mainContext).inflate(R.layout.remove_border_pdialog,
                    null);
            progressDialog.getWindow()
                    .setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(progressView);
            WindowManager.LayoutParams wmlp = progressDialog.getWindow()
                    .getAttributes();
            int height = this.getResources().getDisplayMetrics().heightPixels;
            // Offsets the dialog vertically by a quarter of the display height; a 2400-pixel-tall
            // screen gives y = 600.
            wmlp.y = height / 4;
            progressDialog.getWindow().setAttributes(wmlp);
            progressDialog.setCancelable(false);
            progressDialog.show();

            new Thread() {
                // Created in a field initializer, which runs on the UI thread when the Thread
                // object is constructed. The Handler therefore binds to the main looper, and
                // handleMessage runs on the UI thread even though run() is on a worker thread.
                private Handler messageHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // Only messages tagged 2 are handled, and only while the fragment is
                        // attached, because openResponseDialog builds its dialog from
                        // getActivity().
                        if (msg.what == 2 && getActivity() != null) {

                            progressDialog.dismiss();
                            String res = msg.getData().getString("text").trim();
                            System.out.println("Response = " + res);
                            if ((res != null) && (!res.equals(""))) {
                                // Wrapping in brackets lets a single JSON object parse as a
                                // one-element array; with several objects, the loop keeps the last
                                // Message.
                                res = "[" + res + "]";
                                JSONArray ja;
                                String responseMessage = "";
                                try {
                                    ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String Status = jo.getString("Status").trim();
                                        responseMessage = jo.getString("Message").trim();
                                    }
                                } catch (Exception e) {
                                    // A parse failure or a missing Status or Message key shows the
                                    // exception text in the response dialog instead.
                                    responseMessage = e.getMessage();
                                }
                                Log.e(TAG, "Message  " + responseMessage);
                                openResponseDialog(responseMessage);
                            } else {
                                Toast.makeText(mainContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };

                @Override
                public void run() {
                    // Starts empty, so on any exception the handler receives "" and shows the
                    // connection-error toast.
                    String responseText = "";
                    Message response = Message.obtain();
                    response.what = 2;
                    try {
                        responseText = CustomHttpClient.executeHttpGet(urllogin);
                        Bundle b = new Bundle();
                        b.putString("text", responseText);
                        response.setData(b);
                    } catch (IOException e1) {
                        Bundle b = new Bundle();
                        b.putString("text", responseText);
                        response.setData(b);
                        e1.printStackTrace();
                    } catch (Exception e) {
                        Bundle b = new Bundle();
                        b.putString("text", responseText);
                        response.setData(b);
                        e.printStackTrace();
                    }
                    // Sent on success and failure alike, so the UI thread always gets a reply.
                    messageHandler.sendMessage(response);
                }
            }.start();

            // Clearing the fields right after start does not affect the request, since all values
            // were already encoded into urllogin.
            servicenumber.setText("");
            custname.setText("");
            rechedtamount.setText("");
            rechedtmobile.setText("");

        }
    }

    /**
     * Returns the position of the last case-insensitive match in mplanoperatorname, or 0 when
     * nothing matches, which cannot be told apart from a match at index 0; onClick only calls it
     * after a match is confirmed.
     */
    private int operatorIndex(String servicename) {
        int op_index = 0;
        for (int i = 0; i < mplanoperatorname.length; i++) {
            if (servicename.equalsIgnoreCase(mplanoperatorname[i])) {
                op_index = i;
            }
        }
        return op_index;
    }

    /**
     * Shows the server's message in a cancelable full-width dialog built from getActivity(), which
     * the handler checks is non-null before calling.
     */
    private void openResponseDialog(String string) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        Button btnclose = (Button) dialog.findViewById(R.id.BTN_OK1);
        TextView tv_res = (TextView) dialog.findViewById(R.id.textViewtitle12);
        tv_res.setText(string);
        btnclose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Prompts the user to log in. The button labelled CANCEL only closes the dialog, while the one
     * labelled LOGIN finishes HomeActivity and opens LoginWithOtpActivity with a slide transition.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(mainContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        String str = "Login !!!";
        textTitle.setText(str);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Recharge please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so it closes only through one of its two buttons.
        dialog.setCancelable(false);
        // The view with id btnsmssend is relabelled CANCEL and the one with id btnsmscancel is
        // relabelled LOGIN, so the ids do not match their roles here.
        Button buttonOK = (Button) dialog.findViewById(R.id.btnsmssend);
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
                dialog.dismiss();
                // Because HomeActivity is finished, it is not left on the back stack under the
                // login screen.
                HomeActivity.contMain.finish();
                Intent loginIntent=new Intent(mainContext,LoginWithOtpActivity.class);
                startActivity(loginIntent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }


    //Implemented Download Task
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {
        //Can use UI thread here
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the field dialog that doRequest creates, which is null if doRequest never ran.
            progressDialog.show();
        }

        //Automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... args) {
            // Runs on the worker thread; the fetched text is passed to onPostExecute.
            return Download.getText(args[0]);
        }

        //can use UI thread here
        protected void onPostExecute(final String resp) {
            progressDialog.dismiss();
            // An empty reply skips parsing and shows the not-available toast.
            if (!resp.equalsIgnoreCase("")) {
                try {
                    // Wrapping lets a single object parse as a one-element array. Each object must
                    // have tel, operator, records and status, or the JSONException is caught below
                    // and the not-available toast appears.
                    String respWrapped="["+resp+"]";
                    final JSONArray ja = new JSONArray(respWrapped);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        String tel = jo.getString("tel").trim();
                        String operator = jo.getString("operator").trim();
                        String records = jo.getString("records").trim();
                        String status = jo.getString("status").trim();
                        // Only status "1" counts as success; records holds a JSON array in string
                        // form, which is parsed a second time here.
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray jarr=new JSONArray(records);
                            for(int j=0; j<jarr.length();j++){
                                JSONObject jorr=jarr.getJSONObject(j);
                                String billAmount=jorr.getString("Billamount").trim();
                                System.out.println("Balance1=="+billAmount);
                                String customerName=jorr.getString("CustomerName").trim();
                                String dueDate=jorr.getString("Duedate").trim();
                                String billDate= jorr.getString("Billdate").trim();
                                // One dialog per record; with several records the dialogs stack,
                                // and the last record's name and amount end up in the form fields.
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dthcustinfodialog);
                                dialog.getWindow().setLayout(
                                        WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.MATCH_PARENT);
                                dialog.setCancelable(true);

                                TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                textcustinfottl.setText("Electricity Customer Info");
                                textdthoperator.setText(tel +" - "+ operator);
                                textdthcustname.setText("Name : "+customerName);
                                textdthstatus.setText("");
                                textdthmonthrech.setText("Bill Amount : "+billAmount.replace("\\u00a0","").trim());
                                System.out.println("text=="+billAmount.replace("\\u00a0","").trim());
                                textdthbalance.setText("Bill Date : "+billDate);
                                textdthplan.setText("Due Date : " + dueDate);
                                textdthnextrech.setText("");
                                custname.setText("" + customerName.trim());

                                // Strips that literal text, spaces, commas and "Rs.", then the \h
                                // regex trims leading and trailing horizontal whitespace, which
                                // includes non-breaking spaces; "Rs. 1,234.50" becomes "1234.50".
                                String amtwithdot="" + billAmount.replace("\\u00a0","").
                                        replace(" ","").
                                        replace(",","")
                                        .replace("Rs.","").trim().replaceAll("(^\\h*)|(\\h*$)","");
                                try{
                                    // Rounds up to whole units: 1234.50 becomes 1235 and is shown
                                    // as "1235", while 1234.00 stays 1234.
                                    double roundOffamt = Math.ceil(Double.parseDouble(amtwithdot));
                                    rechedtamount.setText((int) roundOffamt+"");
                                    rechedtamount.setVisibility(View.VISIBLE);
                                    // Makes the field non-focusable so the fetched amount can't be
                                    // edited, and nothing here makes it focusable again. When
                                    // parsing fails, the cleaned text is shown and focusability is
                                    // left unchanged.
                                    rechedtamount.setFocusable(false);
                                }catch (Exception e){
                                    rechedtamount.setText(amtwithdot);
                                    rechedtamount.setVisibility(View.VISIBLE);
                                }
                                System.out.println("amttext=="+amtwithdot);
                                textdthcustclose.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // Any status other than "1" shows this toast and opens no dialog.
                            Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds and shows the shared progressDialog, then fetches the biller list on a worker thread;
     * the UI-thread handler parses it into serviceNameModelsList and attaches it to
     * spinner_service. The declared Exception can only come from dialog setup, since network
     * errors are caught inside run().
     */
    private void doRequest() throws Exception {
        progressDialog=new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
        View progressView= LayoutInflater.from(getActivity()).inflate(R.layout.remove_border_pdialog,null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(progressView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height =  this.getResources().getDisplayMetrics().heightPixels;
        wmlp.y = height/4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread() {
            // Like the payment handler, this one is constructed on the UI thread with the Thread
            // object, so parsing and spinner updates run on the main looper.
            @SuppressLint("HandlerLeak")
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    String responseText = "";
                    if (msg.what == 2) {
                        try {
                            responseText = msg.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + responseText);
                            // The list is cleared before parsing, so a failed parse leaves only
                            // the entries added before the error.
                            serviceNameModelsList.clear();
                            // The response must be a top-level JSON array of objects with Service,
                            // ShortName, SubType, Circle_Image and Sqaure_Image keys; a missing
                            // key stops parsing and shows the exception text.
                            JSONArray jsonArray = new JSONArray(responseText.trim());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ServiceNameModel serviceNameModel = new ServiceNameModel();
                                serviceNameModel.setService(jsonObject1.getString("Service"));
                                serviceNameModel.setShortName(jsonObject1.getString("ShortName"));
                                serviceNameModel.setSubType(jsonObject1.getString("SubType"));
                                serviceNameModel.setCircle_Image(jsonObject1.getString("Circle_Image"));
                                serviceNameModel.setSqaure_Image(jsonObject1.getString("Sqaure_Image"));
                                serviceNameModelsList.add(serviceNameModel);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after success or failure, so the dialog always closes and the
                        // spinner is rebound to whatever the list holds; spinner positions then
                        // match list indices, which onClick relies on.
                        progressDialog.dismiss();
                        ServiceAdapter adapter = new ServiceAdapter(getActivity(), R.layout.spinner, serviceNameModelsList);
                        spinner_service.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };

            @Override
            public void run() {
                String responseText = "";
                try {
                    String parameter = Apputils.ServiceListUrl;
                    // Fills the <Service_Type> and <SubType> tokens of the ServiceListUrl template
                    // with "BP" and "GB", the same values the payment request sends as rtyp and
                    // inside its message.
                    parameter = parameter.replaceAll("<Service_Type>", "BP");
                    parameter = parameter.replaceAll("<SubType>", "GB");
                    Log.e(TAG, "ForgotActivity Url   " + parameter);
                    responseText = CustomHttpClient.executeHttpGet(parameter);

                } catch (Exception e) {
                    // On failure responseText stays "", which fails JSON parsing in the handler
                    // and shows that error as a toast.
                    e.printStackTrace();
                }

                Message response = Message.obtain();
                response.what = 2;
                Bundle b = new Bundle();
                b.putString("text", responseText);
                response.setData(b);
                messageHandler.sendMessage(response);
            }
        }.start();
    }

    /**
     * Loaded billers in the order shown by spinner_service. onClick indexes this list with the
     * spinner position, so it must only be replaced together with the adapter. It is initialised
     * at construction, before onCreateView runs, even though it is declared last.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
}
