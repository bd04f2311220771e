/*
 * Base for Robolectric tests that drive the app against the local StubServer. The server starts
 * once per test class and stops after it. Before each test, the server's in-memory state is
 * reloaded from its seed and the phone's device id is set, so tests don't see each other's users,
 * OTPs or recharges. Tests then call start or startSignedIn, which run the launcher activity and
 * return the HomeActivity once FragmentHome fills the content frame.
 */
package com.cyretra.pay2;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.fragment.FragmentHome;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** Tests that run the app against the stand-in server, on a phone with a device id. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    /** A seeded user whose phone (Phone.DEVICE_ID) the server already knows. */
    public static final String MOBILE = "9876543210", PASSWORD = "1234";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void freshPhone() {
        StubServer.reset();
        Phone.setDeviceId(Phone.DEVICE_ID);
    }

    /** The app's start: the launcher activity, through the splash, to the home screen. */
    public static HomeActivity start() {
        try {
            // The launcher activity is looked up from the package manager rather than named here,
            // so the test begins at the entry point the manifest declares.
            Intent launch = Phone.context().getPackageManager().getLaunchIntentForPackage("com.cyretra.pay2");
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            HomeActivity home = Phone.next(splash);
            // Returning only once FragmentHome is in the content frame means callers can act on
            // the home screen at once.
            Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentHome);
            return home;
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the test instead of forcing callers to
            // handle a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The app's start for a user signed in as LoginActivity leaves it: the prefs that a password sign-in stores. */
    public static HomeActivity startSignedIn(String mobile, String password, String name, String type) {
        // commit, not apply, so the prefs are written synchronously before start runs the app that
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(Phone.context()).edit()
                .putString("usernamepref", mobile).putString("passwordpref", password)
                .putString("usrnmpref", name).putString("usrtyppref", type)
                .putString("imeipref", Phone.DEVICE_ID).putString("otppref", "no").commit();
        return start();
    }

    public static HomeActivity startSignedIn() {
        return startSignedIn(MOBILE, PASSWORD, "Ravi", "Retailer");
    }
}
