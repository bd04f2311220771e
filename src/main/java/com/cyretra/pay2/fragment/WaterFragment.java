/*
 * Bill-payment screen whose operator list comes from a remote service list. On creation it
 * inflates the form and makes sure a device identifier is stored in default shared preferences. It
 * then starts doRequest, whose background thread fetches the operators and whose main-thread
 * Handler fills serviceNameModelsList and the operator spinner. onClick reads the form: the
 * bill-fetch button only shows toasts, while the recharge button validates every field, builds a
 * URL from Apputils.RECHARGE_Url and stored credentials, runs it on another thread and shows the
 * reply in openResponseDialog. Missing credentials divert to getLoginDialog instead.
 */
package com.cyretra.pay2.fragment;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "WaterFragment";
    /**
     * Taken from HomeActivity.contMain rather than getActivity() and used for toasts, dialogs and
     * preferences, so HomeActivity must have set it before this view is created.
     */
    private Context mainContext;
    private View rootView;
    private Spinner spinner_service, rechspincircle;
    private Button btn_recharge, btn_billfetch;
    /**
     * Holds only the list-loading dialog from doRequest; the recharge flow uses its own local
     * dialog.
     */
    private Dialog progressDialog;
    /**
     * Filled only by doRequest's handler, which clears it first so a repeated call adds no
     * duplicates. Index i matches spinner position i because the same list backs ServiceAdapter,
     * and onClick depends on that.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
    private EditText servicenumber, rechedtmobile, custname, rechedtamount;


    /**
     * Has one entry per circlename entry (42 each), and the two go together into CustomAdapter.
     */
    static final Integer[] circleidarryimage = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0,};

    /**
     * Read only by the bill-fetch branch of onClick, which looks for these names as substrings of
     * the selected service.
     */
    static final String[] mplanoperatorname = new String[]{"PaschimGujaratVijCompanyLtd", "DakshinGujaratVijCompanyLtd", "UttarGujaratVijCompanyLtd", "MadhyaGujaratVijCompanyLtd", "MaharashtraStateElectricityDistribution",
            "RelianceEnergy", "PunjabStatePowerCorporationLimted", "UttarPradeshPowerCorporationLimited", "UttarPradeshPowerCorporationLimited", "TataPower",
            "UttarHaryanaBijliVitranNigam", "DakshinHaryanaBijliVitranNigam", "TorrentPowerSurat", "TorrentPowerAhemdabad", "TorrentPowerDahej",
            "TorrentPowerBhivandi", "TorrentPowerAgra", "BangaloreElectricitySupplyCompanyLtd", "ChamundeshwariElectricitySupplyCorporationLtd", "GulbargaElectricitySupplyCompanyLtd",
            "HubliElectricitySupplyCompanyLtd", "BESTMumbai", "MadhyaPradeshPaschimKshetraVidyutVitaranCompanyLtd", "MPPoorvKshetraVidyutVitaran-Jabalpur", "MPPoorvKshetraVidyutVitaran-Rular",
            "MPMadhyaKshetraVidyutVitran-Bhopal", "Mahavitaran-Maharashtra State Electricity Distribution Company Ltd", "Himachal Pradesh State Electricity Board Ltd", "North Bihar Power Distribution",
            "South Bihar Power Distribution", "Bharatpur Electricity Services Ltd", "Bikaner Electricity Supply Limited", "Kota Electricity Distribution Ltd", "Jaipur Vidyut Vitran Nigam Ltd",
            "Ajmer Vidyut Vitran Nigam Ltd", "Jodhpur Vidyut Vitran Nigam Ltd", "TP Ajmer Distribution Ltd", "Kerala State Electricity Board Ltd", "Eastern Power Distribution Company of Andhra Pradesh Ltd",
            "Southern Power Distribution Company of A.P Ltd", "West Bengal State Electricity Distribution Company Limited", "Tamil Nadu Electricity Board", "Assam Power Distribution Company Ltd (NON-RAPDR)", "Assam Power Distribution Company Ltd (NON-RAPDR)",
            "BSES Rajdhani - Delhi", "BSES Yamuna - Delhi", "Calcutta Electric Supply Corporation (CESC)", "Chhattisgarh State Power Distribution Company Ltd. (CSPDCL)", "DNH Power Distribution Company Limited",
            "Daman and Diu Electricity", "Kanpur Electricity Supply Company",
    };


    static final String[] mplanshortcode = new String[]{"PGVCL", "DGVCL", "UGVCL", "MGVCL", "MGVCL",
            "RELIANCE", "PSPCL", "UPPCL", "UPPCLR", "TATA",
            "UHBVN", "DHBVN", "TORRENTSURAT", "TORRENTAHME", "TORRENTDAHEJ",
            "TORRENTBHIVA", "TORRENTAGRA", "BESCOM", "BESCOM", "GESCOM",
            "HESCOM", "BESTMUMBAI", "MPPKVVCL", "MPPKVVCLPUU", "MPPKVVCLPUR",
            "MPPKVVCL", "MSEDCL", "HPSEBL", "NBPDCL", "SBPDCL",
            "KEDL", "KEDL", "KEDL", "JVVNL", "AVVNL",
            "JDVVNL", "TPADL", "TPADL", "APSPDCL", "APSPDCL",
            "WBSEEDCL", "WBSEEDCL", "NRAPDR", "RAPDR", "RAPDR",
            "BSESY", "CESC", "CSPDCL", "DNHPDCL", "DNDE",
            "KESCO",
    };
    /**
     * Index 0 is a prompt, not a circle, and onClick rejects selection 0. The selected position
     * indexes this array to give the cir value sent with the recharge.
     */
    static final String[] circlename = new String[]{"Select Circle...", "Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi", "Dadra and Nagar Haveli",
            "Daman and Diu", "Gujarat", "Goa", "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala", "Kolkata", "Lakshadweep",
            "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East", "Nagaland", "Orissa", "Punjab",
            "Pondicherry", "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir", "Uttaranchal"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_electricity, container, false);
        mainContext = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));
        // Must run before doRequest, because the request's handler writes to spinner_service.
        initComponent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Replaces the thread policy with one that permits everything, so StrictMode reports
            // nothing for this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ConnectivityManager cm = (ConnectivityManager) mainContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active or connecting network only a dialog is shown and execution continues.
        // doRequest still runs, and its empty response then leaves the operator spinner empty.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(mainContext);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
        String imeipref = prefs.getString("imeipref", "");
        // The default "" has length 0, so this runs on first use, and any stored value of four
        // characters or fewer is also replaced. The recharge branch applies the same length rule
        // before sending.
        if (imeipref.length() <= 4) {
            try {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) mainContext.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                editor.commit();
            } catch (SecurityException e) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }

        // Exceptions while building or showing the progress dialog are only printed, and the view
        // is returned either way.
        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void initComponent() {
        spinner_service = rootView.findViewById(R.id.rechspinoperator);
        rechspincircle = rootView.findViewById(R.id.rechspincircle);
        btn_recharge = rootView.findViewById(R.id.rechbtnproceed);
        btn_billfetch = rootView.findViewById(R.id.btn_billfetch);

        servicenumber = rootView.findViewById(R.id.servicenumber);
        rechedtmobile = rootView.findViewById(R.id.rechedtmobile);
        custname = rootView.findViewById(R.id.custname);
        rechedtamount = rootView.findViewById(R.id.rechedtamount);


        btn_recharge.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);

        // Uses the same R.layout.spinner row as the operator spinner, and spinner positions map
        // straight onto circlename indexes.
        CustomAdapter adaptercir = new CustomAdapter(mainContext, R.layout.spinner, circlename, circleidarryimage);

        rechspincircle.setAdapter(adaptercir);
    }

    @Override
    public void onClick(View view) {
        // Bill fetch sends no request. After the operator and length checks it toasts every
        // mplanoperatorname entry whose lowercase form occurs inside the lowercase service name,
        // so zero, one or several toasts may appear.
        if (view == btn_billfetch) {
            final String sernumber = servicenumber.getText().toString();
            int p = spinner_service.getSelectedItemPosition();
            // getSelectedItemPosition returns -1 when the spinner has no items, as after a failed
            // operator-list request, so this guard keeps get(p) in range.
            if (p < 0) {
                Toast.makeText(mainContext, "Please Select Operator.", Toast.LENGTH_LONG).show();
                return;
            }
            String servicename = serviceNameModelsList.get(p).getService();
            // Lengths of 3 or less are rejected: "123" fails and "1234" passes.
            if (sernumber.length() <= 3) {
                Toast.makeText(mainContext, "Enter Valid Service Name", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < mplanoperatorname.length; i++) {
                    if (servicename.toLowerCase().contains(mplanoperatorname[i].toLowerCase())) {
                        Toast.makeText(mainContext, mplanoperatorname[i], Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }


        if (view == btn_recharge) {
            final String sernumber = servicenumber.getText().toString();
            final String mobilenumber = rechedtmobile.getText().toString();
            int cirselection = rechspincircle.getSelectedItemPosition();
            // The circle is read before it is validated. Position 0 still resolves to the prompt
            // text and is rejected below.
            final String cir = circlename[cirselection];
            int p = spinner_service.getSelectedItemPosition();
            if (p < 0) {
                Toast.makeText(mainContext, "Please Select Operator.", Toast.LENGTH_LONG).show();
                return;
            }
            final String servicename = serviceNameModelsList.get(p).getService();
            // Spaces become underscores before the length check, so "Main Office" is sent as
            // "Main_Office" and counts as 11 characters.
            String cusname = custname.getText().toString().trim().replace(" ", "_");
            final String amt = rechedtamount.getText().toString().trim();
            if (sernumber.length() <= 3) {
                Toast.makeText(mainContext, "Enter Valid Service Name", Toast.LENGTH_SHORT).show();
                return;
            }
            if (cirselection == 0) {
                Toast.makeText(mainContext, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                return;
            }
            // Exactly ten characters are required; whether they are digits is not checked here.
            if (mobilenumber.length() != 10) {
                Toast.makeText(mainContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }

            if (cusname.length() <= 3) {
                Toast.makeText(mainContext, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only emptiness is checked, and the amount text is sent as typed.
            if (amt.length() <= 0) {
                Toast.makeText(mainContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }


            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
            String userNamepref = sharedPrefs.getString("usernamepref", "");
            String pinpref = sharedPrefs.getString("passwordpref", "");
            String imeipref = sharedPrefs.getString("imeipref", "");
            // A missing user name or password, or an identifier of four characters or fewer, shows
            // the login prompt instead of sending.
            if (userNamepref.length() <= 0 || pinpref.length() <= 0 || imeipref.length() <= 4) {
                getLoginDialog();
            } else {
                // Packs the form into one hyphen-separated value sent as <rmob>. For service
                // 1234567, mobile 9876543210, name Main_Office and amount 500 it reads
                // 1234567-WB-9876543210-Main_Office-500.
                String message = sernumber + "-WB-" + mobilenumber + "-" + cusname + "-" + amt;
                String parameters = Apputils.RECHARGE_Url;
                // Each placeholder is a literal regex and is replaced by its URL-encoded value.
                // URLEncoder turns '$' and '\' into percent escapes, so the special characters of
                // replaceAll's replacement string never appear.
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
                // The recharge type is fixed to BP, the same Service_Type that doRequest uses to
                // ask for the list.
                parameters = parameters.replaceAll("<rtyp>", URLEncoder.encode("BP"));
                parameters = parameters.replaceAll("<opt>", URLEncoder.encode(servicename));
                parameters = parameters.replaceAll("<amt>", URLEncoder.encode(amt));
                parameters = parameters.replaceAll("<rmob>", URLEncoder.encode(message));
                parameters = parameters.replaceAll("<cir>", URLEncoder.encode(cir));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
                final String urllogin = parameters;
                final Dialog progressDialog = new Dialog(mainContext, R.style.TransparentProgressDialogWithPngImage);
                View progressView = LayoutInflater.from(mainContext).inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(progressView);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                int height = getResources().getDisplayMetrics().heightPixels;
                // Offsets the dialog by a quarter of the screen height; on a display 2000 pixels
                // high, wmlp.y becomes 500.
                wmlp.y = height / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                // Not cancelable, so it stays up until the handler receives message 2.
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Thread() {
                    // This Handler is created while the anonymous Thread is constructed, which
                    // happens in onClick on the main thread. It is therefore bound to the main
                    // looper, and handleMessage runs there while run() works in the background.
                    private Handler messageHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Nothing is handled once the fragment is detached, so no toast or
                            // dialog goes to a missing activity. The progress dialog is dismissed
                            // only inside this branch.
                            if (msg.what == 2 && getActivity() != null) {
                                progressDialog.dismiss();
                                String res = msg.getData().getString("text").trim();
                                System.out.println("Response = " + res);
                                // An empty string means the request threw, because responseText
                                // keeps its initial "" value in both catch blocks of run().
                                if (res == null || res.equals("")) {
                                    Toast.makeText(mainContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Wrapping in brackets lets a single JSON object parse as a
                                    // one-element array. If several objects come back, the last
                                    // one's Message is the one shown.
                                    res = "[" + res + "]";
                                    String responseMessage = "";
                                    try {
                                        JSONArray ja = new JSONArray(res);
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            jo.getString("Status").trim();
                                            responseMessage = jo.getString("Message").trim();
                                        }
                                    } catch (Exception e) {
                                        // Any parse failure, including a missing Status or Message
                                        // key, replaces the text with the exception's message.
                                        responseMessage = e.getMessage();
                                    }
                                    Log.e(TAG, "Message  " + responseMessage);
                                    openResponseDialog(responseMessage);
                                }
                            }
                        }
                    };

                    // Runs off the main thread. Every outcome sends exactly one message with what
                    // = 2 and a "text" entry, so the handler always gets a reply to process.
                    public void run() {
                        String responseText = "";
                        Message response = Message.obtain();
                        response.what = 2;
                        try {
                            responseText = CustomHttpClient.executeHttpGet(urllogin);
                            Bundle b = new Bundle();
                            b.putString("text", responseText);
                            response.setData(b);
                        } catch (IOException e) {
                            Bundle b = new Bundle();
                            b.putString("text", responseText);
                            response.setData(b);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", responseText);
                            response.setData(b);
                            e.printStackTrace();
                        }
                        messageHandler.sendMessage(response);
                    }
                }.start();
                // The form is cleared right after the thread starts; the values the request needs
                // were already copied into urllogin.
                servicenumber.setText("");
                custname.setText("");
                rechedtamount.setText("");
                rechedtmobile.setText("");
            }
        }
    }

    /**
     * Shows res in a cancelable, full-width dialog. requestFeature is called before
     * setContentView, because the window rejects feature requests after content is set.
     */
    private void openResponseDialog(String res) {
        final Dialog dialog = new Dialog(getActivity());
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        Button btnclose = (Button) dialog.findViewById(R.id.BTN_OK1);
        TextView tv_res = (TextView) dialog.findViewById(R.id.textViewtitle12);
        tv_res.setText(res);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown when credentials are missing. setCancelable(false) stops back-press and outside
     * touches from closing it, so only its two buttons do.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(mainContext);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textTitle.setText("Login !!!");
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Recharge please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        // The button with id btnsmssend is relabelled CANCEL and only closes the dialog, while
        // btnsmscancel becomes LOGIN below.
        Button buttonOK = (Button) dialog.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes HomeActivity through its static reference, then starts
                // LoginWithOtpActivity through the fragment's own startActivity and applies the
                // slide transition.
                HomeActivity.contMain.finish();
                Intent loginIntent = new Intent(mainContext, LoginWithOtpActivity.class);
                startActivity(loginIntent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog, then asks for the operator list on a background
     * thread. The handler, bound to the main looper because the Thread is constructed here, parses
     * the reply and replaces the spinner adapter. It is called from onCreateView after
     * initComponent.
     */
    private void doRequest() throws Exception {
        progressDialog = new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
        View progressView = LayoutInflater.from(getActivity()).inflate(
                R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(progressView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height = getResources().getDisplayMetrics().heightPixels;
        wmlp.y = height / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread() {
            @SuppressLint("HandlerLeak")
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:

                            try {
                                // A failed request delivers "". new JSONArray("") then throws, so
                                // the catch shows the error text and the list stays empty after
                                // clear().
                                String responseText = msg.getData().getString("text").trim();

                                Log.e(TAG, "responseText   " + responseText);
                                serviceNameModelsList.clear();
                                JSONArray jsonArray = new JSONArray(responseText.trim());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    ServiceNameModel serviceNameModel = new ServiceNameModel();
                                    // Every entry needs all five keys. One missing key throws and
                                    // ends the loop, keeping only the entries parsed before it.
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
                            // Runs whether or not parsing failed, so the dialog always closes and
                            // the spinner always gets an adapter over whatever the list holds.
                            progressDialog.dismiss();
                            ServiceAdapter adapter = new ServiceAdapter(getActivity(), R.layout.spinner, serviceNameModelsList);
                            spinner_service.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            };

            public void run() {
                String responseText;

                try {
                    // Fills the service-list URL with Service_Type BP and SubType WB, the same
                    // pair that the recharge URL and message carry.
                    String parameter = Apputils.ServiceListUrl.replaceAll("<Service_Type>", "BP");
                    parameter = parameter.replaceAll("<SubType>", "WB");
                    Log.e(TAG, "ForgotActivity Url   " + parameter);


                    responseText = CustomHttpClient.executeHttpGet(parameter);

                } catch (Exception e) {
                    // Any failure becomes an empty response instead of no message, so the handler
                    // still runs and the dialog still closes.
                    e.printStackTrace();
                    responseText = "";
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
}
