/*
 * Binds each gateway from the list into a gatwaylistrow row and sends the row's taps to dialogs
 * built here. A bind labels the row, picks the fee wording and icons, and starts the activity's
 * DownloadImage task for the QR file name taken from the gateway url. Show-QR opens an AlertDialog
 * that loads the image over the network. Scan-code reads the saved file from external storage and
 * can lead on to the load-request form. That form reads the stored credentials, fills the
 * LOADBALANCE_Url template and sends it on a background thread, and a Handler brings the reply
 * back to the main thread.
 */
package com.cyretra.pay2.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyretra.pay2.R;
import com.cyretra.pay2.activity.AddUpiActivity;
import com.cyretra.pay2.activity.LoadmoneyActivity1;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.model.ModelGateway;
import com.cyretra.pay2.util.Apputils;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per payment gateway: name, fee, icons, and the QR, scan-code and load-request actions of
 * LoadmoneyActivity's TansAdapterGt. A tap on a UPI row opens AddUpiActivity.
 */
public class LoadMoneyAdapter extends RecyclerView.Adapter<LoadMoneyAdapter.CustomViewHolder> {

    /**
     * The host activity serves as the Context for dialogs, Glide and toasts, and as the outer
     * instance on which the inner DownloadImage and DownloadImage1 tasks are created, which is why
     * its type is LoadmoneyActivity1 and not Context.
     */
    private LoadmoneyActivity1 mContext;
    /**
     * Holds the caller's list itself; getItemCount and onBindViewHolder read it directly, so it
     * must not change unless the adapter is notified.
     */
    private List<ModelGateway> lastlist2;

    public LoadMoneyAdapter(LoadmoneyActivity1 mContext, List<ModelGateway> lastlist) {
        this.mContext = mContext;
        this.lastlist2 = lastlist;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gatwaylistrow, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lastlist2.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final ModelGateway mlt = lastlist2.get(position);
        // Mode and type are upper-cased once here and reused for the label, the icons and the UPI
        // check below; a null mode or type would throw NullPointerException.
        final String paymentMode = mlt.getPaymentMode().toUpperCase();
        final String paymentType = mlt.getPayment_Type().toUpperCase();
        holder.textgtname.setText(paymentMode + "  " + paymentType);
        String rate;
        // A flat value of exactly "0" means a percentage and anything else a rupee amount:
        // valueAmount "1.5" with flat "0" shows "1.5 %", and with flat "1" it shows "Rs. 1.5".
        if (mlt.getFlat().equalsIgnoreCase("0")) {
            rate = mlt.getValueAmount() + " %";
        } else {
            rate = "Rs. " + mlt.getValueAmount();
        }
        // Only surc "1" is worded as a surcharge; every other value, empty included, is shown as a
        // commission, e.g. "Commission : Rs. 1.5".
        if (mlt.getSurc().equalsIgnoreCase("1")) {
            holder.textgtcomm.setText("Surcharge : " + rate);
        } else {
            holder.textgtcomm.setText("Commission : " + rate);
        }
        // Every branch sets an image, blank included, because a recycled holder would otherwise
        // keep the previous gateway's icon.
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

        // the QR file is saved quietly so that scan code and AddUpiActivity can show it
        final String imgnm = getImageName(mlt.getUrl());
        // Runs on every bind, so a row scrolled back into view starts the download again; the
        // thread pool lets rows download side by side instead of queueing on AsyncTask's serial
        // executor.
        if (imgnm.length() > 0) {
            mContext.new DownloadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Apputils.IMAGEDOWNLOAD_Url + imgnm, imgnm);
        }

        // The listeners capture this bind's mlt and imgnm and are set anew on every bind, so a
        // recycled holder acts on the gateway it now shows.
        holder.tv_showqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQr(mlt.getUrl(), imgnm);
            }
        });
        holder.imgscancoderow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanCode(mlt, imgnm);
            }
        });
        holder.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRequest(mlt);
            }
        });
        // The listener is cleared for non-UPI rows because holders are reused: a holder that last
        // showed a UPI gateway would otherwise still open AddUpiActivity with that gateway's url.
        if (paymentType.equalsIgnoreCase("UPI")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddUpiActivity.class);
                    intent.putExtra("url", mlt.getUrl());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    // last segment of the url when it names a file, otherwise ""
    private String getImageName(String brcdurl) {
        // For example, "qr/abc.png" gives "abc.png"; "qr/code" gives "" because the last part has
        // no dot; "abc.png" gives "" because it has no slash; and a trailing slash leaves an empty
        // last part, so the result is "".
        if (brcdurl.contains("/")) {
            String imgnm = brcdurl.substring(brcdurl.lastIndexOf("/") + 1).trim();
            if (imgnm.contains(".")) {
                return imgnm;
            }
        }
        return "";
    }

    /**
     * This is the download the user asks for from either QR dialog. It uses the same URL and name
     * as the bind-time task but runs through DownloadImage1, and it does nothing when no file name
     * was found.
     */
    private void downloadQr(String imgnm) {
        if (imgnm.length() > 0) {
            mContext.new DownloadImage1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Apputils.IMAGEDOWNLOAD_Url + imgnm, imgnm);
        }
    }

    private void showQr(String brcdurl, final String imgnm) {
        // The dialog is created first; its custom view is set and its title dropped before show,
        // because an AlertDialog installs its content on its first show.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // No body is needed here: an AlertDialog button dismisses the dialog by itself once its
        // listener returns.
        builder.setPositiveButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Download Qr Code", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadQr(imgnm);
            }
        });
        AlertDialog dialog = builder.create();
        View dialogLayout = mContext.getLayoutInflater().inflate(R.layout.go_pro_dialog_layout, null);
        ImageView imageView = dialogLayout.findViewById(R.id.goProDialogImage);
        // The preview loads the url's whole path under IMAGEDOWNLOAD_ROOT_Url, while downloadQr
        // uses only the file name under IMAGEDOWNLOAD_Url, so changing one prefix does not change
        // the other.
        Glide.with(mContext).load(Apputils.IMAGEDOWNLOAD_ROOT_Url + brcdurl).into(imageView);
        dialog.setView(dialogLayout);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Shows the saved QR copy with buttons to download it again, to cancel, or to go on to the
     * load request; in both missing-file cases it stops with a toast before any dialog is built.
     */
    private void scanCode(final ModelGateway mlt, final String imgnm) {
        if (imgnm.length() <= 0) {
            Toast.makeText(mContext, "Code not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is looked up in the fixed Direct2Retailer/Barcode folder of external storage,
        // so it exists only after something has saved it there under the same name.
        File imageFile = new File(Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode/" + imgnm);
        if (!imageFile.exists()) {
            Toast.makeText(mContext, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog qrDialog = new Dialog(mContext);
        // requestWindowFeature must run before setContentView, or the framework throws; the dim
        // flag and the full-width layout are applied straight to the dialog's window.
        qrDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View qrView = LayoutInflater.from(mContext).inflate(R.layout.loadmoneybarcode, null);
        qrDialog.setContentView(qrView);
        qrDialog.setCancelable(true);
        qrDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        qrDialog.show();
        ImageView imagebarcode = qrView.findViewById(R.id.imagebarcode);
        Button btnscsubmit = qrView.findViewById(R.id.btnscsubmit);
        Button btnsccancel = qrView.findViewById(R.id.btnsccancel);
        Button btndownloadqr = qrView.findViewById(R.id.btndownloadqr);
        // BitmapFactory.decodeFile returns null for an unreadable or partial file, which leaves
        // the image view empty instead of failing.
        imagebarcode.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        btndownloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadQr(imgnm);
            }
        });
        btnscsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QR dialog is closed before the request form for the same gateway opens, so
                // only one of the two is on screen.
                qrDialog.dismiss();
                loadRequest(mlt);
            }
        });
        btnsccancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrDialog.dismiss();
            }
        });
    }

    private void loadRequest(ModelGateway mlt) {
        // Mode and type are trimmed here and captured by the submit listener, which sends them
        // with the entered values.
        final String strpaymd = mlt.getPaymentMode().trim();
        final String strpaytyp = mlt.getPayment_Type().trim();
        final Dialog requestDialog = new Dialog(mContext);
        requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View requestView = LayoutInflater.from(mContext).inflate(R.layout.loadmoneyrequest, null);
        requestDialog.setContentView(requestView);
        requestDialog.setCancelable(true);
        requestDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        requestDialog.show();
        final EditText edtlmtxnid = requestView.findViewById(R.id.edtlmtxnid);
        final EditText edtlmamnt = requestView.findViewById(R.id.edtlmamnt);
        ImageView goProDialogImage = requestView.findViewById(R.id.goProDialogImage);
        Glide.with(mContext).load(Apputils.IMAGEDOWNLOAD_ROOT_Url + mlt.getUrl().trim()).into(goProDialogImage);
        Button btnlmsubmit = requestView.findViewById(R.id.btnlmsubmit);
        Button btnlmcancel = requestView.findViewById(R.id.btnlmcancel);
        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                String stredtlmamnt = edtlmamnt.getText().toString().trim();
                // Only emptiness is checked; the amount is not parsed, so any non-empty text is
                // sent as typed.
                if (stredtlmtxnid.length() <= 0) {
                    Toast.makeText(mContext, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (stredtlmamnt.length() <= 0) {
                    Toast.makeText(mContext, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Credentials are read when the button is tapped, so a sign-in that changed them
                // takes effect without rebuilding the form; missing keys become empty strings.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                String userName = sharedPrefs.getString("usernamepref", "");
                String pin = sharedPrefs.getString("passwordpref", "");
                String imeipref = sharedPrefs.getString("imeipref", "");
                String parameters = Apputils.LOADBALANCE_Url;
                // Each placeholder is replaced by its URL-encoded value; URLEncoder output holds
                // no $ or backslash, which replaceAll would otherwise treat specially in the
                // replacement.
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref));
                parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));
                final String urllogin = parameters;
                // A borderless progress dialog covers the request; it is dismissed only when the
                // Handler gets the reply, whether that reply holds data or is empty.
                final Dialog progressDialog = new Dialog(mContext, R.style.TransparentProgressDialogWithPngImage);
                View mn = LayoutInflater.from(mContext).inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(mn);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                // Moves the dialog down from its default position by a quarter of the screen
                // height, e.g. 480 pixels on a screen 1920 pixels tall.
                wmlp.y = mContext.getResources().getDisplayMetrics().heightPixels / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                progressDialog.setCancelable(true);
                progressDialog.show();
                // The network call runs off the main thread; a failure leaves grptext empty, so
                // the Handler always gets a message and the progress dialog always closes.
                new Thread() {
                    public void run() {
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;
                        String grptext = "";
                        try {
                            grptext = CustomHttpClient.executeHttpGet(urllogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bundle b = new Bundle();
                        b.putString("text", grptext);
                        grpresp.setData(b);
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    // The Handler is a field of the anonymous Thread, so it is built during the
                    // click on the main thread and binds to the main looper; that is what lets
                    // handleMessage touch dialogs and toasts.
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if (grpmsg2.what == 2) {
                                progressDialog.dismiss();
                                // executeHttpGet never returns null and grptext starts as "", so
                                // the text is always present; an empty reply means the call failed
                                // or the server sent nothing.
                                String res = grpmsg2.getData().getString("text").trim();
                                System.out.println("Response = " + res);
                                if (res.equals("")) {
                                    Toast.makeText(mContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String Status = "";
                                String Message = "";
                                try {
                                    // Wrapping the body in brackets lets a single JSON object
                                    // parse as a one-element array; if several objects arrive, the
                                    // last one's Status and Message win.
                                    JSONArray ja = new JSONArray("[" + res + "]");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        Status = jo.getString("Status").trim();
                                        Message = jo.getString("Message").trim();
                                    }
                                } catch (Exception e) {
                                    // On a parse error or a missing key, the exception text
                                    // becomes the toast; Status stays "" unless it was read first,
                                    // so the form normally stays open for another try.
                                    Message = e.getMessage();
                                }
                                // Only a case-insensitive "True" closes the form; any other status
                                // keeps the entered transaction ID and amount so the user can
                                // retry.
                                if (Status.equalsIgnoreCase("True")) {
                                    requestDialog.dismiss();
                                }
                                Toast.makeText(mContext, Message, Toast.LENGTH_LONG).show();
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

    /**
     * Looks up the row's views once per inflated row so that later binds reuse them; the ids must
     * exist in gatwaylistrow and match the declared types, or the assignments fail with a cast
     * error.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView textgtname, textgtcomm, imgloadmoneyrow;
        LinearLayout tv_showqr;
        ImageView imagePaymentMode, imagePaymentType, imgscancoderow;

        public CustomViewHolder(View view) {
            super(view);
            textgtname = view.findViewById(R.id.textgtname);
            textgtcomm = view.findViewById(R.id.textgtcomm);
            imagePaymentMode = view.findViewById(R.id.imagePaymentMode);
            imagePaymentType = view.findViewById(R.id.imagePaymentType);
            imgloadmoneyrow = view.findViewById(R.id.imgloadmoneyrow);
            imgscancoderow = view.findViewById(R.id.imgscancoderow);
            tv_showqr = view.findViewById(R.id.tv_showqr);
        }
    }
}
