/*
 * Covers the rules around the mobile recharge forms, reusing MobileRechargeTest's helpers through
 * a static import. The cases are phonebook and lookup choosing RelianceJio over Reliance, tariffs
 * by category, and the commission strip and grid selecting operators. Also covered are a password
 * with URL characters, the validation toasts in their order, the sign-in prompt and a recharge
 * refused for low balance. Each test starts its own home screen, signed in or not, and follows the
 * same type, wait, click and read-dialog order.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.contacts;
import static com.cyretra.pay2.Phone.text;
import static com.cyretra.pay2.MobileRechargeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.fragment.MobileFragment;
import com.cyretra.pay2.fragment.POSTPAIDFragment;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths under mobile recharge: lookup, phonebook, plans, commission, checks, balance. */
public class RechargeRulesTest extends WithServer {

    @Test
    public void phonebookJioNumberIsLookedUpAndRechargedAsRelianceJio() {
        contacts(new Object[][]{{"Asha", "+91 98765 43210"}, {"Jio Shop", "+91 70110-12345"}});
        HomeActivity home = startSignedIn();
        tile(home, 0, MobileFragment.class);
        home.findViewById(R.id.rechbtnphbook).performClick();
        ListView book = inDialog(R.id.ListView01);
        // The contact row shows the name and the number as stored, on two lines; the number is
        // reduced to digits only once it is picked.
        assertEquals("Jio Shop\n+91 70110-12345", ((TextView) book.getAdapter().getView(1, null, book)).getText().toString());
        pickContact(1);
        assertEquals("7011012345", text(home, R.id.rechedtmobile));
        waitLookup(home, R.id.rechspincircle);
        assertEquals(11, selected(home, R.id.rechspinoperator)); // RelianceJio, not Reliance
        assertEquals(9, selected(home, R.id.rechspincircle)); // Delhi
        type(home, R.id.rechedtamount, "30");
        home.findViewById(R.id.rechbtnproceed).performClick();
        assertTrue(answer().startsWith("Recharge of Rs. 30.00 on 7011012345 (RelianceJio) successful."));
    }

    @Test
    public void tariffListsPlansOfOperatorAndCircleByCategory() {
        HomeActivity home = startSignedIn();
        tile(home, 0, MobileFragment.class);
        type(home, R.id.rechedtmobile, "9810012345");
        waitLookup(home, R.id.rechspincircle);
        assertEquals(3, selected(home, R.id.rechspinoperator)); // Airtel
        assertEquals(9, selected(home, R.id.rechspincircle)); // Delhi (Delhi NCR)
        home.findViewById(R.id.rechbtntariff).performClick();
        ListView plans = inDialog(R.id.lazyList1);
        // The tariff dialog opens on FULLTT, whose first plan is 299 with 28 days' validity.
        assertEquals("FULLTT", ((TextView) inDialog(R.id.textViewcategory)).getText().toString());
        View row = plans.getAdapter().getView(0, null, plans);
        assertEquals("299", ((TextView) row.findViewById(R.id.textrs)).getText().toString());
        assertEquals("Validity : 28 days", ((TextView) row.findViewById(R.id.textvalidity)).getText().toString());
        // Switching to TOPUP refills the same adapter, which then holds one plan, 20.
        inDialog(R.id.textViewtopup).performClick();
        assertEquals("TOPUP", ((TextView) inDialog(R.id.textViewcategory)).getText().toString());
        assertEquals(1, plans.getAdapter().getCount());
        tapAmount(plans, 0);
        assertEquals("20", text(home, R.id.rechedtamount));
        // Picking a plan also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commissionStripAndGridSelectTheOperator() {
        HomeActivity home = startSignedIn();
        tile(home, 0, MobileFragment.class);
        HorizontalListView strip = commissions(home);
        // Four commission entries; row 1's text gives the percentage.
        assertEquals(4, strip.getAdapter().getCount());
        View jio = strip.getAdapter().getView(1, null, strip);
        assertEquals("3 %", ((TextView) jio.findViewById(R.id.spinnerTarget1)).getText().toString());
        // Clicking an entry selects the matching operator in the spinner.
        strip.performItemClick(jio, 1, 1);
        assertEquals(11, selected(home, R.id.rechspinoperator)); // RelianceJio

        home.findViewById(R.id.imgopencomm).performClick();
        GridView grid = inDialog(R.id.gridView1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(4, grid.getAdapter().getCount());
        // Choosing from the grid selects the operator and closes the dialog.
        grid.performItemClick(null, 0, 0);
        assertEquals(3, selected(home, R.id.rechspinoperator)); // Airtel
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordWithUrlCharactersLoadsCommissionsAndRelianceSelectsReliance() {
        // This user's password holds "$", a space and "&", which must reach the server intact; two
        // commission entries show it did.
        HomeActivity home = kiran();
        tile(home, 0, MobileFragment.class);
        HorizontalListView strip = commissions(home);
        assertEquals(2, strip.getAdapter().getCount()); // the Distributor's list: the server knew the password
        strip.performItemClick(null, 0, 0);
        assertEquals(4, selected(home, R.id.rechspinoperator)); // Reliance, not the RelianceJio after it
        ((Spinner) home.findViewById(R.id.rechspinoperator)).setSelection(0);
        home.findViewById(R.id.imgopencomm).performClick();
        ((GridView) inDialog(R.id.gridView1)).performItemClick(null, 0, 0);
        assertEquals(4, selected(home, R.id.rechspinoperator));
        HomeActivity postpaid = kiran();
        tile(postpaid, 1, POSTPAIDFragment.class);
        assertEquals(2, commissions(postpaid).getAdapter().getCount());
        // The DTH form and the dashboard each load the same two-entry list, and the test waits
        // until each has exactly 2.
        for (View form : new View[]{DthRechargeTest.openDth(kiran()), DashboardTest.openDashboard(kiran())})
            Phone.waitFor(() -> {
                HorizontalListView list = form.findViewById(R.id.hlistviewcommission);
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            });
        rechargeTabs(kiran()); // the tabs' STV form loads its commissions too
    }

    private static HomeActivity kiran() {
        return startSignedIn("9988776655", "pa$s 1&", "Kiran", "Distributor");
    }

    @Test
    public void prepaidChecksShowTheirMessages() {
        HomeActivity home = startSignedIn();
        tile(home, 0, MobileFragment.class);
        Spinner op = home.findViewById(R.id.rechspinoperator), circle = home.findViewById(R.id.rechspincircle);
        // The checks run in order: an empty form fails on the operator before the number is looked
        // at.
        assertEquals("Invalid Operator.", toastAfter(home, R.id.rechbtnproceed));
        assertEquals("Please Select Valid Operator.", toastAfter(home, R.id.rechbtntariff));
        // The lookup has no answer for this number, so the app shows a toast instead of setting
        // the spinners.
        type(home, R.id.rechedtmobile, "5555512345");
        Phone.waitForToast("Sorry!!!\nOperator/Circle not available for this Mobile No.");
        op.setSelection(2); // Idea: no offers in the seed
        home.findViewById(R.id.rechbtnrofferrr).performClick();
        // Idea has no offers, so the offer button answers with this toast.
        Phone.waitForToast("Plan Not Available");
        // Position 11 is RelianceJio, which the offer button refuses by name.
        op.setSelection(11);
        assertEquals("Offer Not Available For RelianceJio", toastAfter(home, R.id.rechbtnrofferrr));
        op.setSelection(3);
        // Once the operator is valid, the next failing check is the amount, and after an amount is
        // typed it is the circle.
        assertEquals("Invalid Amount.", toastAfter(home, R.id.rechbtnproceed));
        type(home, R.id.rechedtamount, "10");
        assertEquals("Invalid Circle.", toastAfter(home, R.id.rechbtnproceed));
        assertEquals("Please Select Valid Circle.", toastAfter(home, R.id.rechbtntariff));
        circle.setSelection(2); // Andaman and Nicobar Islands: no plan circle
        assertEquals("Recharge Plan Not Available For selected Circle.", toastAfter(home, R.id.rechbtntariff));
        // A five-digit number fails the mobile number check for both Proceed and offers.
        type(home, R.id.rechedtmobile, "98765");
        assertEquals("Invalid Mobile Number.", toastAfter(home, R.id.rechbtnproceed));
        assertEquals("Invalid Mobile Number.", toastAfter(home, R.id.rechbtnrofferrr));
    }

    @Test
    public void notSignedInRechargeAsksToLogin() {
        HomeActivity home = start();
        tile(home, 0, MobileFragment.class);
        home.findViewById(R.id.rechbtnproceed).performClick();
        // Without sign-in, Proceed shows this dialog and sends no recharge.
        assertEquals("You are not Login. To Recharge please Login first.", ((TextView) inDialog(R.id.textViewmsg1)).getText().toString());
        inDialog(R.id.btnsmscancel).performClick();
        assertTrue(Phone.next(home) instanceof LoginWithOtpActivity);
    }

    @Test
    public void tooLittleBalanceIsRefusedAndNothingIsDebited() {
        // This user starts with a balance of 50.00.
        HomeActivity home = startSignedIn("9123456780", "5678", "Meena", "Retailer");
        tile(home, 0, MobileFragment.class);
        type(home, R.id.rechedtmobile, "9876543210");
        waitLookup(home, R.id.rechspincircle);
        // 179 is more than the 50.00 balance, so the answer refuses it and the balance after OK is
        // still 50.00.
        type(home, R.id.rechedtamount, "179");
        home.findViewById(R.id.rechbtnproceed).performClick();
        assertEquals("Insufficient balance. Your balance is Rs. 50.00.", answer());
        assertEquals("₹ 50.00", balance(ok(home)));
    }

    private static String toastAfter(HomeActivity home, int button) {
        // Clears earlier toasts, so the text returned is from this click; no idling follows, so
        // only a toast shown during the click counts.
        ShadowToast.reset();
        home.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
