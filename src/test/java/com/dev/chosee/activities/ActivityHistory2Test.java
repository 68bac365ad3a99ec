/*
 * Robolectric tests of ActivityHistory2 against the BackendTest backend. Each test logs a user in,
 * opens the screen, waits for saldo to fill, then checks the totals, the bank line and the
 * withdrawal flow. A withdrawal is judged by the backend's stored withdrawals list and by the
 * dialog or toast the screen shows. The offline case depends on what the earlier online opening in
 * the same test left behind.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.chosee.BackendTest;
import com.dev.chosee.BrokenBackend;
import com.dev.chosee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityHistory2Test extends BackendTest {

    /**
     * Returns only once the saldo text is non-empty, so callers read loaded figures and not the
     * layout's empty defaults.
     */
    private ActivityHistory2 open() {
        ActivityHistory2 a = Robolectric.buildActivity(ActivityHistory2.class).setup().get();
        until(() -> text(a, R.id.saldo).length() > 0);
        return a;
    }

    private static String text(ActivityHistory2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the amount, taps Tarik and returns the dialog's message once it shows, buttons restored. */
    private static String tarik(ActivityHistory2 a, String amount) {
        // The dialog seen before the tap is kept so that the wait below ends only on a new dialog,
        // not on one left over from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) a.findViewById(R.id.jumlah)).setText(amount);
        a.findViewById(R.id.btn_tarik).performClick();
        until(() -> ShadowDialog.getLatestDialog() != before);
        // Every refusal must prove the buttons were swapped back; this is the reverse of the swap
        // asserted right after the tap in the success test.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_tarik).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_tarik2).getVisibility());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void downlineSeesTotalsAndWithdraws() throws Exception {
        httpsOnly(); // totals and withdrawal travel over https
        login("2");
        ActivityHistory2 a = open();
        assertEquals("2", text(a, R.id.order_count));
        // The expected figures add up: fee2 38.000 plus fee6 0 plus fee4 4.000 gives the 42.000 in
        // fee8, and with penarikan at 0 the saldo equals fee8.
        assertEquals("Rp 38.000", text(a, R.id.order_count_fee2));
        assertEquals("Rp 0", text(a, R.id.order_count_fee6));
        assertEquals("Rp 4.000", text(a, R.id.order_count_fee4));
        assertEquals("Rp 42.000", text(a, R.id.order_count_fee8));
        assertEquals("Rp 0", text(a, R.id.penarikan));
        assertEquals("Rp 42.000", text(a, R.id.saldo));
        assertEquals("Rekening : Mandiri - 9876543210 (Siti Aminah)", text(a, R.id.rek_bank));

        a.findViewById(R.id.history).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTarik2.class.getName(), history.getComponent().getClassName());
        // The history screen gets the user id and lvl "1" as string extras.
        assertEquals("2", history.getStringExtra("id"));
        assertEquals("1", history.getStringExtra("lvl"));

        ((EditText) a.findViewById(R.id.jumlah)).setText("150000");
        a.findViewById(R.id.btn_tarik).performClick();
        // Checked straight after the tap, before the request answers: while it is pending,
        // btn_tarik is hidden and btn_tarik2 is shown.
        assertEquals(View.GONE, a.findViewById(R.id.btn_tarik).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_tarik2).getVisibility());
        until(a::isFinishing);
        assertEquals("Pencairan Sukses", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTarik2.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        // The newest stored withdrawal is the one this test made; the join checks user id, amount,
        // lvl, email and the penarikan100.php endpoint in one assertion.
        Map<String, String> w = backend.store.withdrawals.get(backend.store.withdrawals.size() - 1);
        assertEquals("2 150000 1 siti@example.com penarikan100.php",
                String.join(" ", w.get("userid"), w.get("jumlah"), w.get("lvl"), w.get("email"), w.get("endpoint")));
    }

    @Test
    public void emptyAmountIsRefusedAndTotalsComeBackFromTheCacheOffline() {
        login("2");
        ActivityHistory2 a = open();
        int stored = backend.store.withdrawals.size();
        // No amount is typed, so the tap must stop at the field error and leave the button usable.
        a.findViewById(R.id.btn_tarik).performClick();
        assertEquals("Angka penarikan belum diisi", ((EditText) a.findViewById(R.id.jumlah)).getError().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_tarik).getVisibility());
        // Settling lets any stray request finish before the count is compared, so a withdrawal
        // that was never sent is really proven.
        settle();
        assertEquals(stored, backend.store.withdrawals.size());

        backend.close();
        // There is no wait here: with the backend closed, the same figures must already be shown
        // after setup, and only values saved by the earlier online opening can supply them.
        ActivityHistory2 offline = Robolectric.buildActivity(ActivityHistory2.class).setup().get();
        assertEquals("2", text(offline, R.id.order_count));
        assertEquals("Rp 42.000", text(offline, R.id.order_count_fee8));
        assertEquals("Rp 42.000", text(offline, R.id.saldo));
        assertEquals("Rekening : Mandiri - 9876543210 (Siti Aminah)", text(offline, R.id.rek_bank));
    }

    @Test
    public void refusalsShowTheirDialogsAndEmptyBankOpensTheProfile() throws Exception {
        backend.store.user("2").put("no_bank", "");
        login("2");
        ActivityHistory2 a = open();
        assertEquals("Tambah Rekening Bank", text(a, R.id.rek_bank));
        a.findViewById(R.id.rek_bank).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The bank is also missing, yet 50000 gets the minimum message, so the amount is checked
        // before the bank.
        assertEquals("Minimal Penarikan 100.000!", tarik(a, "50000"));
        assertEquals("Data rekening bank belum ada!", tarik(a, "150000"));
        // With only the stored email changed, the same 150000 request is answered with the
        // password message instead of the bank one.
        backend.store.user("2").put("email", "baru@example.com");
        assertEquals("Password Salah!", tarik(a, "150000"));
        // None of the refused attempts may add to what user 2 has withdrawn.
        assertEquals(0, backend.store.withdrawn("2"), 0);

        backend.close();
        // BrokenBackend on port 443 answers with only a success flag; the screen shows its
        // combined password-or-minimum message and stays open.
        try (BrokenBackend broken = new BrokenBackend(443, "{\"success\":\"1\"}")) {
            assertEquals("Password Anda salah atau Minimal Penarikan 100.000!", tarik(a, "150000"));
        }
        assertFalse(a.isFinishing());
    }
}
