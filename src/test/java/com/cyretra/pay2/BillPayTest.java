/*
 * Runs the electricity, gas and water bill payment screens under Robolectric against the stub
 * server, and checks toasts, dialogs, the server's records and the home balance. Each test first
 * calls open, which stores the activity and the fragment's root view in the fields home and
 * screen. Every helper reads those two fields, so open must come before any other helper. The
 * helpers fetch and pay type into the form and press a button. The tests then read the answer from
 * the newest toast or dialog, from the server's Last5 record, or from the home screen's balance.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.fragment.ElectricityFragment;
import com.cyretra.pay2.fragment.FragmentHome;
import com.cyretra.pay2.fragment.GasFragment;
import com.cyretra.pay2.fragment.WaterFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.StubServer;

/** Bill payments: home tiles 4, 5 and 6 (electricity, gas, water), their service lists, bill fetch and Pay. */
public class BillPayTest extends WithServer {
    /**
     * Position in the circle spinner that pay selects. assertLastPayment expects the server to
     * record this position as "Delhi", and position 0 is passed only to trip the circle check.
     */
    private static final int DELHI = 9;

    /**
     * Set by open and read by frame and assertBalanceAtHome; it stays the same activity across the
     * loop in withoutAServiceListFetchAndPayAskForAnOperator.
     */
    private HomeActivity home;
    /**
     * Root view of the fragment that open reached; field, spinner, fetch and pay all search under
     * it, so it must be refreshed by open after every navigation.
     */
    private View screen;

    @Test
    public void electricityFetchesBillAndPays() throws Exception {
        open(startSignedIn(), 3, ElectricityFragment.class);
        assertServices("BSESRajdhaniPowerLimitedDelhi", "BangaloreElectricitySupplyCompany");

        // Picks the second service. With it, "100" is rejected as too short and the longer number
        // yields no customer info, but paying is still allowed: 1000 - 300 leaves Rs. 700.00.
        service(1);
        fetch("100");
        Phone.waitForToast("Enter Valid Service Number");
        fetch("700100200");
        Phone.waitForToast("Customer Info Not Available");
        pay("700100200", DELHI, "9810012345", "Anil Sharma", "300");
        assertPaid("Rs. 300.00 for 700100200", "Rs. 700.00");
        assertLastPayment("BangaloreElectricitySupplyCompany", "700100200", "300.00", "Delhi");

        // The first service does return a bill, so the dialog appears and the form is filled from
        // it.
        service(0);
        fetch("100200300");
        Dialog bill = Phone.waitFor(() -> billDialog());
        assertEquals("100200300 - BSESR", text(bill, R.id.textdthoperator));
        assertEquals("Name : Anil Sharma", text(bill, R.id.textdthcustname));
        assertEquals("Bill Amount : 1234.50", text(bill, R.id.textdthmonthrech));
        assertEquals("Bill Date : 2024-11-05", text(bill, R.id.textdthbalance));
        assertEquals("Due Date : 2024-11-25", text(bill, R.id.textdthplan));
        // The amount field takes the bill amount as a whole number, so 1234.50 appears as 1235.
        assertEquals("1235", field(R.id.rechedtamount).getText().toString());
        assertEquals("Anil Sharma", field(R.id.custname).getText().toString());
        // Closes the bill dialog before paying, so the next dialog looked up is the answer to Pay.
        bill.findViewById(R.id.textdthcustclose).performClick();
        // A null name keeps the name that the fetch filled in, and the typed 300 replaces the
        // 1235. The balance falls from 700 to 400.
        pay("100200300", DELHI, "9810012345", null, "300");
        assertPaid("Rs. 300.00 for 100200300", "Rs. 400.00");
        // The home screen shows the same balance with a rupee sign, while the Pay answer writes it
        // with "Rs.".
        assertBalanceAtHome("₹ 400.00");
    }

    @Test
    public void electricityChecksTheFormThenAsksToSignIn() {
        open(start(), 3, ElectricityFragment.class);
        // Each call fixes the field that the previous call left wrong. "100" trips the service
        // number check, whose toast reads "Service Name". Then circle 0, a five-digit mobile, a
        // three-letter name and an empty amount are each rejected in turn.
        pay("100", DELHI, "9810012345", "Anil Sharma", "300");
        Phone.waitForToast("Enter Valid Service Name");
        pay("700100200", 0, "9810012345", "Anil Sharma", "300");
        Phone.waitForToast("Please Select Valid Circle.");
        pay("700100200", DELHI, "98100", "Anil Sharma", "300");
        Phone.waitForToast("Enter Valid Mobile Number");
        pay("700100200", DELHI, "9810012345", "Ani", "300");
        Phone.waitForToast("Enter Valid Name");
        pay("700100200", DELHI, "9810012345", "Anil Sharma", "");
        Phone.waitForToast("Enter Valid Amount");
        pay("700100200", DELHI, "9810012345", "Anil Sharma", "300");
        // Only when every field passes does a guest get the login dialog. The dialog is recognised
        // by its message view, so a dialog left over from earlier does not count.
        Dialog login = Phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals("You are not Login. To Recharge please Login first.", text(login, R.id.textViewmsg1));
    }

    @Test
    public void serverRefusesPaymentBeyondBalance() throws Exception {
        open(startSignedIn(), 3, ElectricityFragment.class);
        // 1500 is more than the starting 1000, so the server refuses, nothing is debited, and the
        // home balance stays at 1000.00.
        pay("100200300", DELHI, "9810012345", "Anil Sharma", "1500");
        assertEquals("Insufficient balance. Your balance is Rs. 1000.00.", answer());
        assertBalanceAtHome("₹ 1000.00");
    }

    @Test
    public void serverRefusesWrongPassword() {
        // Signs in with password 4321, so the server refuses Pay with the credential error rather
        // than debiting.
        open(startSignedIn(MOBILE, "4321", "Ravi", "Retailer"), 5, WaterFragment.class);
        pay("8800112233", DELHI, "9810012345", "Sunil Verma", "450");
        assertEquals("Invalid Mobile No or Password.", answer());
    }

    @Test
    public void gasFetchesBillThroughBillfetchAndPays() throws Exception {
        open(startSignedIn(), 4, GasFragment.class);
        // No service is selected here, so the fetch and Pay below use position 0, the first
        // service listed.
        assertServices("IndraprastGas", "MahanagarGas");

        fetch("5000123456");
        Dialog bill = Phone.waitFor(() -> billDialog());
        assertEquals("5000123456 - IPGL", text(bill, R.id.textdthoperator));
        assertEquals("Name : Kavita Rao", text(bill, R.id.textdthcustname));
        assertEquals("Bill Amount : 642.00", text(bill, R.id.textdthmonthrech));
        assertEquals("Bill Date : 2024-11-02", text(bill, R.id.textdthbalance));
        assertEquals("Due Date : 2024-11-20", text(bill, R.id.textdthplan));
        assertEquals("Kavita Rao", field(R.id.custname).getText().toString());
        bill.findViewById(R.id.textdthcustclose).performClick();

        // Null name and amount keep the values the bill fetch filled. The bad mobile must be
        // rejected before Pay, and the retry pays the fetched 642: 1000 - 642 = 358.
        pay("5000123456", DELHI, "98100", null, null);
        Phone.waitForToast("Enter Valid Mobile Number");
        pay("5000123456", DELHI, "9810012345", null, null);
        assertPaid("Rs. 642.00 for 5000123456", "Rs. 358.00");
        assertLastPayment("IndraprastGas", "5000123456", "642.00", "Delhi");
        assertBalanceAtHome("₹ 358.00");
    }

    @Test
    public void gasAnswerAfterTheScreenIsGoneIsDropped() {
        open(startSignedIn(), 4, GasFragment.class);
        pay("5000123456", DELHI, "9810012345", "Kavita Rao", "100");
        // Destroys the activity while the Pay request is still in flight. The test passes only if
        // the late answer, handled on the main looper, throws nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        // Forty rounds that each idle the looper 50 ms and sleep 50 ms of real time, which gives
        // the server thread about two seconds to answer.
        for (int i = 0; i < 40; i++) { // the answer arrives and is handled on the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @Test
    public void waterFetchCallsNoServerAndPayDebits() throws Exception {
        open(startSignedIn(), 5, WaterFragment.class);
        assertServices("DelhiJalBoard", "BangaloreWaterSupplyBoard");

        // "12" fails the length check, which produces the "Service Name" toast. The toast count
        // and the newest dialog are recorded after it, so the valid number that follows can be
        // shown to add neither.
        fetch("12");
        Phone.waitForToast("Enter Valid Service Name");
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        fetch("8800112233");
        Phone.waitFor(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertSame(before, ShadowDialog.getLatestDialog());

        // Pays with the second service: 1000 - 450 leaves Rs. 550.00, and the server records that
        // service's name.
        service(1);
        pay("8800112233", DELHI, "9810012345", "Sunil Verma", "450");
        assertPaid("Rs. 450.00 for 8800112233", "Rs. 550.00");
        assertLastPayment("BangaloreWaterSupplyBoard", "8800112233", "450.00", "Delhi");
        assertBalanceAtHome("₹ 550.00");
    }

    @Test
    public void withoutAServiceListFetchAndPayAskForAnOperator() {
        HomeActivity started = start();
        // With the server stopped, each screen ends up with an empty spinner adapter. open still
        // returns, because it waits only for a non-null adapter.
        StubServer.stop(); // the service lists can't be had
        try {
            int[] tiles = {3, 4, 5};
            Class<?>[] screens = {ElectricityFragment.class, GasFragment.class, WaterFragment.class};
            // Tiles 3, 4 and 5 are adapter positions, paired by index with the fragment class that
            // each one opens.
            for (int i = 0; i < tiles.length; i++) {
                open(started, tiles[i], screens[i].asSubclass(Fragment.class));
                assertEquals(0, spinner().getAdapter().getCount());
                // Resetting makes getTextOfLatestToast report only the toast from the next click,
                // so a toast left from the earlier tile cannot pass the check.
                ShadowToast.reset();
                fetch("100200300");
                assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
                pay("100200300", DELHI, "9810012345", "Anil Sharma", "300");
                assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
                // Goes back to the home screen so the tile list can be clicked for the next
                // screen.
                home.getSupportFragmentManager().popBackStackImmediate();
            }
        } finally {
            // Restarts the server even if an assertion failed, so later tests can still reach it.
            StubServer.start();
        }
    }

    /**
     * Runs in three stages, each behind its own wait: the tile's view holder must exist before its
     * R.id.line view can be clicked, the fragment must be of the requested type, and the operator
     * spinner must have an adapter. A null from the lambda keeps Phone.waitFor polling.
     */
    private void open(HomeActivity started, int tile, Class<? extends Fragment> type) {
        home = started;
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> tiles.findViewHolderForAdapterPosition(tile)).itemView.findViewById(R.id.line).performClick();
        Fragment f = Phone.waitFor(() -> type.isInstance(frame()) ? frame() : null);
        screen = f.getView();
        Phone.waitFor(() -> spinner().getAdapter() != null);
    }

    /**
     * Whatever fragment content_frame holds now, whether a bill screen or FragmentHome.
     */
    private Fragment frame() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private Spinner spinner() {
        return screen.findViewById(R.id.rechspinoperator);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /** The spinner lists these services, closed and dropped down, each row with its icon from the icon host. */
    private void assertServices(String... names) {
        // Each position is checked twice, once as the closed spinner view and once as the
        // drop-down row. The drop-down row must also load its service icon.
        SpinnerAdapter a = spinner().getAdapter();
        assertEquals(names.length, a.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) a.getView(i, null, spinner())).getText().toString());
            View row = a.getDropDownView(i, null, spinner());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.spinnerTargetttl)).getText().toString());
            ImageView icon = row.findViewById(R.id.iv_service);
            // Idles the main looper on every poll, because the icon is set only after Picasso
            // delivers its batch.
            Phone.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso batches its results 200 ms
                return icon.getDrawable() != null;
            });
        }
    }

    private void service(int position) {
        spinner().setSelection(position);
    }

    private void fetch(String number) {
        // Fills only the service number. The Fetch button reads the service from the spinner's
        // current selection.
        field(R.id.servicenumber).setText(number);
        screen.findViewById(R.id.btn_billfetch).performClick();
    }

    /** Types the form (a null name or amount keeps what the bill fetch filled) and presses Pay. */
    private void pay(String number, int circle, String mobile, String name, String amount) {
        // Sets every field except name and amount, which are set only when non-null, then presses
        // Pay.
        field(R.id.servicenumber).setText(number);
        ((Spinner) screen.findViewById(R.id.rechspincircle)).setSelection(circle);
        field(R.id.rechedtmobile).setText(mobile);
        if (name != null) field(R.id.custname).setText(name);
        if (amount != null) field(R.id.rechedtamount).setText(amount);
        screen.findViewById(R.id.rechbtnproceed).performClick();
    }

    /**
     * Returns null until the newest dialog is showing and holds the customer name view, so
     * Phone.waitFor keeps polling until the bill arrives.
     */
    private Dialog billDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.textdthcustname) != null ? d : null;
    }

    /** The server's answer to Pay, shown in the response dialog. */
    private String answer() {
        // The Pay answer dialog is the one that holds textViewtitle12. Any other dialog, or one
        // that has been closed, is skipped.
        Dialog d = Phone.waitFor(() -> {
            Dialog x = ShadowDialog.getLatestDialog();
            return x != null && x.isShowing() && x.findViewById(R.id.textViewtitle12) != null ? x : null;
        });
        return text(d, R.id.textViewtitle12);
    }

    /**
     * The transaction id changes on every payment, so only the prefix and suffix are compared. For
     * example: "Bill payment of Rs. 300.00 for 700100200 successful. TransId: RC… Balance: Rs.
     * 700.00". The full text is the failure message.
     */
    private void assertPaid(String what, String balance) {
        String a = answer();
        assertTrue(a, a.startsWith("Bill payment of " + what + " successful. TransId: RC") && a.endsWith("Balance: " + balance));
    }

    /** The server recorded the last payment as a bill payment (BP) of this service, number, amount and circle. */
    private static void assertLastPayment(String service, String number, String amount, String circle) throws Exception {
        // recordcnt=1 asks for just the newest record, so index 0 is the payment just made.
        JSONObject last = new JSONArray(CustomHttpClient.executeHttpGet("http://admin.example/Admin/Services/Recharge.asmx/Last5?MobileNo="
                + MOBILE + "&Password=" + PASSWORD + "&recordcnt=1")).getJSONObject(0);
        assertEquals("BP", last.getString("RechargeType"));
        assertEquals(service, last.getString("ServiceName"));
        assertEquals(number, last.getString("RechargeNumber"));
        assertEquals(amount, last.getString("Amount"));
        assertEquals(circle, last.getString("Circle"));
    }

    /**
     * Pops the bill screen off the back stack, so it must be the last step that uses screen. It
     * then waits until FragmentHome shows the expected balance text.
     */
    private void assertBalanceAtHome(String balance) {
        home.getSupportFragmentManager().popBackStackImmediate();
        Phone.waitFor(() -> frame() instanceof FragmentHome && balance.equals(Phone.text(home, R.id.tv_balance)));
    }
}
