/*
 * Robolectric tests of ActivityKomisiPaidin, which shows order count, fee total, penarikan, saldo
 * and the bank line, and sends a withdrawal that needs an amount and password_2. open logs in a
 * seed user and waits for saldo to fill. type fills both fields and taps btn_tarik; tarik also
 * waits for a new dialog and returns its message. Outcomes are read from the backend's stored
 * withdrawals, toasts, dialogs and the next started intent.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
public class ActivityKomisiPaidinTest extends BackendTest {

    private ActivityKomisiPaidin open(String user) {
        login(user);
        ActivityKomisiPaidin a = Robolectric.buildActivity(ActivityKomisiPaidin.class).setup().get();
        until(() -> text(a, R.id.saldo).length() > 0);
        return a;
    }

    private static String text(ActivityKomisiPaidin a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(ActivityKomisiPaidin a, String amount, String password) {
        ((EditText) a.findViewById(R.id.jumlah)).setText(amount);
        ((EditText) a.findViewById(R.id.password_2)).setText(password);
        a.findViewById(R.id.btn_tarik).performClick();
    }

    /** Withdraws and returns the message of the dialog that answers. */
    private static String tarik(ActivityKomisiPaidin a, String amount, String password) {
        // The previous dialog is kept so that the wait ends only on a dialog raised by this tap.
        Dialog before = ShadowDialog.getLatestDialog();
        type(a, amount, password);
        until(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void sellerSeesCommissionAndWithdrawsWithPassword() {
        ActivityKomisiPaidin a = open("1");
        assertEquals("6", text(a, R.id.order_count));
        assertEquals("Rp 151.000", text(a, R.id.order_count_fee));
        assertEquals("Rp 50.000", text(a, R.id.penarikan));
        // Here saldo equals the fee total of 151.000 even though penarikan shows 50.000.
        assertEquals("Rp 151.000", text(a, R.id.saldo));
        assertEquals("Total penghasilan", text(a, R.id.total));
        assertEquals("Rekening : BCA - 1234567890 (Budi Santoso)", text(a, R.id.rek_bank));

        type(a, "120000", "rahasia");
        // A successful withdrawal finishes the activity, so this wait marks the reply.
        until(a::isFinishing);
        assertEquals("Pencairan Sukses", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTarik.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        Map<String, String> w = backend.store.withdrawals.get(backend.store.withdrawals.size() - 1);
        // This screen posts to penarikan.php and sends no lvl, unlike the penarikan100.php request
        // of ActivityHistory2.
        assertEquals("1 120000 toko@example.com penarikan.php",
                String.join(" ", w.get("userid"), w.get("jumlah"), w.get("email"), w.get("endpoint")));
    }

    @Test
    public void emptyFieldsWrongPasswordSmallAmountAndBrokenReply() throws Exception {
        ActivityKomisiPaidin a = open("1");
        int stored = backend.store.withdrawals.size();
        // Each empty field gets its own error from the same tap, and no dialog follows.
        type(a, "", "");
        assertEquals("Angka penarikan belum diisi", ((EditText) a.findViewById(R.id.jumlah)).getError().toString());
        assertEquals("Password tidak boleh kosong", ((EditText) a.findViewById(R.id.password_2)).getError().toString());
        settle();
        // Null also proves that no dialog was shown earlier in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password and a 50000 amount each get their own dialog, and neither stores a
        // withdrawal.
        assertEquals("Password Salah!", tarik(a, "120000", "salah"));
        assertEquals("Minimal Penarikan 100.000!", tarik(a, "50000", "rahasia"));
        assertEquals(stored, backend.store.withdrawals.size());

        backend.close();
        // A reply holding only the success flag yields the combined fallback message.
        try (BrokenBackend broken = new BrokenBackend(443, "{\"success\":\"1\"}")) {
            assertEquals("Password Anda salah atau Minimal Penarikan 100.000!", tarik(a, "120000", "rahasia"));
        }
        // An empty fee field is reported, not a crash.
        try (BrokenBackend broken = new BrokenBackend(443, "{\"success\":\"1\",\"read\":[{\"order_count\":\"1\",\"order_count_fee\":\"\"}]}")) {
            // A fresh activity reads this reply; parsing the empty fee throws
            // NumberFormatException, which appears as a toast rather than a crash.
            Robolectric.buildActivity(ActivityKomisiPaidin.class).setup();
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error Reading Detail java.lang.NumberFormatException"));
        }
    }

    @Test
    public void noBankOpensActivityBankAndBackGoesHome() {
        // Seed user 3 has no bank, so the bank line links to ActivityBank and a withdrawal is
        // refused with the bank message.
        ActivityKomisiPaidin a = open("3");
        assertEquals("Tambah Rekening Bank", text(a, R.id.rek_bank));
        a.findViewById(R.id.rek_bank).performClick();
        assertEquals(ActivityBank.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Data rekening bank belum ada!", tarik(a, "150000", "rahasia"));

        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getFlags must equal exactly these two flags, so home opens as a new task with the old
        // stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
