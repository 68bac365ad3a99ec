/*
 * Robolectric tests of ActivityCheckout2 against the local backend. Each test writes cart rows
 * directly, logs a seed user in, builds the activity and waits for its shipping data. It then
 * drives the form through the static helpers of ActivityCheckoutTest and checks both the screen
 * text and the order the backend stored. The cases are a downline's COD order, an agreed-price
 * transfer order, and broken replies that must be neither resent nor allowed to let a submit
 * through.
 */
package com.dev.chosee.activities;

import static com.dev.chosee.activities.ActivityCheckoutTest.addToCart;
import static com.dev.chosee.activities.ActivityCheckoutTest.click;
import static com.dev.chosee.activities.ActivityCheckoutTest.history;
import static com.dev.chosee.activities.ActivityCheckoutTest.postAndTapOk;
import static com.dev.chosee.activities.ActivityCheckoutTest.snackbar;
import static com.dev.chosee.activities.ActivityCheckoutTest.submitAndConfirm;
import static com.dev.chosee.activities.ActivityCheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.dev.chosee.BackendTest;
import com.dev.chosee.BrokenBackend;
import com.dev.chosee.R;
import com.dev.chosee.utilities.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckout2Test extends BackendTest {

    ActivityCheckout2 open(String user) {
        login(user);
        ActivityCheckout2 a = Robolectric.buildActivity(ActivityCheckout2.class).setup().get();
        // Address text and shipping spinner come from separate requests answered on the main
        // looper, so both must be filled before any check reads the form.
        until(() -> !text(a, R.id.pengiriman).isEmpty() && ((Spinner) a.findViewById(R.id.spinner)).getCount() > 0);
        return a;
    }

    @Test
    public void downlineCodOrderCarriesTheUplines() {
        // Line totals 100000 and 50000 give the 150.000 shown as total, and the fees 10000 and
        // 5000 give the 15.000 commission.
        addToCart("101", "Kaos Polos Hitam", "2", "100000", "10000", "4000", "kaos.jpg", "12");
        addToCart("102", "Topi", "1", "50000", "5000", "2000", "topi.jpg", "12");
        ActivityCheckout2 a = open("4");
        assertEquals("Ongkos Kirim : Rp 12.000", text(a, R.id.ongkir_order));
        assertEquals("Rp 120.000", text(a, R.id.pembayaran));
        assertEquals("Kaos Polos Hitam x 2,\nTopi x 1,\nTotal Harga : Rp 150.000", text(a, R.id.edt_order_list));
        assertEquals("Rp 15.000", text(a, R.id.hasilkomisi));

        click(a, R.id.cod);
        Map<String, String> order = postAndTapOk(a, backend);
        assertEquals("api.downline.php", order.get("endpoint"));
        assertEquals("4", order.get("userid"));
        // User 4's seed record holds this upline chain and level, and the downline endpoint must
        // receive the values exactly as stored.
        assertEquals("2", order.get("upline"));
        assertEquals("1", order.get("upline_2"));
        assertEquals("0", order.get("upline_3"));
        assertEquals("2", order.get("lvl"));
        assertEquals("COD", order.get("shipping"));
        assertEquals("{\"product\":[{\"0\":101,\"qty0\":2},{\"1\":102,\"qty1\":1}]}", order.get("order_list_id"));
        // The computed amounts are posted as text of doubles, hence the trailing .0.
        assertEquals("150000.0", order.get("order_total"));
        assertEquals("15000.0", order.get("order_fee"));
        assertEquals("15000.0", order.get("order_fee_reseller"));
        assertEquals("http://app.shop.example/app1", order.get("server_url"));

        // The history row reuses the posted code and order list, and a successful post empties the
        // cart.
        assertEquals(order.get("code") + "|" + order.get("order_list") + "|150000.0", history());
        assertTrue(new DBHelper(a).getAllData().isEmpty());
        assertEquals(ActivityOrderCheckout2.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreedPriceFeeIsTheCartFeePlusTheCommission() throws Exception {
        addToCart("103", "Jaket", "1", "190000", "10000", "3000", "jaket.jpg", "1200");
        ActivityCheckout2 a = open("2");
        EditText price = a.findViewById(R.id.edt_comment);
        price.setText("205000");
        // The agreed 205000 minus the 190000 line total is 15000, and less the 10000 cart fee that
        // leaves 5000. The post later sends 15000 as order_fee and 5000 as the reseller fee.
        assertEquals("Rp 5000", text(a, R.id.hasilkomisi));

        click(a, R.id.transfer);
        // The order count is taken before submitting, so the check after the refusal proves
        // nothing was posted.
        int before = backend.store.orders.size();
        price.setText("99999999999"); // too large for an int: refused, not posted
        click(a, R.id.btn_submit_order);
        assertTrue(snackbar(a, "Mohon lengkapi form"));
        assertEquals(before, backend.store.orders.size());
        price.setText("205000");
        httpsOnly(); // the order is posted over https
        Map<String, String> order = postAndTapOk(a, backend);
        assertEquals("205000", order.get("order_total"));
        assertEquals("15000.0", order.get("order_fee"));
        assertEquals("5000", order.get("order_fee_reseller"));
        assertEquals("TRANSFER BANK", order.get("shipping"));
        assertEquals(ActivityTransferCheckout2.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brokenRepliesAreNotSentAgainAndSubmitWaitsForTheAddress() throws Exception {
        addToCart("101", "Kaos Polos Hitam", "1", "100000", "10000", "4000", "kaos.jpg", "12");
        ActivityCheckout2 a = open("4");
        click(a, R.id.cod);
        backend.close();
        String body = "{\"success\":\"1\"}";
        // Both listeners answer every request with the same minimal success body, which the app
        // cannot use as an order reply or an address.
        try (BrokenBackend http = new BrokenBackend(80, body); BrokenBackend https = new BrokenBackend(443, body)) {
            submitAndConfirm(a);
            until(() -> https.requests.get() > 0);
            settle();
            // Exactly one https request means the broken order reply was not retried. The progress
            // dialog is dismissed and the cart row is kept.
            assertEquals(1, https.requests.get());
            assertFalse(a.progressDialog.isShowing());
            assertEquals(1, new DBHelper(a).getAllData().size());

            // This second screen loads its shipping list and address from the broken http
            // listener.
            ActivityCheckout2 b = Robolectric.buildActivity(ActivityCheckout2.class).setup().get();
            until(() -> http.requests.get() >= 2);
            settle();
            assertEquals(2, http.requests.get()); // shipping list and address, once each
            click(b, R.id.cod);
            click(b, R.id.btn_submit_order);
            // Without a usable address, submit shows the refusal Snackbar instead of posting.
            assertTrue(snackbar(b, "Mohon lengkapi form"));
        }
    }
}
