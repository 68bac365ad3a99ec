/*
 * Builds MainActivity under Robolectric against the test backend and checks the home screen's
 * balance card. The tests cover the balance text and the preference keys it is cached under, the
 * session refresh, the notification count, the countdown fields, and which history screen a tap on
 * the balance opens. Each test picks a user with login before building the activity. It waits with
 * until or settle before asserting, because the screen fills in only after replies arrive. Further
 * cases cover a cached balance shown at once, a refused session, traffic over HTTPS, failed
 * requests and replies that arrive after the screen is gone.
 */
package com.dev.chosee.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dev.chosee.BackendTest;
import com.dev.chosee.BrokenBackend;
import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityHistory;
import com.dev.chosee.activities.ActivityHistory2;
import com.dev.chosee.activities.MainActivity;
import com.dev.chosee.activities.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTokoTest extends BackendTest {

    /**
     * These are the application's default preferences, where the home screen caches values. Keys
     * join the user id with a suffix, such as 1_saldo1_ or 1getNotif.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, String> session() {
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetail();
    }

    /**
     * Clicks the balance view and returns the class name of the next activity Robolectric recorded
     * as started, so callers can assert which screen the tap opened.
     */
    private static String tapBalance(MainActivity a) {
        a.findViewById(R.id.readsaldo2).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheBalanceRefreshesTheSessionAndCountsNotifications() throws Exception {
        login("1");
        backend.store.user("1").put("name", "Budi S.");
        long start = System.currentTimeMillis();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the session name, the stored notification count and the balance text are all
        // present, so no assertion below runs against a half-filled screen.
        until(() -> "Budi S.".equals(session().get("NAME")) && prefs.contains("1getNotif") && text(a, R.id.saldo2).length() > 0);
        assertEquals("Rp 43.000", text(a, R.id.saldo2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutsaldo2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.shimmer_view_container_saldo).getVisibility());
        // User 1 caches the balance and the income under keys ending in an underscore alone. User
        // 2 in the next test uses keys ending in _2.
        assertEquals("43.000 93.000", prefs.getString("1_saldo1_", null) + " " + prefs.getString("1_penghasilan1_", null));
        assertEquals("2", prefs.getString("1getNotif", null));
        assertEquals("1", session().get("ID"));

        // The days field holds the whole days from the test's start to the target time, padded by
        // %02d to at least two digits. For example, 5.9 days left shows 05 and 1234 days shows
        // 1234.
        long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-01 00:00:00").getTime() - start;
        assertEquals(String.format("%02d", left / 86400000L), text(a, R.id.tv_days));
        // Hours, minutes and seconds move while the test runs, so only their two-digit width is
        // checked.
        for (int id : new int[] {R.id.tv_hour, R.id.tv_minute, R.id.tv_second}) {
            assertEquals(2, text(a, id).length());
        }
        assertEquals(ActivityHistory.class.getName(), tapBalance(a));
    }

    @Test
    public void downlineBalanceComesFromSaldo2AndTheTapOpensHistory2() {
        login("2");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> text(a, R.id.saldo2).length() > 0);
        assertEquals("Rp 42.000", text(a, R.id.saldo2));
        // For user 2, the balance and the income are both 42.000 and are cached under keys ending
        // in _2.
        assertEquals("42.000 42.000", prefs.getString("2_saldo1_2", null) + " " + prefs.getString("2_penghasilan1_2", null));
        assertEquals(ActivityHistory2.class.getName(), tapBalance(a));
    }

    @Test
    public void cachedBalanceIsShownWithoutAskingTheBackend() {
        login("1");
        // commit writes synchronously, so the value is already stored when the activity reads it
        // during setup.
        prefs.edit().putString("1_saldo1_", "12.345").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is asserted straight after setup with no wait, so the cached value must be on
        // screen from creation.
        assertEquals("Rp 12.345", text(a, R.id.saldo2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutsaldo2).getVisibility());
        settle();
        assertEquals("12.345", prefs.getString("1_saldo1_", null));
        // After settling, the cached balance is unchanged and no income key was written, showing
        // that no balance reply was applied.
        assertNull(prefs.getString("1_penghasilan1_", null));
    }

    @Test
    public void refusedSessionLogsOut() {
        login("1");
        // After the stored password changes, the test expects the session ID to be cleared, the
        // balance card hidden and the cached balance left unwritten.
        backend.store.user("1").put("pass", "diganti");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> session().get("ID") == null);
        assertEquals(View.GONE, a.findViewById(R.id.layoutsaldo2).getVisibility());
        assertNull(prefs.getString("1_saldo1_", null));
    }

    @Test
    public void balanceAndSessionGoOverHttpsOnTheAppsOneQueue() throws Exception {
        httpsOnly();
        // The thread count is taken before any activity exists, so the check at the end measures
        // only what the two homes add.
        long threads = volleyThreads();
        login("1");
        backend.store.user("1").put("name", "Budi S.");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> "Budi S.".equals(session().get("NAME")) && text(a, R.id.saldo2).length() > 0);
        assertEquals("Rp 43.000", text(a, R.id.saldo2));
        login("2");
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> text(b, R.id.saldo2).length() > 0);
        assertEquals("Rp 42.000", text(b, R.id.saldo2));
        // Both homes together may add at most four threads, which the test takes to mean that both
        // users' requests share the app's one queue.
        assertTrue(volleyThreads() - threads <= 4);
    }

    @Test
    public void failedBalanceAndSessionRequestsAreNotSentAgainAtOnce() throws Exception {
        login("1");
        backend.close();
        // BrokenBackend is built with 443, 500 and an empty string after the normal backend is
        // closed. Exactly two requests may reach it, one for the balance and one for the session,
        // with neither sent again.
        try (BrokenBackend broken = new BrokenBackend(443, 500, "")) {
            Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            assertEquals(2, broken.requests.get());
        }
    }

    @Test
    public void leavingTheHomeStopsTheCountdownAndLateRepliesAreDropped() {
        login("1");
        TextView second;
        // Backend routes every request inside synchronized (store), so holding this lock keeps
        // each reply from being computed until pause, stop and destroy have run.
        synchronized (backend.store) { // the replies wait until the home is gone
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            second = c.get().findViewById(R.id.tv_second);
            c.pause().stop().destroy();
        }
        settle();
        second.setText("x");
        // The looper runs three seconds ahead. If the countdown still ticked, or a late reply
        // touched the view, the marker text x would be overwritten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("x", second.getText().toString());
    }
}
