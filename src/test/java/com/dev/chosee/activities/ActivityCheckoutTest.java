/*
 * Robolectric tests of ActivityCheckout against the local backend, plus the static helpers that
 * ActivityCheckout2Test also uses. The helpers write cart rows straight into DBHelper's table,
 * read the history table back and search the view tree for text. They also run the submit, confirm
 * and OK sequence while pumping the main looper until the backend has stored the order. The tests
 * check the totals shown, the posted fields, the history and cart afterwards and the next screen.
 * They also cover vouchers, the agreed-price commission limits, a refusal from the backend and
 * broken replies.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.chosee.BackendTest;
import com.dev.chosee.BrokenBackend;
import com.dev.chosee.R;
import com.dev.chosee.backend.Backend;
import com.dev.chosee.utilities.DBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckoutTest extends BackendTest {

    /** Puts a row into the cart as the product screen does (line total in price). */
    static void addToCart(String id, String name, String qty, String price, String fee, String feeReseller,
                          String image, String sellerId) {
        // A new helper on the application context opens the same database file the activity reads,
        // so rows written here are visible to it.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Bound arguments keep text with spaces or quotes intact; every row gets weight 250 and
        // the same seller name, so only the passed values vary.
        db.execSQL("INSERT INTO cart (product_id, name, quantity, price, fee, fee_reseller, weight, image,"
                        + " seller_name, seller_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {id, name, qty, price, fee, feeReseller, "250", image, "Toko Budi", sellerId});
    }

    /** The order-history rows and the number of cart rows, as DBHelper holds them. */
    static String history() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT code, order_list, total FROM history", null)) {
            while (c.moveToNext()) {
                // Rows are appended with no separator, so a single history row equals
                // code|order_list|total and an empty table gives the empty string.
                sb.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2));
            }
        }
        return sb.toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(android.app.Activity a, int id) {
        // performClick runs the listener at once and, on a CheckBox, also toggles it.
        a.findViewById(id).performClick();
    }

    /** Whether a TextView under the view shows exactly this text (Snackbar lines included). */
    static boolean shows(View v, String s) {
        // This is a depth-first search over the view tree, and the first exact match ends it.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the screen shows the Snackbar text. The Snackbar queue is app-wide (it outlives a test),
     * so the clock is moved on to let an earlier Snackbar go first, and this one go afterwards.
     */
    static boolean snackbar(android.app.Activity a, String s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean shown = shows(a.getWindow().getDecorView(), s);
        // The extra 3 s lets this Snackbar time out, so a later check does not find it still
        // queued ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shown;
    }

    /** Taps "Pesan Sekarang", then "Ya" in the confirm dialog. */
    static void submitAndConfirm(android.app.Activity a) {
        click(a, R.id.btn_submit_order);
        // A refused form opens no dialog, so this would read a stale or null dialog and fail the
        // title check.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Konfirmasi", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Submits, confirms, waits for the stored order and the success dialog, taps OK; returns the order. */
    static Map<String, String> postAndTapOk(android.app.Activity a, Backend backend) {
        // The list size before submitting is also the index the new order will take.
        int before = backend.store.orders.size();
        submitAndConfirm(a);
        // Both conditions are needed: the backend may store the order before the reply is handled
        // on the main looper, and only then is the success dialog shown.
        until(() -> backend.store.orders.size() > before && successDialog() != null);
        successDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling once more lets the OK handler's navigation and finish run before the caller
        // inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return backend.store.orders.get(before);
    }

    static AlertDialog successDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Requiring the title and isShowing keeps an older confirm dialog from being taken for the
        // success dialog.
        return d != null && d.isShowing() && "Berhasil".equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
    }

    ActivityCheckout open(String user) {
        login(user);
        ActivityCheckout a = Robolectric.buildActivity(ActivityCheckout.class).setup().get();
        // Shipping list and address arrive by separate replies; the form is only meaningful once
        // both are in.
        until(() -> !text(a, R.id.pengiriman).isEmpty() && ((Spinner) a.findViewById(R.id.spinner)).getCount() > 0);
        return a;
    }

    @Test
    public void codOrderIsPostedAndSavedThenOrderScreenOpens() throws Exception {
        // Line totals 100000 + 50000 give the 150.000 total, and fees 10000 + 5000 give the 15.000
        // commission.
        addToCart("101", "Kaos Polos Hitam", "2", "100000", "10000", "4000", "kaos.jpg", "12");
        addToCart("102", "Topi", "1", "50000", "5000", "2000", "topi.jpg", "12");
        ActivityCheckout a = open("1");
        int before = backend.store.orders.size();

        assertEquals("Budi Santoso - 081234567890\nJl. Merdeka No. 10\nCoblong - Bandung , Jawa Barat",
                text(a, R.id.pengiriman));
        assertEquals("Ongkos Kirim : Rp 15.000", text(a, R.id.ongkir_order));
        assertEquals("Rp 150.000", text(a, R.id.pembayaran));
        assertEquals("Kaos Polos Hitam x 2,\nTopi x 1,\nTotal Harga : Rp 150.000", text(a, R.id.edt_order_list));
        assertEquals("Rp 15.000", text(a, R.id.hasilkomisi));
        // With this cart (seller 12) the agreed-price field stays hidden, while the seller-1200
        // cart in agreedPriceGivesCommissionOrRefusal shows it.
        assertEquals(View.GONE, a.findViewById(R.id.edt_comment).getVisibility());
        Spinner spinner = a.findViewById(R.id.spinner);
        assertEquals("SiCepat", spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        // The shipping field is updated from the selection only after the main looper runs, hence
        // the wait.
        until(() -> text(a, R.id.edt_shipping).equals("SiCepat"));

        // No payment method ticked: the form is refused and nothing is posted.
        click(a, R.id.btn_submit_order);
        // Settling gives any request that a wrong submit might have sent time to arrive before the
        // count check.
        settle();
        assertTrue(snackbar(a, "Mohon lengkapi form"));
        assertEquals(before, backend.store.orders.size());

        click(a, R.id.transfer);
        click(a, R.id.cod);
        // Ticking cod after transfer unticks transfer, so only one payment method is ever sent.
        assertFalse(((CheckBox) a.findViewById(R.id.transfer)).isChecked());
        Map<String, String> order = postAndTapOk(a, backend);

        assertEquals("api.php", order.get("endpoint"));
        assertEquals("1", order.get("userid"));
        assertEquals("toko@example.com", order.get("email"));
        // seller_id is posted as the text of a double, 12.0, although the cart stored 12.
        assertEquals("12.0", order.get("seller_id"));
        assertEquals("COD", order.get("shipping"));
        assertEquals("Kaos Polos Hitam x 2,\nTopi x 1,\nTotal Harga : Rp 150.000", order.get("order_list"));
        // order_listinfo is order_list without its final total line.
        assertEquals("Kaos Polos Hitam x 2,\nTopi x 1,\n", order.get("order_listinfo"));
        assertEquals("{\"product\":[{\"0\":101,\"qty0\":2},{\"1\":102,\"qty1\":1}]}", order.get("order_list_id"));
        assertEquals(2, new JSONObject(order.get("order_list_id")).getJSONArray("product").length());
        assertEquals("150000.0", order.get("order_total"));
        assertEquals("15000.0", order.get("order_fee"));
        assertEquals("0", order.get("jenis_voucher"));
        assertEquals("0", order.get("order_voucher"));
        // The posted image is the last cart row's image, not the first.
        assertEquals("topi.jpg", order.get("image"));
        assertEquals("http://app.store-server.example/app1", order.get("server_url"));

        assertEquals(order.get("code") + "|" + order.get("order_list") + "|150000.0", history());
        assertTrue(new DBHelper(a).getAllData().isEmpty());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityOrderCheckout.class.getName(), next.getComponent().getClassName());
        // Only these two flag bits are masked and compared, so any other flags on the intent are
        // allowed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // After success the checkout finishes itself, so Back does not return to a spent form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void vouchersCapShippingAndUntickingRestores() throws Exception {
        // With shipping raised to 25000, both voucher boxes are visible.
        backend.store.user("1").put("ongkir_order", "25000");
        addToCart("101", "Kaos Polos Hitam", "1", "100000", "10000", "4000", "kaos.jpg", "12");
        ActivityCheckout a = open("1");
        CheckBox khusus = a.findViewById(R.id.voucher_khusus);
        CheckBox all = a.findViewById(R.id.voucher_all);
        assertEquals(View.VISIBLE, khusus.getVisibility());
        assertEquals(View.VISIBLE, all.getVisibility());

        khusus.performClick();
        // The special voucher takes 20000 off, giving 130000. Ticked amounts show unformatted,
        // while unticking restores the formatted 150.000 and blanks the voucher line.
        assertEquals("Diskon Ongkir : - Rp 20000", text(a, R.id.voucher));
        assertEquals("Rp 130000", text(a, R.id.pembayaran));
        khusus.performClick();
        assertEquals("", text(a, R.id.voucher));
        assertEquals("Rp 150.000", text(a, R.id.pembayaran));

        all.performClick();
        assertEquals("Diskon Ongkir : - Rp 10000", text(a, R.id.voucher));
        // The general voucher takes 10000 off, leaving 140000, and the post later sends type 2
        // with that 10000.
        assertEquals("Rp 140000", text(a, R.id.pembayaran));

        click(a, R.id.transfer);
        httpsOnly(); // the order is posted over https
        Map<String, String> order = postAndTapOk(a, backend);
        assertEquals("2", order.get("jenis_voucher"));
        assertEquals("10000", order.get("order_voucher"));
        assertEquals("TRANSFER BANK", order.get("shipping"));
        assertEquals(ActivityTransferCheckout.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreedPriceGivesCommissionOrRefusal() {
        // This cart, from seller 1200 with zero fees, shows the agreed-price field and hides the
        // special voucher.
        addToCart("103", "Jaket", "2", "140000", "0", "0", "jaket.jpg", "1200");
        ActivityCheckout a = open("1");
        EditText price = a.findViewById(R.id.edt_comment);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("Total harga+ongkir yang sudah disepakati dengan pembeli.", text(a, R.id.keterangan));
        assertEquals(View.GONE, a.findViewById(R.id.voucher_khusus).getVisibility());

        price.setText("2200000");
        // Commission is the agreed price minus the amount payable, 150000 here. The 2200000 price
        // overshoots the 2,000,000 cap and 100000 falls below zero; each shows the limit text,
        // blanks the amount and blocks submit.
        assertEquals("Komisi tidak boleh lebih dari 2.000.000", text(a, R.id.texthasilkomisi));
        assertEquals("", text(a, R.id.hasilkomisi));
        price.setText("100000");
        assertEquals("Komisi tidak boleh kurang dari 0", text(a, R.id.texthasilkomisi));
        int before = backend.store.orders.size();
        click(a, R.id.cod);
        click(a, R.id.btn_submit_order);
        settle();
        assertTrue(snackbar(a, "Mohon lengkapi form"));
        assertEquals(before, backend.store.orders.size());

        price.setText("170000");
        assertEquals("Komisi", text(a, R.id.texthasilkomisi));
        // 170000 - 150000 = 20000.
        assertEquals("Rp 20000", text(a, R.id.hasilkomisi));
        price.setText("99999999999"); // too large for an int: refused, not posted
        assertEquals("", text(a, R.id.hasilkomisi));
        click(a, R.id.btn_submit_order);
        settle();
        assertTrue(snackbar(a, "Mohon lengkapi form"));
        assertEquals(before, backend.store.orders.size());
        ((CheckBox) a.findViewById(R.id.voucher_all)).performClick();
        assertEquals("Rp 140000", text(a, R.id.pembayaran));
        price.setText("170000");
        // The 10000 voucher lowers the payable amount to 140000, so the same 170000 now yields
        // 170000 - 140000 = 30000.
        assertEquals("Rp 30000", text(a, R.id.hasilkomisi));

        Map<String, String> order = postAndTapOk(a, backend);
        assertEquals("1200.0", order.get("seller_id"));
        assertEquals("170000", order.get("order_total"));
        // The agreed price replaces the total, and the commission is sent as order_fee. Both are
        // posted as typed, without the .0 of computed amounts.
        assertEquals("30000", order.get("order_fee"));
        assertEquals("170000", order.get("comment"));
        assertEquals("2", order.get("jenis_voucher"));
        assertEquals("10000", order.get("order_voucher"));
    }

    @Test
    public void refusedOrderShowsTheBackendMessage() throws Exception {
        addToCart("101", "Kaos Polos Hitam", "1", "100000", "10000", "4000", "kaos.jpg", "12");
        ActivityCheckout a = open("1");
        Field rand = ActivityCheckout.class.getDeclaredField("rand");
        rand.setAccessible(true);
        Map<String, String> taken = new HashMap<>();
        taken.put("code", (String) rand.get(a));
        // This reads the activity's private order code and plants a stored order with it, so the
        // backend refuses the submit as a duplicate code.
        backend.store.orders.add(taken);
        int before = backend.store.orders.size();

        click(a, R.id.cod);
        submitAndConfirm(a);
        // The refusal uses an androidx AlertDialog, unlike the platform dialogs the helpers read,
        // so the wait is on its type.
        until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Kode pesanan " + taken.get("code") + " sudah dipakai",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, backend.store.orders.size());
        assertEquals(1, new DBHelper(a).getAllData().size());
        assertEquals("", history());
        // A refusal changes nothing locally: the cart row stays, no history is written and the
        // screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void brokenRepliesAreNotSentAgainAndSubmitWaitsForTheAddress() throws Exception {
        addToCart("101", "Kaos Polos Hitam", "1", "100000", "10000", "4000", "kaos.jpg", "12");
        ActivityCheckout a = open("1");
        click(a, R.id.cod);
        backend.close();
        String body = "{\"success\":\"1\"}";
        // Once the backend is closed, both ports answer with a bare success body, so the order
        // reply and the later loads are unusable.
        try (BrokenBackend http = new BrokenBackend(80, body); BrokenBackend https = new BrokenBackend(443, body)) {
            submitAndConfirm(a);
            until(() -> https.requests.get() > 0);
            settle();
            assertEquals(1, https.requests.get());
            assertFalse(a.progressDialog.isShowing());
            // One https request means no retry. The progress dialog is gone, a toast starting
            // "Error " is shown and the cart row is kept.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
            assertEquals(1, new DBHelper(a).getAllData().size());

            // The address reply is broken: asked once, on the app's queue; submit is refused.
            long threads = volleyThreads();
            ActivityCheckout b = Robolectric.buildActivity(ActivityCheckout.class).setup().get();
            until(() -> http.requests.get() >= 2);
            settle();
            assertEquals(2, http.requests.get()); // shipping list and address, once each
            // Each RequestQueue starts four NetworkDispatcher threads, so at most four new ones
            // means opening screen b started no more than one queue.
            assertTrue(volleyThreads() - threads <= 4);
            click(b, R.id.cod);
            click(b, R.id.btn_submit_order);
            // Without an address, the cod tick alone does not let the order through.
            assertTrue(snackbar(b, "Mohon lengkapi form"));
        }
    }
}
