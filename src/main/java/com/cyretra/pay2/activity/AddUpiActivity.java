/*
 * Shows a locally stored QR image and manages the user's list of UPI IDs through a remote service.
 * onCreate reads the "url" extra, binds views and builds the list URL in initComponent, then shows
 * the QR image from a local file named after that URL's last path segment. Load_UPIId fetches the
 * ID list off the UI thread and rebuilds UpiAdapter over the shared upiModelArrayList. The add
 * dialog and each row's delete dialog send a GET on a worker thread and hand the reply back
 * through a main-thread Handler. Both reload the list when the reply's Status is True, and every
 * request URL is filled from the same three stored preference values.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.R;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.UPIModel;
import com.cyretra.pay2.util.Apputils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUpiActivity extends Activity{
    private String TAG="AddUpiActivity";
    private ImageView backarrow,imagebarcode;
    public TextView tv_addupi,textextra1;
    RecyclerView recyclerView;
    ProgressBar progress;
    /**
     * Single list shared by the fetch task and the adapter: onPostExecute clears and refills it,
     * and each new UpiAdapter keeps this same reference rather than a copy.
     */
    ArrayList<UPIModel> upiModelArrayList=new ArrayList<>();
    /**
     * Set from the "url" intent extra in onCreate and read only by showqrcode, where its last path
     * segment names the local image file.
     */
    String brcdurl;
    /**
     * Built once in initComponent before the first Load_UPIId runs, because doInBackground reads
     * it from the background thread; reloads after an add or delete reuse it unchanged.
     */
    private String upiidurl;
    RelativeLayout main;
    LinearLayout lineqr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addupi);
        brcdurl=getIntent().getStringExtra("url");
        // Order matters: initComponent binds lineqr and imagebarcode, which showqrcode uses, so
        // calling showqrcode first would touch unbound views.
        initComponent();
        showqrcode();
    }

    /**
     * Takes the text after the last slash of brcdurl as a file name, e.g. "a/b/qr1.png" gives
     * "qr1.png", and looks for it in the Barcode folder under external storage. The QR block is
     * shown only when a name containing a dot exists as a file there; in every other case it is
     * hidden and a toast explains why.
     */
    private void showqrcode() {
        if(brcdurl.contains("/")) {
            // lastIndexOf finds the final slash, so a value ending in a slash yields an empty
            // name, which the dot check below then rejects.
            String imgnm = brcdurl.substring(brcdurl.lastIndexOf("/") + 1, brcdurl.length()).trim();
            if (imgnm.contains(".")) {
                String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode/" + imgnm;
                File imageFile = new File(imgfolderpath);
                if (imageFile.exists()) {
                    lineqr.setVisibility(View.VISIBLE);
                    // decodeFile reads the whole image synchronously on the UI thread.
                    imagebarcode.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                } else {
                    lineqr.setVisibility(View.GONE);
                    Toast.makeText(this, "QR Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
                }
            } else {
                lineqr.setVisibility(View.GONE);
                Toast.makeText(this, "QR Code not available.", Toast.LENGTH_SHORT).show();
            }
        }else{
            lineqr.setVisibility(View.GONE);
            Toast.makeText(this, "QR Code not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponent() {
        backarrow=(ImageView) findViewById(R.id.backarrow);
        imagebarcode=(ImageView) findViewById(R.id.imagebarcode);
        main=(RelativeLayout) findViewById(R.id.main);
        tv_addupi=(TextView) findViewById(R.id.tv_addupi);
        textextra1=(TextView) findViewById(R.id.textextra1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progress=(ProgressBar) findViewById(R.id.progress);
        lineqr=(LinearLayout) findViewById(R.id.lineqr);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Stored login values come from default shared preferences; a missing key yields an empty
        // string, which is still encoded and substituted.
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
        final String userNamepref = sharedPrefs1.getString("usernamepref", "");
        final String pinpref = sharedPrefs1.getString("passwordpref", "");
        final String imeipref1 = sharedPrefs1.getString("imeipref", "");



        // String.replace swaps each literal placeholder; every value is URL-encoded first so
        // characters such as spaces or ampersands cannot break the query, e.g. a space becomes
        // "+".
        upiidurl=Apputils.GetUrl_url.replace("<mob>",URLEncoder.encode(userNamepref)).replace("<pass>",URLEncoder.encode(pinpref)).replace("<imei>",URLEncoder.encode(imeipref1));

        // First fetch of the list; a new task of the same class runs again after each successful
        // add or delete.
        new Load_UPIId(recyclerView,progress).execute();

        // Tapping the add label opens a dialog with a text field; the request goes out only from
        // that dialog's Add button.
        tv_addupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /****Start Dialog***/
                final Dialog dialog1 = new Dialog(AddUpiActivity.this, R.style.df_dialog);
                dialog1.setContentView(R.layout.dialog_upi);
                dialog1.setCancelable(true);
                dialog1.setCanceledOnTouchOutside(true);

                Button btn_add = (Button) dialog1.findViewById(R.id.btn_add);
                Button btn_cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
                final EditText et_upi = (EditText) dialog1.findViewById(R.id.et_upi);

                dialog1.show();
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });

                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String upi=et_upi.getText().toString().trim();
                        // Input that is empty after trimming, such as only spaces, is rejected
                        // before any request is built.
                        if(upi.length()<=0){
                            Toast.makeText(AddUpiActivity.this, "Invalid UPI.", Toast.LENGTH_SHORT).show();
                        }else {
                            // Preferences are read again at click time, so values changed since
                            // initComponent ran are used here.
                            SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
                            final String userNamepref = sharedPrefs1.getString("usernamepref", "");
                            final String pinpref = sharedPrefs1.getString("passwordpref", "");
                            final String imeipref1 = sharedPrefs1.getString("imeipref", "");

                            String parameters = Apputils.AddUPIUrl_url;

                            // replaceAll treats the placeholder as a regex, but angle brackets are
                            // not special there, and URL-encoded values contain no dollar sign or
                            // backslash, so each replacement is taken literally.
                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref1));
                            parameters = parameters.replaceAll("<Bank_Upi_Id>", URLEncoder.encode(upi));


                            final String urllogin=parameters;

                            //Progress
                            final Dialog progressDialog = new Dialog(AddUpiActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            // A borderless, non-cancelable progress dialog blocks further taps
                            // until the reply handler dismisses it.
                            View mn = LayoutInflater.from(AddUpiActivity.this).inflate(R.layout.remove_border_pdialog, null);
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(mn);
                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                            int height = getResources().getDisplayMetrics().heightPixels;
                            // Shifts the dialog down by a quarter of the screen height, e.g. 480
                            // px on a display 1920 px tall.
                            wmlp.y = height / 4;
                            progressDialog.getWindow().setAttributes(wmlp);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // The blocking GET runs on this worker thread, while dialogs and
                            // toasts must be touched on the main thread, so the result travels
                            // back through a Handler.
                            Thread thr = new Thread() {
                                // This field initializer runs when the Thread object is
                                // constructed on the UI thread, so the no-argument Handler binds
                                // to the main looper and handleMessage runs there rather than on
                                // the worker.
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message grpmsg2) {
                                        super.handleMessage(grpmsg2);
                                        // Only messages tagged 2 are handled, and run always sends
                                        // exactly that tag.
                                        if (grpmsg2.what == 2) {
                                            progressDialog.dismiss();
                                            final String res = grpmsg2.getData().getString("text").trim();
                                            Log.e(TAG, "Response = " + res);
                                            if (res != null && !res.equals("")) {
                                                // Defaults: if the reply is not JSON or lacks
                                                // Status, status stays empty and the failure branch
                                                // shows "Error"; if Status parses but Message is
                                                // missing, msg stays "Error".
                                                String status = "", msg = "Error";

                                                try {
                                                    JSONObject jsonObject = new JSONObject(res);
                                                    status = jsonObject.getString("Status");
                                                    msg = jsonObject.getString("Message");


                                                } catch (Exception e) {

                                                }

                                                // Status is compared case-insensitively, so "True"
                                                // and "true" both count as success; e.g. a reply
                                                // with Status "False" and Message "Already added"
                                                // shows that message, closes the dialog and skips
                                                // the reload.
                                                if (status.equalsIgnoreCase("True")) {

                                                    Toast.makeText(AddUpiActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                    dialog1.dismiss();
                                                    // A fresh task is created because an AsyncTask
                                                    // instance can execute only once.
                                                    new Load_UPIId(recyclerView,progress).execute();
                                                } else {
                                                    Toast.makeText(AddUpiActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                    dialog1.dismiss();
                                                }

                                            } else {
                                                // An empty reply, which is also what run sends when
                                                // the request threw, ends up here.
                                                Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                };
                                // Sends one message in every case: on any exception grptext keeps
                                // its initial empty string, which the handler reports as a
                                // connection error.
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
                            };
                            thr.start();
                        }
                    }
                });

                /*****End Dialog***/
            }
        });

    }

    /**
     * Back closes the screen, the same as the arrow icon.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches the UPI ID list with a plain HttpURLConnection GET and rebuilds the adapter; the
     * views are passed in, but the URL is read from the outer field upiidurl.
     */
    private class Load_UPIId extends AsyncTask<Void,Void,String> {

        RecyclerView recyclerView;
        ProgressBar progress;
        public Load_UPIId(RecyclerView recyclerView, ProgressBar progress) {

            this.recyclerView=recyclerView;
            this.progress=progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown on the UI thread before the request and hidden in onPostExecute
            // whatever the result.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;

            try {
                URL url = new URL(upiidurl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                // The reader decodes with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets a newline back; JSON parsing
                    // ignores this whitespace.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();

            } catch (IOException e) {
                // Request failed; nothing to parse.
                return null;
            } finally {
                // Runs even after the early returns, so the connection and reader are released on
                // every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {

                    }
                }
            }

            // Non-null only when the request succeeded and at least one line was read.
            return response;
        }

        @Override
        protected void onPostExecute(final String res) {
            super.onPostExecute(res);

            Log.e(TAG,"res   "+res);

            progress.setVisibility(View.GONE);
            // The list is cleared before parsing, so a failed fetch leaves it empty rather than
            // showing stale IDs.
            upiModelArrayList.clear();
            try {
                // A failed request yields null; treat it as an empty list.
                JSONArray jsonArray = new JSONArray(res != null ? res : "[]");
                // Each element must carry Autono, UpiId and User_Name; a missing key throws
                // JSONException, which ends the loop and keeps only the items added before it. A
                // reply that is not a JSON array also lands in the catch with an empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UPIModel upiModel = new UPIModel();
                    upiModel.setAutono(jsonObject.getString("Autono"));
                    upiModel.setUpiId(jsonObject.getString("UpiId"));
                    upiModel.setUser_Name(jsonObject.getString("User_Name"));
                    upiModelArrayList.add(upiModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // textextra1 serves as the empty-list notice and is visible only when nothing was
            // parsed.
            if(upiModelArrayList.size()<=0){
                textextra1.setVisibility(View.VISIBLE);
            }else{textextra1.setVisibility(View.GONE);
            }
            // A new adapter and layout manager replace the old ones on every load instead of
            // notifying the existing adapter.
            UpiAdapter upiAdapter= new UpiAdapter(upiModelArrayList);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(upiAdapter);
        }
    }

    /**
     * Binds each UPIModel to an item_upi row: text_grid shows the ID, and tapping image_grid opens
     * a confirmation that calls the delete URL for that row.
     */
    class UpiAdapter extends RecyclerView.Adapter<UpiAdapter.UpiHolder> {
        ArrayList<UPIModel> arrayList;
        public UpiAdapter(ArrayList<UPIModel> arrayList) {
            this.arrayList=arrayList;
        }

        @Override
        public UpiHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_upi, viewGroup, false);
            return new UpiHolder(view);
        }
        @Override
        public void onBindViewHolder(UpiHolder upiHolder, int i) {
            // upiModel is final so the listeners below capture this row's item; the delete request
            // uses its UpiId and Autono.
            final UPIModel upiModel=arrayList.get(i);
            upiHolder.text_grid.setText(upiModel.getUpiId());

            upiHolder.image_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /****Start Dialog***/
                    final Dialog dialog1 = new Dialog(AddUpiActivity.this, R.style.df_dialog);
                    dialog1.setContentView(R.layout.dialog_upidelete);
                    dialog1.setCancelable(true);
                    dialog1.setCanceledOnTouchOutside(true);
                    Button btn_delete = (Button) dialog1.findViewById(R.id.btn_delete);
                    Button btn_cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
                    TextView et_upi = (TextView) dialog1.findViewById(R.id.et_upi);
                    et_upi.setText("Are you sure want to delete Upi : "+upiModel.getUpiId()+" ?");

                    dialog1.show();
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });

                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirmation closes at once, so the later dismiss in the reply
                            // handler has no visible effect.
                            dialog1.dismiss();
                            SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
                            final String userNamepref = sharedPrefs1.getString("usernamepref", "");
                            final String pinpref = sharedPrefs1.getString("passwordpref", "");
                            final String imeipref1 = sharedPrefs1.getString("imeipref", "");

                            String parameters = Apputils.DeleteUPIUrl_url;

                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userNamepref));
                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pinpref));
                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref1));
                            parameters = parameters.replaceAll("<Bank_Upi_Id>", URLEncoder.encode(upiModel.getUpiId()));
                            // Autono fills the DataId placeholder, sent alongside the ID text to
                            // identify the row being deleted.
                            parameters = parameters.replaceAll("<DataId>", URLEncoder.encode(upiModel.getAutono()));


                            final String urllogin=parameters;

                            //Progress
                            final Dialog progressDialog = new Dialog(AddUpiActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            View mn = LayoutInflater.from(AddUpiActivity.this).inflate(R.layout.remove_border_pdialog, null);
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(mn);
                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                            int height = getResources().getDisplayMetrics().heightPixels;
                            wmlp.y = height / 4;
                            progressDialog.getWindow().setAttributes(wmlp);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // Same worker-plus-Handler pattern as the add flow: the Handler is
                            // created on the UI thread, the GET runs on the worker, and a True
                            // Status reloads the list.
                            Thread thr = new Thread() {
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message grpmsg2) {
                                        super.handleMessage(grpmsg2);
                                        if (grpmsg2.what == 2) {
                                            progressDialog.dismiss();
                                            final String res = grpmsg2.getData().getString("text").trim();
                                            Log.e(TAG, "Response = " + res);
                                            if (res != null && !res.equals("")) {
                                                String status = "", msg = "Error";

                                                try {
                                                    JSONObject jsonObject = new JSONObject(res);
                                                    status = jsonObject.getString("Status");
                                                    msg = jsonObject.getString("Message");


                                                } catch (Exception e) {

                                                }

                                                if (status.equalsIgnoreCase("True")) {

                                                    Toast.makeText(AddUpiActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                    dialog1.dismiss();
                                                    // Reloading refills upiModelArrayList and installs a
                                                    // new adapter, so the deleted ID disappears only
                                                    // after the server list comes back.
                                                    new Load_UPIId(recyclerView,progress).execute();
                                                } else {
                                                    Toast.makeText(AddUpiActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                    dialog1.dismiss();
                                                }

                                            } else {
                                                Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                };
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
                            };
                            thr.start();
                        }
                    });
                    /***Finish Dialog***/
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return arrayList!=null?arrayList.size():0;
        }

        /**
         * Holds the row's two views, looked up once per inflated row rather than on every bind.
         */
        public class UpiHolder extends RecyclerView.ViewHolder {
           TextView text_grid;
           ImageView image_grid;

           public UpiHolder(View itemView) {
                super(itemView);

                text_grid=(TextView) itemView.findViewById(R.id.text_grid);
                image_grid=(ImageView) itemView.findViewById(R.id.image_grid);

            }
        }
    }

}
