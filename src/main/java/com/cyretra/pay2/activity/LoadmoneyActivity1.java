/*
 * Shows the load-money screen. It checks connectivity and makes sure a device identifier is stored
 * in the default shared preferences. If a user name, PIN and identifier are all present, it
 * fetches the payment gateway list, the wallet balance and a slab-commission flag; otherwise it
 * offers a login dialog. The gateway list is fetched on a plain thread and handed to a main-thread
 * Handler, which fills lastlist and binds it to the RecyclerView through LoadMoneyAdapter. The
 * balance and flag use AsyncTasks whose onPostExecute updates txtbalancelm and the slab-commission
 * button. The two image tasks save a downloaded bitmap into the Barcode folder created in
 * onCreate.
 */
package com.cyretra.pay2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.R;
import com.cyretra.pay2.adapter.LoadMoneyAdapter;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelGateway;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadmoneyActivity1 extends Activity
{
    private TextView txtbalancelm ;
    private ImageView backarrow ;
    private int uniqueId;
    private String TAG = "LoadmoneyActivity1" ;
    /**
     * Public and static, so other classes can reach the list view without an instance. Each
     * onCreate reassigns it, so it refers to the view of the most recently created instance of
     * this screen.
     */
    public static RecyclerView ListViewloadmny;
    /**
     * Holds the active gateways from the latest list response. The handler clears it before
     * refilling, so repeated loads never stack duplicate rows. The adapter is given this same list
     * object.
     */
    private List<ModelGateway> lastlist = new ArrayList<>();
    /**
     * The slab-commission button starts in whatever state the layout gives it; GetSystemParameter
     * later shows or hides it.
     */
    Button btn_history , btn_slabcommision;
    RelativeLayout main ;
    //================= Notification =============================
    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    //=============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmoney1);
        //ininlize ui variable
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        backarrow = findViewById(R.id.backarrow);
        ListViewloadmny = findViewById(R.id.ListViewloadmny);
        txtbalancelm=(TextView) findViewById(R.id.txtbalancelm);
        main=(RelativeLayout)findViewById(R.id.main);
        btn_slabcommision = findViewById(R.id.btn_slabcommision);
        btn_history = findViewById(R.id.btn_history);
        // allow network calls on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //network check
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. The dialog is shown in that
        // case, but onCreate keeps going, so the fetches below still start and simply fail to
        // empty responses.
        android.net.NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        } else {
            NetworkCheck.onCreateDialog(LoadmoneyActivity1.this);
        }
        //get pref
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = sharedPrefs.getString("usernamepref", "");
        String pin = sharedPrefs.getString("passwordpref", "");
        String imeipref = sharedPrefs.getString("imeipref", "");
        // Treats a stored identifier of four characters or fewer, including the empty default, as
        // missing. getDeviceId throws SecurityException when phone-state permission is absent; the
        // ANDROID_ID setting is then stored instead. commit writes synchronously, so the
        // identifier check that follows reads the new value.
        if (imeipref.length() <= 4) {
            try {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                editor.commit();
            } catch (SecurityException ex) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }
        //check username pin and imei not nill
        if (userName.length() > 0 && pin.length() > 0 && sharedPrefs.getString("imeipref", "").length() > 4) {
            //get gatway list
            loadGatwaylist();
            //get balance
            getBalancelm();
            //get system parameter
            getSystemParameter();
        } else {
            // Reached when the user name or PIN is empty or the identifier is still four
            // characters or fewer. None of the three fetches start, so the gateway list stays
            // empty and the balance keeps its layout text.
            getLoginDialog();
        }
        //onclick on history
        btn_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Opens the load-request history on top of this screen without finishing it, so
                // back returns here.
                Intent inte2 = new Intent(LoadmoneyActivity1.this, LoadBalanceRequestlistActivity.class);
                startActivity(inte2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //onclick on slab commission
        btn_slabcommision.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the slab-commission screen the same way; this button is only reachable
                // once GetSystemParameter has made it visible.
                Intent inte2 = new Intent(LoadmoneyActivity1.this,SlabCommissionActivity.class);
                startActivity(inte2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //on click on back
        backarrow.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
        {
            // Unlike onBackPressed, this starts HomeActivity without finishing this screen, so
            // this screen stays on the back stack beneath the new home screen.
            Intent inte = new Intent(LoadmoneyActivity1.this, HomeActivity.class);
            startActivity(inte);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        });
        //create app folders
        try
        {
            // Creates the app folder and then its Barcode subfolder in two steps, because mkdir
            // creates only one level and fails if the parent is missing. The exists check retries
            // the last level. mkdir reports failure by returning false, which is not checked. A
            // missing folder therefore only surfaces when the download tasks open their output
            // file.
            String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            File bonrixNewFolder = new File(extStorageDirectoryMain + "/Direct2Retailer");
            bonrixNewFolder.mkdir();
            String extStorageDirectoryBackup = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer";
            File backupNewFolder = new File(extStorageDirectoryBackup + "/Barcode");
            backupNewFolder.mkdir();
            String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
            File folder = new File(imgfolderpath); //folder name
            if (!folder.exists()) {
                folder.mkdir();
                System.out.println("folder create=======");
            }
        }
        catch (Exception e) {}
    }
    /**
     * Reads the credentials fresh from preferences, so it sees the identifier stored earlier in
     * onCreate. Each value is URL-encoded before it replaces its placeholder. For example, a PIN
     * "a b&" becomes "a+b%26". Encoding also keeps '$' and '\' out of the replacement text, where
     * replaceAll would otherwise treat them specially.
     */
    private void getBalancelm() {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity1.this);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");
        String parameter = Apputils.Balance_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref1));
        DownloadBalancelm taskballm = new DownloadBalancelm();
        taskballm.execute(parameter);
    }
    /**
     * Asks the server for the parameter named Slab_Wise_Active. The answer decides only whether
     * the slab-commission button is visible.
     */
    private void getSystemParameter() {
        String parameter = Apputils.GetParameterData_url.replaceAll("<Parameter_Name>","Slab_Wise_Active");
        GetSystemParameter task = new GetSystemParameter();
        task.execute(parameter);
    }
    /**
     * When given several URLs, only the last response is kept; any exception turns that response
     * into "".
     */
    public class GetSystemParameter extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    Log.e(TAG,"url  "+ url);
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("balance=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String res) {
            try {
                Log.e(TAG,"res   "+res);
                if (res == null || res.equals("")) {
                   btn_slabcommision.setVisibility(View.GONE);
                } else {
                    String s = "[" + res + "]";
                    String Status = "";
                    try {
                        JSONArray ja = new JSONArray(s);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            Status = jo.getString("Message").trim();
                        }
                    } catch (Exception ex) {
                        btn_slabcommision.setVisibility(View.GONE);
                    }
                    if (Status.equalsIgnoreCase("True")) {
                        btn_slabcommision.setVisibility(View.VISIBLE);
                    } else { btn_slabcommision.setVisibility(View.GONE); }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                btn_slabcommision.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the wallet balance. The background step mirrors GetSystemParameter: the last URL's
     * response wins and failures become "".
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("balance=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (res == null || res.equals("")) {
                    txtbalancelm.setText("0.00");
                } else {
                    String s = "[" + res + "]";
                    String Status = "", Data = "";
                    try {
                        JSONArray ja = new JSONArray(s);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            Status = jo.getString("Status").trim();
                            try {
                                Data = jo.getString("Data").trim();
                            } catch (Exception ex) {
                                Data = "";
                            }
                        }
                    } catch (Exception ex) {
                        txtbalancelm.setText("0.00");
                    }
                    if (Status.equalsIgnoreCase("True")) {
                        try
                        {
                            Data="["+Data+"]";
                            JSONArray ja = new JSONArray(Data);
                            for (int i = 0; i < ja.length(); i++)
                            {
                                JSONObject jo1 = ja.getJSONObject(i);
                                String Balance=jo1.getString("Balance").trim();
                                txtbalancelm.setText(""+Balance);
                            }
                        }catch (Exception e)
                        {
                            txtbalancelm.setText("0.00");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                txtbalancelm.setText("0.00");
            }
        }
    }

    /**
     * Fetches the payment gateway list and fills the RecyclerView with the active entries.
     */
    private void loadGatwaylist()
    {
        String parameters = Apputils.GATEWAYLIST_Url;
        System.out.println(parameters);

        // Shows a borderless progress dialog shifted down by a quarter of the screen height; for
        // example, 1920 px gives an offset of 480. It is cancelable, so the user can close it
        // early; the handler dismisses it again either way.
        final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View mn=LayoutInflater.from(LoadmoneyActivity1.this).inflate(R.layout.remove_border_pdialog,null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(mn);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height=getResources().getDisplayMetrics().heightPixels;
        wmlp.y=height/4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Performs the GET off the main thread and passes the body back in a Message with what 2
        // under the key "text". On any exception grptext is still "", so the handler receives an
        // empty string and shows the connection toast.
        new Thread()
        {
            public void run()
            {
                String grptext = "";
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                try {
                    grptext = CustomHttpClient.executeHttpGet(parameters);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch (IOException e1) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e1.printStackTrace();
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e1.printStackTrace();
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // This field initializer runs when the anonymous Thread is constructed inside
            // loadGatwaylist on the main thread. The no-argument Handler binds to that thread's
            // looper, so handleMessage runs on the UI thread and may touch views and lastlist.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2)
                    {
                        // The list is cleared before parsing, and the adapter is rebuilt even
                        // after an error, so a failed load leaves an empty list rather than stale
                        // rows.
                        lastlist.clear();
                        progressDialog.dismiss();
                        String res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = "+res);
                            if (res == null || res.equals("")) {
                                Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // Parse errors are swallowed, and rows added before the
                                    // failing element stay. For example, if the third element
                                    // lacks "Url", getString throws and only the active rows among
                                    // the first two are shown. Every key read here is required,
                                    // and any missing key stops the loop.
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String PaymentMode = jo.getString("PaymentMode").trim();
                                        String Payment_Type = jo.getString("Payment_Type").trim();
                                        String Url = jo.getString("Url").trim();
                                        String Payment_Gateway_Id = jo.getString("Payment_Gateway_Id").trim();

                                        String Flat = jo.getString("Flat").trim();
                                        String Perc = jo.getString("Perc").trim();
                                        String Surc = jo.getString("Surc").trim();
                                        String Comm = jo.getString("Comm").trim();
                                        String ValueAmount = jo.getString("ValueAmount").trim();

                                        String IsActive = jo.getString("IsActive").trim();

                                        // Only entries whose trimmed IsActive equals "1" become
                                        // ModelGateway rows; IsActive itself is not copied into
                                        // the model.
                                        if (IsActive.equalsIgnoreCase("1")) {
                                            ModelGateway mlt = new ModelGateway();
                                            mlt.setPaymentMode(PaymentMode);
                                            mlt.setPayment_Type(Payment_Type);
                                            mlt.setUrl(Url);
                                            mlt.setPayment_Gateway_Id(Payment_Gateway_Id);

                                            mlt.setFlat(Flat);
                                            mlt.setPerc(Perc);
                                            mlt.setSurc(Surc);
                                            mlt.setComm(Comm);
                                            mlt.setValueAmount(ValueAmount);

                                            lastlist.add(mlt);
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }
                            // A new adapter and layout manager are attached on every response
                            // instead of updating an existing adapter.
                            LoadMoneyAdapter adaptergt = new LoadMoneyAdapter(LoadmoneyActivity1.this,lastlist);
                            ListViewloadmny.setLayoutManager(new LinearLayoutManager(ListViewloadmny.getContext()));
                            ListViewloadmny.setAdapter(adaptergt);
                            adaptergt.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Offers a choice between dismissing and going to login. The button with id btnsmssend is
     * labelled CANCEL and only dismisses. The one with id btnsmscancel is labelled LOGIN.
     */
    private void getLoginDialog()
    {
        final Dialog dialog2 = new Dialog(LoadmoneyActivity1.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView heder = dialog2.findViewById(R.id.textViewtitle1);
        heder.setText("Login !!!");
        TextView textmsg = dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Load Money please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(true);
        final Button buttonOK = dialog2.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog2.dismiss();
            }
        });
        final Button buttonCancel = dialog2.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog2.dismiss();
                // Relies on HomeActivity.contMain having been set. It finishes that home screen
                // before opening LoginWithOtpActivity, and the transition animation is applied
                // through that same reference.
                HomeActivity.contMain.finish();
                Intent inte2 = new Intent(LoadmoneyActivity1.this, LoginWithOtpActivity.class);
                startActivity(inte2);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog2.show();
    }
    @Override
    public void onBackPressed()
    {
        // Finishes this screen first and then opens a fresh HomeActivity, so back leaves no copy
        // of this screen behind.
        finish();
        Intent inte = new Intent(LoadmoneyActivity1.this, HomeActivity.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    // download image
    public class DownloadImage1 extends AsyncTask<String, Void, Bitmap> {
        /**
         * Expects params[0] to be the image URL and params[1] the file name. The name is stored in
         * doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so the value
         * is in place. With fewer than two params the index error is caught, the bitmap stays null
         * and nothing is saved.
         */
        String flnm = "";

        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap = null;
            try {
                flnm = params[1];
                System.out.println(flnm + "==in download==" + params[0]);
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data that is not an image, and onPostExecute then
                // does nothing.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @SuppressLint("WrongThread")
        protected void onPostExecute(Bitmap res) {
            if (res != null) {
                try {
                    String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
                    File folder = new File(imgfolderpath); //folder name
                    File image = new File(folder, flnm);
                    FileOutputStream output;
                    try {
                        output = new FileOutputStream(image);
                        try {
                            if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
                                res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            } else {
                                res.compress(Bitmap.CompressFormat.PNG, 100, output);
                            }
                        } catch (Exception e) {
                            System.out.println("error compress image");
                            // If the first compress throws, it retries as JPEG into the same
                            // already-open stream.
                            res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        }
                        output.flush();
                        output.close();
                        Toast.makeText(LoadmoneyActivity1.this, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();
                        // On success, the folder path, not the file path, becomes the notification
                        // text.
                        generateNotification(imgfolderpath);
                    } catch (Exception e3) {
                        System.out.println("file output stream errooroooooooooo");
                        Toast.makeText(LoadmoneyActivity1.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                        e3.printStackTrace();
                    }
                } catch (Exception ex) {
                    System.out.println("error main create folder=====");
                    Toast.makeText(LoadmoneyActivity1.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }
    }
    //Generate bottom notification
    private void generateNotification(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(LoadmoneyActivity1.this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int requestCode = 0;
            // Request code 0 and FLAG_ONE_SHOT: the PendingIntent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(LoadmoneyActivity1.this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = new Notification.Builder(LoadmoneyActivity1.this)
                    .setContentTitle("QR Code Location")
                    .setContentText(msg)
                    .setSound(sound)
                    .setSmallIcon(R.drawable.ic_notication)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher))
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
            Log.e("Push", "Push received..");
            // Creating a channel that already exists with the same values does nothing, so calling
            // this before every notify is harmless.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(100, notification);
        } else {
            Intent intent = new Intent(LoadmoneyActivity1.this,  SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int requestCode = 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(LoadmoneyActivity1.this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Before API 26 no channel is needed. BigTextStyle lets the full path be shown when
            // the notification is expanded.
            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(LoadmoneyActivity1.this)
                    .setContentTitle("QR Code Location")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setSound(sound)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher));
            Log.e("Push", "Push received..");
            NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(100, noBuilder.build());
        }
    }

    // download image
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Same download-and-save steps as DownloadImage1, but success is silent and failures are
         * only printed, with no toast and no notification.
         */
        String flnm = "";

        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap = null;
            try {
                flnm = params[1];
                System.out.println(flnm + "==in download==" + params[0]);
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // As in DownloadImage1, a null bitmap from a failed decode or connection skips
                // saving entirely.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @SuppressLint("WrongThread")
        protected void onPostExecute(Bitmap res) {
            if (res != null) {
                try {
                    String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
                    File folder = new File(imgfolderpath); //folder name
                    File image = new File(folder, flnm);
                    FileOutputStream output;
                    try {
                        output = new FileOutputStream(image);
                        try {
                            // The same extension rule applies here: a name containing ".jpg" or
                            // ".jpeg" is saved as JPEG, and anything else as PNG.
                            if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
                                res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            } else {
                                res.compress(Bitmap.CompressFormat.PNG, 100, output);
                            }
                        } catch (Exception e) {
                            System.out.println("error compress image");
                            res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        }
                        output.flush();
                        output.close();
                    } catch (Exception e3) {
                        System.out.println("file output stream errooroooooooooo");
                        e3.printStackTrace();
                    }
                } catch (Exception ex) {
                    System.out.println("error main create folder=====");
                    ex.printStackTrace();
                }
            }
        }
    }
}
