/*
 * Runs the dashboard fragment, which is reached through menu item 1. Each test switches to a
 * section by clicking its tab, fills that section's form and checks both the answer toast and the
 * server's record. Form handling comes from DthRechargeTest's static helpers: pick, type, row,
 * clickForDialog, pickContact, toast and recorded. The static helpers defined here are
 * openDashboard, selected, lookup, tapPrice and recharge. Each of these takes the dashboard's root
 * view plus the view ids of one section, so the same helper serves the mobile, STV, DTH and
 * postpaid forms.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.DthRechargeTest.clickForDialog;
import static com.cyretra.pay2.Phone.contacts;
import static com.cyretra.pay2.DthRechargeTest.pick;
import static com.cyretra.pay2.DthRechargeTest.pickContact;
import static com.cyretra.pay2.DthRechargeTest.recorded;
import static com.cyretra.pay2.DthRechargeTest.row;
import static com.cyretra.pay2.Phone.text;
import static com.cyretra.pay2.DthRechargeTest.toast;
import static com.cyretra.pay2.DthRechargeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoadmoneyActivity1;
import com.cyretra.pay2.fragment.FragmentDashboard;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The dashboard (home menu item 1): header, wallet icon and its Mobile, STV, DTH and Postpaid sections. */
public class DashboardTest extends WithServer {

    static View openDashboard(HomeActivity home) {
        // Clicks menu item 1 through Robolectric's activity shadow; the wait below returns null
        // until the fragment is a FragmentDashboard.
        shadowOf(home).clickMenuItem(1);
        return Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentDashboard
                ? home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() : null);
    }

    /**
     * Returns the selected item itself; the tests compare it to strings.
     */
    static Object selected(View form, int spinner) {
        return ((Spinner) form.findViewById(spinner)).getSelectedItem();
    }

    /** Types a mobile number and waits for the freecharge lookup to set operator and circle. */
    static String lookup(View form, int number, int operator, int circle, String mobile) {
        // Resets the operator to its placeholder first, so the wait can end only when the lookup
        // sets an operator. Without the reset, a second lookup would return the previous number's
        // operator at once.
        pick(form, operator, "Select Operator...");
        type(form, number, mobile);
        Phone.waitFor(() -> !"Select Operator...".equals(selected(form, operator)));
        // Joins the two spinners as "operator / circle", for example "… / Delhi".
        return selected(form, operator) + " / " + selected(form, circle);
    }

    /** Taps the first price of the offer (R-Offer) or plan list that the button opens. */
    static void tapPrice(View form, int button, int list, int position) {
        // clickForDialog waits for a new dialog that holds the list. row builds the row through
        // the adapter, so the click on textrs reaches the listener the adapter set.
        Dialog d = clickForDialog(form, button, list);
        row((ListView) d.findViewById(list), position).findViewById(R.id.textrs).performClick();
    }

    /** Proceeds, waits for the answer toast and returns "type operator number circle amount" as the server recorded it. */
    static String recharge(View form, int button, String answer) throws Exception {
        // Clears old toasts so the wait ends only on this recharge's answer. answer is a regular
        // expression, which lets the transaction id vary.
        ShadowToast.reset();
        form.findViewById(button).performClick();
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(answer));
        // Newest record first. The fields are joined by spaces, for example "PP … 9810012345 Delhi
        // 450.00".
        JSONObject r = recorded().getJSONObject(0);
        return r.getString("RechargeType") + " " + r.getString("ServiceName") + " " + r.getString("RechargeNumber")
                + " " + r.getString("Circle") + " " + r.getString("Amount");
    }

    @Test
    public void dashboardHeaderAndWallet() {
        HomeActivity home = startSignedIn();
        View d = openDashboard(home);
        // The balance arrives asynchronously, so it is awaited; the sections show mobile recharge
        // by default with DTH hidden.
        Phone.waitFor(() -> text(d, R.id.txtbalance).equals("1000.00"));
        assertEquals("Ravi", text(d, R.id.txtusername));
        assertEquals("Retailer", text(d, R.id.txtusertype));
        Phone.waitFor(() -> text(d, R.id.textViewnews).startsWith("Recharge with Pay2 and earn"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linlayrecharge).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.linlaydth).getVisibility());
        d.findViewById(R.id.imgloadmoney).performClick();
        // The wallet icon starts LoadmoneyActivity1, which is read back as the next started
        // activity.
        assertTrue(Phone.next(home) instanceof LoadmoneyActivity1);
    }

    @Test
    public void dashboardMobile() throws Exception {
        View d = openDashboard(startSignedIn());
        // Two numbers map to different operators, which shows that the lookup runs again for each
        // number typed.
        assertEquals("RelianceJio / Delhi", lookup(d, R.id.rechedtmobile, R.id.rechspinoperator, R.id.rechspincircle, "7011223344"));
        assertEquals("Airtel / Uttar Pradesh", lookup(d, R.id.rechedtmobile, R.id.rechspinoperator, R.id.rechspincircle, "9876501234"));
        // The offer price fills 179, then plan row 0 replaces it with 265, and 1000 - 265 leaves
        // 735.
        tapPrice(d, R.id.rechbtnrofferrr, R.id.ListViewoff, 0);
        assertEquals("179", text(d, R.id.rechedtamount));
        tapPrice(d, R.id.rechbtntariff, R.id.lazyList1, 0);
        assertEquals("265", text(d, R.id.rechedtamount));
        assertEquals("RR Airtel 9876501234 Uttar Pradesh 265.00", recharge(d, R.id.rechbtnproceed,
                "Recharge of Rs. 265.00 on 9876501234 \\(Airtel\\) successful. TransId: RC\\d+. Balance: Rs. 735.00"));
    }

    @Test
    public void dashboardStv() throws Exception {
        View d = openDashboard(startSignedIn());
        // The STV tab shows its section and hides mobile recharge. Offer row 0 gives 149, then
        // plan row 1 gives 666, and 1000 - 666 leaves 334.
        d.findViewById(R.id.linlayhrzstv).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.linlaystv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.linlayrecharge).getVisibility());
        assertEquals("RelianceJio / Delhi", lookup(d, R.id.stvedtmobile, R.id.stvspinoperator, R.id.stvspincircle, "7011223344"));
        tapPrice(d, R.id.rechbtnrofferstv, R.id.ListViewoff, 0);
        assertEquals("149", text(d, R.id.stvedtamount));
        tapPrice(d, R.id.rechbtntariffstv, R.id.lazyList1, 1);
        assertEquals("666", text(d, R.id.stvedtamount));
        assertEquals("STV RelianceJio 7011223344 Delhi 666.00", recharge(d, R.id.stvbtnproceed,
                "Recharge of Rs. 666.00 on 7011223344 \\(RelianceJio\\) successful. TransId: RC\\d+. Balance: Rs. 334.00"));
    }

    @Test
    public void dashboardDth() throws Exception {
        // A single phone-book contact, so pickContact row 0 fills the DTH number.
        contacts(new Object[][]{{"Suresh", "3012345678"}});
        View d = openDashboard(startSignedIn());
        d.findViewById(R.id.linlayhrzdth).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.linlaydth).getVisibility());
        AdapterView<?> strip = d.findViewById(R.id.hlistviewcommission);
        Phone.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 4);
        // Tapping the first commission strip row selects its operator in the DTH spinner.
        strip.performItemClick(row(strip, 0), 0, 0);
        assertEquals("AirtelDTH", selected(d, R.id.dthspinoperator));
        pickContact(d, R.id.dthbtnphbook, 0);
        Dialog info = clickForDialog(d, R.id.rechbtnrofferdth, R.id.textdthcustname);
        assertEquals("Name : Suresh Kumar", text(info, R.id.textdthcustname));
        assertEquals("Balance : 120.50", text(info, R.id.textdthbalance));
        info.findViewById(R.id.textdthcustclose).performClick();
        Dialog plans = clickForDialog(d, R.id.rechbtntariffdth, R.id.lazyList1);
        // The 1-month price of plan row 0 is 250, and DTH recharges are recorded with circle
        // "ALL": 1000 - 250 = 750.
        row((ListView) plans.findViewById(R.id.lazyList1), 0).findViewById(R.id.text1month).performClick();
        assertEquals("250", text(d, R.id.dthedtamount));
        assertEquals("DTH AirtelDTH 3012345678 ALL 250.00", recharge(d, R.id.dthbtnproceed,
                "Recharge of Rs. 250.00 on 3012345678 \\(AirtelDTH\\) successful. TransId: RC\\d+. Balance: Rs. 750.00"));
    }

    @Test
    public void dashboardPostpaid() throws Exception {
        View d = openDashboard(startSignedIn());
        // Postpaid has no offer or plan buttons, so the amount is typed, and the record type is
        // "PP".
        d.findViewById(R.id.linlayhrzpp).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.linlaypp).getVisibility());
        assertEquals("RelianceJio / Delhi", lookup(d, R.id.ppedtmobile, R.id.ppspinoperator, R.id.ppspincircle, "7011223344"));
        assertEquals("Airtel / Delhi", lookup(d, R.id.ppedtmobile, R.id.ppspinoperator, R.id.ppspincircle, "9810012345"));
        type(d, R.id.ppedtamount, "450");
        assertEquals("PP Airtel 9810012345 Delhi 450.00", recharge(d, R.id.ppbtnproceed,
                "Recharge of Rs. 450.00 on 9810012345 \\(Airtel\\) successful. TransId: RC\\d+. Balance: Rs. 550.00"));
    }

    @Test
    public void dashboardChecks() throws Exception {
        View d = openDashboard(startSignedIn());
        // A nine-digit number fails the mobile check. The checks run in order (operator, then
        // circle, then plan availability), and each pick fixes one of them.
        type(d, R.id.rechedtmobile, "987650123");
        assertEquals("Invalid Mobile Number.", toast(d, R.id.rechbtnrofferrr));
        assertEquals("Please Select Valid Operator.", toast(d, R.id.rechbtntariff));
        pick(d, R.id.rechspinoperator, "Reliance");
        assertEquals("Please Select Valid Circle.", toast(d, R.id.rechbtntariff));
        pick(d, R.id.rechspincircle, "Chandigarh");
        assertEquals("Recharge Plan Not Available For selected Circle.", toast(d, R.id.rechbtntariff));
        type(d, R.id.rechedtamount, "50");
        // The amount is now filled, so Proceed reaches the mobile check, which the nine-digit
        // number still fails.
        assertEquals("Invalid Mobile Number.", toast(d, R.id.rechbtnproceed));
        ShadowToast.reset();
        type(d, R.id.rechedtmobile, "5550001111");
        // A number with no known operator or circle triggers a lookup toast, which comes
        // asynchronously and so is awaited.
        Phone.waitFor(() -> "Sorry!!!\nOperator/Circle not available for this Mobile No.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Offer Not Available For Select Operator...", toast(d, R.id.rechbtnrofferrr));
        pick(d, R.id.rechspinoperator, "Reliance");
        // With an operator picked but no circle, Proceed stops at the circle check.
        assertEquals("Invalid Circle.", toast(d, R.id.rechbtnproceed));

        d.findViewById(R.id.linlayhrzdth).performClick();
        assertEquals("Invalid Operator.", toast(d, R.id.dthbtnproceed));
        pick(d, R.id.dthspinoperator, "VideoconD2H");
        type(d, R.id.dthedtmobile, "1234567890");
        // Ten digits lie outside the six to nine that this operator takes. The empty amount then
        // stops Proceed.
        assertEquals("Please enter 6 to 9 digit Number.", toast(d, R.id.rechbtnrofferdth));
        assertEquals("Invalid Amount.", toast(d, R.id.dthbtnproceed));
        // None of the rejected attempts reached the server's records.
        assertEquals(0, recorded().length());
    }

    @Test
    public void guestDashboard() {
        // A guest sees placeholder name, type and a balance of "0.0"; Proceed opens the login
        // dialog, recognised by its cancel button.
        View d = openDashboard(start());
        assertEquals("Guest", text(d, R.id.txtusername));
        assertEquals("Welcome", text(d, R.id.txtusertype));
        assertEquals("0.0", text(d, R.id.txtbalance));
        assertTrue(text(d, R.id.textViewnews).startsWith("Welcome To Rechargely"));
        Dialog login = clickForDialog(d, R.id.rechbtnproceed, R.id.btnsmscancel);
        assertEquals("Login !!!", text(login, R.id.textViewtitle1));
    }
}
