/*
 * Covers the wallet screens of a signed-in user: the load money list with its gateway rows, their
 * QR dialogs, the load request form, saved UPI ids, slab commission and the top-up report. Most
 * tests start with openLoadMoney, which goes from the signed-in home screen to the load money
 * screen and waits for both gateway rows. Row views are read through row for on-screen positions
 * and through holder for a freshly bound holder. Requests made here change StubServer data, such
 * as a load request later listed as pending. The slab test instead reseeds StubServer from an
 * edited copy of the seed file.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The wallet: load money screens, gateway rows and their QR codes, load requests. */
public class WalletTest extends WithServer {

    /** Home screen, signed in, wallet text: the load money screen with its gateway rows shown. */
    static LoadmoneyActivity1 openLoadMoney() {
        HomeActivity home = startSignedIn();
        // On the signed-in home screen the wallet text opens LoadmoneyActivity1.
        home.findViewById(R.id.tv_load).performClick();
        LoadmoneyActivity1 lm = Phone.next(home);
        RecyclerView rows = lm.findViewById(R.id.ListViewloadmny);
        // Exactly two gateway rows are expected; the menu screen tested further down lists three
        // from the same data.
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        return lm;
    }

    static View row(Activity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.ListViewloadmny);
        // A view holder exists only once the row has been laid out, so it is waited for instead of
        // being read at once.
        return Phone.waitFor(() -> rows.findViewHolderForAdapterPosition(position)).itemView;
    }

    static int icon(View view, int id) {
        // Gives the resource id Robolectric records for the drawable, so an icon can be compared
        // with an R.drawable constant.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadMoneyShowsBalanceGatewaysSlabButtonAndHistory() {
        LoadmoneyActivity1 lm = openLoadMoney();
        Phone.waitFor(() -> Phone.text(lm, R.id.txtbalancelm).equals("1000.00"));
        View upi = row(lm, 0), paytm = row(lm, 1);
        // The gateway name is two words joined by two spaces, as the row shows them.
        assertEquals("UPI  UPI", text(upi, R.id.textgtname));
        assertEquals("Commission : 0 %", text(upi, R.id.textgtcomm));
        assertEquals(R.drawable.blank, icon(upi, R.id.imagePaymentMode));
        assertEquals(R.drawable.upipaytm, icon(upi, R.id.imagePaymentType));
        assertEquals("PAYTM  WALLET", text(paytm, R.id.textgtname));
        assertEquals("Surcharge : 1 %", text(paytm, R.id.textgtcomm));
        assertEquals(R.drawable.paytm, icon(paytm, R.id.imagePaymentMode));
        assertEquals(R.drawable.walletpaytm, icon(paytm, R.id.imagePaymentType));
        // The slab commission button is waited for because it becomes visible after the screen
        // starts.
        Phone.waitFor(() -> lm.findViewById(R.id.btn_slabcommision).getVisibility() == View.VISIBLE);
        lm.findViewById(R.id.btn_history).performClick();
        assertTrue(Phone.next(lm) instanceof LoadBalanceRequestlistActivity);
    }

    @Test
    public void gatewayQrShownAndDownloaded() {
        LoadmoneyActivity1 lm = openLoadMoney();
        row(lm, 1).findViewById(R.id.tv_showqr).performClick();
        AlertDialog qr = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ImageView image = qr.findViewById(R.id.goProDialogImage);
        Phone.waitFor(() -> image.getDrawable() != null);
        // The QR is expected under this folder in external storage, named after the gateway.
        File folder = new File(Environment.getExternalStorageDirectory(), "Direct2Retailer/Barcode");
        File saved = new File(folder, "paytm_qr.png");
        // Any file left from an earlier run is removed first, so the size check below proves this
        // click wrote it; the assertion fails if an old file cannot be deleted.
        assertTrue(!saved.exists() || saved.delete());
        // The dialog's negative button is the one that saves the image.
        qr.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Phone.waitForToast("Qr code Saved Successfully...!!!");
        assertTrue(saved.length() > 0);
        // Notification 100 reports where the QR was saved, with the folder path as its text.
        Notification n = shadowOf((NotificationManager) lm.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("QR Code Location", shadowOf(n).getContentTitle());
        assertEquals(folder.toString(), shadowOf(n).getContentText());
    }

    @Test
    public void loadRequestChecksSendsAndIsListedPending() {
        LoadmoneyActivity1 lm = openLoadMoney();
        row(lm, 1).findViewById(R.id.imgloadmoneyrow).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The empty form is checked in order: the transaction id first, then the amount, each
        // toast read at once with no wait.
        form.findViewById(R.id.btnlmsubmit).performClick();
        assertEquals("Incorrect Transaction ID.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtlmtxnid)).setText("PTM778899");
        form.findViewById(R.id.btnlmsubmit).performClick();
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtlmamnt)).setText("500");
        form.findViewById(R.id.btnlmsubmit).performClick();
        // Only the accepted request is waited for, and the form closes when it succeeds.
        Phone.waitForToast("Load request of Rs. 500.00 submitted. It will be credited once the payment is confirmed.");
        assertTrue(!form.isShowing());
        lm.findViewById(R.id.btn_history).performClick();
        LoadBalanceRequestlistActivity list = Phone.next(lm);
        ListView rows = list.findViewById(R.id.ListViewlast);
        // The request history lists just this request, shown as pending with the gateway's mode
        // and type.
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View r = rows.getAdapter().getView(0, null, rows);
        assertEquals("500.00", text(r, R.id.textamount));
        assertEquals("PAYTM", text(r, R.id.textpaymode));
        assertEquals("WALLET", text(r, R.id.textpaytype));
        assertEquals("PTM778899", text(r, R.id.texttransactionid));
        assertEquals("PENDING", text(r, R.id.textstatus));
        // Only the first ten characters of the row's time are compared, as today's date in
        // yyyy/MM/dd form.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()), text(r, R.id.textdatetime).substring(0, 10));
    }

    /** The texts in a list's rows, through its adapter. */
    static java.util.List<String> upiIds(RecyclerView ids) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Each row is read from a freshly bound holder, so rows that are not on screen are read
        // too.
        for (int i = 0; i < ids.getAdapter().getItemCount(); i++) shown.add(text(holder(ids, i).itemView, R.id.text_grid));
        return shown;
    }

    /**
     * The adapter comes back with a wildcard type, so it is cast to an adapter of plain view
     * holders.
     */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // A holder is created with view type 0 and bound to the position outside any layout, so
        // its click listeners are set and can be used.
        RecyclerView.ViewHolder h = a.createViewHolder(list, 0);
        a.bindViewHolder(h, position);
        return h;
    }

    @Test
    public void upiRowOpensUpiIdsWithQrListAddAndDelete() {
        LoadmoneyActivity1 lm = openLoadMoney();
        File qr = new File(Environment.getExternalStorageDirectory(), "Direct2Retailer/Barcode/upi_qr.png");
        // The load money screen must have saved the UPI QR file before the UPI row is opened.
        Phone.waitFor(qr::exists);
        row(lm, 0).performClick();
        AddUpiActivity upi = Phone.next(lm);
        // With that QR file saved, the UPI ids screen shows its QR section and image.
        assertEquals(View.VISIBLE, upi.findViewById(R.id.lineqr).getVisibility());
        assertEquals(100, ((ImageView) upi.findViewById(R.id.imagebarcode)).getDrawable().getIntrinsicWidth());
        RecyclerView ids = upi.findViewById(R.id.recyclerview);
        Phone.waitFor(() -> ids.getAdapter() != null && upiIds(ids).equals(java.util.Arrays.asList("ravi@ybl")));

        upi.findViewById(R.id.tv_addupi).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Adding with an empty field is refused at once with a toast, without a server call.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("Invalid UPI.", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_upi)).setText("ravi@okaxis");
        add.findViewById(R.id.btn_add).performClick();
        Phone.waitForToast("UPI Id added successfully.");
        // The new id is added after the existing one, keeping the order.
        Phone.waitFor(() -> upiIds(ids).equals(java.util.Arrays.asList("ravi@ybl", "ravi@okaxis")));

        holder(ids, 0).itemView.findViewById(R.id.image_grid).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // The delete dialog's question sits in its et_upi field and names the id of the clicked
        // row.
        assertEquals("Are you sure want to delete Upi : ravi@ybl ?", text(delete.findViewById(android.R.id.content), R.id.et_upi));
        delete.findViewById(R.id.btn_delete).performClick();
        Phone.waitForToast("UPI Id deleted successfully.");
        // Only the added id is left after the delete.
        Phone.waitFor(() -> upiIds(ids).equals(java.util.Arrays.asList("ravi@okaxis")));
    }

    @Test
    public void slabCommissionListsSlabs() {
        LoadmoneyActivity1 lm = openLoadMoney();
        Phone.waitFor(() -> lm.findViewById(R.id.btn_slabcommision).getVisibility() == View.VISIBLE);
        lm.findViewById(R.id.btn_slabcommision).performClick();
        SlabCommissionActivity slab = Phone.next(lm);
        ListView rows = slab.findViewById(R.id.ListViewlast);
        // Three slabs are expected; the first shows a flat surcharge in Rs and the second a
        // percentage.
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        View flat = rows.getAdapter().getView(0, null, rows), percent = rows.getAdapter().getView(1, null, rows);
        assertEquals("Rs 10 | Rs 499 | 2 Rs", text(flat, R.id.textsrnm) + " | " + text(flat, R.id.textcomm) + " | " + text(flat, R.id.textsurchg));
        assertEquals("Rs 500 | Rs 4999 | 1.5 %", text(percent, R.id.textsrnm) + " | " + text(percent, R.id.textcomm) + " | " + text(percent, R.id.textsurchg));
    }

    @Test
    public void olderLoadMoneyScreenFromMenu() {
        HomeActivity home = startSignedIn();
        // Menu item 2 opens the older LoadmoneyActivity instead of LoadmoneyActivity1.
        shadowOf(home).clickMenuItem(2);
        LoadmoneyActivity lm = Phone.next(home);
        Phone.waitFor(() -> Phone.text(lm, R.id.txtbalancelm).equals("1000.00"));
        ListView rows = lm.findViewById(R.id.ListViewloadmny);
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3); // this screen does not read IsActive
        View paytm = rows.getAdapter().getView(1, null, rows);
        assertEquals("PAYTM  WALLET | Surcharge : 1 %", text(paytm, R.id.textgtname) + " | " + text(paytm, R.id.textgtcomm));

        paytm.findViewById(R.id.tv_showqr).performClick();
        AlertDialog qr = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The image is waited for before saving, as on the newer screen.
        Phone.waitFor(() -> ((ImageView) qr.findViewById(R.id.goProDialogImage)).getDrawable() != null);
        qr.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Phone.waitForToast("Qr code Saved Successfully...!!!");
        // This screen saves QR codes into a different folder from LoadmoneyActivity1, and the
        // notification names that folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "PayShop/Barcode");
        Notification n = shadowOf((NotificationManager) lm.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("QR Code Location | " + folder, shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText());

        paytm.findViewById(R.id.imgscancoderow).performClick();
        Dialog scan = ShadowDialog.getLatestDialog();
        assertEquals(100, ((ImageView) scan.findViewById(R.id.imagebarcode)).getDrawable().getIntrinsicWidth());
        // The scan dialog's submit button leads on to the same load request form.
        scan.findViewById(R.id.btnscsubmit).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edtlmtxnid)).setText("PTM1001");
        ((EditText) form.findViewById(R.id.edtlmamnt)).setText("250");
        form.findViewById(R.id.btnlmsubmit).performClick();
        Phone.waitForToast("Load request of Rs. 250.00 submitted. It will be credited once the payment is confirmed.");
        assertTrue(!form.isShowing());
    }

    @Test
    public void topupReportListsCreditsAndTheRechargeJustMade() {
        HomeActivity home = startSignedIn();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        // Tile 0 opens the mobile recharge form inside the home activity, whose fields are looked
        // up from home.
        Phone.waitFor(() -> tiles.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.line).performClick();
        Phone.waitFor(() -> home.findViewById(R.id.rechedtmobile));
        ((EditText) home.findViewById(R.id.rechedtmobile)).setText("9876501234");
        android.widget.Spinner operator = home.findViewById(R.id.rechspinoperator), circle = home.findViewById(R.id.rechspincircle);
        // Both spinners must hold a selection past their first entry before the recharge can go
        // ahead.
        Phone.waitFor(() -> operator.getSelectedItemPosition() > 0 && circle.getSelectedItemPosition() > 0);
        ((EditText) home.findViewById(R.id.rechedtamount)).setText("49");
        home.findViewById(R.id.rechbtnproceed).performClick();
        // The wait returns the first latest dialog that has the textViewtitle12 field, the one
        // that reports the recharge result.
        Dialog done = Phone.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.textViewtitle12) != null ? d : null;
        });
        String message = text(done.findViewById(android.R.id.content), R.id.textViewtitle12);
        assertTrue(message, message.startsWith("Recharge of Rs. 49.00 on 9876501234"));

        shadowOf(home).clickMenuItem(3);
        TopupRptActivity report = Phone.next(home);
        ListView rows = report.findViewById(R.id.ListViewlast);
        // The report lists the newest entry first: the recharge, then the opening balance credit.
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View recharge = rows.getAdapter().getView(0, null, rows), opening = rows.getAdapter().getView(1, null, rows);
        assertEquals("Debit-Recharge | 49.00 | Wallet | SUCCESS", text(recharge, R.id.textcrpaytyp) + " | " + text(recharge, R.id.textamount)
                + " | " + text(recharge, R.id.textpaymode) + " | " + text(recharge, R.id.textstatus));
        // The transaction id in the report row has to appear in the recharge message.
        assertTrue(message.contains(text(recharge, R.id.texttransactionid)));
        assertEquals("Credit-Opening Balance | 1000.00", text(opening, R.id.textcrpaytyp) + " | " + text(opening, R.id.textamount));
    }

    @Test
    public void loadRequestTheServerRefusesKeepsTheForm() {
        LoadmoneyActivity1 lm = openLoadMoney();
        // The same transaction id is sent twice: the first request is accepted, the second is
        // refused.
        for (String expected : new String[]{"Load request of Rs. 100.00 submitted. It will be credited once the payment is confirmed.",
                "Transaction ID already used."}) {
            // The row is clicked anew each time because an accepted request closes its form.
            row(lm, 0).findViewById(R.id.imgloadmoneyrow).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.edtlmtxnid)).setText("UPI4455");
            ((EditText) form.findViewById(R.id.edtlmamnt)).setText("100");
            form.findViewById(R.id.btnlmsubmit).performClick();
            Phone.waitForToast(expected);
            // The form stays open only when the server refuses, and closes after an accepted
            // request.
            assertEquals(expected.startsWith("Transaction"), form.isShowing());
        }
    }

    @Test
    public void slabButtonHiddenWhenSlabWiseIsOff() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        String json = new String(java.nio.file.Files.readAllBytes(new File("stubs/seed.json").toPath()), "UTF-8");
        // The replace only works if the seed file has this exact spacing; otherwise the copy stays
        // unchanged and the wait for GONE times out.
        java.nio.file.Files.write(seed.toPath(), json.replace("\"Slab_Wise_Active\": \"True\"", "\"Slab_Wise_Active\": \"False\"").getBytes("UTF-8"));
        System.setProperty("stub.seed", seed.getPath());
        try {
            // StubServer is reset so it reads the seed named by the stub.seed property.
            stub.StubServer.reset();
            LoadmoneyActivity1 lm = openLoadMoney();
            Phone.waitFor(() -> lm.findViewById(R.id.btn_slabcommision).getVisibility() == View.GONE);
        } finally {
            // The property is cleared even when the test fails, so later resets read the usual
            // seed again.
            System.clearProperty("stub.seed");
            seed.delete();
        }
    }

    @Test
    public void notSignedInEachScreenShowsTheLoginDialog() {
        // Nobody is signed in here, so each wallet screen shows the login dialog with its own
        // message.
        HomeActivity home = start();
        home.findViewById(R.id.tv_load).performClick();
        LoadmoneyActivity1 lm = Phone.next(home);
        assertLoginDialog("You are not Login. To Load Money please Login first.");
        lm.findViewById(R.id.btn_history).performClick();
        Phone.next(lm);
        assertLoginDialog("You are not Login. To see Load Requests please Login first.");
        lm.findViewById(R.id.btn_slabcommision).performClick();
        Phone.next(lm);
        assertLoginDialog("You are not Login. To see Commission List please Login first.");
        // A new home screen is started for each menu entry.
        HomeActivity again = start();
        shadowOf(again).clickMenuItem(2);
        Phone.next(again);
        assertLoginDialog("You are not Login. To Load Money please Login first.");
        again = start();
        shadowOf(again).clickMenuItem(3);
        Phone.next(again);
        Dialog login = assertLoginDialog("You are not Login. To see Topup Report please Login first.");
        login.findViewById(R.id.btnsmscancel).performClick();
        // The LOGIN button is checked through the intent recorded by the Robolectric shadow, by
        // the class name of the OTP sign-in activity.
        assertEquals(LoginWithOtpActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    static Dialog assertLoginDialog(String message) {
        // Reads the latest dialog, which has to be showing; its texts are found under
        // android.R.id.content.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Login !!!", text(d.findViewById(android.R.id.content), R.id.textViewtitle1));
        assertEquals(message, text(d.findViewById(android.R.id.content), R.id.textViewmsg1));
        // The dialog is returned so a caller can press its LOGIN button.
        return d;
    }
}
