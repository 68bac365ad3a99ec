/*
 * Robolectric tests for the screen that reports a review: it opens with a "ulasan_id" extra,
 * offers seven mutually exclusive reason boxes, and posts the ticked reason after a confirm
 * dialog. The tests drive the real activity against the test backend from BackendTest and read
 * what it stored in backend.store.reports. Because the reply is asynchronous, results are awaited
 * with until or settle after the main looper is idled.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dev.chosee.BackendTest;
import com.dev.chosee.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityLaporUlasanTest extends BackendTest {

    /**
     * The seven reason boxes in screen order; index 6 (lapor7) is the only one that reveals the
     * free-text box, which eachReasonUnticksTheOthers relies on.
     */
    private static final int[] REASONS = {R.id.lapor1, R.id.lapor2, R.id.lapor3, R.id.lapor4, R.id.lapor5, R.id.lapor6, R.id.lapor7};

    /**
     * setup() runs create, start and resume, so the returned activity already has its views and
     * listeners in place.
     */
    private static ActivityLaporUlasan open(int ulasanId) {
        Intent intent = new Intent().putExtra("ulasan_id", ulasanId);
        return Robolectric.buildActivity(ActivityLaporUlasan.class, intent).setup().get();
    }

    /** Taps "laporkan" and answers the confirm dialog with the given button. */
    private static void report(ActivityLaporUlasan activity, int button) {
        activity.findViewById(R.id.laporkan).performClick();
        // The confirm dialog is a framework AlertDialog, so the latest one Robolectric saw is the
        // dialog the click just opened.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirm), shadowOf(confirm).getTitle().toString());
        confirm.getButton(button).performClick();
        // Idling the main looper lets work posted by the button handler run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seventhReasonShowsTheTextBoxAndAnotherHidesIt() {
        // The ulasan id here only has to be present; no request is made in this test.
        Intent intent = new Intent().putExtra("ulasan_id", 5);
        ActivityLaporUlasan activity = Robolectric.buildActivity(ActivityLaporUlasan.class, intent).setup().get();
        View box = activity.findViewById(R.id.linearalasan);

        assertEquals("Laporkan Penilaian Ini", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The free-text box starts hidden and only lapor7 shows it; ticking any other reason hides
        // it again.
        assertEquals(View.GONE, box.getVisibility());
        ((CheckBox) activity.findViewById(R.id.lapor7)).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        ((CheckBox) activity.findViewById(R.id.lapor2)).performClick();
        assertEquals(View.GONE, box.getVisibility());
    }

    /** Tick a reason, type the text, confirm; the report is stored with its reason and the screen closes. */
    @Test
    public void reportIsStoredWithTheTickedReasonAndTheScreenCloses() {
        // The logged-in user id "1" is what the stored report carries in its "id" field.
        login("1");
        ActivityLaporUlasan activity = open(6);
        ((CheckBox) activity.findViewById(R.id.lapor7)).performClick();
        ((EditText) activity.findViewById(R.id.alasan)).setText(" Ulasan palsu ");

        report(activity, DialogInterface.BUTTON_POSITIVE);
        // Right after confirming, the report button is hidden while the request is in flight.
        assertEquals(View.GONE, activity.findViewById(R.id.laporkan).getVisibility());
        // The screen finishes only once the backend reply has been handled, so the assertions
        // below wait for that.
        until(activity::isFinishing);

        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.reports.size());
        Map<String, String> stored = backend.store.reports.get(0);
        assertEquals("6", stored.get("ulasan_id"));
        assertEquals("1", stored.get("id"));
        // The text was typed with spaces around it, yet the stored reason has none, so it is
        // trimmed on the way.
        assertEquals("Ulasan palsu", stored.get("alasan"));
        // The stored "idlapor" is the resource name of the ticked box, here "lapor7".
        assertEquals("lapor7", stored.get("idlapor"));
    }

    /** Each reason unticks the other six; only the seventh shows the text box. */
    @Test
    public void eachReasonUnticksTheOthers() {
        ActivityLaporUlasan activity = open(5);
        // Each round first ticks every box except reason i, then taps reason i, so a pass shows
        // the tap clears all six others whatever their state was.
        for (int i = 0; i < REASONS.length; i++) {
            for (int other : REASONS) {
                ((CheckBox) activity.findViewById(other)).setChecked(other != REASONS[i]);
            }
            activity.findViewById(REASONS[i]).performClick();
            for (int j = 0; j < REASONS.length; j++) {
                // The message names the reason and box 1-based, e.g. "reason 3, box 5", so a
                // failure points at the exact pair.
                assertEquals("reason " + (i + 1) + ", box " + (j + 1), i == j,
                        ((CheckBox) activity.findViewById(REASONS[j])).isChecked());
            }
            assertEquals(i == 6 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.linearalasan).getVisibility());
        }
    }

    /** "No" posts nothing; the backend's "0" shows its message and gives the button back. */
    @Test
    public void noPostsNothingAndARefusalShowsTheBackendsMessage() {
        login("1");
        // Review 99 does not exist in the store, so a confirmed report gets a refusal with the
        // backend's message.
        ActivityLaporUlasan activity = open(99);
        activity.findViewById(R.id.lapor1).performClick();

        report(activity, DialogInterface.BUTTON_NEGATIVE);
        // settle lets any stray request finish, so an empty store really means "No" posted
        // nothing.
        settle();
        assertTrue(backend.store.reports.isEmpty());
        assertFalse(activity.isFinishing());

        report(activity, DialogInterface.BUTTON_POSITIVE);
        // The refusal is an androidx AlertDialog, unlike the framework confirm dialog, so the wait
        // ends only once the reply has been handled.
        until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog refused = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ulasan 99 tidak ditemukan", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // After a refusal the report button is shown again and the loading view hidden, so the
        // user can retry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.laporkan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
