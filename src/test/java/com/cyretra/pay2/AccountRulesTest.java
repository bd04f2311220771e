/*
 * Robolectric tests that drive the sign-in, OTP, registration, forgot-password and home screens by
 * typing and clicking, then wait for the expected toast or text. Most also assert that no next
 * activity was started and that usernamepref, the key LoadMoneyAdapter reads when it sends a load
 * request, is still empty, so a refused attempt stores nothing. The helpers and constants come
 * from SignInTest and Phone, and OTP values are read back from StubServer.
 */
package com.cyretra.pay2;

import static com.cyretra.pay2.Phone.text;
import static com.cyretra.pay2.SignInTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.cyretra.pay2.activity.ForgotActivity;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.activity.LoginActivity;
import com.cyretra.pay2.activity.LoginWithOtpActivity;
import com.cyretra.pay2.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The checks and refusals that signing in, registering and the home screen rest on. */
public class AccountRulesTest extends WithServer {

    @Test
    public void wrongStoredPasswordGetsNoBalanceAndTheServersRefusal() {
        // With the stored password "9999", the news line must end with the refusal and the balance
        // must stay empty, while the header still shows the given name with the role in
        // parentheses.
        HomeActivity home = startSignedIn(MOBILE, "9999", "Ravi", "Retailer");
        Phone.waitFor(() -> Phone.text(home, R.id.news).endsWith("Invalid Mobile No or Password."));
        assertEquals("", Phone.text(home, R.id.tv_balance));
        assertEquals("Ravi(Retailer)", Phone.text(home, R.id.tv_username));
    }

    @Test
    public void floatingButtonSignedInDoesNothing() {
        HomeActivity home = startSignedIn();
        // A tap on the floating button while signed in must neither create a dialog nor start an
        // activity.
        home.findViewById(R.id.fab).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void passwordSignInRefusesBadNumberEmptyPasswordAndWrongPassword() {
        LoginActivity login = passwordScreen();
        // Three attempts run in order: a nine-digit number is refused first, then an empty
        // password, and then a wrong password gets the server's refusal.
        signIn(login, "987654321", PASSWORD);
        Phone.waitForToast("Invalid Mobile Number.");
        signIn(login, MOBILE, "");
        Phone.waitForToast("Invalid Password.");
        signIn(login, MOBILE, "4321");
        Phone.waitForToast("Invalid Mobile No or Password.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("usernamepref"));
    }

    @Test
    public void otpDialogRefusesShortAndWrongOtp() {
        LoginActivity login = passwordScreen();
        // This number and password lead to an OTP dialog. A five-digit code gets "Incorrect OTP.",
        // while a wrong six-digit code gets "Invalid OTP.", closes the dialog and leaves otppref
        // at "Yes".
        signIn(login, "9123456780", "5678");
        Dialog otp = otpDialog();
        type(otp, R.id.edtotp, "12345");
        otp.findViewById(R.id.btnotpsend).performClick();
        Phone.waitForToast("Incorrect OTP.");
        type(otp, R.id.edtotp, wrongOtp("9123456780"));
        otp.findViewById(R.id.btnotpsend).performClick();
        Phone.waitForToast("Invalid OTP.");
        assertFalse(otp.isShowing());
        assertEquals("Yes", pref("otppref"));
        assertEquals("", pref("usernamepref"));
    }

    @Test
    public void otpSignInRefusesBadNumberAndWrongOtp() {
        LoginWithOtpActivity screen = otpScreen();
        // A nine-digit number is refused at once; after a valid number, a wrong code typed into
        // the OTP dialog is refused, and nothing is started or stored.
        type(screen, R.id.edUsername, "987654321");
        screen.findViewById(R.id.btnLogin).performClick();
        Phone.waitForToast("Invalid Mobile Number.");
        type(screen, R.id.edUsername, MOBILE);
        screen.findViewById(R.id.btnLogin).performClick();
        type(otpDialog(), R.id.edtotp, wrongOtp(MOBILE));
        Phone.waitForToast("Invalid OTP.");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", pref("usernamepref"));
    }

    @Test
    public void registrationFormChecksAndServerRefusals() {
        LoginWithOtpActivity screen = otpScreen();
        screen.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = Phone.next(screen);
        // Each row holds name, mobile, password, email and the expected toast: a two-letter name,
        // a name with a space, a nine-digit number, a three-letter password, an email without @,
        // and an already-registered number.
        String[][] forms = {
                {"as", "9000000001", "pass1", "asha@example.com", "Invalid User Name. User Name must not contain space and length must be more than 2."},
                {"as ha", "9000000001", "pass1", "asha@example.com", "Invalid User Name. User Name must not contain space and length must be more than 2."},
                {"asha", "900000000", "pass1", "asha@example.com", "Invalid Mobile Number."},
                {"asha", "9000000001", "pas", "asha@example.com", "Invalid Password. Password length must be more than 3."},
                {"asha", "9000000001", "pass1", "asha.example", "Invalid Email ID."},
                {"asha", MOBILE, "pass1", "asha@example.com", "Mobile number already registered."}};
        for (String[] f : forms) {
            fillRegistration(register, f[0], f[1], f[2], f[3]);
            // Clears Robolectric's record of shown toasts, so that only toasts from this row's
            // click remain.
            ShadowToast.reset();
            register.findViewById(R.id.btnRegisternew).performClick();
            Phone.waitForToast(f[4]);
        }
        // A form that passes every check reaches the OTP dialog; a wrong code there leaves the
        // registration screen with no activity started.
        fillRegistration(register, "asha", "9000000001", "pass1", "asha@example.com");
        register.findViewById(R.id.btnRegisternew).performClick();
        type(otpDialog(), R.id.edtotp, wrongOtp("9000000001"));
        Phone.waitForToast("Invalid OTP.");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksTheNumberLength() {
        LoginActivity login = passwordScreen();
        login.findViewById(R.id.login_forgot).performClick();
        ForgotActivity forgot = Phone.next(login);
        // A five-digit number must be refused with the same toast that the sign-in screens use.
        type(forgot, R.id.edMobile, "98765");
        forgot.findViewById(R.id.btnSubmit).performClick();
        Phone.waitForToast("Invalid Mobile Number.");
    }

    /**
     * Picks a six-digit code that always differs from the last OTP StubServer issued for the
     * number: "111111" gives "222222" and anything else gives "111111", so the code passes the
     * length check but is always wrong.
     */
    private static String wrongOtp(String mobile) {
        return StubServer.lastOtp(mobile).equals("111111") ? "222222" : "111111";
    }
}
