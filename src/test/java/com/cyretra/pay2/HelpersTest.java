/*
 * Exercises small app helpers against the stub server and Robolectric's shadows: reverse
 * geocoding, zzj's choice between a given executor and the main looper, Apputils' progress dialog,
 * date, network and device-id helpers, and the offline dialog each screen raises. The offline test
 * walks the app from the home screen through tiles, buttons and menu items. After each screen
 * opens it checks that the count of "No Internet Connection" dialogs has grown by exactly one. The
 * offlineDialogs counter is shared by offlineDialogShown, opens and next, and since shown dialogs
 * pile up within a test, the screens must be reached in order in one run.
 */
package com.cyretra.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.activity.*;
import com.cyretra.pay2.api.ReverseGeocode;
import com.cyretra.pay2.fragment.*;
import com.cyretra.pay2.util.Apputils;
import com.google.android.gms.internal.firebase_storage.zzj;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.StubServer;

/** Reverse geocoding, zzj's dispatch, the Apputils helpers and the screens' offline check. */
public class HelpersTest extends WithServer {

    @Test
    public void reverseGeocodeGivesNearestPlace() {
        // Two coordinates map to two different places, so the answer depends on the location and
        // is not one fixed reply.
        assertEquals("Connaught Place, New Delhi, Delhi 110001, India", ReverseGeocode.getFromLocation(28.64, 77.23));
        assertEquals("Fort, Mumbai, Maharashtra 400001, India", ReverseGeocode.getFromLocation(19.1, 72.9));
    }

    @Test
    public void reverseGeocodeWithoutAnswerIsEmpty() {
        // Coordinates with no stubbed answer give the empty string rather than null or an
        // exception.
        assertEquals("", ReverseGeocode.getFromLocation(13.08, 80.27));
        // With the server stopped the request itself fails, and the result must still be the empty
        // string; the finally block restarts the server so later tests in this class find it
        // running.
        StubServer.stop();
        try {
            assertEquals("", ReverseGeocode.getFromLocation(28.64, 77.23));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void zzjRunsOnExecutorElseMainLooper() {
        // A one-element array lets the lambda set the flag, because a captured local has to be
        // effectively final.
        boolean[] ran = {false};
        Runnable runnable = () -> ran[0] = true;
        List<Runnable> executed = new ArrayList<>();
        // This executor only records the runnable and never runs it, so the flag staying false
        // proves zze hands the work to the executor rather than running it inline.
        new zzj(executed::add).zze(runnable);
        assertEquals(Collections.singletonList(runnable), executed);
        assertFalse(ran[0]);

        // With a null executor the runnable is posted, not run at once: the flag stays false until
        // the main looper is idled on the next lines.
        new zzj(null).zze(runnable);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        // A null runnable fails with NullPointerException even on the main-looper path.
        assertThrows(NullPointerException.class, () -> new zzj(null).zze(null));
    }

    @Test
    public void apputilsHelpers() throws Exception {
        HomeActivity home = start();
        Apputils.showProgressDialog("Please wait...", home);
        // getLatestDialog is the progress dialog that showProgressDialog just opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Please wait...", ((TextView) progress.findViewById(R.id.textViewProgress)).getText().toString());
        // hideProgressDialog is given no dialog, so it must close the one that showProgressDialog
        // opened.
        Apputils.hideProgressDialog();
        assertFalse(progress.isShowing());

        String now = Apputils.getCurrentDate();
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Parses with the same pattern and allows at most 5000 ms of difference from the test's
        // clock, so a wrong field order or time zone would fail here.
        assertTrue(Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime() - System.currentTimeMillis()) < 5000);

        assertTrue(Apputils.isNetworkAvailable(home));
        assertEquals(Phone.DEVICE_ID, Apputils.getIMEI(home));
    }

    @Test
    public void isNetworkAvailableFalseWhenOfflineOrDisconnected() {
        // An active network that exists but is DISCONNECTED must count as offline, not only a
        // missing network.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Apputils.isNetworkAvailable(Phone.context()));
        // A null active network means no network at all.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        assertFalse(Apputils.isNetworkAvailable(Phone.context()));
    }

    /**
     * Number of offline dialogs expected so far in this test; each check raises it by one.
     */
    private int offlineDialogs;

    /** The screen just opened has shown one more NetworkCheck dialog. */
    private void offlineDialogShown() {
        // Counts every AlertDialog with this title that has been shown so far. A screen that
        // showed two dialogs, or none, would break the equality.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "No Internet Connection".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
        assertEquals(++offlineDialogs, shown);
    }

    private void opens(HomeActivity home, Class<?> fragment) {
        // Waits until the content frame holds the requested fragment before counting, since its
        // network check runs only once it is attached.
        Phone.waitFor(() -> fragment.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        offlineDialogShown();
    }

    private Activity next(Activity from, Class<?> type) {
        // The started activity is built and set up here, and that is when its network check shows
        // the dialog.
        Activity screen = Phone.next(from);
        assertTrue(type.isInstance(screen));
        offlineDialogShown();
        return screen;
    }

    @Test
    public void offlineScreensShowNetworkDialog() {
        // Cleared before start so the home screen already sees no network; its dialog is the first
        // one counted.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        HomeActivity home = start();
        offlineDialogShown();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        Class<?>[] tileScreens = {ElectricityFragment.class, GasFragment.class, WaterFragment.class};
        for (int i = 0; i < tileScreens.length; i++) {
            // Adapter positions 3, 4 and 5 open electricity, gas and water. Popping the back stack
            // brings FragmentHome back, which shows the dialog again, so each tile adds two
            // dialogs.
            final int tile = 3 + i;
            Phone.waitFor(() -> tiles.findViewHolderForAdapterPosition(tile)).itemView.findViewById(R.id.line).performClick();
            opens(home, tileScreens[i]);
            home.getSupportFragmentManager().popBackStackImmediate();
            opens(home, FragmentHome.class);
        }
        home.findViewById(R.id.tv_load).performClick();
        Activity load = next(home, LoadmoneyActivity1.class);
        load.findViewById(R.id.btn_history).performClick();
        next(load, LoadBalanceRequestlistActivity.class);
        load.findViewById(R.id.btn_slabcommision).performClick();
        next(load, SlabCommissionActivity.class);

        home.findViewById(R.id.fab).performClick();
        // The fab opens a dialog, and its cancel button is what leads to LoginWithOtpActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsmscancel).performClick();
        Activity otp = next(home, LoginWithOtpActivity.class);
        otp.findViewById(R.id.loginusingpwd).performClick();
        Activity login = next(otp, LoginActivity.class);
        login.findViewById(R.id.login_forgot).performClick();
        next(login, ForgotActivity.class);

        // Menu item 1 swaps the fragment inside the same activity, while items 2 and 3 start new
        // activities.
        shadowOf(home).clickMenuItem(1);
        opens(home, FragmentDashboard.class);

        // FragmentRecharge shows after a recharge; its transactions button opens LasttxnActivity
        Fragment recharge = new FragmentRecharge();
        // commitNow attaches the fragment at once, so its view exists for the click two lines
        // below.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, recharge).commitNow();
        opens(home, FragmentRecharge.class);
        recharge.getView().findViewById(R.id.iv_notification).performClick();
        next(home, LasttxnActivity.class);

        shadowOf(home).clickMenuItem(2);
        next(home, LoadmoneyActivity.class);
        shadowOf(home).clickMenuItem(3);
        next(home, TopupRptActivity.class);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) Phone.context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
