/*
 * Checks `RecyclerAdapterOrderSeller`. Rows come from a JSON template: the id fixes the name,
 * codes and status (`order_status` is the id modulo 10), while upline, shipping and tracking
 * number vary per call. The tests cover the row texts and rupiah formatting, the tracking button,
 * the cancel or return button for each status, and relabelling when a holder is reused. One test
 * runs the two halves of nine adapters' filters by hand. It checks that the shown rows change only
 * when results are published, not while they are computed.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityOrdercancel;
import com.dev.chosee.activities.ActivityPengembalian;
import com.dev.chosee.activities.ActivityPengembalian1;
import com.dev.chosee.activities.ActivityPengembalian2;
import com.dev.chosee.activities.ActivityTrackingSeller;
import com.dev.chosee.activities.ActivityTransfer;
import com.dev.chosee.activities.ActivityTransfer1;
import com.dev.chosee.models.Filters;
import com.dev.chosee.models.Notif;
import com.dev.chosee.models.Order;
import com.dev.chosee.models.Orderlist;
import com.dev.chosee.models.Product;
import com.dev.chosee.models.Producttoko;
import com.dev.chosee.models.Topagen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterOrderSellerTest {

    private final AdapterHost host = new AdapterHost();
    private final List<Order> picked = new ArrayList<>();

    private static String order(int id, String upline, String ongkir, String resi) {
        // The "\\n" in Java becomes a JSON escape that Gson turns into a real newline, so the item
        // info reads "Kaos x 1," followed by a line break.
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
        // Returns the intent the click started, or null, and takes it off Robolectric's queue.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void rowsShowTotalsWithAndWithoutShippingFilterByNameAndTapHandsTheRow() {
        // The rows are, as upline, shipping, tracking number: (0, 0, "0"), (0, 20000, "JNE123"),
        // (1, 0.4, "") and (1, 20000, "0").
        host.show(new RecyclerAdapterOrderSeller(host.activity, AdapterHost.json("[" + order(0, "0", "0", "0") + ","
                + order(1, "0", "20000", "JNE123") + "," + order(2, "1", "0.4", "") + "," + order(3, "1", "20000", "0")
                + "]", Order.class), picked::add));

        assertEquals("Pembeli 1 - 0812", host.text(1, R.id.name));
        assertEquals("NO. PESANAN : SHP1", host.text(1, R.id.code));
        assertEquals("2024-03-05 13:05:42", host.text(1, R.id.date_time));
        assertEquals("Alamat : \nJl. Merdeka 1, Coblong - Bandung", host.text(1, R.id.address));
        // Amounts use dots to group thousands, and the paid-in fee 1234567.5 rounds to 1.234.568.
        // Rows with shipping 0 or 0.4 get this layout, whatever their upline.
        String noShipping = "Kaos x 1,\nTotal : Rp 150.000\nKomisi Paidin : Rp 1.234.568";
        // Rows with shipping 20000 put total and fee on one line, then add shipping and the price
        // as the amount to pay.
        String shipping = "Kaos x 1,\nTotal : Rp 150.000, Komisi Paidin : Rp 1.234.568\nOngkir : Rp 20.000\n"
                + "Total Pembayaran : Rp 170.000";
        assertEquals(noShipping, host.text(0, R.id.orderall));
        assertEquals(shipping, host.text(1, R.id.orderall));
        assertEquals(noShipping, host.text(2, R.id.orderall));
        assertEquals(shipping, host.text(3, R.id.orderall));

        // Tracking number "JNE123" labels the button TRACKING, while an empty tracking number
        // leaves it blank.
        assertEquals("TRACKING", host.text(1, R.id.wa));
        assertEquals("", host.text(2, R.id.wa));
        // Row 0, with tracking number "0", starts nothing.
        assertNull(tap(0, R.id.wa));
        Intent tracking = tap(1, R.id.wa);
        assertEquals(ActivityTrackingSeller.class.getName(), tracking.getComponent().getClassName());
        // The tracking screen gets `order_id` as "id" and `order_code` as "code".
        assertEquals("1", tracking.getStringExtra("id"));
        assertEquals("CODE1", tracking.getStringExtra("code"));

        // Matching ignores case and finds only the name "Pembeli 3".
        host.filter("PEMBELI 3");
        assertEquals(1, host.count());
        // While filtered, position 0 is order 3, so the tap hands over id "3".
        host.row(0).performClick();
        assertEquals("3", picked.get(0).getOrder_id());
        host.filter("");
        assertEquals(4, host.count());
    }

    @Test
    public void eachStatusOpensItsScreen() {
        StringBuilder rows = new StringBuilder("[");
        // Ids 10 to 19 give statuses 0 to 9 in list order, so each position equals its status.
        for (int id = 10; id < 20; id++) {
            rows.append(id > 10 ? "," : "").append(order(id, "0", "0", "0"));
        }
        host.show(new RecyclerAdapterOrderSeller(host.activity, AdapterHost.json(rows + "]", Order.class), picked::add));
        // Status 0 opens the cancel screen. Statuses 1 and 2 open `ActivityPengembalian`, 3 and 4
        // open nothing, 5 opens `ActivityTransfer`, 6 and 7 open `ActivityTransfer1`, 8 opens
        // `ActivityPengembalian1` and 9 opens `ActivityPengembalian2`.
        Class<?>[] screens = {ActivityOrdercancel.class, ActivityPengembalian.class, ActivityPengembalian.class, null,
                null, ActivityTransfer.class, ActivityTransfer1.class, ActivityTransfer1.class, ActivityPengembalian1.class,
                ActivityPengembalian2.class};

        for (int status = 0; status < 10; status++) {
            // Statuses 8 and 9 label the button PENGEMBALIAN; every lower status labels it BATAL.
            assertEquals(status >= 8 ? "PENGEMBALIAN" : "BATAL", host.text(status, R.id.pengembalian));
            Intent started = tap(status, R.id.pengembalian);
            if (screens[status] == null) {
                assertNull(started);
                continue;
            }
            assertEquals(screens[status].getName(), started.getComponent().getClassName());
            // The started screen receives `order_id`, which is 10 plus the status, as "id".
            assertEquals(String.valueOf(10 + status), started.getStringExtra("id"));
        }
        // Taps status 0 again to read the extras that only the cancel screen is given.
        Intent cancel = tap(0, R.id.pengembalian);
        assertEquals("Pembeli 10", cancel.getStringExtra("name"));
        assertEquals("CODE10", cancel.getStringExtra("code"));
        // "pesanan" carries `order_orderlistinfo` unchanged, with its newline.
        assertEquals("Kaos x 1,\n", cancel.getStringExtra("pesanan"));
    }

    @Test
    public void aRecycledRowShowsTheLabelOfItsOwnStatus() {
        // Ids 8, 10 and 15 give statuses 8, 0 and 5.
        RecyclerAdapterOrderSeller adapter = new RecyclerAdapterOrderSeller(host.activity, AdapterHost.json("["
                + order(8, "0", "0", "0") + "," + order(10, "0", "0", "0") + "," + order(15, "0", "0", "0") + "]",
                Order.class), picked::add);
        host.show(adapter);
        // A holder made directly, outside the list, can be bound to several positions in turn, as
        // recycling would do.
        RecyclerAdapterOrderSeller.MyViewHolder holder = adapter.createViewHolder(host.list, 0);

        adapter.bindViewHolder(holder, 0);
        assertEquals("PENGEMBALIAN", holder.batal.getText().toString());
        adapter.bindViewHolder(holder, 1);
        assertEquals("BATAL", holder.batal.getText().toString());
        // Binding status 8 and then status 5 must reset the label, not keep PENGEMBALIAN from the
        // earlier row.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals("BATAL", holder.batal.getText().toString());
    }

    /** Two rows whose searched field reads "Kaos". */
    private static <T> List<T> rows(Class<T> type, String field) {
        // Each row sets only the searched field, so Gson leaves every other field null.
        String row = "{'" + field + "':'Kaos'}";
        return AdapterHost.json("[" + row + "," + row + "]", type);
    }

    @Test
    public void eachFilterChangesTheShownRowsOnlyWhenItPublishes() throws Exception {
        Context c = host.activity;
        // One listener serves both order-list adapters, since it implements both of their
        // interfaces.
        RecyclerAdapterOrderlistTest.Picked lists = new RecyclerAdapterOrderlistTest.Picked();
        List<RecyclerView.Adapter<?>> adapters = Arrays.asList(
                new RecyclerAdapterOrderSeller(c, rows(Order.class, "order_name"), picked::add),
                new RecyclerAdapterLastOrder(c, rows(Order.class, "order_orderlistinfo"), picked::add),
                new RecyclerAdapterOrderlist(c, rows(Orderlist.class, "orderlist_name"), lists),
                new RecyclerAdapterOrderlistSeller(c, rows(Orderlist.class, "orderlist_name"), lists),
                new RecyclerAdapterTopagen(c, rows(Topagen.class, "email_fee"), t -> { }),
                new RecyclerAdapterFilter(c, rows(Filters.class, "filters_name"), f -> { }),
                new RecyclerAdapterProductTerlaris(c, rows(Product.class, "product_name"), p -> { }),
                new RecyclerAdapterProductToko(c, rows(Producttoko.class, "product_name"), p -> { }),
                new RecyclerAdapterNotif(c, rows(Notif.class, "notif_info_detail"), n -> { }));

        for (RecyclerView.Adapter<?> adapter : adapters) {
            // performFiltering runs on the filter's own thread while the main thread may be binding
            // rows; publishResults runs later on the main thread. Both halves are called here in turn.
            Filter filter = ((Filterable) adapter).getFilter();
            // Both methods are protected, so they are looked up on the filter's own class and
            // opened by reflection. Each adapter's filter class must declare them itself.
            Method work = filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
            // The parameter type for the results is taken from `performFiltering`'s return type.
            Method publish = filter.getClass().getDeclaredMethod("publishResults", CharSequence.class, work.getReturnType());
            work.setAccessible(true);
            publish.setAccessible(true);
            // "topi" matches neither "Kaos" row.
            Object results = work.invoke(filter, "topi");
            // Computing the result must leave the shown rows alone, because on a device this half
            // runs off the main thread.
            assertEquals(adapter.getClass().getSimpleName(), 2, adapter.getItemCount());
            publish.invoke(filter, "topi", results);
            // Only publishing swaps in the empty result.
            assertEquals(adapter.getClass().getSimpleName(), 0, adapter.getItemCount());
        }
    }
}
