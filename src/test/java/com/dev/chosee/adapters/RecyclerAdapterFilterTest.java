/*
 * Checks `RecyclerAdapterFilter` on four chips parsed from JSON. Tapping a chip hands it to the
 * listener and highlights only that chip. The chip with id "4" swaps its icon as its listener
 * flips the `filterharga` preference, and the list filters by name ignoring case. After each tap
 * the host is laid out again so rebound rows can be read.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.chosee.R;
import com.dev.chosee.models.Filters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterFilterTest {

    private final AdapterHost host = new AdapterHost();
    /**
     * Every chip the adapter hands to the listener, in tap order.
     */
    private final List<Filters> picked = new ArrayList<>();

    private Object image(int position) {
        // Compares constant states rather than `Drawable` objects, since two loads of the same
        // resource are different objects that share one constant state.
        return ((ImageView) host.row(position).findViewById(R.id.filter_image)).getDrawable().getConstantState();
    }

    private Object drawable(int id) {
        return host.activity.getDrawable(id).getConstantState();
    }

    /**
     * A highlighted chip has an orange background with white text. Any other chip has a white
     * background with black text.
     */
    private void assertHighlighted(int position, boolean on) {
        assertEquals(on ? Color.parseColor("#FF6F00") : Color.WHITE,
                ((ColorDrawable) host.row(position).getBackground()).getColor());
        assertEquals(on ? Color.WHITE : Color.BLACK,
                ((TextView) host.row(position).findViewById(R.id.filter_name)).getCurrentTextColor());
    }

    @Test
    public void chipsShowHighlightTheTappedOneAndFilterByName() {
        // the host's listener toggles the price sort, as a price chip does
        host.show(new RecyclerAdapterFilter(host.activity, AdapterHost.json("[{'filters_id':'1','filters_name':'Terbaru'},"
                + "{'filters_id':'2','filters_name':'Terlaris'},{'filters_id':'3','filters_name':'Diskon'},"
                + "{'filters_id':'4','filters_name':'Harga'}]", Filters.class), f -> {
                    picked.add(f);
                    // Only chip "4" touches the preference. Taps on the other chips are just
                    // recorded.
                    if (!f.getFilters_id().equals("4")) {
                        return;
                    }
                    // The preference starts absent, so it reads "5". The first tap on chip 4
                    // stores "4" and the second stores "5" again.
                    String was = PreferenceManager.getDefaultSharedPreferences(host.activity).getString("filterharga", "5");
                    PreferenceManager.getDefaultSharedPreferences(host.activity).edit()
                            .putString("filterharga", was.equals("4") ? "5" : "4").commit();
                }));

        assertEquals(4, host.count());
        assertEquals("Terlaris", host.text(1, R.id.filter_name));
        // Before any tap, the price chip shows the up-and-down arrow icon.
        assertEquals(drawable(R.drawable.arrowupdown), image(3));
        assertHighlighted(1, false);

        host.row(1).performClick();
        // The click only changes adapter state; the new highlight appears once a layout pass
        // rebinds the rows.
        host.layout();
        assertEquals("Terlaris", picked.get(0).getFilters_name());
        assertHighlighted(1, true);
        assertHighlighted(0, false);

        host.row(3).performClick();
        host.layout();
        assertHighlighted(3, true);
        assertHighlighted(1, false);
        // After the first tap the preference is "4" and the icon is the up arrow. The second tap
        // sets "5" and the icon becomes the down arrow.
        assertEquals(drawable(R.drawable.arrowup), image(3));
        host.row(3).performClick();
        host.layout();
        assertEquals(drawable(R.drawable.arrowdown), image(3));
        // Three taps were recorded (row 1, then row 3 twice), so index 2 is the second tap on chip
        // 4.
        assertEquals("4", picked.get(2).getFilters_id());

        // "RLA" matches only "Terlaris", which holds "rla", so matching ignores case.
        host.filter("RLA");
        assertEquals(1, host.count());
        assertEquals("Terlaris", host.text(0, R.id.filter_name));
        // An empty query brings back all four chips.
        host.filter("");
        assertEquals(4, host.count());
    }
}
