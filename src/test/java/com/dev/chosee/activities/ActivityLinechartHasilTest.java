/*
 * Robolectric tests for the yearly fee chart screen, which takes a label such as "Komisi 2020"
 * from the "tahun" extra and draws three twelve-month series from the backend's reply. Expected
 * values are recomputed from the orders in backend.store by figure and compared point by point in
 * assertSeries; ActivityLinechartTest reuses both helpers together with title and text. The tests
 * also cover the year buttons, a label without a year, and a reply whose month is empty.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dev.chosee.BackendTest;
import com.dev.chosee.BrokenBackend;
import com.dev.chosee.R;
import com.dev.chosee.backend.Store;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityLinechartHasilTest extends BackendTest {

    /**
     * Fee field summed for the screen's amount series; DONE and REFUSED are the two order statuses
     * the series filter on.
     */
    private static final String FEE = "order_fee";
    private static final String DONE = Store.STATUS_FINISHED;
    private static final String REFUSED = Store.STATUS_REFUSED;

    @Test
    public void drawsTheYearsFeesByMonthAndSwitchesTo2021() {
        login("1");
        ActivityLinechartHasil activity = Robolectric.buildActivity(ActivityLinechartHasil.class,
                new Intent().putExtra("tahun", "Komisi 2020")).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        // The chart has no data until the backend answers, so the test waits for it.
        until(() -> chart.getData() != null);

        assertEquals("Komisi 2020", title(activity));
        assertEquals(3, chart.getData().getDataSetCount());
        // Series 0 sums the fee of refused orders, series 1 of finished orders, and series 2
        // counts finished orders; only the listed months are compared.
        assertSeries(backend.store, chart, 0, "Komisi Reseller", Color.BLUE, FEE, "2020", REFUSED, false, 3, 11);
        assertSeries(backend.store, chart, 1, "Laba Bersih", Color.GREEN, FEE, "2020", DONE, false, 1, 3);
        assertSeries(backend.store, chart, 2, "COUNT Transaksi", Color.RED, FEE, "2020", DONE, true, 3, 7);
        // X values are 0-based month indexes, so 0 is labelled January and 11 December.
        assertEquals("Januari", chart.getXAxis().getValueFormatter().getAxisLabel(0f, chart.getXAxis()));
        assertEquals("Desember", chart.getXAxis().getValueFormatter().getAxisLabel(11f, chart.getXAxis()));

        // Highlighting x = 2 on data set 0 selects March; the marker shows the month name and each
        // series' value as a whole number.
        chart.highlightValue(2f, 0);
        View marker = (View) chart.getMarker();
        assertEquals("Maret", text(marker, R.id.marker_month));
        assertEquals("Komisi Reseller: " + (long) figure(backend.store, FEE, "2020", 3, REFUSED, false), text(marker, R.id.marker_value1));
        assertEquals("Laba Bersih: " + (long) figure(backend.store, FEE, "2020", 3, DONE, false), text(marker, R.id.marker_value2));
        assertEquals("COUNT Transaksi: " + (long) figure(backend.store, FEE, "2020", 3, DONE, true), text(marker, R.id.marker_value3));

        activity.findViewById(R.id.th2021).performClick();
        // The chart already has data from 2020, so the wait keys on February of Laba Bersih
        // reaching the 2021 figure, proving the new reply was drawn.
        until(() -> chart.getData().getDataSetByIndex(1).getEntryForIndex(1).getY() == figure(backend.store, FEE, "2021", 2, DONE, false));
        assertEquals("Komisi 2021", title(activity));
        assertSeries(backend.store, chart, 0, "Komisi Reseller", Color.BLUE, FEE, "2021", REFUSED, false, 6, 2);
        assertSeries(backend.store, chart, 1, "Laba Bersih", Color.GREEN, FEE, "2021", DONE, false, 2, 9);
        assertSeries(backend.store, chart, 2, "COUNT Transaksi", Color.RED, FEE, "2021", DONE, true, 2, 4);
    }

    @Test
    public void aTahunWithoutYearIsRefusedAndTheOtherButtonsAskForTheirYears() {
        login("1");
        // A single finished order in May 2019 worth 7000 gives 2019 a known non-zero point.
        Map<String, String> order = new HashMap<>();
        order.put("date", "2019-05-02 09:00:00");
        order.put("order_status", DONE);
        order.put("order_fee", "7000");
        backend.store.orders.add(order);
        ActivityLinechartHasil activity = Robolectric.buildActivity(ActivityLinechartHasil.class,
                new Intent().putExtra("tahun", "Komisi")).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        settle();
        assertEquals("Komisi", title(activity));
        assertNull(chart.getData());

        activity.findViewById(R.id.th2019).performClick();
        until(() -> chart.getData() != null);
        assertEquals("Komisi 2019", title(activity));
        assertSeries(backend.store, chart, 1, "Laba Bersih", Color.GREEN, FEE, "2019", DONE, false, 5, 6);

        activity.findViewById(R.id.th2020).performClick();
        // Waiting for May (index 4) to read 0 shows the 2020 reply replaced the 2019 one, whose
        // May held the 7000 order.
        until(() -> chart.getData().getDataSetByIndex(1).getEntryForIndex(4).getY() == 0f);
        assertEquals("Komisi 2020", title(activity));
        assertSeries(backend.store, chart, 1, "Laba Bersih", Color.GREEN, FEE, "2020", DONE, false, 1, 5);
    }

    /** A month left empty in the backend's reply keeps the chart as it was; the screen does not crash. */
    @Test
    public void aReplyWithAnEmptyMonthKeepsTheChart() throws Exception {
        login("1");
        ActivityLinechartHasil activity = Robolectric.buildActivity(ActivityLinechartHasil.class,
                new Intent().putExtra("tahun", "Komisi 2020")).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        until(() -> chart.getData() != null);
        LineData shown = chart.getData();

        // The row fills the three keys the screen reads for months 1 to 12 with "5", except month
        // 4, which is left as an empty string.
        JSONObject row = new JSONObject();
        for (String key : new String[] {"suksesbln", "suksescountbln", "gagalbln"}) {
            for (int i = 1; i <= 12; i++) {
                row.put(key + i, i == 4 ? "" : "5");
            }
        }
        // The shared backend is closed and a BrokenBackend that answers every request with this
        // fixed body takes its place; try-with-resources closes it afterwards.
        backend.close();
        try (BrokenBackend broken = new BrokenBackend(80,
                new JSONObject().put("success", "1").put("read", new JSONArray().put(row)).toString())) {
            activity.findViewById(R.id.th2021).performClick();
            // Waiting for exactly one request and then settling makes sure the reply was received
            // and its handler has run.
            until(() -> broken.requests.get() == 1);
            settle();
        }
        // The very same LineData object is still set, so the bad reply did not replace or clear
        // the chart.
        assertSame(shown, chart.getData());
    }

    static String title(android.app.Activity activity) {
        // String.valueOf turns a null toolbar title into "null" rather than throwing.
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Data set index has this label and colour, 12 points, and the store's figures at the months given. */
    static void assertSeries(Store store, LineChart chart, int index, String label, int color, String field, String year,
            String status, boolean count, int... months) {
        // Point month - 1 must sit at x = month - 1 and hold the store's figure exactly, with a
        // delta of 0.
        ILineDataSet set = chart.getData().getDataSetByIndex(index);
        assertEquals(label, set.getLabel());
        assertEquals(color, set.getColor());
        assertEquals(12, set.getEntryCount());
        for (int month : months) {
            assertEquals(month - 1, set.getEntryForIndex(month - 1).getX(), 0f);
            // The failure message names the series and 1-based month, e.g. "Laba Bersih 3".
            assertEquals(label + " " + month, figure(store, field, year, month, status, count),
                    set.getEntryForIndex(month - 1).getY(), 0f);
        }
    }

    /** Sum of field (or the count) over the store's orders of that status dated in that month. */
    static float figure(Store store, String field, String year, int month, String status, boolean count) {
        float sum = 0;
        // For year "2020" and month 3 the prefix is "2020-03-", which matches order dates like
        // "2020-03-14 10:00:00" and not "2020-13-".
        String prefix = String.format("%s-%02d-", year, month);
        for (Map<String, String> o : store.orders) {
            if (o.get("date").startsWith(prefix) && status.equals(o.get("order_status"))) {
                // Count mode adds 1 per matching order; otherwise the field's text is turned into
                // a number by Store.amount and added.
                sum += count ? 1 : Store.amount(o.get(field));
            }
        }
        return sum;
    }
}
