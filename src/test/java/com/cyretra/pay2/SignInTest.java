/*
 * Drives the sign-in flows the way a user would: home screen, floating button, login dialog, OTP
 * screen and password screen, with Robolectric activities and dialogs against StubServer. The
 * tests read back from StubServer the OTP each number was sent and the push tokens it received.
 * The signed-in user lives in the default SharedPreferences (usernamepref, passwordpref, otppref,
 * imeipref), and signOut empties them between flows in one test.
 * MyFirebaseInstanceIDService.refreshedToken is a static field shared by every test, so it is
 * reset after each one. The static helpers at the end form the navigation chain that WalletTest
 * and the tests above reuse.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.cyretra.pay2.activity.ForgotActivity;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoginActivity;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.activity.RegisterActivity;
import com.cyretra.pay2.fragment.FragmentHome;
import com.cyretra.pay2.fragment.FragmentRecharge;
import com.cyretra.pay2.service.MyFirebaseInstanceIDService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** Home signed in, signing in with a password or an OTP, registering, a forgotten password and the push token. */
public class SignInTest extends WithServer {
    /**
     * Only a prefix of the news view is compared, through startsWith, so the view may hold more
     * text after it.
     */
    static final String NEWS = "Recharge with Pay2 and earn up to 3.5% commission.";

    @After
    public void noPushToken() {
        // The field is static and outlives the test, so a token set here would otherwise also be
        // sent by the sign-ins of later tests.
        MyFirebaseInstanceIDService.refreshedToken = "";
    }

    @Test
    public void homeSignedInShowsNameBalanceAndNews() {
        HomeActivity home = startSignedIn();
        // The balance and news are waited for, while the username just below is asserted at once
        // once they have appeared.
        Phone.waitFor(() -> Phone.text(home, R.id.tv_balance).equals("₹ 1000.00") && Phone.text(home, R.id.news).startsWith(NEWS));
        assertEquals("Ravi(Retailer)", Phone.text(home, R.id.tv_username));
        System.out.println("HOME SCREEN (signed in): " + Phone.text(home, R.id.tv_username) + " | "
                + Phone.text(home, R.id.tv_balance) + " | " + Phone.text(home, R.id.news));
        // commitNow makes the swap to FragmentRecharge happen before the next wait, which checks
        // that the header still shows balance and news with another fragment in content_frame.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentRecharge()).commitNow();
        Phone.waitFor(() -> Phone.text(home, R.id.tv_balance).equals("₹ 1000.00") && Phone.text(home, R.id.news).startsWith(NEWS));
    }

    @Test
    public void phoneThatRefusesTheDeviceIdSignsInWithTheAndroidId() {
        // The Robolectric shadow withholds the phone-state permission, so the app cannot read the
        // device id and has to fall back to the Android id set on the next line.
        shadowOf((TelephonyManager) Phone.context().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(Phone.context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Stored credentials make the app start signed in, but no imeipref is stored, so the id
        // asserted at the end can only have been written by the app.
        PreferenceManager.getDefaultSharedPreferences(Phone.context()).edit().putString("usernamepref", MOBILE)
                .putString("passwordpref", PASSWORD).putString("usrnmpref", "Ravi").putString("usrtyppref", "Retailer").commit();
        HomeActivity home = start();
        Phone.waitFor(() -> Phone.text(home, R.id.tv_balance).equals("₹ 1000.00"));
        assertEquals("a1b2c3d4e5f60718", pref("imeipref"));
    }

    @Test
    public void floatingButtonNotSignedInShowsLoginDialogAndOpensOtpSignIn() {
        HomeActivity home = start();
        // Nobody is signed in after start(), so the floating button brings up the login dialog
        // instead of an action.
        home.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Login !!!", text(dialog, R.id.textViewtitle1));
        assertEquals("LOGIN", text(dialog, R.id.btnsmscancel));
        dialog.findViewById(R.id.btnsmscancel).performClick();
        Activity next = Phone.next(home);
        assertTrue(next instanceof LoginWithOtpActivity);
        // Pressing LOGIN both opens the OTP sign-in and finishes the home activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void passwordSignInOpensHomeAsThatUser() {
        LoginActivity login = passwordScreen();
        signIn(login, MOBILE, PASSWORD);
        Phone.waitForToast("Login Successful.");
        assertSignedInHome(login, "Ravi(Retailer)", "₹ 1000.00");
        assertEquals(MOBILE, pref("usernamepref"));
        assertEquals(PASSWORD, pref("passwordpref"));
        // A password sign-in leaves otppref as no.
        assertEquals("no", pref("otppref"));
    }

    @Test
    public void passwordSignInOnAnUnknownDeviceGoesThroughTheOtpDialog() {
        LoginActivity login = passwordScreen();
        // This account does not sign in straight away but gets the OTP dialog first, which
        // otpDialog waits for.
        signIn(login, "9123456780", "5678");
        Dialog otp = otpDialog();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login); // away to read the SMS, and back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        // Exactly one OTP dialog may be showing after pause and resume, so resuming must not stack
        // a second dialog over the first.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.edtotp) != null).count());
        // The code typed is the one StubServer issued to this number, then it is submitted with
        // the dialog's button.
        type(otp, R.id.edtotp, StubServer.lastOtp("9123456780"));
        otp.findViewById(R.id.btnotpsend).performClick();
        Phone.waitForToast("OTP verified. Login Successful.");
        assertSignedInHome(login, "Meena(Retailer)", "₹ 50.00");
    }

    @Test
    public void otpSignInOpensHomeSignedIn() {
        // Unlike the password flow, no button is pressed after the code is typed; the OTP sign-in
        // still stores the password and otppref as no.
        LoginWithOtpActivity screen = otpScreen();
        type(screen, R.id.edUsername, MOBILE);
        screen.findViewById(R.id.btnLogin).performClick();
        type(otpDialog(), R.id.edtotp, StubServer.lastOtp(MOBILE)); // six digits send themselves
        Phone.waitForToast("Login Successful.");
        assertSignedInHome(screen, "Ravi(Retailer)", "₹ 1000.00");
        assertEquals(MOBILE, pref("usernamepref"));
        assertEquals(PASSWORD, pref("passwordpref"));
        assertEquals("no", pref("otppref"));

        signOut(); // a new number gets an account with a password that is not its number
        LoginWithOtpActivity again = otpScreen();
        type(again, R.id.edUsername, "9000000002");
        again.findViewById(R.id.btnLogin).performClick();
        type(otpDialog(), R.id.edtotp, StubServer.lastOtp("9000000002"));
        // A number with no account is signed in straight away, with the number as its display name
        // and a zero balance.
        assertSignedInHome(again, "9000000002(Retailer)", "₹ 0.00");
        String password = pref("passwordpref");
        assertNotEquals("9000000002", password);
        signOut();
        // Signing in with the stored password proves the generated password is a real one for the
        // new account.
        signIn(passwordScreen(), "9000000002", password);
        Phone.waitForToast("Login Successful.");
    }

    @Test
    public void registerSignsInAndThePasswordWorksAfterwards() {
        LoginWithOtpActivity screen = otpScreen();
        screen.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = Phone.next(screen);
        // Registration also goes through the OTP dialog, with the code StubServer issued to the
        // mobile entered here.
        fillRegistration(register, "asha", "9000000001", "pass1", "asha@example.com");
        register.findViewById(R.id.btnRegisternew).performClick();
        type(otpDialog(), R.id.edtotp, StubServer.lastOtp("9000000001"));
        Phone.waitForToast("Registration Successful.");
        assertSignedInHome(register, "asha(Retailer)", "₹ 0.00");

        signOut();
        LoginActivity login = passwordScreen();
        // After signOut the registered password signs in on the password screen, so registration
        // stored it on the server.
        signIn(login, "9000000001", "pass1");
        Phone.waitForToast("Login Successful.");
        assertSignedInHome(login, "asha(Retailer)", "₹ 0.00");
    }

    @Test
    public void forgotPasswordFromBothSignInScreens() {
        LoginWithOtpActivity screen = otpScreen();
        screen.findViewById(R.id.login_forgot).performClick();
        ForgotActivity forgot = Phone.next(screen);
        type(forgot, R.id.edMobile, MOBILE);
        forgot.findViewById(R.id.btnSubmit).performClick();
        Phone.waitForToast("Your password has been sent to your registered mobile number.");
        // The same forgot screen is reused: an unknown number is refused with its own message.
        type(forgot, R.id.edMobile, "9000000009");
        forgot.findViewById(R.id.btnSubmit).performClick();
        Phone.waitForToast("Mobile number is not registered.");

        // Going back from the forgot screen opens the password sign-in, which has its own forgot
        // link.
        forgot.onBackPressed();
        LoginActivity login = Phone.next(forgot);
        login.findViewById(R.id.login_forgot).performClick();
        ForgotActivity again = Phone.next(login);
        type(again, R.id.edMobile, "9123456780");
        again.findViewById(R.id.btnSubmit).performClick();
        Phone.waitForToast("Your password has been sent to your registered mobile number.");
    }

    @Test
    public void pushTokenGoesToTheServerOnSignInAndOnRegistering() {
        // One token is set before three sign-ins, and each account in turn must receive it:
        // password sign-in, OTP sign-in and registration.
        MyFirebaseInstanceIDService.refreshedToken = "token-a";
        LoginActivity login = passwordScreen();
        signIn(login, MOBILE, PASSWORD);
        assertSignedInHome(login, "Ravi(Retailer)", "₹ 1000.00");
        Phone.waitFor(() -> StubServer.tokens(MOBILE).contains("token-a"));

        signOut();
        LoginWithOtpActivity screen = otpScreen();
        type(screen, R.id.edUsername, "9123456780");
        screen.findViewById(R.id.btnLogin).performClick();
        type(otpDialog(), R.id.edtotp, StubServer.lastOtp("9123456780"));
        assertSignedInHome(screen, "Meena(Retailer)", "₹ 50.00");
        Phone.waitFor(() -> StubServer.tokens("9123456780").contains("token-a"));

        signOut();
        LoginWithOtpActivity again = otpScreen();
        again.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = Phone.next(again);
        fillRegistration(register, "asha", "9000000001", "pass1", "asha@example.com");
        register.findViewById(R.id.btnRegisternew).performClick();
        type(otpDialog(), R.id.edtotp, StubServer.lastOtp("9000000001"));
        assertSignedInHome(register, "asha(Retailer)", "₹ 0.00");
        Phone.waitFor(() -> StubServer.tokens("9000000001").contains("token-a"));
    }

    @Test
    public void signedInPasswordScreenSendsTheStoredPushToken() {
        // The token here comes from the ah_firebase preferences under regId, not from the static
        // field, and imeipref matches Phone.DEVICE_ID.
        Phone.context().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", "token-b").commit();
        PreferenceManager.getDefaultSharedPreferences(Phone.context()).edit().putString("usernamepref", MOBILE)
                .putString("passwordpref", PASSWORD).putString("imeipref", Phone.DEVICE_ID).commit();
        // Only setting up the password screen with stored credentials is enough to send the stored
        // token; nothing is typed or clicked.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Phone.waitFor(() -> StubServer.tokens(MOBILE).contains("token-b"));
    }

    // ---- the way there, as a user goes

    static LoginWithOtpActivity otpScreen() {
        // start() gives a home screen with nobody signed in, so the floating button shows the
        // login dialog whose LOGIN button leads to the OTP screen.
        HomeActivity home = start();
        home.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsmscancel).performClick();
        return Phone.next(home);
    }

    static LoginActivity passwordScreen() {
        LoginWithOtpActivity screen = otpScreen();
        // The password screen is reached only through its link on the OTP screen.
        screen.findViewById(R.id.loginusingpwd).performClick();
        return Phone.next(screen);
    }

    static void signIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.edUsername, mobile);
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    static void fillRegistration(RegisterActivity register, String name, String mobile, String password, String email) {
        type(register, R.id.regedtusername, name);
        type(register, R.id.regedtmobile, mobile);
        type(register, R.id.regedtpassword, password);
        type(register, R.id.regedtemail, email);
    }

    static Dialog otpDialog() {
        // The lambda returns null until the latest dialog is showing and holds an edtotp field,
        // which keeps the wait from returning the login dialog or a stale one.
        return Phone.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.edtotp) != null ? d : null;
        });
    }

    static void assertSignedInHome(Activity from, String user, String balance) {
        HomeActivity home = Phone.next(from);
        // Waiting for FragmentHome first means the balance read next belongs to the home fragment
        // and not to one still being replaced.
        Phone.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentHome);
        Phone.waitFor(() -> Phone.text(home, R.id.tv_balance).equals(balance));
        assertEquals(user, Phone.text(home, R.id.tv_username));
    }

    /** The phone's app data cleared: nobody is signed in. */
    static void signOut() {
        // Only the default preferences are cleared; the ah_firebase preferences and the static
        // push token stay as they were.
        PreferenceManager.getDefaultSharedPreferences(Phone.context()).edit().clear().commit();
    }

    static String pref(String key) {
        // Returns null when the key was never stored or was cleared by signOut.
        return PreferenceManager.getDefaultSharedPreferences(Phone.context()).getString(key, null);
    }

    /**
     * The cast accepts any TextView, EditText included; setText notifies the view's text watchers,
     * so a screen that reacts to typing reacts here too.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The same as the activity version, for fields inside a dialog such as the OTP box.
     */
    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }
}
