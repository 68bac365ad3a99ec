/*
 * Robolectric tests for the transaction chart screen, which opens without a year and, once a year
 * button is tapped, draws four twelve-month series: the sum and count of finished orders and of
 * refused orders. Figures are checked against backend.store through the helpers of
 * ActivityLinechartHasilTest. The second test also feeds hand-built replies straight to the
 * screen's response listener to show that bad replies leave the drawn chart as it is.
 */
package com.dev.chosee.activities;

import static com.dev.chosee.activities.ActivityLinechartHasilTest.assertSeries;
import static com.dev.chosee.activities.ActivityLinechartHasilTest.figure;
import static com.dev.chosee.activities.ActivityLinechartHasilTest.text;
import static com.dev.chosee.activities.ActivityLinechartHasilTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.View;

import com.dev.chosee.BackendTest;
import com.dev.chosee.R;
import com.dev.chosee.backend.Store;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityLinechartTest extends BackendTest {

    /**
     * Order total field the sum series add up; DONE and REFUSED pick the finished and refused
     * orders.
     */
    private static final String TOTAL = "order_total";
    private static final String DONE = Store.STATUS_FINISHED;
    private static final String REFUSED = Store.STATUS_REFUSED;

    @Test
    public void button2021DrawsFourMonthlySeriesOfThatYear() throws Exception {
        login("1");
        // Without an extra the title reads "Transaksi null" and nothing is drawn until a year is
        // chosen.
        ActivityLinechart activity = Robolectric.buildActivity(ActivityLinechart.class).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        settle();
        assertEquals("Transaksi null", title(activity));
        assertNull(chart.getData());

        activity.findViewById(R.id.th2021).performClick();
        until(() -> chart.getData() != null);
        assertEquals("Transaksi 2021", title(activity));
        // Four data sets, one for each key family of the reply.
        assertEquals(4, chart.getData().getDataSetCount());
        assertSeries(backend.store, chart, 0, "SUM Sukses", Color.BLUE, TOTAL, "2021", DONE, false, 2, 9);
        assertSeries(backend.store, chart, 1, "COUNT Sukses", Color.GREEN, TOTAL, "2021", DONE, true, 2, 4);
        assertSeries(backend.store, chart, 2, "SUM Gagal", Color.RED, TOTAL, "2021", REFUSED, false, 6, 12);
        // The label "COUNT gagal" is lower-case exactly as the screen shows it.
        assertSeries(backend.store, chart, 3, "COUNT gagal", Color.DKGRAY, TOTAL, "2021", REFUSED, true, 6, 1);
        assertEquals("Juni", chart.getXAxis().getValueFormatter().getAxisLabel(5f, chart.getXAxis()));
        assertEquals("Desember", chart.getXAxis().getValueFormatter().getAxisLabel(11f, chart.getXAxis()));

        // x = 1 on data set 0 is February; the marker's four lines carry each series' value as a
        // whole number.
        chart.highlightValue(1f, 0);
        View marker = (View) chart.getMarker();
        assertEquals("Februari", text(marker, R.id.marker_month));
        assertEquals("SUM Sukses: " + (long) figure(backend.store, TOTAL, "2021", 2, DONE, false), text(marker, R.id.marker_value1));
        assertEquals("COUNT Sukses: " + (long) figure(backend.store, TOTAL, "2021", 2, DONE, true), text(marker, R.id.marker_value2));
        assertEquals("SUM Gagal: " + (long) figure(backend.store, TOTAL, "2021", 2, REFUSED, false), text(marker, R.id.marker_value3));
        assertEquals("COUNT gagal: " + (long) figure(backend.store, TOTAL, "2021", 2, REFUSED, true), text(marker, R.id.marker_value4));
    }

    @Test
    public void otherButtonsAskForTheirYearsAndABadReplyKeepsTheChart() throws Exception {
        login("1");
        // One refused order in August 2019 worth 65000 gives the 2019 SUM Gagal series a known
        // non-zero point.
        Map<String, String> order = new HashMap<>();
        order.put("date", "2019-08-17 09:00:00");
        order.put("order_status", REFUSED);
        order.put("order_total", "65000");
        backend.store.orders.add(order);
        ActivityLinechart activity = Robolectric.buildActivity(ActivityLinechart.class).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);

        activity.findViewById(R.id.th2019).performClick();
        until(() -> chart.getData() != null);
        assertEquals("Transaksi 2019", title(activity));
        assertSeries(backend.store, chart, 2, "SUM Gagal", Color.RED, TOTAL, "2019", REFUSED, false, 8, 3);

        activity.findViewById(R.id.th2020).performClick();
        // August (index 7) of SUM Gagal falling to 0 shows the 2020 reply has been drawn over the
        // 2019 one.
        until(() -> chart.getData().getDataSetByIndex(2).getEntryForIndex(7).getY() == 0f);
        assertEquals("Transaksi 2020", title(activity));
        assertSeries(backend.store, chart, 0, "SUM Sukses", Color.BLUE, TOTAL, "2020", DONE, false, 3, 7);

        LineData shown = chart.getData();
        // A SessionResponseListener built on the activity receives the hand-made replies directly,
        // with no request made.
        SessionResponseListener<Object> listener = new SessionResponseListener<>(activity);
        // A reply whose success is "0", one with no "read" array, and one with an empty month each
        // leave the same LineData in place.
        listener.onResponse(reply("0", true));
        assertSame(shown, chart.getData());
        listener.onResponse(reply("1", false));
        assertSame(shown, chart.getData());
        // Blanking gagalbln7 makes one of the 48 values an empty string.
        listener.onResponse(reply("1", true).replace("\"gagalbln7\":\"1\"", "\"gagalbln7\":\"\""));
        assertSame(shown, chart.getData());
    }

    /** A reply with success and, when withRead, one read element holding 1 in each of the 48 keys. */
    private static String reply(String success, boolean withRead) throws Exception {
        JSONObject row = new JSONObject();
        // Four key families times months 1 to 12 give the 48 keys, each set to "1".
        for (String key : new String[] {"suksesbln", "suksescountbln", "gagalbln", "gagalcountbln"}) {
            for (int i = 1; i <= 12; i++) {
                row.put(key + i, "1");
            }
        }
        JSONObject o = new JSONObject().put("success", success);
        // Without withRead the object holds only "success", e.g. {"success":"1"}.
        return (withRead ? o.put("read", new JSONArray().put(row)) : o).toString();
    }
}
