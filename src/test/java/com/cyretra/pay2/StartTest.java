/*
 * Starts the app as the launcher would and checks what the guest home screen shows, then opens
 * each recharge tile and a menu entry. A second test only builds every screen without signing in,
 * so it passes whenever none of them throws while being created. Fragments are checked through
 * what sits in content_frame of the home activity's fragment manager.
 */
package com.cyretra.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.activity.*;
import com.cyretra.pay2.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher's SplashScreen opens the home screen. Run alone it prints what the home screen shows. */
public class StartTest extends WithServer {

    @Test
    public void splashOpensHomeScreen() throws Exception {
        HomeActivity home = start();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        String shown = Phone.text(home, R.id.tv_welcome1) + " | " + Phone.text(home, R.id.tv_username) + " | "
                + Phone.text(home, R.id.tv_balance) + " | " + Phone.text(home, R.id.news) + " | tiles: " + tiles.getAdapter().getItemCount();
        System.out.println("HOME SCREEN: " + shown);
        // The greeting is compared by prefix only, so it may go on past Good.
        assertTrue(Phone.text(home, R.id.tv_welcome1).startsWith("Good "));
        assertEquals("Guest", Phone.text(home, R.id.tv_username));
        // A guest balance shows as 0.0, unlike the two decimal places of a signed-in balance.
        assertEquals("₹ 0.0", Phone.text(home, R.id.tv_balance));
        assertTrue(Phone.text(home, R.id.news).startsWith("Welcome To Pay2"));
        assertEquals(10, tiles.getAdapter().getItemCount());

        // The first six tiles in order; the other four of the ten are not clicked here.
        Class<?>[] tileScreens = {MobileFragment.class, POSTPAIDFragment.class, DTHFragment.class,
                ElectricityFragment.class, GasFragment.class, WaterFragment.class};
        for (int i = 0; i < tileScreens.length; i++) {
            // The lambdas need an effectively final copy of the loop index.
            final int tile = i;
            Phone.waitFor(() -> tiles.findViewHolderForAdapterPosition(tile)).itemView.findViewById(R.id.line).performClick();
            Phone.waitFor(() -> tileScreens[tile].isInstance(home.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
            // Popping the back stack brings FragmentHome back, so the next tile's view holder can
            // be found on the home list again.
            home.getSupportFragmentManager().popBackStackImmediate();
            Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentHome);
        }
        // Menu item 1 swaps FragmentDashboard into content_frame.
        shadowOf(home).clickMenuItem(1);
        Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentDashboard);
    }

    @Test
    public void everyScreenOpens() {
        Class<?>[] screens = {LoginActivity.class, LoginWithOtpActivity.class, RegisterActivity.class, ForgotActivity.class,
                LasttxnActivity.class, FCMmessageActivity.class, LoadmoneyActivity.class, LoadmoneyActivity1.class,
                LoadBalanceRequestlistActivity.class, SlabCommissionActivity.class, TopupRptActivity.class};
        for (Class<?> screen : screens) {
            // setup drives each activity through create, start and resume, with no sign-in and no
            // extras.
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
        }
        // AddUpiActivity is built with a url extra.
        Robolectric.buildActivity(AddUpiActivity.class, new Intent().putExtra("url", "/Files/upi.png")).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentRecharge()).commitNow();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new STVFragment()).commitNow();
    }
}
