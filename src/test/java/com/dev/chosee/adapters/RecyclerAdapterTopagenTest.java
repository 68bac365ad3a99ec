/*
 * Checks under Robolectric that Topagen rows show the email and a dot-grouped success count, that
 * a filter matches the email regardless of case and an empty filter restores all rows, and that a
 * tap passes the item to the callback.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;

import com.dev.chosee.R;
import com.dev.chosee.models.Topagen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTopagenTest {

    @Test
    public void rowsShowUserAndTransactionCountFilterByUserAndTapHandsTheRow() {
        AdapterHost host = new AdapterHost();
        List<Topagen> picked = new ArrayList<>();
        host.show(new RecyclerAdapterTopagen(host.activity, AdapterHost.json("[{'email_fee':'toko@example.com',"
                + "'count_fee':'1500'},{'email_fee':'siti@example.com','count_fee':'12'}]", Topagen.class), picked::add));

        assertEquals("User ID : toko@example.com", host.text(0, R.id.email));
        assertEquals("Transaksi Sukses : 1.500", host.text(0, R.id.countfee));
        assertEquals("Transaksi Sukses : 12", host.text(1, R.id.countfee));

        host.filter("SITI");
        assertEquals(1, host.count());
        // After filtering, row 0 is the siti item, so the callback must receive that filtered row
        // rather than the first item of the full list.
        host.row(0).performClick();
        assertEquals("siti@example.com", picked.get(0).getEmail_fee());
        host.filter("");
        assertEquals(2, host.count());
    }
}
