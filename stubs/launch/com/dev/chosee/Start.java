// The start (stubs/start): opens an activity of the app in Robolectric, the app's host here, against the
// backend stand-in, for the seed user 1, and writes a screenshot and a text dump of the visible views to
// target/screens/. Not a test: surefire's default includes skip it; stubs/start runs it by name.
package com.dev.chosee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.chosee.activities.SessionManager;
import com.dev.chosee.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "MainActivity");
        try (Backend backend = Backend.start()) {
            Map<String, String> u = backend.store.user("1");
            new SessionManager(RuntimeEnvironment.getApplication()).createSession(u.get("upline"), u.get("upline_2"),
                    u.get("upline_3"), u.get("lvl"), u.get("name"), u.get("email"), "1", u.get("pass"),
                    u.get("phone"), u.get("seller_id"), u.get("otp"), u.get("aktif_otp"));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.dev.chosee.activities." + name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            for (String pair : System.getProperty("start.extras", "").split("\n")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            File dir = new File("target/screens");
            dir.mkdirs();
            try (PrintWriter text = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
                dump(decor, text);
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screens: " + new File(dir, name).getAbsolutePath() + ".png/.txt");
        }
    }

    private static void dump(View v, PrintWriter out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
