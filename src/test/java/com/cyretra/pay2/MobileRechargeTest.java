/*
 * Drives mobile recharges end to end through the UI against the stub server. A number is typed or
 * picked from contacts, and the server's lookup sets the operator and circle spinners. An offer or
 * tariff fills the amount, Proceed shows the server's answer, and OK opens the recharge tabs with
 * the new balance. The static helpers at the bottom are shared with RechargeRulesTest and follow
 * that same order: tile opens a form, type and waitLookup fill it, inDialog, answer and ok handle
 * the dialogs, and balance and lastTransactions read the results. Every wait goes through
 * Phone.waitFor, so replies have time to arrive.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.contacts;
import static com.cyretra.pay2.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LasttxnActivity;
import com.cyretra.pay2.activity.LoadmoneyActivity1;
import com.cyretra.pay2.fragment.FragmentRecharge;
import com.cyretra.pay2.fragment.MobileFragment;
import com.cyretra.pay2.fragment.POSTPAIDFragment;
import com.devsmart.android.ui.HorizontalListView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Mobile prepaid, postpaid and STV recharge, the recharge tabs and the last transactions, from the app's start. */
public class MobileRechargeTest extends WithServer {

    @Test
    public void prepaidRechargeWithLookupAndOffer() {
        HomeActivity home = startSignedIn();
        tile(home, 0, MobileFragment.class);
        type(home, R.id.rechedtmobile, "9876543210");
        // The lookup is done once the circle spinner leaves position 0.
        waitLookup(home, R.id.rechspincircle);
        assertEquals(3, selected(home, R.id.rechspinoperator)); // Airtel
        assertEquals(36, selected(home, R.id.rechspincircle)); // Uttar Pradesh (UP East)

        home.findViewById(R.id.rechbtnrofferrr).performClick();
        // The offer dialog's header names the number and the operator that the lookup chose.
        assertEquals("9876543210 - Airtel", ((TextView) inDialog(R.id.txtHeaderoff)).getText().toString());
        // Tapping row 1's amount copies that amount, 49, into the form.
        tapAmount(inDialog(R.id.ListViewoff), 1);
        assertEquals("49", text(home, R.id.rechedtamount));

        home.findViewById(R.id.rechbtnproceed).performClick();
        // Only the start of the answer is compared.
        assertTrue(answer().startsWith("Recharge of Rs. 49.00 on 9876543210 (Airtel) successful."));
        // The mobile field is cleared after a successful recharge.
        assertEquals("", text(home, R.id.rechedtmobile));
        FragmentRecharge tabs = ok(home);
        // 951.00 is 1000 − 49, the same starting balance that gives 990.00 after the 10 recharge
        // in rechargeTabs.
        assertEquals("₹ 951.00", balance(tabs));
    }

    @Test
    public void postpaidRechargeFromPhonebookAsRelianceJio() {
        // Row 1's number has a +91 prefix, spaces and a dash, which the form reduces to the ten
        // digits 7011012345.
        contacts(new Object[][]{{"Asha", "+91 98765 43210"}, {"Jio Shop", "+91 70110-12345"}});
        HomeActivity home = startSignedIn();
        tile(home, 1, POSTPAIDFragment.class);
        HorizontalListView strip = commissions(home);
        // Picking the first commission entry selects Airtel, and the later lookup on the picked
        // number replaces it.
        strip.performItemClick(null, 0, 0);
        assertEquals(3, selected(home, R.id.ppspinoperator)); // Airtel

        home.findViewById(R.id.ppbtnphbook).performClick();
        pickContact(1);
        assertEquals("7011012345", text(home, R.id.ppedtmobile));
        waitLookup(home, R.id.ppspincircle);
        assertEquals(8, selected(home, R.id.ppspinoperator)); // RelianceJio
        assertEquals(9, selected(home, R.id.ppspincircle)); // Delhi
        type(home, R.id.ppedtamount, "199");
        home.findViewById(R.id.ppbtnproceed).performClick();
        assertTrue(answer().startsWith("Recharge of Rs. 199.00 on 7011012345 (RelianceJio) successful."));
        assertEquals("₹ 801.00", balance(ok(home)));
        // The newest transaction comes first, and "PP" marks postpaid: 1000 − 199 = 801.
        assertEquals(Arrays.asList("7011012345", "RelianceJio", "199.00", "PP"), lastTransactions(home).get(0));
    }

    @Test
    public void stvRechargeWithOfferAndTariff() {
        HomeActivity home = startSignedIn();
        // The STV form lives in the recharge tabs, which are reached by a 10 recharge first,
        // leaving 990.
        TabLayout tabs = rechargeTabs(home).getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        type(home, R.id.stvedtmobile, "7011012345");
        waitLookup(home, R.id.stvspincircle);
        assertEquals(4, selected(home, R.id.stvspinoperator)); // RelianceJio
        assertEquals(9, selected(home, R.id.stvspincircle)); // Delhi

        home.findViewById(R.id.rechbtnrofferstv).performClick();
        tapAmount(inDialog(R.id.ListViewoff), 0);
        assertEquals("149", text(home, R.id.stvedtamount));
        home.findViewById(R.id.rechbtntariffstv).performClick();
        // The category buttons refill the tariff list; 3G/4G's first plan, 61, replaces the 149
        // from the offer.
        inDialog(R.id.textView3g4g).performClick();
        assertEquals("3G/4G", ((TextView) inDialog(R.id.textViewcategory)).getText().toString());
        tapAmount(inDialog(R.id.lazyList1), 0);
        assertEquals("61", text(home, R.id.stvedtamount));

        home.findViewById(R.id.stvbtnproceed).performClick();
        assertTrue(answer().startsWith("Recharge of Rs. 61.00 on 7011012345 (RelianceJio) successful."));
        // 990 − 61 = 929.
        assertEquals("₹ 929.00", balance(ok(home)));
        assertEquals(Arrays.asList("7011012345", "RelianceJio", "61.00", "STV"), lastTransactions(home).get(0));
    }

    @Test
    public void rechargeTabsShowBalanceNewsFormsAndOpenScreens() {
        HomeActivity home = startSignedIn();
        FragmentRecharge tabs = rechargeTabs(home);
        assertEquals("₹ 990.00", balance(tabs));
        // The news text comes from the server, so the test waits for it to arrive.
        Phone.waitFor(() -> ((TextView) tabs.getView().findViewById(R.id.news)).getText().toString()
                .startsWith("Recharge with Pay2 and earn up to 3.5% commission."));
        TabLayout bar = tabs.getView().findViewById(R.id.tabs);
        int[] forms = {R.id.rechedtmobile, R.id.stvedtmobile, R.id.dthedtmobile, R.id.ppedtmobile};
        String[] titles = {"Recharge", "STV", "DTH", "Postpaid"};
        // Selecting each tab must show its form; forms and titles are paired by index.
        for (int i = 0; i < 4; i++) {
            bar.getTabAt(i).select();
            assertEquals(titles[i], bar.getTabAt(i).getText().toString());
            int form = forms[i];
            assertTrue(Phone.waitFor(() -> tabs.getView().<View>findViewById(form)).isShown());
        }
        tabs.getView().findViewById(R.id.tv_load).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // start caused by the bell.
        assertEquals(LoadmoneyActivity1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tabs.getView().findViewById(R.id.iv_notification).performClick();
        assertEquals(LasttxnActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastTransactionsListNewestFirst() {
        HomeActivity home = startSignedIn();
        rechargeTabs(home);
        type(home, R.id.rechedtmobile, "9810012345");
        waitLookup(home, R.id.rechspincircle);
        type(home, R.id.rechedtamount, "20");
        home.findViewById(R.id.rechbtnproceed).performClick();
        answer();
        ok(home);
        // Newest first: this test's 20 recharge above the 10 made by rechargeTabs; "RR" marks
        // prepaid.
        assertEquals(Arrays.asList(Arrays.asList("9810012345", "Airtel", "20.00", "RR"), Arrays.asList("9876543210", "Airtel", "10.00", "RR")),
                lastTransactions(home));
    }

    // ---------------------------------------------------------------- helpers (used by RechargeRulesTest too)

    static <F extends Fragment> F tile(HomeActivity home, int position, Class<F> screen) {
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        // Waits until the tile at this position is bound, then clicks its line view.
        Phone.waitFor(() -> tiles.findViewHolderForAdapterPosition(position)).itemView.findViewById(R.id.line).performClick();
        // Gives null until the content frame holds the requested type, so waitFor keeps idling;
        // the cast happens only after that.
        return screen.cast(Phone.waitFor(() -> screen.isInstance(screen(home)) ? screen(home) : null));
    }

    static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void type(HomeActivity home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    static int selected(HomeActivity home, int id) {
        return ((Spinner) home.findViewById(id)).getSelectedItemPosition();
    }

    /** Waits until the operator lookup has set the circle. */
    static void waitLookup(HomeActivity home, int circleId) {
        // Circle position 0 means not set yet; a lookup that never sets it ends in waitFor's
        // timeout.
        Phone.waitFor(() -> selected(home, circleId) != 0);
    }

    /** The view in the dialog now showing, once it shows. */
    static <V extends View> V inDialog(int id) {
        return Phone.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Gives null while no dialog is showing, so views of an earlier, closed dialog are
            // never returned.
            return d == null || !d.isShowing() ? null : d.<V>findViewById(id);
        });
    }

    static void tapAmount(ListView list, int row) {
        // Builds a fresh row view from the adapter and clicks its amount text, which relies on the
        // click handler the adapter attaches when it builds the view.
        list.getAdapter().getView(row, null, list).findViewById(R.id.textrs).performClick();
    }

    /** The server's answer shown after Proceed. */
    static String answer() {
        return ((TextView) inDialog(R.id.textViewtitle12)).getText().toString();
    }

    /** OK on the answer: the recharge tabs open. */
    static FragmentRecharge ok(HomeActivity home) {
        inDialog(R.id.BTN_OK1).performClick();
        // After OK the content frame switches to FragmentRecharge, and the test waits for that.
        return (FragmentRecharge) Phone.waitFor(() -> screen(home) instanceof FragmentRecharge ? screen(home) : null);
    }

    static String balance(FragmentRecharge tabs) {
        TextView balance = tabs.getView().findViewById(R.id.tv_balance);
        // Waits until the text looks like "₹ 951.00", digits with two decimals, so text shown
        // before the balance arrives is never returned.
        return Phone.waitFor(() -> balance.getText().toString().matches("₹ \\d+\\.\\d\\d") ? balance.getText().toString() : null);
    }

    /** Reaches the recharge tabs the way the app does: a prepaid recharge of Rs. 10 on 9876543210, then OK. */
    static FragmentRecharge rechargeTabs(HomeActivity home) {
        tile(home, 0, MobileFragment.class);
        type(home, R.id.rechedtmobile, "9876543210");
        waitLookup(home, R.id.rechspincircle);
        type(home, R.id.rechedtamount, "10");
        home.findViewById(R.id.rechbtnproceed).performClick();
        answer();
        return ok(home);
    }

    static HorizontalListView commissions(HomeActivity home) {
        HorizontalListView strip = home.findViewById(R.id.hlistviewcommission);
        // Waits until the commission list has at least one entry.
        Phone.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0);
        return strip;
    }

    static void pickContact(int row) {
        ListView list = inDialog(R.id.ListView01);
        // Passes the built row as the clicked view, with the row index as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Opens the last transactions from the recharge tabs and reads number, operator, amount and type of each row. */
    static java.util.List<java.util.List<String>> lastTransactions(HomeActivity home) {
        // screen(home) has to be FragmentRecharge here, because its bell is what opens
        // LasttxnActivity.
        screen(home).getView().findViewById(R.id.iv_notification).performClick();
        LasttxnActivity last = Phone.next(home);
        ListView list = last.findViewById(R.id.ListViewlast);
        Phone.waitFor(() -> list.getAdapter() != null);
        java.util.List<java.util.List<String>> rows = new java.util.ArrayList<>();
        // Reads every adapter row, including ones not on screen, by building each row's view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(Arrays.asList(((TextView) row.findViewById(R.id.textnumber)).getText().toString(),
                    ((TextView) row.findViewById(R.id.textoperator)).getText().toString(),
                    ((TextView) row.findViewById(R.id.textamount)).getText().toString(),
                    ((TextView) row.findViewById(R.id.texttype)).getText().toString()));
        }
        return rows;
    }
}
