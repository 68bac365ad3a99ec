/*
 * Holds the order-list fixture and the listener shared with the seller and filter tests, and
 * checks `RecyclerAdapterOrderlist`. That covers the name, the count shown as received,
 * case-insensitive filtering by name, and the row a tap hands to the listener.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.chosee.R;
import com.dev.chosee.models.Orderlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterOrderlistTest {

    /**
     * Four rows with ids 0, 1, 2 and 11, chosen to cover the seller adapter's fee-line cases. Id
     * 1's fee 1250000.6 also exercises rounding.
     */
    static final String ROWS = "[{'orderlist_id':'0','orderlist_name':'Pesanan Baru','orderlist_icon':'baru.png',"
            + "'order_count':'4','order_count_fee':'0','orderlist_sum':'Komisi'},"
            + "{'orderlist_id':'1','orderlist_name':'Dikirim','orderlist_icon':'kirim.png',"
            + "'order_count':'2','order_count_fee':'1250000.6','orderlist_sum':'Komisi dikirim'},"
            + "{'orderlist_id':'2','orderlist_name':'Selesai','orderlist_icon':'selesai.png',"
            + "'order_count':'7','order_count_fee':'35000','orderlist_sum':'Komisi selesai'},"
            + "{'orderlist_id':'11','orderlist_name':'Lainnya','orderlist_icon':'lain.png',"
            + "'order_count':'0','order_count_fee':'0','orderlist_sum':'-'}]";

    /** The host screen's listener; the adapters only ever call onContactSelected. */
    static class Picked extends ArrayList<Orderlist> implements RecyclerAdapterOrderlist.ContactsAdapterListener,
            RecyclerAdapterOrderlistSeller.ContactsAdapterListener {
        /**
         * The interfaces require these callbacks. Here they do nothing and return null.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return null;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        }

        @Override
        public void onContactSelected(Orderlist contact) {
            // Records selections in call order, so index 0 is the first tap.
            add(contact);
        }
    }

    @Test
    public void rowsShowNameAndCountFilterByNameAndTapHandsTheRow() {
        AdapterHost host = new AdapterHost();
        Picked picked = new Picked();
        List<Orderlist> rows = AdapterHost.json(ROWS, Orderlist.class);
        host.show(new RecyclerAdapterOrderlist(host.activity, rows, picked));

        assertEquals("Dikirim", host.text(1, R.id.orderlist_name));
        // This adapter shows `order_count` with no suffix.
        assertEquals("2", host.text(1, R.id.order_count));

        // Only "Selesai" contains "seles", ignoring case.
        host.filter("SELES");
        assertEquals(1, host.count());
        host.row(0).performClick();
        assertEquals("2", picked.get(0).getOrderlist_id());
        host.filter("");
        assertEquals(4, host.count());
    }
}
