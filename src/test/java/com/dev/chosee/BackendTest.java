package com.dev.chosee;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.dev.chosee.activities.SessionManager;
import com.dev.chosee.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Base of the tests that talk to the backend stand-in: starts it per test and logs a seed user in. */
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /** Serves the same store on https alone (http moves to a free port): a request sent over http fails. */
    protected void httpsOnly() throws Exception {
        backend.close();
        System.setProperty("backend.http.port", "0");
        try {
            backend = Backend.start(backend.store);
        } finally {
            System.clearProperty("backend.http.port");
        }
    }

    /** Volley's live network threads: each RequestQueue adds four. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Makes the session of a seed user, as the login of the full app does. */
    protected void login(String id) {
        Map<String, String> u = backend.store.user(id);
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(u.get("upline"),
                u.get("upline_2"), u.get("upline_3"), u.get("lvl"), u.get("name"), u.get("email"), id,
                u.get("pass"), u.get("phone"), u.get("seller_id"), u.get("otp"), u.get("aktif_otp"));
    }

    /** Runs the main looper until the condition holds (Volley answers on it), at most 30 s. */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish when there is nothing to wait for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
    }
}
