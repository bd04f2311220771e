/*
 * Runs the DTH recharge screen, reached from the home tile at adapter position 2. It covers the
 * operator commission strip, phone-book pick, customer info, plan lists, form checks, guest login
 * and a full recharge. The static helpers here are shared with DashboardTest. type and pick fill
 * fields, and row builds list rows through the adapter. clickForDialog and toast or toastAfter
 * turn a button click into the dialog or toast it produces. recorded reads the server's Last5 list
 * for the signed-in account.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.contacts;
import static com.cyretra.pay2.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.api.CustomHttpClient;
import com.cyretra.pay2.fragment.DTHFragment;
import com.cyretra.pay2.fragment.FragmentRecharge;
import com.cyretra.pay2.util.Apputils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** DTH recharge: home tile 3 (DTHFragment), its plans, customer info, checks and recharge. */
public class DthRechargeTest extends WithServer {

    /**
     * Position 2 is an adapter index; the wait returns null until content_frame holds a
     * DTHFragment.
     */
    static View openDth(HomeActivity home) {
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> tiles.findViewHolderForAdapterPosition(2)).itemView.findViewById(R.id.line).performClick();
        return Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DTHFragment
                ? home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() : null);
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Selects every position whose item equals the given text, so the last match wins. With no
     * match, the current selection is left as it was.
     */
    static void pick(View form, int spinner, String item) {
        Spinner s = form.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(item)) s.setSelection(i);
    }

    /** Clicks the button and waits for the dialog that shows the answer (it holds the given view). */
    static Dialog clickForDialog(View form, int button, int viewInDialog) {
        // Remembers the newest dialog from before the click, so a dialog that was already open and
        // holds the same view is not taken for the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(button).performClick();
        return Phone.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() && d.findViewById(viewInDialog) != null ? d : null;
        });
    }

    /**
     * Builds a fresh row view with no view to recycle, not the child shown on screen. The row's
     * click listeners come from the adapter.
     */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the button and returns the toast it shows at once. */
    static String toast(View form, int button) {
        // Reads the toast right after the click, so it suits only checks that toast before any
        // request. It returns null if nothing was shown.
        ShadowToast.reset();
        form.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for a toast that comes with a server answer, such as "Plan Not Available".
     */
    static String toastAfter(View form, int button) {
        ShadowToast.reset();
        form.findViewById(button).performClick();
        return Phone.waitFor(ShadowToast::getTextOfLatestToast);
    }

    static void pickContact(View form, int button, int row) {
        // Opens the phone-book dialog and clicks a contact row, passing the row index as both
        // position and id.
        ListView people = clickForDialog(form, button, R.id.ListView01).findViewById(R.id.ListView01);
        people.performItemClick(row(people, row), row, row);
    }

    /** The recharges the server recorded for the signed-in user, newest first, as Last5 lists them. */
    static JSONArray recorded() throws Exception {
        // Fills LastTrans_Url's placeholders with the test account and Phone.DEVICE_ID.
        return new JSONArray(CustomHttpClient.executeHttpGet(Apputils.LastTrans_Url.replace("<mob>", MOBILE)
                .replace("<pass>", PASSWORD).replace("<imei>", Phone.DEVICE_ID)));
    }

    @Test
    public void dthRecharge() throws Exception {
        // The second contact's number "+91 10987-65432" is filled as "1098765432": the separators
        // and the leading country code are dropped.
        contacts(new Object[][]{{"Asha", "98100 12345"}, {"Priya TataSky", "+91 10987-65432"}});
        HomeActivity home = startSignedIn();
        View form = openDth(home);
        AdapterView<?> strip = form.findViewById(R.id.hlistviewcommission);
        Phone.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 4);
        // The row at strip position 3 shows a 3.5 % commission. Clicking it selects that operator
        // in the spinner.
        View tataSky = row(strip, 3);
        assertEquals("3.5 %", text(tataSky, R.id.spinnerTarget1));
        strip.performItemClick(tataSky, 3, 3);
        assertEquals("TataSky", ((Spinner) form.findViewById(R.id.dthspinoperator)).getSelectedItem());

        pickContact(form, R.id.dthbtnphbook, 1);
        assertEquals("1098765432", text(form, R.id.dthedtmobile));

        Dialog info = clickForDialog(form, R.id.rechbtnrofferdth, R.id.textdthcustname);
        assertEquals("1098765432 - TataSky", text(info, R.id.textdthoperator));
        assertEquals("Name : Priya Singh", text(info, R.id.textdthcustname));
        assertEquals("Status : Active", text(info, R.id.textdthstatus));
        assertEquals("MonthlyRecharge : 299", text(info, R.id.textdthmonthrech));
        assertEquals("Balance : 15.00", text(info, R.id.textdthbalance));
        assertEquals("Plan Name : Hindi Basic", text(info, R.id.textdthplan));
        assertEquals("NextRecharge Date : 2024-12-28", text(info, R.id.textdthnextrech));
        info.findViewById(R.id.textdthcustclose).performClick();

        Dialog plans = clickForDialog(form, R.id.rechbtntariffdth, R.id.lazyList1);
        View hindiBasic = row((ListView) plans.findViewById(R.id.lazyList1), 0);
        // The 3-month price closes the plan dialog and fills 880, and 1000 - 880 leaves 120.
        hindiBasic.findViewById(R.id.text3month).performClick();
        assertFalse(plans.isShowing());
        assertEquals("880", text(form, R.id.dthedtamount));

        Dialog answer = clickForDialog(form, R.id.dthbtnproceed, R.id.textViewtitle12);
        assertTrue(text(answer, R.id.textViewtitle12).matches(
                "Recharge of Rs. 880.00 on 1098765432 \\(TataSky\\) successful. TransId: RC\\d+. Balance: Rs. 120.00"));
        // After a successful recharge the number field is emptied.
        assertEquals("", text(form, R.id.dthedtmobile));
        JSONObject r = recorded().getJSONObject(0);
        assertEquals("DTH TataSky 1098765432 ALL 880.00", r.getString("RechargeType") + " " + r.getString("ServiceName")
                + " " + r.getString("RechargeNumber") + " " + r.getString("Circle") + " " + r.getString("Amount"));
        // OK on the answer dialog leads to FragmentRecharge.
        answer.findViewById(R.id.BTN_OK1).performClick();
        Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentRecharge);
    }

    @Test
    public void plansListEachDurationAndAddOnPacks() {
        View form = openDth(startSignedIn());
        // With no operator the check fails at once. An operator with no plans toasts at once too,
        // but a third operator toasts only after the server answers.
        assertEquals("Please Select Operator.", toast(form, R.id.rechbtntariffdth));
        pick(form, R.id.dthspinoperator, "RelianceBigTv");
        assertEquals("DTH Plans Not Available For RelianceBigTv", toast(form, R.id.rechbtntariffdth));
        pick(form, R.id.dthspinoperator, "SunTV");
        assertEquals("Plan Not Available", toastAfter(form, R.id.rechbtntariffdth));

        pick(form, R.id.dthspinoperator, "AirtelDTH");
        Dialog plans = clickForDialog(form, R.id.rechbtntariffdth, R.id.lazyList1);
        ListView list = plans.findViewById(R.id.lazyList1);
        assertEquals("Plan", text(plans, R.id.textViewcategory));
        View lite = row(list, 0), sports = row(list, 1);
        assertEquals("Value Lite", text(lite, R.id.textplanname));
        assertEquals("170 channels incl. 20 HD", text(lite, R.id.textdesc));
        assertEquals("Updated On : 2024-10-01", text(lite, R.id.textlastupdate));
        // Each duration's price sits in its own view, with a line break between label and price.
        assertEquals("1 MONTHS\nRs. 250|3 MONTHS\nRs. 720|6 MONTHS\nRs. 1400|1 YEAR\nRs. 2700", text(lite, R.id.text1month) + "|"
                + text(lite, R.id.text3month) + "|" + text(lite, R.id.text6month) + "|" + text(lite, R.id.text12month));
        // Durations that a plan does not offer are hidden.
        assertEquals(View.GONE, sports.findViewById(R.id.text3month).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.text6month).getVisibility());
        assertEquals("1 YEAR\nRs. 4300", text(sports, R.id.text12month));

        // The add-on tab reloads the same list with one pack, and its 1-month price fills 45.
        plans.findViewById(R.id.textViewaddon).performClick();
        assertEquals("Add-On Pack", text(plans, R.id.textViewcategory));
        assertEquals(1, list.getAdapter().getCount());
        View regional = row(list, 0);
        assertEquals("Regional Add-On", text(regional, R.id.textplanname));
        assertEquals(View.GONE, regional.findViewById(R.id.text12month).getVisibility());
        regional.findViewById(R.id.text1month).performClick();
        assertEquals("45", text(form, R.id.dthedtamount));
    }

    @Test
    public void customerInfoChecksIdLengthPerOperatorAndUnknownId() {
        View form = openDth(startSignedIn());
        assertEquals("Please Select Operator.", toast(form, R.id.rechbtnrofferdth));
        pick(form, R.id.dthspinoperator, "RelianceBigTv");
        assertEquals("Customer Info Not Available For RelianceBigTv", toast(form, R.id.rechbtnrofferdth));
        // The required ID length depends on the operator: 10 digits for some, 11 for others, and 6
        // to 9 for one. Each case sits just outside its range.
        String[][] cases = {{"AirtelDTH", "301234567", "Please enter 10 digit Number."},
                {"DishTV", "0123456789", "Please enter 11 digit Number."},
                {"TataSky", "10987654321", "Please enter 10 digit Number."},
                {"VideoconD2H", "12345", "Please enter 6 to 9 digit Number."},
                {"VideoconD2H", "1234567890", "Please enter 6 to 9 digit Number."},
                {"SunTV", "4012345678", "Please enter 11 digit Number."}};
        for (String[] c : cases) {
            pick(form, R.id.dthspinoperator, c[0]);
            type(form, R.id.dthedtmobile, c[1]);
            // The failure message names the operator and number of the case that failed.
            assertEquals(c[0] + " " + c[1], c[2], toast(form, R.id.rechbtnrofferdth));
        }
        pick(form, R.id.dthspinoperator, "AirtelDTH");
        type(form, R.id.dthedtmobile, "3099999999");
        // A number of the right length that the server does not know is answered asynchronously
        // with "Customer Info Not Available".
        assertEquals("Customer Info Not Available", toastAfter(form, R.id.rechbtnrofferdth));
        pick(form, R.id.dthspinoperator, "TataSky");
        type(form, R.id.dthedtmobile, "3012345678");
        assertEquals("Customer Info Not Available", toastAfter(form, R.id.rechbtnrofferdth));
    }

    @Test
    public void proceedChecksOperatorNumberAmountAndBalance() throws Exception {
        View form = openDth(startSignedIn());
        // With no operator, the valid 11-digit number and amount still fail. Then "12345" fails
        // the length check, and an empty amount fails last.
        type(form, R.id.dthedtmobile, "01234567890");
        type(form, R.id.dthedtamount, "300");
        assertEquals("Invalid Operator.", toast(form, R.id.dthbtnproceed));
        pick(form, R.id.dthspinoperator, "DishTV");
        type(form, R.id.dthedtmobile, "12345");
        assertEquals("Invalid Mobile/Sr Number.", toast(form, R.id.dthbtnproceed));
        type(form, R.id.dthedtmobile, "01234567890");
        type(form, R.id.dthedtamount, "");
        assertEquals("Invalid Amount.", toast(form, R.id.dthbtnproceed));
        // 1500 is more than the 1000 balance, so the server refuses, and nothing is recorded.
        type(form, R.id.dthedtamount, "1500");
        Dialog answer = clickForDialog(form, R.id.dthbtnproceed, R.id.textViewtitle12);
        assertEquals("Insufficient balance. Your balance is Rs. 1000.00.", text(answer, R.id.textViewtitle12));
        assertEquals(0, recorded().length());
    }

    @Test
    public void guestIsAskedToLogIn() {
        HomeActivity home = start();
        View form = openDth(home);
        // A guest pressing Proceed gets the login dialog, recognised by its btnsmscancel button.
        Dialog login = clickForDialog(form, R.id.dthbtnproceed, R.id.btnsmscancel);
        assertEquals("Login !!!", text(login, R.id.textViewtitle1));
        assertEquals("You are not Login. To Recharge please Login first.", text(login, R.id.textViewmsg1));
        // That button starts LoginWithOtpActivity.
        login.findViewById(R.id.btnsmscancel).performClick();
        assertTrue(Phone.next(home) instanceof LoginWithOtpActivity);
    }
}
