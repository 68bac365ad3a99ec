/*
 * Checks `RecyclerAdapterNotif`. A tap on a row hands its `Notif` to the listener and starts
 * nothing. A tap on the row's menu frame starts a screen chosen by `notif_menu` and `notif_lvl`.
 * The tests also check the date display and filtering by detail text, case-insensitively. Every
 * row is built from a template with a fixed timestamp, and each tap is read back as the next
 * intent the activity started.
 */
package com.dev.chosee.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityDataReseller;
import com.dev.chosee.activities.ActivityOrder;
import com.dev.chosee.activities.ActivityOrder2;
import com.dev.chosee.activities.ActivityTarik;
import com.dev.chosee.activities.ActivityTarik2;
import com.dev.chosee.activities.ActivityTutorial;
import com.dev.chosee.models.Notif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterNotifTest {

    private final AdapterHost host = new AdapterHost();
    /**
     * Every notification a row tap hands to the listener.
     */
    private final List<Notif> picked = new ArrayList<>();

    private AdapterHost show(String rows) {
        return host.show(new RecyclerAdapterNotif(host.activity, AdapterHost.json(rows, Notif.class), picked::add));
    }

    /** Taps the menu frame of a row and returns the screen it started. */
    private Intent menu(int position) {
        host.row(position).findViewById(R.id.menu).performClick();
        // Robolectric removes the intent it returns from its queue and returns null when nothing
        // was started. Each call therefore sees only the intent from this tap.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    private static String row(String menu, int lvl) {
        // `notif_menu` also goes into the info and detail text, so rows stay distinct.
        return "{'notif_info':'Info " + menu + "','notif_info_detail':'Detail " + menu + "',"
                + "'notif_datetime':'2024-03-05 13:05:42','notif_menu':'" + menu + "','notif_lvl':'" + lvl + "'}";
    }

    @Test
    public void rowsShowReformattedDateFilterByDetailAndTapHandsTheRow() {
        show("[" + row("1", 0) + ",{'notif_info':'Pesanan baru','notif_info_detail':'Kaos Polos Hitam dipesan',"
                + "'notif_datetime':'2023-12-31 23:59:59','notif_menu':'0','notif_lvl':'0'}]");

        assertEquals("Pesanan baru", host.text(1, R.id.info));
        assertEquals("Kaos Polos Hitam dipesan", host.text(1, R.id.info_detail));
        // "2024-03-05 13:05:42" shows as "05-03-2024 13:05": day, month and year are reversed, and
        // the seconds are dropped.
        assertEquals("05-03-2024 13:05", host.text(0, R.id.date));
        assertEquals("31-12-2023 23:59", host.text(1, R.id.date));
        // Menu code "0" starts no screen.
        assertNull(menu(1));

        // "KAOS" matches only the second row's detail "Kaos Polos Hitam dipesan".
        host.filter("KAOS");
        assertEquals(1, host.count());
        host.row(0).performClick();
        assertEquals("Pesanan baru", picked.get(0).getNotif_info());
        // The row tap reaches the listener without starting any screen.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        host.filter("");
        assertEquals(2, host.count());
    }

    @Test
    public void aTimeInAnotherFormShowsAsItCame() {
        // A slash-form timestamp does not match the expected pattern and is shown exactly as
        // received.
        show("[" + row("1", 0).replace("2024-03-05 13:05:42", "05/03/2024 13:05") + "]");

        assertEquals("05/03/2024 13:05", host.text(0, R.id.date));
        assertEquals("Info 1", host.text(0, R.id.info));
    }

    @Test
    public void menuCodesOpenTheirScreensByLevel() {
        show("[" + row("1", 0) + "," + row("1", 1) + "," + row("2", 0) + "," + row("2", 2) + "," + row("3", 0) + ","
                + row("3", 1) + "," + row("4", 1) + "," + row("5", 0) + "]");
        // Menu 1 sends id "2" with "Selesai", and menu 2 sends id "3" with "Pembeli menolak
        // (COD)". Level 0 opens `ActivityOrder`; levels 1 and 2 open `ActivityOrder2`. Menu 3
        // opens `ActivityTarik` at level 0 and `ActivityTarik2` at level 1. Menu 4 at level 1 and
        // menu 5 at level 0 open their own screens with no extras.
        Class<?>[] screens = {ActivityOrder.class, ActivityOrder2.class, ActivityOrder.class, ActivityOrder2.class,
                ActivityTarik.class, ActivityTarik2.class, ActivityDataReseller.class, ActivityTutorial.class};
        String[] ids = {"2", "2", "3", "3", null, null, null, null};
        String[] names = {"Selesai", "Selesai", "Pembeli menolak (COD)", "Pembeli menolak (COD)", null, null, null, null};

        for (int i = 0; i < screens.length; i++) {
            Intent started = menu(i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // `getStringExtra` gives null for an extra that was never put, which matches the null
            // entries.
            assertEquals(ids[i], started.getStringExtra("orderlist_id"));
            assertEquals(names[i], started.getStringExtra("orderlist_name"));
        }
    }
}
