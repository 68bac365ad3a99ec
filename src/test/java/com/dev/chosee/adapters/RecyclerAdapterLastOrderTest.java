/*
 * Checks `RecyclerAdapterLastOrder` on two orders. It covers the row text (item info, then the
 * destination city), the labelled order code, case-insensitive filtering by item info, and which
 * order a tap hands to the listener before and after filtering.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dev.chosee.R;
import com.dev.chosee.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterLastOrderTest {

    @Test
    public void rowsShowItemsCityAndCodeFilterByItemsAndTapHandsTheRow() {
        AdapterHost host = new AdapterHost();
        List<Order> picked = new ArrayList<>();
        host.show(new RecyclerAdapterLastOrder(host.activity, AdapterHost.json("["
                + "{'order_code':'A1B2C3D4E','order_orderlist':'x','order_orderlistinfo':'Kaos Polos Hitam x 1,',"
                + "'order_upline':'0','order_kota':'Bandung','order_image':'kaos.jpg'},"
                + "{'order_code':'D4E5F6G7H','order_orderlist':'x','order_orderlistinfo':'Topi Merah x 2,',"
                + "'order_upline':'1','order_kota':'Surabaya','order_image':'topi.jpg'}]", Order.class), picked::add));

        assertEquals(2, host.count());
        // The row text is `order_orderlistinfo`, then "\nKota tujuan : \n", then `order_kota`,
        // with the info's trailing comma kept.
        assertEquals("Kaos Polos Hitam x 1,\nKota tujuan : \nBandung", host.text(0, R.id.orderall));
        assertEquals("Topi Merah x 2,\nKota tujuan : \nSurabaya", host.text(1, R.id.orderall));
        assertEquals("CODE PESANAN : D4E5F6G7H", host.text(1, R.id.code));

        // Only the second order's info "Topi Merah x 2," contains "topi".
        host.filter("TOPI");
        assertEquals(1, host.count());
        // While filtered, position 0 holds the second order, so the tap hands over D4E5F6G7H.
        host.row(0).performClick();
        assertEquals("D4E5F6G7H", picked.get(0).getOrder_code());
        host.filter("");
        assertEquals(2, host.count());
        // After clearing the filter, position 0 is the first order again.
        host.row(0).performClick();
        assertEquals("A1B2C3D4E", picked.get(1).getOrder_code());
    }
}
