/*
 * Checks that push messages stored through GcmMessageDataSource appear in FCMmessageActivity
 * newest first, with title, text, date and an optional icon, and that an empty store gives a
 * toast. It also checks that the cart calls of the same data source change tbl_cart. Each test
 * writes through the data source, opened before any save and closed after, then reads the result
 * back. The messages are read through the screen opened from the home screen's bell, and the cart
 * through a raw query made with MySQLiteHelper.
 */
package com.cyretra.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.activity.FCMmessageActivity;
import com.cyretra.pay2.activity.HomeActivity;
import com.cyretra.pay2.sqlite.GcmMessageDataSource;
import com.cyretra.pay2.sqlite.MySQLiteHelper;

import org.junit.Test;

import java.util.Date;

/** Saved push messages (FCMmessageActivity from the home screen's bell) and the cart table of GcmMessageDataSource. */
public class MessagesTest extends WithServer {
    /**
     * Icon for the second message: its row should load and show it, while the first message's
     * "N/A" hides the image.
     */
    private static final String ICON = "http://admin.service-panel.example/Images/Square/bsesr.png";

    private static FCMmessageActivity openBell() {
        HomeActivity home = start();
        home.findViewById(R.id.iv_notification).performClick();
        // The bell starts FCMmessageActivity, and it reads the saved messages when Phone.next
        // builds it.
        return Phone.next(home);
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void savedMessagesListNewestFirst() {
        GcmMessageDataSource messages = new GcmMessageDataSource(Phone.context());
        messages.open();
        // The first argument is a millisecond time as text; the second message is 3600000 ms (one
        // hour) later, so it lists first.
        messages.save("1700000000000", "Your recharge of 100 is done", "ORD1", "Recharge", "N/A");
        messages.save("1700003600000", "Wallet loaded with 500", "ORD2", "Wallet", ICON);
        messages.close();

        FCMmessageActivity screen = openBell();
        RecyclerView list = screen.findViewById(R.id.rv_notofication);
        // Waits for the second row to be bound, so both rows exist before they are read.
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(1));
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 is the later message; productImage is read as text and holds the message's
        // title.
        assertEquals("Wallet", row(list, 0, R.id.productImage));
        assertEquals("Wallet loaded with 500", row(list, 0, R.id.t2));
        // The date column shows the stored millisecond time as Date.toString, so the comparison
        // uses the test's own time zone.
        assertEquals(new Date(1700003600000L).toString(), row(list, 0, R.id.t3));
        assertEquals("Recharge", row(list, 1, R.id.productImage));
        assertEquals("Your recharge of 100 is done", row(list, 1, R.id.t2));
        assertEquals(new Date(1700000000000L).toString(), row(list, 1, R.id.t3));
        // The "N/A" icon leaves the image view hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).getVisibility());
        ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The drawable arrives only after the image loads, so the test waits for it instead of
        // checking at once.
        assertNotNull(Phone.waitFor(icon::getDrawable));
    }

    @Test
    public void noSavedMessagesToastsDataNotFound() {
        openBell();
        Phone.waitForToast("Data not Found");
    }

    @Test
    public void cartCallsChangeTheCartTable() {
        GcmMessageDataSource cart = new GcmMessageDataSource(Phone.context());
        cart.open();
        cart.saveCart("11", "Pen", "Blue pen", "pen.png", "10", "5", "pcs", "1", "3", "2", "a", "b", "c", "d", "Reynolds");
        cart.saveCart("12", "Ink", "Blue ink", "ink.png", "40", "5", "ml", "60", "3", "1", "", "", "", "", "Camlin");
        // autoid counts from 1 in insert order; the quantity shown is saveCart's tenth argument (2
        // and 1), and the brand is its last.
        assertEquals("1 11 Pen 2 Reynolds|2 12 Ink 1 Camlin", cartRows());
        // updateCartItem finds the row by autoid 1 and replaces its name and quantity (now 4), but
        // keeps the brand, which it is not given.
        cart.updateCartItem(1, "11", "Gel pen", "Black gel pen", "gel.png", "15", "5", "pcs", "1", "3", "4", "a", "b", "c", "d");
        // updateFilterCart changes only the quantity of autoid 2, to 6.
        cart.updateFilterCart(2, "6");
        assertEquals("1 11 Gel pen 4 Reynolds|2 12 Ink 6 Camlin", cartRows());
        // deletemsgCart removes by autoid, and deleteCartTable then empties the table, which gives
        // the empty string.
        cart.deletemsgCart(1);
        assertEquals("2 12 Ink 6 Camlin", cartRows());
        cart.deleteCartTable();
        assertEquals("", cartRows());
        cart.close();
    }

    /** tbl_cart's rows as "autoid item_id name cartqty brand", joined by "|". */
    private static String cartRows() {
        // Opens its own helper, so it sees only what the data source has written to the database.
        SQLiteDatabase db = new MySQLiteHelper(Phone.context()).getReadableDatabase();
        StringBuilder rows = new StringBuilder();
        try (Cursor c = db.rawQuery("select autoid, dbitem_id, dbitemname, dbcartqty, dbbrand from tbl_cart order by autoid", null)) {
            while (c.moveToNext()) {
                // A "|" goes before every row except the first.
                rows.append(rows.length() > 0 ? "|" : "").append(c.getInt(0)).append(' ').append(c.getString(1)).append(' ')
                        .append(c.getString(2)).append(' ').append(c.getString(3)).append(' ').append(c.getString(4));
            }
        }
        return rows.toString();
    }
}
