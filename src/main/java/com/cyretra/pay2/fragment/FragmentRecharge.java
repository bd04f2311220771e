/*
 * Shows the home recharge screen: a tab pager of four recharge fragments, a scrolling news line
 * and the wallet balance, with shortcuts to the load-money and last-transaction screens.
 * onCreateView inflates the layout, wires the views and stores a device id under "imeipref".
 * onResume reads the stored username, password and that id, then starts two AsyncTasks whose URLs
 * are built from them. Each task fetches on a worker thread and writes its parsed result into
 * tv_balance or textViewnews on the UI thread.
 */
package com.cyretra.pay2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LasttxnActivity;
import com.cyretra.pay2.activity.LoadmoneyActivity1;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;
import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecharge extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private ViewPager pager;
    private TabLayout tabs;
    private SectionPagerAdapter sectionPagerAdapter;
    private String TAG = "FragmentRecharge";
    private ImageView iv_transaction;

    /**
     * Taken from HomeActivity.contMain in onCreateView; every preference read, system service
     * lookup, Intent and dialog in this class uses it, so HomeActivity must have set it before
     * this fragment is created.
     */
    private Context mainContext;
    TextView textViewnews,tv_time,tv_load,tv_balance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating must come first because initComponent looks up every view through rootView.
        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);

        mainContext=HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));

        initComponent();

        // The thread policy is replaced with one that permits everything for the current thread,
        // so nothing in this fragment's code running on that thread is flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                    permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager cm =
                (ConnectivityManager)mainContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network, or one that is neither connected nor connecting, a dialog is
        // shown, but view creation continues and the view is still returned.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting())
        {
            NetworkCheck.onCreateDialog(mainContext);
        }


        // A stored id of four characters or fewer, including the empty default, is treated as
        // missing and looked up again, matching the length check in onResume.
        String  imeipref=PreferenceManager.getDefaultSharedPreferences(mainContext).getString("imeipref", "");
        if(imeipref.length()<=4)
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager)mainContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = mTelephonyMgr.getDeviceId();  // Requires READ_PHONE_STATE
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("imeipref", imei);
            editor.commit();
        }
        catch(SecurityException ex)
        {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mainContext);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Reached when reading the device id throws SecurityException; the ANDROID_ID setting
            // is stored under the same key instead, so onResume's check can still pass.
            editor.putString("imeipref", Settings.Secure.getString(mainContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            editor.commit();
        }

        return rootView;
    }
    /**
     * Must run after rootView is inflated; it also binds the tab strip to the pager so the tab
     * titles come from SectionPagerAdapter.getPageTitle.
     */
    private void initComponent() {
        iv_transaction = (ImageView) rootView.findViewById(R.id.iv_notification);
        textViewnews=(TextView)rootView.findViewById(R.id.news);
        tv_time=(TextView)rootView.findViewById(R.id.tv_welcome1);
        tv_load=(TextView)rootView.findViewById(R.id.tv_load);
        tv_balance=(TextView)rootView.findViewById(R.id.tv_balance);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        tabs.setupWithViewPager(pager);

        tv_load.setOnClickListener(this);

        iv_transaction.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {


        // Both targets close HomeActivity before opening the new screen, then apply the slide
        // animation through HomeActivity.
        if (view == tv_load) {

            HomeActivity.contMain.finish();
            Intent inte2 = new Intent(mainContext, LoadmoneyActivity1.class);
            startActivity(inte2);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        if (view == iv_transaction) {

            HomeActivity.contMain.finish();
            Intent inte2 = new Intent(mainContext, LasttxnActivity.class);
            startActivity(inte2);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }



        }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(mainContext);
        String userNamepref = sharedPrefs1.getString("usernamepref","");
        String pinpref= sharedPrefs1.getString("passwordpref","");
        String imeipref= sharedPrefs1.getString("imeipref","");
        System.out.println("imei="+imeipref);
        // The marquee scrolls only while the view is selected, single-line, horizontally scrolling
        // and ellipsized as MARQUEE, so all of these are set before any text arrives.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        //-1 means no limit
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);


        // Both network calls run only when a username, a password and an id longer than four
        // characters are stored; otherwise the placeholder news and a zero balance are shown
        // without any request.
        if(userNamepref.length()>0 && pinpref.length()>0 && imeipref.length()>4) {
            getBalance();
            getNews();

        }
        else

        {
            textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");
            tv_balance.setText("₹ " + "0.0");
        }
    }


    /**
     * Fills the <mob>, <pass> and <imei> placeholders in Apputils.Balance_Url with the stored
     * values and runs the request in DownloadBalance.
     */
    private void getBalance()
    {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(mainContext);
        String  userNamepref = sharedPrefs1.getString("usernamepref", "");
        String  pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref=sharedPrefs1.getString("imeipref", "");
        String parameter = Apputils.Balance_Url;
        // Each value is URL-encoded first; that output contains no '$' or '\', so it cannot be
        // misread as replaceAll's replacement syntax.
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref));
        DownloadBalance taskbal=new DownloadBalance();
        taskbal.execute(parameter);
    }

    /**
     * Runs the balance request off the UI thread; onPostExecute runs on the UI thread, so it may
     * update tv_balance directly.
     */
    public class DownloadBalance extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... urls) {
            String response="";

            // Only one URL is passed, but with several the last response wins; a failed request
            // yields "", which onPostExecute shows as a zero balance.
            for(String url:urls) {
                try
                {
                    String res=CustomHttpClient.executeHttpGet(url);
                    response=res.toString();
                    System.out.println("balance="+response);
                }
                catch(Exception ex)
                {
                    response="";
                    ex.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String res)
        {
            try
            {
                // An empty or null response shows "₹ 0.00" and nothing is parsed.
                if (res==null || res.equals(""))
                {
                    tv_balance.setText("₹ " + "0.00");
                }
                else
                {



                    // Wrapping the body in brackets turns one JSON object into a one-element
                    // array; for example {"Status":"True","Data":{...}} becomes a single-item
                    // array, and ja.getJSONObject(0) returns the original object.
                    res="["+res+"]";

                    String Status="";
                    String Data="";
                    String Balance="";


                    try
                    {
                        JSONArray ja = new JSONArray(res);

                        for (int i = 0; i < ja.length(); i++)
                        {
                            JSONObject jo = ja.getJSONObject(i);
                            // If "Status" is missing the exception jumps to the outer catch and
                            // Status stays "", so the zero balance stays shown.
                            Status  = jo.getString("Status").trim();

                            try
                            {
                                // "Data" is optional at this level; when it is missing Data
                                // becomes "", and the later parse of "[]" yields an empty array
                                // that sets nothing.
                                Data  = jo.getString("Data").trim();
                            }
                            catch(Exception e)
                            {
                                Data = "";
                            }




                        }
                    }
                    catch(Exception ex)
                    {
                        tv_balance.setText("₹ " + "0.00");
                    }

                    // Only a case-insensitive "True" status updates the balance; any other value
                    // leaves tv_balance as it was, unless a parse failure above already set 0.00.
                    if(Status.equalsIgnoreCase("True"))
                    {
                        try
                        {


                            // The Data text is wrapped the same way so that a single object can be
                            // read through a JSONArray.
                            Data="["+Data+"]";

                            try
                            {
                                JSONArray dataArray = new JSONArray(Data);
                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    JSONObject dataObject = dataArray.getJSONObject(i);

                                    // A missing "Balance" key throws into the catch below, which
                                    // shows "₹ 0.00".
                                    Balance = dataObject.getString("Balance").trim();

                                    tv_balance.setText("₹ " + Balance);


                                }
                            }
                            catch(Exception ex)
                            {
                                tv_balance.setText("₹ " + "0.00");
                            }


                        }
                        catch(Exception ex)
                        {
                            tv_balance.setText("₹ " + "0.00");
                        }
                    }

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();

                tv_balance.setText("₹ " + "0.00");

            }


        }

    }

    /**
     * Builds the news URL from Apputils.News_Url with the same three placeholders and encoding as
     * getBalance, then runs DownloadNews.
     */
    private void getNews()
    {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(mainContext);
        String  userNamepref = sharedPrefs1.getString("usernamepref", "");
        String  pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref=sharedPrefs1.getString("imeipref", "");
        String parameter = Apputils.News_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref));
        DownloadNews tasknews=new DownloadNews();
        tasknews.execute(parameter);
    }
    /**
     * Same fetch pattern as DownloadBalance, but the result goes into the scrolling textViewnews
     * line.
     */
    public class DownloadNews extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... urls) {
            String response="";

            for(String url:urls) {
                try
                {
                    String res=CustomHttpClient.executeHttpGet(url);
                    response=res.toString();
                    System.out.println("news="+response);
                }
                catch(Exception ex)
                {
                    response="";
                    ex.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String res)
        {
            try
            {

                if (res == null || res.equals("")) {
                    textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2                     Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");
                }
                else
                {

                    // Wrapped in brackets for the same single-object parse as in DownloadBalance.
                    res="["+res+"]";
                    String Status="";
                    String Message="";


                    try
                    {
                        JSONArray ja = new JSONArray(res);

                        for (int i = 0; i < ja.length(); i++)
                        {
                            JSONObject jo = ja.getJSONObject(i);
                            Status  = jo.getString("Status").trim();
                            // "Message" is required here; if it is missing the catch below resets
                            // Status, even when "Status" was already read, so the fallback text is
                            // shown.
                            Message  = jo.getString("Message").trim();
                        }
                    }
                    catch(Exception ex)
                    {
                        Status="";
                    }

                    if(Status.equalsIgnoreCase("True"))
                    {
                        // The message is written twice with spaces between so that the marquee
                        // line has a visible gap between repeats.
                        textViewnews.setText(Message+"             "+Message);
                    }
                    else
                    {
                        textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2                Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");
                    }


                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2                     Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");

            }


        }

    }
    /**
     * Supplies the four pager tabs; getItem, getCount and getPageTitle must stay in step, so
     * adding a tab means updating all three.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets its index as a string argument, for example position 2 creates
         * DTHFragment.newInstance("2").
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MobileFragment.newInstance("0");
                case 1:
                    return STVFragment.newInstance("1");
                case 2:
                    return DTHFragment.newInstance("2");
                case 3:
                    return POSTPAIDFragment.newInstance("3");

                default:
                    return null;

            }
        }

        @Override
        public int getCount() {
            // The pager asks only for positions 0 to 3, so the null default cases are not reached
            // with this count.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Recharge";
                case 1:
                    return "STV";
                case 2:
                    return "DTH";
                case 3:
                    return "Postpaid";

                default:
                    return null;
            }
        }
    }
    /**
     * Builds a non-cancelable dialog from R.layout.customdialog that tells the user to log in; the
     * layout's send button is relabelled CANCEL and only dismisses, while its cancel button is
     * relabelled LOGIN.
     */
    private void getLoginDialog()
    {
        final Dialog dialog2 = new Dialog(mainContext);

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        tvtitle.setText("Login !!!");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Recharge please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // With cancelable set to false, back presses and outside touches do not close the dialog,
        // so one of the two buttons must be used.
        dialog2.setCancelable(false);

        Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");

        buttonOK.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                dialog2.dismiss();

            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {

                dialog2.dismiss();

                // HomeActivity is finished before LoginWithOtpActivity starts, the same screen
                // change used in onClick.
                HomeActivity.contMain.finish();
                Intent inte2 = new Intent(mainContext, LoginWithOtpActivity.class);
                startActivity(inte2);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        dialog2.show();
    }

}
