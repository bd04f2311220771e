/*
 * Builds a home screen that shows a greeting picked from the hour, a scrolling news line, a wallet
 * balance and a three-column grid of service tiles. onCreateView inflates the layout, wires the
 * views through initComponent and makes sure a device id is stored. Each onResume then checks the
 * stored credentials: when they are present, getBalance and getNews fill URL templates and start
 * AsyncTasks whose onPostExecute parses the JSON reply and writes into the views; otherwise guest
 * text is shown. All of these steps share the default SharedPreferences keys and the static
 * HomeActivity.contMain, which serves as the context and is finished before other activities
 * start.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.CustomViews.CircleImageView;
import com.cyretra.pay2.CustomViews.MovableFloatingActionButton;
import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.FCMmessageActivity;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoadmoneyActivity1;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelOptCommission;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login test is repeated in onClick and onResume: a non-empty usernamepref and passwordpref
 * and an imeipref longer than 4 characters. A maintainer changing it must keep the copies in step.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {
    private String TAG = "FragmentHome";

    private View rootView;
    TextView tv_username, tv_time, textViewnews, tv_balance, tv_load;
    ImageView iv_notification;
    MovableFloatingActionButton movableFloatingActionButton;
    private List<ModelOptCommission> commofferlist = new ArrayList<>();
    SharedPreferences mPrefs;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    RecyclerView recyclerView;
    private Context contfrggrech;

    /**
     * serviceImages and serviceNames are parallel arrays indexed by grid position, both 10 long.
     * getItemCount uses serviceImages.length, so serviceNames must never be shorter or
     * onBindViewHolder throws ArrayIndexOutOfBoundsException.
     */
    int[] serviceImages = {R.drawable.recharge, R.drawable.recharge, R.drawable.transactionnew,
                    R.drawable.statements, R.drawable.dailystatement,R.drawable.serch,
            R.drawable.earnings,R.drawable.reports,R.drawable.fund,R.drawable.earning,};

    String[] serviceNames =  {"Mobile Prepaid","Mobile Postpaid","DTH","Electricity","Gas Bill","Water","Insurance"," Loan EMI","Landline","Brand Vouchers"};

    /**
     * This must run while HomeActivity is alive, because the context, the toolbar title and every
     * later launch go through its static members.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home, container, false);
        // This context is used for preferences, system services and intents throughout the
        // fragment, so every method below depends on this assignment having run first.
        contfrggrech = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText("Pay2");
        initComponent();
        getTimeFromAndroid();

        // permitAll lifts the thread policy for the process, so disk or network work on the main
        // thread is no longer reported; the HTTP calls here still run on AsyncTask threads.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // Only an offline notice is shown here; the code goes on, and the later balance and news
        // tasks fall back to their default text when the request fails.
        ConnectivityManager cm = (ConnectivityManager) contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(contfrggrech);
        }

        String imeipref = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getString("imeipref", "");
        // A stored value of 4 characters or fewer, including the empty default, counts as no id,
        // which is the same threshold the login checks use.
        if (imeipref.length() <= 4) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) contfrggrech.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                editor.commit();
            } catch (SecurityException e) {
                // Reading the device id throws SecurityException without the phone-state
                // permission, so ANDROID_ID is stored instead; either way imeipref gets a value
                // that later requests send as the imei parameter.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(contfrggrech.getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }

        return rootView;
    }
    /**
     * Puts mFragment into container id and records the step on the back stack under tag, so Back
     * returns to this home screen.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The animations must be set before replace, because a transaction applies them only to
        // operations added after the call.
        mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(id, mFragment);
        Log.e(TAG, "TAG::" + tag);
        mTransaction.addToBackStack(tag);
        mTransaction.commit();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initComponent() {
        movableFloatingActionButton = (MovableFloatingActionButton) rootView.findViewById(R.id.fab);
        iv_notification = (ImageView) rootView.findViewById(R.id.iv_notification);
        textViewnews = (TextView) rootView.findViewById(R.id.news);
        tv_time = (TextView) rootView.findViewById(R.id.tv_welcome1);
        tv_load = (TextView) rootView.findViewById(R.id.tv_load);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);
        tv_balance = (TextView) rootView.findViewById(R.id.tv_balance);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Three tiles per row, so the 10 services take four rows, the last holding one tile.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ServiceAdapter adapter = new ServiceAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        tv_load.setOnClickListener(this);
        iv_notification.setOnClickListener(this);
        movableFloatingActionButton.setOnClickListener(this);

    }
    /**
     * Handles taps on the floating button, the load-money text and the notification icon, compared
     * by reference against the fields set in initComponent.
     */
    @Override
    public void onClick(View v) {

        // For the floating button, the only action is the login prompt when credentials are
        // missing; when all three are present, the tap matches none of the later branches and
        // nothing happens.
        if (v == movableFloatingActionButton) {
            SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String userNamepref = sharedPrefs1.getString("usernamepref", "");
            String pinpref = sharedPrefs1.getString("passwordpref", "");
            String imeipref1 = sharedPrefs1.getString("imeipref", "");
            String usrnmm = sharedPrefs1.getString("usrnmpref", "");
            String usrtypp = sharedPrefs1.getString("usrtyppref", "");
            Log.e(TAG,"userNamepref  "+userNamepref);
            Log.e(TAG,"imeipref1  "+imeipref1);
            Log.e(TAG,"usrnmm  "+usrnmm);
            Log.e(TAG,"usrtypp  "+usrtypp);
            Log.e(TAG,"userNamepref  "+userNamepref);

            if (userNamepref.length() <= 0 || pinpref.length() <= 0 || imeipref1.length() <= 4) {
                getLoginDialog();
                return;
            }
        }
        // Both of these branches finish HomeActivity before starting the next activity, so the new
        // screen does not sit on top of the home screen.
        if (v == tv_load) {
            HomeActivity.contMain.finish();
            Intent inte2 = new Intent(contfrggrech, LoadmoneyActivity1.class);
            startActivity(inte2);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (v == iv_notification) {
            HomeActivity.contMain.finish();
            Intent inte2 = new Intent(contfrggrech, FCMmessageActivity.class);
            startActivity(inte2);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Runs on every return to this screen, so the balance and news are fetched again each time,
     * not only when the fragment is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");
        String usrnmm = sharedPrefs1.getString("usrnmpref", "");
        String usrtypp = sharedPrefs1.getString("usrtyppref", "");

        System.out.println("imei=" + imeipref1);

        // A marquee scrolls only while the TextView is selected and single-line; a repeat limit of
        // -1 makes it loop indefinitely.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);

        // A logged-in user starts two independent network tasks, and their results may arrive in
        // either order since each writes only its own view.
        if (userNamepref.length() > 0 && pinpref.length() > 0 && imeipref1.length() > 4) {
            getBalance();
            getNews();
            tv_username.setText(usrnmm + "(" + usrtypp + ")");
        } else {
            // The guest branch fills the views directly, so no request is made without
            // credentials.
            textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");
            tv_username.setText("Guest");
            tv_balance.setText("₹ 0.0");
        }

    }

    /**
     * Builds the balance request from Apputils.Balance_Url by swapping the <mob>, <pass> and
     * <imei> tokens for URL-encoded stored values, then hands it to DownloadBalance.
     */
    private void getBalance() {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");

        // replaceAll treats its replacement as a pattern replacement where $ and backslash are
        // special; URLEncoder turns both into percent escapes, so the encoded values are inserted
        // literally.
        String parameter = Apputils.Balance_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref1));

        DownloadBalance taskbal = new DownloadBalance();
        taskbal.execute(parameter);
    }

    private void getNews() {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");

        String parameter = Apputils.News_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref1));
        DownloadNews tasknews = new DownloadNews();
        tasknews.execute(parameter);
    }

    /**
     * Picks a greeting from the 24-hour clock: hours 0–11 morning, 12–15 afternoon, 16–20 evening,
     * 21–23 night. For example, 15:59 gives hour 15 and "Good Afternoon !!".
     */
    private void getTimeFromAndroid() {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            tv_time.setText("Good Morning !!");
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            tv_time.setText("Good Afternoon !!");
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            tv_time.setText("Good Evening !!");
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            tv_time.setText("Good Night !!");
        }
    }

    /**
     * Shows a modal prompt that offers either to close it or to go to the OTP login screen.
     */
    private void getLoginDialog() {
        final Dialog dialog2 = new Dialog(contfrggrech);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        text.setText("Login !!!");

        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Recharge please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // With setCancelable(false), Back and outside taps do not close the dialog, so one of its
        // two buttons must be pressed.
        dialog2.setCancelable(false);

        // The layout's send button is relabelled CANCEL and only dismisses the dialog.
        Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        // The layout's cancel button is relabelled LOGIN; it dismisses the dialog, finishes
        // HomeActivity and opens LoginWithOtpActivity.
        Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                HomeActivity.contMain.finish();
                Intent inte2 = new Intent(contfrggrech, LoginWithOtpActivity.class);
                startActivity(inte2);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        dialog2.show();
    }

    /**
     * Fetches the balance off the main thread and writes "₹ amount" into tv_balance; any empty,
     * failed or unparsable reply shows "₹ 0.00".
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {

        /**
         * Every URL passed is fetched in turn, but only the last reply is kept; a failing request
         * yields "", which onPostExecute treats as no balance.
         */
        @Override
        protected String doInBackground(String... uri) {

            String response = "";
            for (String url : uri) {
                try {
                    String res = CustomHttpClient.executeHttpGet(url);
                    response = res.toString();
                    System.out.println("balance=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // Runs on the main thread, so the views can be updated directly; an empty result
                // means the request failed or returned nothing.
                if (result== null || result.equals("")) {
                    tv_balance.setText("₹ 0.00");
                    return;
                }
                // The response is a single JSON object; wrap it so it parses as an array
                String s = "[" + result + "]";
                String Status = "";
                String Data = "";
                try {
                    // A missing Status throws and lands in the catch, so tv_balance shows 0.00 and
                    // Status stays "", which then ends the method at the status check below.
                    JSONArray ja = new JSONArray(s);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        Status = jo.getString("Status").trim();

                        try {
                            Data = jo.getString("Data").trim();
                        } catch (Exception e) {
                            Data = "";
                        }
                    }

                } catch (Exception e) {
                    tv_balance.setText("₹ 0.00");
                }
                // Only a Status of "True", in any letter case, continues. Otherwise, the balance
                // already shown is left untouched unless the parse above failed.
                if (!Status.equalsIgnoreCase("True")) {
                    return;
                }

                try {
                    // Data is expected to hold the text of one object. For example,
                    // {"Balance":"150.00"} becomes [{"Balance":"150.00"}] and then shows "₹
                    // 150.00".
                    Data = "[" + Data + "]";
                } catch (Exception e) {
                    tv_balance.setText("₹ 0.00");
                    return;
                }

                try {

                    // If Data is empty or has no Balance field, parsing or getString throws and
                    // the catch shows 0.00; with several objects, the last one's Balance stays on
                    // screen.
                    JSONArray dataArray = new JSONArray(Data);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        String Balance = dataObject.getString("Balance").trim();

                        tv_balance.setText("₹ " + Balance);
                    }

                } catch (Exception e) {
                    tv_balance.setText("₹ 0.00");
                }

            } catch (Exception e) {
                e.printStackTrace();
                tv_balance.setText("₹ 0.00");
            }


        }

    }

    /**
     * Fetches the news text off the main thread for the scrolling line, using the same
     * single-reply, last-URL-wins background step as DownloadBalance.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            String response = "";
            for (String url : uri) {
                try {
                    String res = CustomHttpClient.executeHttpGet(url);
                    response = res.toString();
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * An empty reply shows the repeated welcome text, so the marquee always has something to
         * scroll.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result== null || result.equals("")) {
                    textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2               Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");
                    return;
                }
                String s = "[" + result + "]";
                String Status = "";
                String Message = "";
                try {
                    // A reply with a Status but no Message throws after Status was set; the catch
                    // then resets Status so the fallback branch is taken with an empty Message.
                    JSONArray ja = new JSONArray(s);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        Status = jo.getString("Status").trim();
                        Message = jo.getString("Message").trim();
                    }

                } catch (Exception e) {
                    Status = "";
                }

                // The message is written twice, separated by spaces, so the marquee shows a
                // continuous loop. For example, "Offer" gives "Offer               Offer".
                if (Status.equalsIgnoreCase("True")) {
                    textViewnews.setText(Message + "               " + Message);
                } else {
                    // Any other status keeps the welcome text and appends whatever Message was
                    // parsed, which is empty when parsing failed.
                    textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2               " + Message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To Pay2          Welcome To Pay2          Welcome To Pay2               Welcome To Pay2          Welcome To Pay2          Welcome To Pay2");
            }

        }
    }


    /**
     * Fills the service grid from the outer class's serviceNames and serviceImages arrays, and
     * opens the matching fragment when a tile is tapped.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceHolder> {
        Context context;
        String TAG = "ServiceAdapter";

        public ServiceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ServiceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.design_grid, null);
            ServiceHolder viewHolder = new ServiceHolder(view);
            return viewHolder;
        }

        /**
         * position is captured as final in the click listener, so each tile routes by the index it
         * was bound with.
         */
        @Override
        public void onBindViewHolder(final ServiceHolder viewHolder, final int position) {
            viewHolder.text_grid.setText(serviceNames[position]);
            viewHolder.image_grid.setImageResource(serviceImages[position]);

                viewHolder.line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        // The if statements are independent, but position matches at most one.
                        // Only positions 0 to 5 call replaceFragment, each into content_frame and
                        // tagged with its class name, so Back returns to the grid.
                        if (position==0){
                            replaceFragment(new MobileFragment(), R.id.content_frame, MobileFragment.class.getName());
                        }
                       if (position==1){
                            replaceFragment(new POSTPAIDFragment(), R.id.content_frame, POSTPAIDFragment.class.getName());
                        }if (position==2){
                            replaceFragment(new DTHFragment(), R.id.content_frame, DTHFragment.class.getName());
                        }if (position==3){

                            replaceFragment(new ElectricityFragment(), R.id.content_frame, ElectricityFragment.class.getName());
                        }if (position==4){

                            replaceFragment(new GasFragment(), R.id.content_frame, GasFragment.class.getName());
                        }
                       if (position==5){

                            replaceFragment(new WaterFragment(), R.id.content_frame, WaterFragment.class.getName());
                        }
                        }
                    });

        }

        /**
         * The count comes from serviceImages, which sets how many positions onBindViewHolder
         * receives.
         */
        @Override
        public int getItemCount() {
            return serviceImages.length;
        }

        /**
         * Caches the tile's label, image and clickable layout so binding does not repeat
         * findViewById.
         */
        public class ServiceHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            CircleImageView image_grid;
            LinearLayout line;

            public ServiceHolder(View itemView) {
                super(itemView);
                text_grid = (TextView) itemView.findViewById(R.id.text_grid);
                image_grid = (CircleImageView) itemView.findViewById(R.id.image_grid);
                line = (LinearLayout) itemView.findViewById(R.id.line);
            }
        }

    }

}
