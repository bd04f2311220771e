/*
 * Lists payment gateways for topping up an account balance, shows the current balance, and lets
 * the user report a completed transfer by transaction id and amount. onCreate reads the stored
 * user name, password and device id from the default SharedPreferences. If all three are present
 * it starts loadGatwaylist and getBalancelm; otherwise it only shows the login dialog. The gateway
 * reply fills the shared lastlist, which TansAdapterGt renders, and each bound row saves its QR
 * image under a fixed folder on external storage for the scan action to read back. Every request
 * reply is handled on the UI thread, and each load-money reply triggers getBalancelm again so the
 * balance label stays current.
 */
package com.cyretra.pay2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelGateway;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadmoneyActivity extends Activity {
    private ImageView backarrow;
    private ListView ListViewloadmny;
    /**
     * Static so DownloadBalancelm can write to it from onPostExecute; it is assigned in onCreate
     * and must be set before any balance task finishes. Parse failures write "0.00", while a reply
     * whose Status is not "True" leaves the previous text in place.
     */
    public static TextView txtbalancelm;
    /**
     * CHANNEL_ID, name and importance are read only by the API 26+ branch of generateNotification,
     * which registers this channel before every notify call.
     */
    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    private int uniqueId;
    /**
     * Gateway rows from the latest list reply. TansAdapterGt is handed this same list object
     * rather than a copy, so the clear() in the load handler also empties what the adapter shows
     * until parsing refills it. The item click listener indexes into it by row position.
     */
    private List<ModelGateway> lastlist = new ArrayList<ModelGateway>();
    LinearLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmoney);
        // An empty builder installs a VM policy with no checks enabled, replacing whatever VM
        // policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        backarrow = findViewById(R.id.backarrow);
        ListViewloadmny = findViewById(R.id.ListViewloadmny);
        txtbalancelm = findViewById(R.id.txtbalancelm);
        main = findViewById(R.id.main);
        // permitAll lifts every thread-policy restriction on the UI thread. This matters because
        // the DownloadImage tasks write bitmaps to disk in onPostExecute, which runs on that
        // thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only a dialog is shown when there is no active network; onCreate carries on and the
        // requests below are still started.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(LoadmoneyActivity.this);
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity.this);
        String userName = sharedPrefs.getString("usernamepref", "");
        String pin = sharedPrefs.getString("passwordpref", "");
        final String imeipref = sharedPrefs.getString("imeipref", "");
        // A stored id of four characters or fewer counts as missing. getDeviceId throws
        // SecurityException when the phone-state permission is not granted, and the catch then
        // stores the ANDROID_ID instead. commit() writes synchronously, so the re-read in the next
        // check sees the new value.
        if (imeipref.length() <= 4) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) LoadmoneyActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = mTelephonyMgr.getDeviceId();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                editor.commit();
            } catch (SecurityException e) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                editor.commit();
            }
        }
        // imeipref is read again here rather than reusing the local copy, because the block above
        // may just have written it. If any credential is missing, neither the gateway list nor the
        // balance is requested and only the login dialog appears.
        if (userName.length() <= 0 || pin.length() <= 0 || sharedPrefs.getString("imeipref", "").length() <= 4) {
            getLoginDialog();
        } else {
            loadGatwaylist();
            getBalancelm();
        }
        ListViewloadmny.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lastlist.size() > 0) {
                    ModelGateway mlt = lastlist.get(position);
                    String brcdurl = mlt.getUrl().trim();
                    String pygtid = mlt.getPayment_Gateway_Id().trim();
                    if (brcdurl.contains("/")) {
                        int pos = brcdurl.lastIndexOf("/");
                        String imgnm = brcdurl.substring(pos + 1, brcdurl.length()).trim();
                        if (imgnm.contains(".")) {
                            if (pygtid.length() > 0) {
                            }
                        }
                    }
                }
            }
        });
        // Rather than returning to whatever was below it, the back arrow closes this screen and
        // starts a new HomeActivity with a slide animation, exactly as onBackPressed does.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadmoneyActivity.this.finish();
                Intent inte = new Intent(LoadmoneyActivity.this, HomeActivity.class);
                startActivity(inte);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // File.mkdir creates only the last path element, so the parent folder is made first and
        // then its Barcode child. Return values are ignored and exceptions are swallowed, so a
        // failure here only shows up later, when DownloadImage cannot open its output file.
        try {
            String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            File bonrixNewFolder = new File(extStorageDirectoryMain + "/PayShop");
            bonrixNewFolder.mkdir();
            String extStorageDirectoryBackup = Environment.getExternalStorageDirectory().toString() + "/PayShop";
            File backupNewFolder = new File(extStorageDirectoryBackup + "/Barcode");
            backupNewFolder.mkdir();
            // This repeats the Barcode mkdir when the folder still does not exist after the
            // attempt above, and prints a marker to stdout when it does.
            try {
                String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/PayShop" + "/Barcode";
                File folder = new File(imgfolderpath);
                if (!folder.exists()) {
                    folder.mkdir();
                    System.out.println("folder create=======");
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Substitutes the URL-encoded user name, password and device id for <mob>, <pass> and <imei>
     * in Apputils.Balance_Url, then runs DownloadBalancelm. It is called from onCreate and after
     * every load-money reply. Because the values are encoded first, the replacement text contains
     * no '$' or '\', which replaceAll would otherwise treat as group references or escapes.
     */
    private void getBalancelm() {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity.this);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");
        String parameter = Apputils.Balance_Url;
        parameter = parameter.replaceAll("<mob>", java.net.URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", java.net.URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", java.net.URLEncoder.encode(imeipref1));
        DownloadBalancelm taskballm = new DownloadBalancelm();
        taskballm.execute(parameter);
    }

    /**
     * Fetches the balance reply in doInBackground and parses it in onPostExecute on the UI thread,
     * writing the result into txtbalancelm.
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // Each url overwrites response, so only the last reply is returned when several are
            // given. A thrown exception leaves "", which onPostExecute displays as 0.00.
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
                if (res != null && !res.equals("")) {
                    // Wrapping the reply in brackets lets a single top-level object be read as a
                    // one-element array. For example,
                    // {"Status":"True","Data":{"Balance":"150.00"}} becomes [{...}], which yields
                    // Status "True" and Data {"Balance":"150.00"}.
                    String s = "[" + res + "]";
                    String Status = "";
                    String Data = "";
                    try {
                        JSONArray ja = new JSONArray(s);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            // A missing Status key throws, which jumps to the outer catch of this
                            // parse and shows 0.00. A missing Data key only leaves Data empty.
                            Status = jo.getString("Status").trim();
                            try {
                                // When Data holds a nested object, getString returns that object's
                                // JSON text, and the second pass below parses it again.
                                Data = jo.getString("Data").trim();
                            } catch (Exception e) {
                                Data = "";
                            }
                        }
                    } catch (Exception e) {
                        txtbalancelm.setText("0.00");
                    }
                    // Any Status other than "True" returns without touching the label. This
                    // includes the case where the parse above failed and left Status as "", in
                    // which case the label already reads 0.00.
                    if (!Status.equalsIgnoreCase("True")) {
                        return;
                    }
                    try {
                        // Data is wrapped the same way. {"Balance":"150.00"} becomes
                        // [{"Balance":"150.00"}] and the label shows 150.00. An empty Data becomes
                        // "[]", the loop never runs, and the label keeps its old text.
                        Data = "[" + Data + "]";
                        JSONArray ja = new JSONArray(Data);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            String Balance = jo.getString("Balance").trim();
                            txtbalancelm.setText("" + Balance);
                        }
                    } catch (Exception e) {
                        txtbalancelm.setText("0.00");
                    }
                } else {
                    txtbalancelm.setText("0.00");
                }
            } catch (Exception es) {
                es.printStackTrace();
                txtbalancelm.setText("0.00");
            }
        }
    }

    /**
     * Shows a progress dialog and fetches Apputils.GATEWAYLIST_Url on a worker thread. That URL is
     * used as-is, with no credential placeholders. The list and adapter are then rebuilt on the UI
     * thread.
     */
    private void loadGatwaylist() {
        final String parameters = Apputils.GATEWAYLIST_Url;
        System.out.println(parameters);
        // The transparent, borderless progress dialog can be cancelled by the user. Cancelling
        // only hides it: the request keeps running and the handler still rebuilds the list.
        final Dialog progressDialog = new Dialog(LoadmoneyActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View mn = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(mn);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height = getResources().getDisplayMetrics().heightPixels;
        // Shifts the dialog down by a quarter of the screen height; for example, a 1920-pixel-tall
        // display gives an offset of 480.
        wmlp.y = height / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The Handler field of this anonymous Thread is initialised when the Thread object is
        // constructed, which happens on the UI thread calling loadGatwaylist. It is therefore
        // bound to the main Looper, and handleMessage runs on the UI thread even though
        // sendMessage is called from run(). Constructing this Thread off the UI thread would break
        // that.
        new Thread() {
            public void run() {
                // what = 2 is the only code the handler acts on. Every path stores a "text"
                // string, which is "" when the request fails, so the handler always receives a
                // bundle.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "";
                try {
                    grptext = CustomHttpClient.executeHttpGet(parameters);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch (java.io.IOException e) {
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
                        // The list is cleared before parsing so that a reload replaces rows
                        // instead of appending them. Because this happens even when the reply is
                        // empty, a failed load leaves the list empty.
                        lastlist.clear();
                        progressDialog.dismiss();
                        String res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = " + res);
                        if (res != null && !res.equals("")) {
                            try {
                                // The reply must be a top-level JSON array, and every element must
                                // carry all nine keys. A missing key throws, which stops at that
                                // element, keeps the rows already added, and is swallowed
                                // silently.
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
                            } catch (Exception e) {

                            }
                        } else {
                            // An empty reply only shows a toast. The adapter below is still
                            // attached, showing an empty list.
                            Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is built on every load over the same lastlist object, so
                        // getCount follows whatever the list now holds.
                        TansAdapterGt adaptergt = new TansAdapterGt(LoadmoneyActivity.this, lastlist);
                        ListViewloadmny.setAdapter(adaptergt);
                        adaptergt.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Renders each ModelGateway as a row showing its name, rate text and mode and type icons, plus
     * three actions. Show-QR loads the image remotely. Scan reads the locally saved QR and leads
     * to the request form. Load-money opens the request form directly. Both request forms send the
     * same LOADBALANCE_Url request.
     */
    public class TansAdapterGt extends BaseAdapter {

        private Context context;
        private List<ModelGateway> lastlist2;
        private LayoutInflater inflater;


        public TansAdapterGt(Context context, List<ModelGateway> lastlist) {
            this.context = context;
            // Keeps the caller's list reference as is, so changes made to lastlist after
            // construction show up here on the next layout pass.
            lastlist2 = lastlist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return lastlist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated and looked up once per row and cached in a ViewHolder stored as
            // the view tag, then reused for recycled rows. All listeners are reassigned on every
            // bind so that they capture the ModelGateway for the current position, not the one the
            // row first showed.
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.gatwaylistrow, parent, false);
                holder = new ViewHolder();
                holder.textgtname = vi.findViewById(R.id.textgtname);
                holder.textgtcomm = vi.findViewById(R.id.textgtcomm);
                holder.imagePaymentMode = vi.findViewById(R.id.imagePaymentMode);
                holder.imagePaymentType = vi.findViewById(R.id.imagePaymentType);
                holder.imgloadmoneyrow = vi.findViewById(R.id.imgloadmoneyrow);
                holder.imgscancoderow = vi.findViewById(R.id.imgscancoderow);
                holder.tv_showqr = vi.findViewById(R.id.tv_showqr);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelGateway mlt = lastlist2.get(position);
            // The uppercased copies are used only for display and icon matching. The requests send
            // the trimmed, original-case mode and type.
            final String paymentMode = mlt.getPaymentMode().toUpperCase();
            final String paymentType = mlt.getPayment_Type().toUpperCase();
            holder.textgtname.setText(paymentMode + "  " + paymentType);
            String flat = mlt.getFlat();
            String surc = mlt.getSurc();
            String valueAmount = mlt.getValueAmount();
            String rate = "";
            // Flat "0" means a percentage and anything else means a fixed rupee amount. Surc "1"
            // labels the figure as surcharge and anything else as commission. For example, Flat
            // "0", Surc "1" and ValueAmount "1.5" give "Surcharge : 1.5 %", while Flat "1" and
            // Surc "0" give "Commission : Rs. 1.5".
            if (flat.equalsIgnoreCase("0")) {
                rate = "<amt> %";
            } else {
                rate = "Rs. <amt>";
            }
            if (surc.equalsIgnoreCase("1")) {
                rate = rate.replace("<amt>", valueAmount);
                holder.textgtcomm.setText("Surcharge : " + rate);
            } else {
                rate = rate.replace("<amt>", valueAmount);
                holder.textgtcomm.setText("Commission : " + rate);
            }
            // Only one specific payment-mode string gets its own logo, and every other mode shows
            // a blank image. The type icon likewise matches only WALLET or UPI, ignoring case.
            if (paymentMode.equalsIgnoreCase("PAYTM")) {
                holder.imagePaymentMode.setImageResource(R.drawable.paytm);
            } else {
                holder.imagePaymentMode.setImageResource(R.drawable.blank);
            }
            if (paymentType.equalsIgnoreCase("WALLET")) {
                holder.imagePaymentType.setImageResource(R.drawable.walletpaytm);
            } else if (paymentType.equalsIgnoreCase("UPI")) {
                holder.imagePaymentType.setImageResource(R.drawable.upipaytm);
            } else {
                holder.imagePaymentType.setImageResource(R.drawable.blank);
            }

            // The file name is whatever follows the last '/': "img/qr/qr1.png" gives "qr1.png".
            // That name is fetched from IMAGEDOWNLOAD_Url and saved under the same name in the
            // barcode folder. A URL with no '/' or a name with no '.' is never downloaded, and the
            // scan action then reports the code as not available.
            final String brcdurl = mlt.getUrl();
            if (brcdurl.contains("/")) {
                int pos = brcdurl.lastIndexOf("/");
                String imgnm = brcdurl.substring(pos + 1, brcdurl.length()).trim();
                if (imgnm.contains(".")) {
                    String fnlimgurl = Apputils.IMAGEDOWNLOAD_Url + imgnm;
                    // This runs on every bind, including recycled rows while scrolling, so the
                    // same file can be fetched and rewritten many times. THREAD_POOL_EXECUTOR lets
                    // rows download in parallel instead of queuing behind one another on
                    // AsyncTask's serial default.
                    DownloadImage taskimg = new DownloadImage();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        taskimg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fnlimgurl, imgnm);
                    } else {
                        taskimg.execute(fnlimgurl, imgnm);
                    }
                }
            }
            // Shows the gateway image in an AlertDialog, loaded by Glide from
            // IMAGEDOWNLOAD_ROOT_Url plus the full stored URL rather than just the file name. The
            // negative button saves the image through DownloadImage1, which adds a toast and a
            // notification, unlike the silent per-row prefetch.
            holder.tv_showqr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    String brcdurl = mlt.getUrl();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(LoadmoneyActivity.this);
                    // The listener body is empty; the dialog still closes because AlertDialog
                    // dismisses itself after any button click.
                    builder.setPositiveButton("close", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton("Download Qr Code", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // This is the same file-name extraction as in the row binding, so a
                            // URL without '/' or a name without '.' makes this button do nothing.
                            String brcdurl = mlt.getUrl();
                            if (brcdurl.contains("/")) {
                                int pos = brcdurl.lastIndexOf("/");
                                String imgnm = brcdurl.substring(pos + 1, brcdurl.length()).trim();
                                if (imgnm.contains(".")) {
                                    String fnlimgurl = Apputils.IMAGEDOWNLOAD_Url + imgnm;
                                    DownloadImage1 taskimg = new DownloadImage1();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        taskimg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fnlimgurl, imgnm);
                                    } else {
                                        taskimg.execute(fnlimgurl, imgnm);

                                    }
                                }
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();

                    View dialogLayout = getLayoutInflater().inflate(R.layout.go_pro_dialog_layout, null);
                    ImageView imageView = dialogLayout.findViewById(R.id.goProDialogImage);
                    // Glide loads asynchronously, so the dialog appears first and the image fills
                    // in when the fetch completes.
                    Glide.with(LoadmoneyActivity.this).load(Apputils.IMAGEDOWNLOAD_ROOT_Url + brcdurl).into(imageView);
                    Log.e("paath", "" + Apputils.IMAGEDOWNLOAD_Url + brcdurl);
                    dialog.setView(dialogLayout);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
            });

            // Works only when the prefetch in getView has already saved this row's file. The
            // dialog then shows that file decoded from disk, with download, submit and cancel
            // buttons, and submit swaps the QR dialog for the request form.
            holder.imgscancoderow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String brcdurl = mlt.getUrl();
                    final String strpaymd = mlt.getPaymentMode().trim();
                    final String strpaytyp = mlt.getPayment_Type().trim();
                    if (brcdurl.contains("/")) {
                        int pos = brcdurl.lastIndexOf("/");
                        String imgnm = brcdurl.substring(pos + 1, brcdurl.length()).trim();
                        if (imgnm.contains(".")) {
                            // The path must match the folder built in onCreate and written by
                            // DownloadImage exactly, or an existing download will never be found
                            // here.
                            String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/PayShop" + "/Barcode" + "/" + imgnm;
                            final File imageFile = new File(imgfolderpath);
                            // Only the file's existence is checked. decodeFile returns null for a
                            // partial or unreadable file, which leaves the image view empty
                            // instead of showing the error toast.
                            if (imageFile.exists()) {
                                final Dialog qrDialog = new Dialog(LoadmoneyActivity.this);
                                qrDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View qrView = inflater.inflate(R.layout.loadmoneybarcode, null);
                                qrDialog.setContentView(qrView);
                                qrDialog.setCancelable(true);
                                qrDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                qrDialog.show();
                                final ImageView imagebarcode = qrView.findViewById(R.id.imagebarcode);
                                final Button btnscsubmit = qrView.findViewById(R.id.btnscsubmit);
                                final Button btnsccancel = qrView.findViewById(R.id.btnsccancel);
                                final Button btndownloadqr = qrView.findViewById(R.id.btndownloadqr);
                                final Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                imagebarcode.setImageBitmap(myBitmap);
                                btndownloadqr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String brcdurl = mlt.getUrl();
                                        if (brcdurl.contains("/")) {
                                            int pos = brcdurl.lastIndexOf("/");
                                            String imgnm = brcdurl.substring(pos + 1, brcdurl.length()).trim();
                                            if (imgnm.contains(".")) {
                                                String fnlimgurl = Apputils.IMAGEDOWNLOAD_Url + imgnm;
                                                DownloadImage1 taskimg = new DownloadImage1();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                    taskimg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fnlimgurl, imgnm);
                                                } else {
                                                    taskimg.execute(fnlimgurl, imgnm);
                                                }
                                            }
                                        }
                                    }
                                });
                                // Submit closes the QR dialog before opening the request form. The
                                // form's views are created inside this click, so each submit
                                // starts with empty fields.
                                btnscsubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        qrDialog.dismiss();
                                        final Dialog requestDialog = new Dialog(LoadmoneyActivity.this);
                                        requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View requestView = inflater.inflate(R.layout.loadmoneyrequest, null);
                                        requestDialog.setContentView(requestView);
                                        requestDialog.setCancelable(true);
                                        requestDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        requestDialog.show();
                                        final EditText edtlmtxnid = requestView.findViewById(R.id.edtlmtxnid);
                                        final EditText edtlmamnt = requestView.findViewById(R.id.edtlmamnt);
                                        final Button btnlmsubmit = requestView.findViewById(R.id.btnlmsubmit);
                                        final Button btnlmcancel = requestView.findViewById(R.id.btnlmcancel);
                                        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only emptiness is checked. The amount is never
                                                // parsed as a number, so text such as "abc" passes
                                                // and is sent URL-encoded as typed.
                                                final String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                                                final String stredtlmamnt = edtlmamnt.getText().toString().trim();
                                                if (stredtlmtxnid.length() <= 0) {
                                                    Toast.makeText(LoadmoneyActivity.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                if (stredtlmamnt.length() <= 0) {
                                                    Toast.makeText(LoadmoneyActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity.this);
                                                String userName = sharedPrefs.getString("usernamepref", "");
                                                String pin = sharedPrefs.getString("passwordpref", "");
                                                String imeipref = sharedPrefs.getString("imeipref", "");
                                                // Seven placeholders are filled with URL-encoded
                                                // values. For example, a transaction id "T 12"
                                                // becomes "T+12" in the query, and the stored
                                                // credentials are sent with every request.
                                                String parameters = Apputils.LOADBALANCE_Url;
                                                parameters = parameters.replaceAll("<mob>", java.net.URLEncoder.encode(userName));
                                                parameters = parameters.replaceAll("<pass>", java.net.URLEncoder.encode(pin));
                                                parameters = parameters.replaceAll("<imei>", java.net.URLEncoder.encode(imeipref));
                                                parameters = parameters.replaceAll("<pmd>", java.net.URLEncoder.encode(strpaymd));
                                                parameters = parameters.replaceAll("<ptyp>", java.net.URLEncoder.encode(strpaytyp));
                                                parameters = parameters.replaceAll("<txid>", java.net.URLEncoder.encode(stredtlmtxnid));
                                                parameters = parameters.replaceAll("<amt>", java.net.URLEncoder.encode(stredtlmamnt));
                                                final String urllogin = parameters;
                                                // This uses the same borderless progress dialog as
                                                // loadGatwaylist; cancelling it does not stop the
                                                // request or the handler.
                                                final Dialog progressDialog = new Dialog(LoadmoneyActivity.this, R.style.TransparentProgressDialogWithPngImage);
                                                View mn = LayoutInflater.from(LoadmoneyActivity.this).inflate(R.layout.remove_border_pdialog, null);
                                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                progressDialog.setContentView(mn);
                                                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                                int height = getResources().getDisplayMetrics().heightPixels;
                                                wmlp.y = height / 4;
                                                progressDialog.getWindow().setAttributes(wmlp);
                                                progressDialog.setCancelable(true);
                                                progressDialog.show();
                                                // As in loadGatwaylist, the Handler field below is
                                                // created while this Thread is constructed inside
                                                // the click, on the UI thread, so the reply is
                                                // processed there.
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
                                                        } catch (java.io.IOException e) {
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
                                                                // The reply is wrapped in brackets and read for
                                                                // Status and Message. Status "True" closes the
                                                                // request form; any other status keeps it open so
                                                                // the user can correct the input. Message is toasted
                                                                // either way, and on a parse failure the toast shows
                                                                // the exception text while Status stays "".
                                                                if (res != null && !res.equals("")) {
                                                                    res = "[" + res + "]";
                                                                    String Status = "";
                                                                    String Message = "";
                                                                    try {
                                                                        JSONArray ja = new JSONArray(res);
                                                                        for (int i = 0; i < ja.length(); i++) {
                                                                            JSONObject jo = ja.getJSONObject(i);
                                                                            Status = jo.getString("Status").trim();
                                                                            Message = jo.getString("Message").trim();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        Message = e.getMessage();
                                                                    }
                                                                    if (Status.equalsIgnoreCase("True")) {
                                                                        requestDialog.dismiss();
                                                                    }
                                                                    Toast.makeText(LoadmoneyActivity.this, Message, Toast.LENGTH_LONG).show();
                                                                } else {
                                                                    Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                                }
                                                                // The balance is refreshed after every reply,
                                                                // whether the load succeeded, failed or returned
                                                                // nothing.
                                                                getBalancelm();
                                                            }
                                                        }
                                                    };
                                                }.start();
                                            }
                                        });
                                        btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                requestDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                                btnsccancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        qrDialog.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(LoadmoneyActivity.this, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoadmoneyActivity.this, "Code not available.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoadmoneyActivity.this, "Code not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Opens the same request form without going through the scan dialog, and shows the
            // gateway image via Glide in the form. The validation, request building and reply
            // handling below repeat the scan path's block, so any change to the request format
            // must be made in both places.
            holder.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final String strpaymd = mlt.getPaymentMode().trim();
                    final String strpaytyp = mlt.getPayment_Type().trim();
                    final String url = mlt.getUrl().trim();

                    final Dialog requestDialog = new Dialog(LoadmoneyActivity.this);
                    requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View requestView = inflater.inflate(R.layout.loadmoneyrequest, null);
                    requestDialog.setContentView(requestView);
                    requestDialog.setCancelable(true);
                    requestDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    requestDialog.show();
                    final EditText edtlmtxnid = requestView.findViewById(R.id.edtlmtxnid);
                    final EditText edtlmamnt = requestView.findViewById(R.id.edtlmamnt);
                    final ImageView goProDialogImage = requestView.findViewById(R.id.goProDialogImage);
                    Log.e("IMAGEDOWNLOAD_Url  ", "" + Apputils.IMAGEDOWNLOAD_Url + url);
                    // Like the show-QR dialog, this loads IMAGEDOWNLOAD_ROOT_Url plus the full
                    // stored URL, not the locally saved file.
                    Glide.with(LoadmoneyActivity.this).load(Apputils.IMAGEDOWNLOAD_ROOT_Url + url).into(goProDialogImage);

                    final Button btnlmsubmit = requestView.findViewById(R.id.btnlmsubmit);
                    final Button btnlmcancel = requestView.findViewById(R.id.btnlmcancel);
                    btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                            final String stredtlmamnt = edtlmamnt.getText().toString().trim();
                            // Only emptiness is checked here as well; both fields are sent
                            // URL-encoded exactly as typed.
                            if (stredtlmtxnid.length() <= 0) {
                                Toast.makeText(LoadmoneyActivity.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (stredtlmamnt.length() <= 0) {
                                Toast.makeText(LoadmoneyActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity.this);
                            String userName = sharedPrefs.getString("usernamepref", "");
                            String pin = sharedPrefs.getString("passwordpref", "");
                            String imeipref = sharedPrefs.getString("imeipref", "");
                            // The placeholder set and order match the scan path, and both are
                            // filled from the same preference keys and this row's trimmed mode and
                            // type.
                            String parameters = Apputils.LOADBALANCE_Url;
                            parameters = parameters.replaceAll("<mob>", java.net.URLEncoder.encode(userName));
                            parameters = parameters.replaceAll("<pass>", java.net.URLEncoder.encode(pin));
                            parameters = parameters.replaceAll("<imei>", java.net.URLEncoder.encode(imeipref));
                            parameters = parameters.replaceAll("<pmd>", java.net.URLEncoder.encode(strpaymd));
                            parameters = parameters.replaceAll("<ptyp>", java.net.URLEncoder.encode(strpaytyp));
                            parameters = parameters.replaceAll("<txid>", java.net.URLEncoder.encode(stredtlmtxnid));
                            parameters = parameters.replaceAll("<amt>", java.net.URLEncoder.encode(stredtlmamnt));
                            final String urllogin = parameters;
                            final Dialog progressDialog = new Dialog(LoadmoneyActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            View mn = LayoutInflater.from(LoadmoneyActivity.this).inflate(R.layout.remove_border_pdialog, null);
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(mn);
                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                            int height = getResources().getDisplayMetrics().heightPixels;
                            wmlp.y = height / 4;
                            progressDialog.getWindow().setAttributes(wmlp);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                            // The Handler field is again bound to the main Looper because this
                            // Thread object is constructed in a click callback on the UI thread.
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
                                    } catch (java.io.IOException e) {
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
                                            // The reply is read the same way as in the scan path:
                                            // bracket-wrapped, Status and Message extracted, and a
                                            // parse failure leaves Status "" and shows the
                                            // exception text.
                                            if (res != null && !res.equals("")) {
                                                res = "[" + res + "]";
                                                String Status = "";
                                                String Message = "";
                                                try {
                                                    JSONArray ja = new JSONArray(res);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        Status = jo.getString("Status").trim();
                                                        Message = jo.getString("Message").trim();
                                                    }
                                                } catch (Exception e) {
                                                    Message = e.getMessage();
                                                }
                                                // Only a "True" status, compared ignoring case,
                                                // closes the form; other replies leave the entered
                                                // values in place for another try.
                                                if (Status.equalsIgnoreCase("True")) {
                                                    requestDialog.dismiss();
                                                }
                                                Toast.makeText(LoadmoneyActivity.this, Message, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }
                                            // The balance label is refreshed after every reply,
                                            // including connection failures.
                                            getBalancelm();
                                        }
                                    }
                                };
                            }.start();
                        }
                    });
                    btnlmcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestDialog.dismiss();
                        }
                    });
                }
            });
            return vi;
        }


        /**
         * imgloadmoneyrow is a TextView and tv_showqr a LinearLayout despite their names. The
         * layout views with these ids must have matching types, or the generic findViewById
         * assignments in getView throw ClassCastException.
         */
        public class ViewHolder {
            public TextView textgtname, textgtcomm, imgloadmoneyrow;
            LinearLayout tv_showqr;
            public ImageView imagePaymentMode, imagePaymentType, imgscancoderow;
        }
    }

    /**
     * The button ids and labels are crossed: btnsmssend is labelled CANCEL and only dismisses,
     * while btnsmscancel is labelled LOGIN. LOGIN finishes HomeActivity.contMain, so that static
     * must already be set, then starts LoginWithOtpActivity. This activity itself stays open.
     */
    private void getLoginDialog() {
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView textViewtitle1 = dialog2.findViewById(R.id.textViewtitle1);
        final TextView textmsg = dialog2.findViewById(R.id.textViewmsg1);
        textViewtitle1.setText("Login !!!");
        textmsg.setText("You are not Login. To Load Money please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(true);
        final Button buttonOK = dialog2.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        final Button buttonCancel = dialog2.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // contMain is dereferenced without a check, so a null value throws
                // NullPointerException here, before the login screen can start.
                HomeActivity.contMain.finish();
                Intent inte2 = new Intent(LoadmoneyActivity.this, LoginWithOtpActivity.class);
                startActivity(inte2);
                // The slide transition is applied through HomeActivity.contMain rather than
                // through this activity, which started the new screen.
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog2.show();
    }

    /**
     * Back navigation ends this screen and starts a new HomeActivity with a slide, mirroring the
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent inte = new Intent(LoadmoneyActivity.this, HomeActivity.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }


    /**
     * Takes the image URL as the first parameter and the file name as the second. It downloads in
     * the background and writes the bitmap into the barcode folder from onPostExecute on the UI
     * thread. No toast or notification is shown, which suits the per-row prefetch in getView.
     */
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        String flnm = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap = null;
            try {
                // flnm is set in doInBackground and read in onPostExecute. AsyncTask guarantees
                // that writes made in the former are visible in the latter, and each task instance
                // runs only once.
                flnm = params[1];
                System.out.println(flnm + "==in download==" + params[0]);
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the response is not a decodable image, and
                // onPostExecute then writes nothing.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        /**
         * The annotation only silences a lint check; the compress and write below still run on the
         * UI thread.
         */
        @SuppressLint("WrongThread")
        protected void onPostExecute(final Bitmap res) {
            if (res != null) {
                try {
                    // The folder is not created here. If onCreate failed to create it, opening the
                    // output stream throws and the save is skipped, with the failure only logged.
                    String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/PayShop" + "/Barcode";
                    File folder = new File(imgfolderpath);
                    File image = new File(folder, flnm);
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(image);
                        try {
                            // The format is chosen by a case-sensitive substring test on the file
                            // name. "qr1.jpeg" is written as JPEG, while "qr1.JPG" is written as
                            // PNG data under a .JPG name. Quality 100 applies to JPEG and is
                            // ignored for PNG.
                            if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
                                res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            } else {
                                res.compress(Bitmap.CompressFormat.PNG, 100, output);
                            }
                        } catch (Exception e) {
                            System.out.println("error compress image");
                            res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        }
                        // Flush and close failures are only logged, so a file that failed to close
                        // may be left on disk.
                        try {
                            output.flush();
                            output.close();
                        } catch (Exception eee) {
                            System.out.println("file output stream errooroooooooooo");
                            eee.printStackTrace();
                        }
                    } catch (Exception ee) {
                        System.out.println("file output stream errooroooooooooo");
                        ee.printStackTrace();
                    }
                } catch (Exception e) {
                    System.out.println("error main create folder=====");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Performs the same download and save as DownloadImage, but reports the result to the user.
     * After a successful close it shows a success toast and posts a notification with the folder
     * path; file errors show "Download Error". A failed download returns null and shows nothing at
     * all.
     */
    public class DownloadImage1 extends AsyncTask<String, Void, Bitmap> {
        String flnm = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap = null;
            try {
                // As in DownloadImage, flnm is shared between the background and UI steps of the
                // same single-use task.
                flnm = params[1];
                System.out.println(flnm + "==in download==" + params[0]);
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @SuppressLint("WrongThread")
        protected void onPostExecute(final Bitmap res) {
            if (res != null) {
                try {
                    String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/PayShop" + "/Barcode";
                    File folder = new File(imgfolderpath);
                    File image = new File(folder, flnm);
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(image);
                        try {
                            // The format rule matches DownloadImage: a case-sensitive ".jpg" or
                            // ".jpeg" substring selects JPEG, and every other name gets PNG.
                            if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
                                res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            } else {
                                res.compress(Bitmap.CompressFormat.PNG, 100, output);
                            }
                        } catch (Exception e) {
                            System.out.println("error compress image");
                            res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        }
                        try {
                            output.flush();
                            output.close();
                            // The success toast and notification come only after flush and close
                            // succeed, so a close failure reports "Download Error" even though
                            // compressed bytes may already be on disk.
                            Toast.makeText(LoadmoneyActivity.this, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();
                            // The notification receives the folder path, not the full file path,
                            // so it tells the user where the file was placed but not its name.
                            generateNotification(imgfolderpath);
                        } catch (Exception eee) {
                            System.out.println("file output stream errooroooooooooo");
                            Toast.makeText(LoadmoneyActivity.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                            eee.printStackTrace();
                        }
                    } catch (Exception ee) {
                        System.out.println("file output stream errooroooooooooo");
                        Toast.makeText(LoadmoneyActivity.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                        ee.printStackTrace();
                    }
                } catch (Exception e) {
                    System.out.println("error main create folder=====");
                    Toast.makeText(LoadmoneyActivity.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts a notification titled "QR Code Location" with msg as its text. The fixed id 100 means
     * each new save replaces the previous notification. A tap opens SplashScreen through a
     * one-shot PendingIntent with FLAG_ACTIVITY_CLEAR_TOP. API 26+ uses the framework builder with
     * a channel, and older releases use NotificationCompat with expandable big text.
     */
    private void generateNotification(String msg) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int icon = R.drawable.ic_notication;
            int mNotificationId = 100;

            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int requestCode = 0;

            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a tap opens SplashScreen
            // a single time.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = new Notification.Builder(LoadmoneyActivity.this).setContentTitle("QR Code Location").setContentText(msg).setSound(sound).setSmallIcon(icon).setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.ic_launcher)).setChannelId(CHANNEL_ID).setAutoCancel(true).setContentIntent(pendingIntent).build();
            Log.e("Push", "Push received..");
            // The channel is registered before notify because on API 26+ a notification naming an
            // unregistered channel is not shown. Registering an existing id again does not reset
            // the user's settings for that channel.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(mNotificationId, notification);

        } else {

            int mNotificationId = 100;

            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int requestCode = 0;

            // With requestCode 0 and the same intent, this one-shot PendingIntent is built the
            // same way as in the API 26+ branch, so a tap behaves identically on both paths.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Below API 26 no channel is needed. The launcher icon is used as the small icon, and
            // BigTextStyle lets a long folder path show in full when the notification is expanded.
            NotificationCompat.Builder noBuilder =
                    new NotificationCompat.Builder(this).setContentTitle("QR Code Location").setSmallIcon(R.drawable.ic_launcher).setSound(sound).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setAutoCancel(true).setContentIntent(pendingIntent).setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.ic_launcher));
            Log.e("Push", "Push received..");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same fixed id as the API 26+ branch, so on older releases a new save also
            // replaces the earlier notification.
            notificationManager.notify(mNotificationId, noBuilder.build());
        }
    }
}
