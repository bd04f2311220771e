/*
 * Gives tests one place to reach the Robolectric phone: its application context, telephony device
 * id, contacts provider and toasts. It also provides waitFor, which every other helper builds on.
 * waitFor idles the main looper in a loop, so posted work and replies from background requests get
 * to run. next turns the intent an activity started into a real, set-up activity.
 */
package com.cyretra.pay2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Supplier;

/** The phone the app runs on in tests: a device id, the main looper, started screens and toasts. */
public class Phone {
    public static final String DEVICE_ID = "356938035643809";

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setDeviceId(String id) {
        // The shadow telephony manager then hands this id to the app.
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** Idles the main looper until the condition holds, letting background requests finish. */
    public static <T> T waitFor(Supplier<T> condition) {
        // 15000 ms limit. The deadline is checked only after each try, so the condition is always
        // evaluated at least once.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Both null and Boolean.FALSE mean "not yet", so a supplier may return either a value
            // or a boolean.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The 50 ms pause gives background threads time to run between idles.
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the screen that the activity starts, and starts it. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call uses up one started
        // screen.
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // The app's own intent is passed along, so its extras reach the new screen; setup
            // drives it through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a toast with this text is shown. */
    public static void waitForToast(String text) {
        // Looks only at the latest toast, so a matching toast followed by another one does not
        // count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Puts these (name, number) rows in the phone's address book, where the code queries Phone.CONTENT_URI. */
    public static void contacts(Object[][] rows) {
        RoboCursor book = new RoboCursor();
        // The columns use the Phone data kind's names, so code reading DISPLAY_NAME and NUMBER
        // gets these rows.
        book.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        book.setResults(rows);
        // Every query on Phone.CONTENT_URI now returns this cursor.
        shadowOf(context().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, book);
    }
}
