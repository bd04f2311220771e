/*
 * Lists the user's load-balance requests from the past 30 days. onCreate checks the stored
 * credentials and either calls getLoadRequests or shows the login dialog. getLoadRequests fills a
 * URL template with the credentials, user type and date range, then fetches it on a worker thread
 * behind a progress dialog. A main-thread Handler turns the JSON array into ModelLoadRequest
 * objects in lastlist. TansAdapter displays that same list, reformatting each request's date, and
 * back returns to LoadmoneyActivity1.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelLoadRequest;
import com.cyretra.pay2.util.Apputils;
import com.cyretra.pay2.util.NetworkCheck;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadBalanceRequestlistActivity extends Activity
{
    private ListView ListViewlast;
    private ImageView backarrow;
    /**
     * Only the handler fills this list, on the main thread; the adapter holds this same instance.
     */
    private List<ModelLoadRequest> lastlist = new ArrayList<ModelLoadRequest>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadbalancerequest);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only shows the NetworkCheck dialog; loading continues even with no connection.
        if (netInfo == null || !netInfo.isConnectedOrConnecting())
        {
            NetworkCheck.onCreateDialog(LoadBalanceRequestlistActivity.this);
        }
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = sharedPrefs.getString("usernamepref", "");
        String pin = sharedPrefs.getString("passwordpref", "");
        String imeipref = sharedPrefs.getString("imeipref", "");
        // The user type is sent as read, even when empty; only the other three values decide
        // whether a request is made.
        String usrtypp = sharedPrefs.getString("usrtyppref", "");
        // A missing username or pin reads as "" and fails this test, as does an imei of four
        // characters or fewer.
        if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
            getLoadRequests(userName, pin, imeipref, usrtypp);
        } else {
            getLoginDialog();
        }
    }

    private void getLoadRequests(String userName, String pin, String imeipref, String usrtypp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // The end date is formatted before cal.add moves the calendar, so eddt is today and stdt
        // is 30 days earlier. Calendar rolls the month and year back whenever the subtraction
        // crosses them.
        String eddt = sdf.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -30);
        String stdt = sdf.format(cal.getTime());
        String parameters = Apputils.LOADBALANCELIST_Url;
        // Each placeholder is matched literally and replaced everywhere by its URL-encoded value;
        // the yyyy-MM-dd dates pass through unchanged, since URLEncoder keeps digits and hyphens.
        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
        parameters = parameters.replaceAll("<usrtyp>", URLEncoder.encode(usrtypp));
        parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
        parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));
        final String urllast = parameters;
        final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View mn = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(mn);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height = getResources().getDisplayMetrics().heightPixels;
        // A quarter of the screen height, e.g. 480 pixels when the display is 1920 pixels high.
        wmlp.y = height / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        // Stays on screen until the handler dismisses it, since the user cannot cancel it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            public void run() {
                String grptext = "";
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                try {
                    // Executed off the main thread; any exception leaves grptext empty, which the
                    // handler reports as a connection error.
                    grptext = CustomHttpClient.executeHttpGet(urllast);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Bound to the main looper because the Thread object, and this field, are created on
            // the main thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        // Emptied before parsing, so each response replaces the previous rows.
                        lastlist.clear();
                        progressDialog.dismiss();
                        String res = grpmsg2.getData().getString("text").trim();
                        if (!res.equals("")) {
                            try {
                                // getString throws when a key is missing, which ends the loop in
                                // the silent catch; requests parsed before that point stay in the
                                // list.
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    ModelLoadRequest mlr = new ModelLoadRequest();
                                    mlr.setPaymentMode(jo.getString("PaymentMode").trim());
                                    mlr.setPaymentType(jo.getString("PaymentType").trim());
                                    mlr.setAmount(jo.getString("Amount").trim());
                                    mlr.setStatus(jo.getString("Status").trim());
                                    mlr.setTransId(jo.getString("TransId").trim());
                                    mlr.setCreatedDate(jo.getString("CreatedDate").trim());
                                    lastlist.add(mlr);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(LoadBalanceRequestlistActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        // Set after every response, so a failed request leaves an empty list on
                        // screen.
                        ListViewlast.setAdapter(new TansAdapter(LoadBalanceRequestlistActivity.this, lastlist));
                    }
                }
            };
        }.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes this screen and opens LoadmoneyActivity1 in its place.
        Intent inte = new Intent(LoadBalanceRequestlistActivity.this, LoadmoneyActivity1.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same two-button dialog as the other list screens: btnsmssend is relabelled CANCEL and
     * btnsmscancel LOGIN.
     */
    private void getLoginDialog() {
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        title.setText("Login !!!");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To see Load Requests please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // The user cannot cancel it, so only the two buttons close the dialog.
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leaves this screen open with nothing loaded.
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // Depends on HomeActivity.contMain having been set by HomeActivity.onCreate; it
                // finishes the home screen before the login screen starts.
                HomeActivity.contMain.finish();
                Intent inte2 = new Intent(LoadBalanceRequestlistActivity.this, LoginWithOtpActivity.class);
                startActivity(inte2);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog2.show();
    }

    /**
     * Displays one R.layout.loadrequestrow per ModelLoadRequest, reading from the list reference
     * it was given.
     */
    public class TansAdapter extends BaseAdapter
    {
        private List<ModelLoadRequest> lastlist2;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<ModelLoadRequest> lastlist)
        {
            lastlist2 = lastlist;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return lastlist2.size();
        }

        /**
         * Returns the position itself, not the ModelLoadRequest.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View vi = convertView;
            ViewHolder holder;
            // Only new rows are inflated and have their six TextViews looked up; recycled rows
            // take the ViewHolder from their tag.
            if (convertView == null)
            {
                vi = inflater.inflate(R.layout.loadrequestrow, parent, false);
                holder = new ViewHolder();
                holder.textdatetime = (TextView) vi.findViewById(R.id.textdatetime);
                holder.textamount = (TextView) vi.findViewById(R.id.textamount);
                holder.textpaymode = (TextView) vi.findViewById(R.id.textpaymode);
                holder.textpaytype = (TextView) vi.findViewById(R.id.textpaytype);
                holder.texttransactionid = (TextView) vi.findViewById(R.id.texttransactionid);
                holder.textstatus = (TextView) vi.findViewById(R.id.textstatus);
                vi.setTag(holder);
            }
            else
                holder = (ViewHolder) vi.getTag();

            ModelLoadRequest mlr = lastlist2.get(position);
            String str = mlr.getCreatedDate();
            // The created date must hold a millisecond count between its last "(" and last ")".
            // For example, "/Date(172800000)/" gives "172800000", two days after the epoch.
            // Otherwise substring or parseLong throws.
            String datetime = str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")"));
            // Uses the device's default time zone and locale, with a new formatter built for every
            // row.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            holder.textdatetime.setText(df.format(new Date(Long.parseLong(datetime))));
            holder.textamount.setText(mlr.getAmount());
            holder.textpaymode.setText(mlr.getPaymentMode());
            holder.textpaytype.setText(mlr.getPaymentType());
            holder.texttransactionid.setText(mlr.getTransId());
            // Shown upper-cased, whatever case the server used.
            holder.textstatus.setText(mlr.getStatus().toUpperCase());
            return vi;
        }

        public class ViewHolder {
            public TextView textdatetime, textamount, textpaymode, textpaytype, texttransactionid, textstatus;
        }
    }
}
