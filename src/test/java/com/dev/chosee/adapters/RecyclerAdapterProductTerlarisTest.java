/*
 * Checks `RecyclerAdapterProductTerlaris` on two products. It covers the sold label,
 * case-insensitive filtering by name, and which product a tap hands to the listener.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;

import com.dev.chosee.R;
import com.dev.chosee.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterProductTerlarisTest {

    @Test
    public void rowsShowSoldCountFilterByNameAndTapHandsTheRow() {
        AdapterHost host = new AdapterHost();
        List<Product> picked = new ArrayList<>();
        host.show(new RecyclerAdapterProductTerlaris(host.activity, AdapterHost.json("["
                + "{'product_id':'201','product_name':'Kaos Polos Hitam','product_image':'kaos.jpg','product_quantity':'620'},"
                + "{'product_id':'202','product_name':'Topi Merah','product_image':'topi.jpg','product_quantity':'500'}]",
                Product.class), picked::add));

        // A `product_quantity` of 620 shows " Terjual 120 ", with the surrounding spaces. A
        // quantity of 500 leaves the label empty.
        assertEquals(" Terjual 120 ", host.text(0, R.id.terjual));
        assertEquals("", host.text(1, R.id.terjual));

        // Only "Topi Merah" contains "topi", so the tap on position 0 hands over product 202.
        host.filter("TOPI");
        assertEquals(1, host.count());
        host.row(0).performClick();
        assertEquals("202", picked.get(0).getProduct_id());
        host.filter("");
        assertEquals(2, host.count());
    }
}
