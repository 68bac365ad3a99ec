package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityOrdercancel;
import com.dev.chosee.activities.ActivityPengembalian;
import com.dev.chosee.activities.ActivityPengembalian1;
import com.dev.chosee.activities.ActivityPengembalian2;
import com.dev.chosee.activities.ActivityTrackingSeller;
import com.dev.chosee.activities.ActivityTransfer;
import com.dev.chosee.activities.ActivityTransfer1;
import com.dev.chosee.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterOrderSellerTest {

    private final AdapterHost host = new AdapterHost();
    private final List<Order> picked = new ArrayList<>();

    private static String order(int id, String upline, String ongkir, String resi) {
        return "{'order_id':'" + id + "','order_code':'CODE" + id + "','order_code_shopee':'SHP" + id + "',"
                + "'order_name':'Pembeli " + id + "','order_phone':'0812','order_address':'Jl. Merdeka 1',"
                + "'order_kec':'Coblong','order_kota':'Bandung','order_orderlist':'x','order_orderlistinfo':'Kaos x 1,\\n',"
                + "'order_upline':'" + upline + "','order_image':'kaos.jpg','order_fee':'30000','order_fee_reseller':'20000',"
                + "'order_fee_paidin':'1234567.5','order_total':'150000','order_ongkir':'" + ongkir + "',"
                + "'order_price':'170000','order_date_time':'2024-03-05 13:05:42','order_status':'" + id % 10 + "',"
                + "'order_resi':'" + resi + "'}";
    }

    private Intent tap(int position, int view) {
        host.row(position).findViewById(view).performClick();
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void rowsShowTotalsWithAndWithoutShippingFilterByNameAndTapHandsTheRow() {
        host.show(new RecyclerAdapterOrderSeller(host.activity, AdapterHost.json("[" + order(0, "0", "0", "0") + ","
                + order(1, "0", "20000", "JNE123") + "," + order(2, "1", "0.4", "") + "," + order(3, "1", "20000", "0")
                + "]", Order.class), picked::add));

        assertEquals("Pembeli 1 - 0812", host.text(1, R.id.name));
        assertEquals("NO. PESANAN : SHP1", host.text(1, R.id.code));
        assertEquals("2024-03-05 13:05:42", host.text(1, R.id.date_time));
        assertEquals("Alamat : \nJl. Merdeka 1, Coblong - Bandung", host.text(1, R.id.address));
        String noShipping = "Kaos x 1,\nTotal : Rp 150.000\nKomisi Paidin : Rp 1.234.568";
        String shipping = "Kaos x 1,\nTotal : Rp 150.000, Komisi Paidin : Rp 1.234.568\nOngkir : Rp 20.000\n"
                + "Total Pembayaran : Rp 170.000";
        assertEquals(noShipping, host.text(0, R.id.orderall));
        assertEquals(shipping, host.text(1, R.id.orderall));
        assertEquals(noShipping, host.text(2, R.id.orderall));
        assertEquals(shipping, host.text(3, R.id.orderall));

        assertEquals("TRACKING", host.text(1, R.id.wa));
        assertEquals("", host.text(2, R.id.wa));
        assertNull(tap(0, R.id.wa));
        Intent tracking = tap(1, R.id.wa);
        assertEquals(ActivityTrackingSeller.class.getName(), tracking.getComponent().getClassName());
        assertEquals("1", tracking.getStringExtra("id"));
        assertEquals("CODE1", tracking.getStringExtra("code"));

        host.filter("PEMBELI 3");
        assertEquals(1, host.count());
        host.row(0).performClick();
        assertEquals("3", picked.get(0).getOrder_id());
        host.filter("");
        assertEquals(4, host.count());
    }

    @Test
    public void eachStatusOpensItsScreen() {
        StringBuilder rows = new StringBuilder("[");
        for (int id = 10; id < 20; id++) {
            rows.append(id > 10 ? "," : "").append(order(id, "0", "0", "0"));
        }
        host.show(new RecyclerAdapterOrderSeller(host.activity, AdapterHost.json(rows + "]", Order.class), picked::add));
        Class<?>[] screens = {ActivityOrdercancel.class, ActivityPengembalian.class, ActivityPengembalian.class, null,
                null, ActivityTransfer.class, ActivityTransfer1.class, ActivityTransfer1.class, ActivityPengembalian1.class,
                ActivityPengembalian2.class};

        for (int status = 0; status < 10; status++) {
            assertEquals(status >= 8 ? "PENGEMBALIAN" : "BATAL", host.text(status, R.id.pengembalian));
            Intent started = tap(status, R.id.pengembalian);
            if (screens[status] == null) {
                assertNull(started);
                continue;
            }
            assertEquals(screens[status].getName(), started.getComponent().getClassName());
            assertEquals(String.valueOf(10 + status), started.getStringExtra("id"));
        }
        Intent cancel = tap(0, R.id.pengembalian);
        assertEquals("Pembeli 10", cancel.getStringExtra("name"));
        assertEquals("CODE10", cancel.getStringExtra("code"));
        assertEquals("Kaos x 1,\n", cancel.getStringExtra("pesanan"));
    }
}
