/*
 * Checks `RecyclerAdapterOrderlistSeller` on the shared order-list rows. It covers the name, the
 * item count, a fee line shown only for ids 1 and 2, case-insensitive filtering by name, and the
 * row a tap hands to the listener.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;

import com.dev.chosee.R;
import com.dev.chosee.models.Orderlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterOrderlistSellerTest {

    @Test
    public void feeLineOnlyForIdsOneAndTwoFilterByNameAndTapHandsTheRow() {
        AdapterHost host = new AdapterHost();
        RecyclerAdapterOrderlistTest.Picked picked = new RecyclerAdapterOrderlistTest.Picked();
        host.show(new RecyclerAdapterOrderlistSeller(host.activity,
                AdapterHost.json(RecyclerAdapterOrderlistTest.ROWS, Orderlist.class), picked));

        assertEquals("Pesanan Baru", host.text(0, R.id.orderlist_name));
        // The count gets " item" appended, unlike the plain count in `RecyclerAdapterOrderlist`.
        assertEquals("4 item", host.text(0, R.id.order_count));
        // Id 0 shows a single space and id 11 shows nothing. Ids 1 and 2 show `orderlist_sum`,
        // then " : Rp ", then the fee, with 1250000.6 rounded to 1.250.001.
        assertEquals(" ", host.text(0, R.id.order_count_fee));
        assertEquals("Komisi dikirim : Rp 1.250.001", host.text(1, R.id.order_count_fee));
        assertEquals("Komisi selesai : Rp 35.000", host.text(2, R.id.order_count_fee));
        assertEquals("", host.text(3, R.id.order_count_fee));

        // Only the name "Dikirim" contains "dikir".
        host.filter("dikir");
        assertEquals(1, host.count());
        host.row(0).performClick();
        assertEquals("1", picked.get(0).getOrderlist_id());
        host.filter("");
        assertEquals(4, host.count());
    }
}
