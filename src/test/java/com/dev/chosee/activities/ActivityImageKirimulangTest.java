/*
 * Robolectric tests of ActivityImageKirimulang, a screen started with an "id" extra where a
 * gallery picture is picked and uploaded. The static helpers drive the two system round trips in
 * order. answerPermission answers the storage permission request raised by the pilih_foto tap.
 * pickPicture then answers the gallery chooser that follows with a PNG served through the shadow
 * content resolver. The upload is judged by the backend's stored uploads, the toast and the next
 * started activity.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dev.chosee.BackendTest;
import com.dev.chosee.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageKirimulangTest extends BackendTest {

    /** A small PNG, as a gallery picture's content. */
    static byte[] picture() throws IOException {
        // An 8 by 6 RGB image with one coloured pixel, encoded as real PNG bytes so the screen can
        // decode it into a preview.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(2, 3, 0x3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Answers the permission request of the last tap as the system would (granted or refused) and
     * returns the gallery pick it leads to, or null.
     */
    static ShadowActivity.IntentForResult answerPermission(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must name exactly READ_EXTERNAL_STORAGE and nothing more.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A permission request is started for a result with the REQUEST_PERMISSIONS action, so it
        // is taken from the queue like any other started-for-result intent.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent; // the system's dialog
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        if (granted) {
            // The permission is granted on the application before the result is delivered, so a
            // later permission check agrees with the results array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Delivering the dialog's result, with matching names and results arrays, is what reaches
        // the activity's permission callback.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        // Null when the permission is refused, because the activity then starts no gallery pick.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Checks the gallery pick is an image chooser and answers it with a picture the resolver serves. */
    static void pickPicture(Activity activity, ShadowActivity.IntentForResult pick, String uri) throws IOException {
        // The pick must use request code 999 and be a chooser wrapping an ACTION_PICK for any
        // image type.
        assertEquals(999, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals("image/*", inner.getType());
        Uri picked = Uri.parse(uri);
        // The resolver serves nothing for a made-up uri unless a stream is registered for it, so
        // the bytes are registered before the result is sent.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Pick a picture, upload it (over https); it is stored for the id, the reply is toasted, ActivityKirimulang follows. */
    @Test
    public void pickedPictureIsUploadedForTheId() throws Exception {
        httpsOnly(); // the upload goes over https
        login("1");
        Intent start = new Intent().putExtra("id", "77");
        ActivityImageKirimulang activity = Robolectric.buildActivity(ActivityImageKirimulang.class, start).setup().get();
        ImageView preview = activity.findViewById(R.id.imageupload);
        // The upload button stays hidden until a picture has been chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_upload).getVisibility());

        activity.findViewById(R.id.pilih_foto).performClick();
        pickPicture(activity, answerPermission(activity, true), "content://media/external/images/media/7");
        assertNotNull(preview.getDrawable());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_upload).getVisibility());

        activity.findViewById(R.id.btn_upload).performClick();
        // The activity finishes once the upload reply arrives, so this wait marks the end of the
        // request.
        until(activity::isFinishing);

        assertEquals(1, backend.store.uploads.size());
        Map<String, String> upload = backend.store.uploads.get(0);
        assertEquals("kirimulang", upload.get("kind"));
        assertEquals("77", upload.get("id"));
        // The toast embeds the file name the backend stored, so the expected text is built from
        // the upload record.
        assertEquals("Foto berhasil dikirim ulang (" + upload.get("file") + ")", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityKirimulang.class.getName(), next.getComponent().getClassName());
        // The id from the starting intent is passed on to ActivityKirimulang.
        assertEquals("77", next.getStringExtra("id"));
    }

    /** A refused permission opens no gallery and says why. */
    @Test
    public void refusedPermissionShowsTheToast() {
        ActivityImageKirimulang activity = Robolectric.buildActivity(ActivityImageKirimulang.class,
                new Intent().putExtra("id", "77")).setup().get();
        activity.findViewById(R.id.pilih_foto).performClick();

        // A refusal leaves no further started-for-result intent and only a toast explains it.
        assertNull(answerPermission(activity, false));
        assertEquals("You don't have permission to access gallery!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_upload).getVisibility());
    }
}
