/*
 * Robolectric tests for the challenge screen, which shows a user's progress through numbered
 * steps, unlocks each step by the counts the backend returns, and lets unlocked steps send a photo
 * or video. open seeds the progress in backend.store and clears the cached copy so each start
 * reads it fresh; tapLocked and tapOpen tap one step and check either the explaining dialog or the
 * gallery permission request. Picks are answered through the helpers of
 * ActivityImageKirimulangTest, and videos are resolved through the MediaRows provider, which
 * stands in for the document and MediaStore lookups. Results are read back from the store's
 * uploads, files, videos and event maps and from the refetched lists.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.BackendTest;
import com.dev.chosee.BrokenBackend;
import com.dev.chosee.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityTantanganTest extends BackendTest {

    /**
     * Dialog title a step shows when the step before it is not done yet.
     */
    private static final String LOCKED = "Selesaikan tantangan sebelumnya untuk melanjutkan tantangan ini";

    /** The media providers a video pick goes through: the picked document, then its MediaStore row. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so the provider instance that Robolectric creates sees the file path set by the
         * test beforehand.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A document URI answers with its last path segment as document_id, e.g. "video:42"
            // for document/video%3A42.
            if (uri.getAuthority().equals("com.android.providers.media.documents")) {
                MatrixCursor document = new MatrixCursor(new String[] {"document_id"});
                document.addRow(new Object[] {uri.getLastPathSegment()});
                return document;
            }
            MatrixCursor media = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA});
            // Only the external video table queried with "_id = ?" and id "42" yields a row with
            // the file path; any other id gets an empty cursor.
            if (uri.equals(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL))
                    && selection.trim().equals(MediaStore.Video.Media._ID + " = ?") && args[0].equals("42")) {
                media.addRow(new Object[] {42, path});
            }
            return media;
        }

        /**
         * The provider is read-only, so the remaining operations return fixed values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Opens the challenge as the caller does and waits for the backend's progress (it sets the click listeners). */
    private static ActivityTantangan open() {
        // The "keyword" extra becomes the action bar title, as the calling screen would pass it.
        ActivityTantangan activity = Robolectric.buildActivity(ActivityTantangan.class,
                new Intent().putExtra("keyword", "Tantangan Rezeki")).setup().get();
        // The step click listeners are only set once the backend's progress arrives, so a listener
        // on tantangan11 shows the screen is ready.
        until(() -> activity.findViewById(R.id.tantangan11).hasOnClickListeners());
        return activity;
    }

    /** Opens the challenge with this progress (the cached progress of an earlier start removed). */
    private ActivityTantangan open(String... counts) {
        // Counts fill tantangan1, tantangan2 and so on in order, e.g. open("2", "v.mp4") sets step
        // 1 to "2" and step 2 to "v.mp4".
        Map<String, String> event = backend.store.event("1");
        for (int i = 0; i < counts.length; i++) {
            event.put("tantangan" + (i + 1), counts[i]);
        }
        // Without removing the cached "1Hasilevent" entry, a second open in the same test could
        // show the previous progress.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("1Hasilevent").commit();
        return open();
    }

    private static int shown(Activity a, int id) { return a.findViewById(id).getVisibility(); }
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    private static int items(Activity a, int id) { return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount(); }

    /** Taps a locked step and returns the title of the dialog it explains itself with. */
    private static String tapLocked(Activity activity, int id) {
        // The positive button is pressed so the dialog is dismissed before the next step is
        // tapped.
        activity.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String title = shadowOf(dialog).getTitle().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return title;
    }

    /** Taps an unlocked image step: it asks for the gallery permission for that step's category. */
    private static void tapOpen(Activity activity, int id, String category) {
        activity.findViewById(id).performClick();
        // A step that is open asks for the gallery permission with request code 999 and records
        // its category and the user id on the activity's intent.
        assertEquals(999, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(category, activity.getIntent().getStringExtra("img"));
        assertEquals("1", activity.getIntent().getStringExtra("id"));
    }

    /** Progress and lists shown; a photo for step 3 is stored, counted and shown after the refetch. */
    @Test
    public void photoForAStepIsStoredCountedAndRefetched() throws Exception {
        login("1");
        // A video name in step 2 counts as done, which shows step 3 and the intro video.
        backend.store.event("1").put("tantangan2", "intro.mp4");
        ActivityTantangan activity = open();
        // The step-3 list is filled by a later reply, so the test waits for its two items.
        until(() -> items(activity, R.id.recycler_view3) == 2);

        assertEquals("Tantangan Rezeki", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Selamat datang, Budi", text(activity, R.id.tantangan1nametxt));
        assertEquals("Sukses Terkirim", text(activity, R.id.tantangan1imgtxt));
        assertEquals(View.VISIBLE, shown(activity, R.id.tantangan3layout));
        assertEquals(View.GONE, shown(activity, R.id.tantangan4layout));
        assertEquals("http://app2.vendor.example/app1/upload/video/intro.mp4",
                shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoURIString());
        assertEquals(1, items(activity, R.id.recycler_view4));
        assertEquals(0, items(activity, R.id.recycler_view5));
        assertEquals(1, items(activity, R.id.recycler_view6));

        // Step 3 uploads to category 100003; the permission is granted and the picked image
        // returned.
        tapOpen(activity, R.id.tantangan33, "100003");
        ActivityImageKirimulangTest.pickPicture(activity, ActivityImageKirimulangTest.answerPermission(activity, true),
                "content://media/external/images/media/8");
        // The refetched list grows from two to three items once the upload is stored.
        until(() -> items(activity, R.id.recycler_view3) == 3);

        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        Map<String, String> upload = backend.store.uploads.get(0);
        assertEquals("pengembalian", upload.get("kind"));
        assertEquals("1", upload.get("id"));
        assertEquals("100003", upload.get("img"));
        // The upload is counted in the stored progress, leaving step 3 at "3".
        assertEquals("3", backend.store.event("1").get("tantangan3"));
    }

    /** A picked video is stored by Upload, its name posted to video_id.php and shown on the refetch. */
    @Test
    public void pickedVideoIsUploadedAndShown() throws Exception {
        login("1");
        // A temporary clip with known bytes lets the test check that the stored file matches byte
        // for byte.
        File clip = new File(Files.createTempDirectory("dcim").toFile(), "clip.mp4");
        byte[] content = "....ftypisom video bytes".getBytes("UTF-8");
        Files.write(clip.toPath(), content);
        MediaRows.path = clip.getPath();
        // The provider is registered under both authorities, so the document lookup and the
        // MediaStore lookup both reach MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        ActivityTantangan activity = open();
        // With no video sent yet, the give-first hint for step 2 shows and step 3 stays hidden.
        assertEquals(View.VISIBLE, shown(activity, R.id.givefirst2));
        assertEquals(View.GONE, shown(activity, R.id.tantangan3layout));

        activity.findViewById(R.id.tantangan22).performClick();
        ShadowActivity.IntentForResult pick = ActivityImageKirimulangTest.answerPermission(activity, true);
        assertEquals(3, pick.requestCode);
        assertEquals("video/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/video%3A42")));
        // Step 3 appears once the video name is posted and the progress is refetched.
        until(() -> shown(activity, R.id.tantangan3layout) == View.VISIBLE);

        Map<String, String> upload = backend.store.uploads.get(0);
        assertEquals("clip.mp4", upload.get("original"));
        assertArrayEquals(content, backend.store.files.get(upload.get("file")));
        Map<String, String> posted = backend.store.videos.get(0);
        assertEquals("1", posted.get("id"));
        // The name posted to video_id.php is the file name the upload stored, not the clip's
        // original name.
        assertEquals(upload.get("file"), posted.get("file"));
        assertEquals(View.VISIBLE, shown(activity, R.id.givefirst22));
        assertEquals("http://app2.vendor.example/app1/upload/video/" + upload.get("file"),
                shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoURIString());
    }

    /** The photo goes over https; a refused upload shows the backend's reply, not "Success!". */
    @Test
    public void photoGoesOverHttpsAndARefusalIsNoSuccess() throws Exception {
        login("1");
        backend.store.event("1").put("tantangan2", "intro.mp4");
        ActivityTantangan activity = open();
        httpsOnly(); // after the start: the screen's other requests are still on http
        tapOpen(activity, R.id.tantangan33, "100003");
        ActivityImageKirimulangTest.pickPicture(activity, ActivityImageKirimulangTest.answerPermission(activity, true),
                "content://media/external/images/media/8");
        until(() -> "Success!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store.uploads.size());

        // With user 1 removed, the backend refuses the next upload with an unknown-user message,
        // and no second upload is stored.
        backend.store.users.remove(backend.store.user("1"));
        tapOpen(activity, R.id.tantangan33, "100003");
        ActivityImageKirimulangTest.pickPicture(activity, ActivityImageKirimulangTest.answerPermission(activity, true),
                "content://media/external/images/media/9");
        until(() -> "Pengguna tidak dikenal".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store.uploads.size());
    }

    /** The video picker waits for the permission; a video with no file and a refused video id are told. */
    @Test
    public void videoStepWaitsForThePermissionAndTellsFailures() throws Exception {
        login("1");
        File clip = new File(Files.createTempDirectory("dcim").toFile(), "clip.mp4");
        Files.write(clip.toPath(), "....ftypisom".getBytes("UTF-8"));
        MediaRows.path = clip.getPath();
        Robolectric.setupContentProvider(MediaRows.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        ActivityTantangan activity = open();

        activity.findViewById(R.id.tantangan22).performClick();
        // Denying the permission returns no pick intent and shows the gallery toast.
        assertNull(ActivityImageKirimulangTest.answerPermission(activity, false));
        assertEquals("You don't have permission to access gallery!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tantangan22).performClick();
        ShadowActivity.IntentForResult pick = ActivityImageKirimulangTest.answerPermission(activity, true);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/video%3A43")));
        // Id 43 has no MediaStore row, so the screen reports that no video was found and uploads
        // nothing.
        assertEquals("Video not found!", ShadowToast.getTextOfLatestToast());

        backend.close();
        // The replacement backend refuses the video id with its own message, which the screen
        // shows as a toast.
        try (BrokenBackend broken = new BrokenBackend(80, "{\"success\":\"0\",\"message\":\"Video tidak valid\"}")) {
            activity.findViewById(R.id.tantangan22).performClick();
            pick = ActivityImageKirimulangTest.answerPermission(activity, true);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/video%3A42")));
            until(() -> "Video tidak valid".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The original store saw no upload in this test, since every request after the close went
        // to BrokenBackend.
        assertEquals(0, backend.store.uploads.size());
    }

    /** Steps show and unlock per the counts: give first, video, 20/3/20/3, step 7; locked steps explain. */
    @Test
    public void stepsUnlockPerTheProgress() {
        login("1");
        // With step 1 at "3" the give-first view shows, step 2 stays hidden, and the continue
        // button explains with its own dialog title.
        ActivityTantangan a = open("3", "0", "0", "0", "0", "0", "0");
        assertEquals(View.VISIBLE, shown(a, R.id.givefirst1));
        assertEquals(View.GONE, shown(a, R.id.tantangan2layout));
        assertEquals("Selesaikan tantangan untuk melanjutkan tantangan berikutnya.", tapLocked(a, R.id.tantangan_lanjut));

        // Step 1 at "0" reads as in progress and keeps step 2 locked behind GIVE FIRST.
        a = open("0");
        assertEquals("Dalam Proses", text(a, R.id.tantangan1imgtxt));
        assertEquals("Selesaikan tantangan GIVE FIRST untuk melanjutkan tantangan ini", tapLocked(a, R.id.tantangan22));

        // Step 1 at "1" shows a sending state; step 3 is visible but still locked.
        a = open("1", "v.mp4");
        assertEquals("Proses Pengiriman", text(a, R.id.tantangan1imgtxt));
        assertEquals(View.VISIBLE, shown(a, R.id.tantangan3layout));
        assertEquals(LOCKED, tapLocked(a, R.id.tantangan33));

        // Step 3 at 19, one short of 20, keeps step 4 hidden and step 5 locked.
        a = open("2", "v.mp4", "19", "3");
        assertEquals(View.GONE, shown(a, R.id.tantangan4layout));
        assertEquals(LOCKED, tapLocked(a, R.id.tantangan55));

        // Steps 3 at 20 and 4 at 2 open step 4, but step 5 stays hidden and step 6 locked until
        // step 4 reaches 3.
        a = open("2", "v.mp4", "20", "2", "20");
        tapOpen(a, R.id.tantangan44, "100004");
        assertEquals(View.GONE, shown(a, R.id.tantangan5layout));
        assertEquals(LOCKED, tapLocked(a, R.id.tantangan66));

        // Step 5 at 19 opens step 5 but keeps step 6 hidden and step 7 locked.
        a = open("2", "v.mp4", "20", "3", "19", "3");
        tapOpen(a, R.id.tantangan55, "100005");
        assertEquals(View.GONE, shown(a, R.id.tantangan6layout));
        assertEquals(LOCKED, tapLocked(a, R.id.tantangan777));

        // Step 6 at 2 of 3 opens step 6, shows the step-7 count "2", and keeps step 7 locked.
        a = open("2", "v.mp4", "20", "3", "20", "2", "2");
        tapOpen(a, R.id.tantangan66, "100006");
        assertEquals("2", text(a, R.id.tantangan77count));
        assertEquals(LOCKED, tapLocked(a, R.id.tantangan777));

        // With every threshold met, the continue button and the step-7 count are hidden and
        // tapping step 7 opens the product list for category 1818.
        a = open("2", "v.mp4", "20", "3", "20", "3", "1");
        assertEquals(View.GONE, shown(a, R.id.tantangan_lanjut));
        assertEquals(View.GONE, shown(a, R.id.tantangan77layout));
        a.findViewById(R.id.tantangan777).performClick();
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityProduct.class.getName(), product.getComponent().getClassName());
        assertEquals("1818", product.getStringExtra("category_id"));
        assertEquals("Tokosehat : Tantangan Rezeki", product.getStringExtra("category_name"));
    }

    /** A downline's lists: the cached copy is shown first, then the backend's reply (with upline) replaces it. */
    @Test
    public void listsComeFromTheCacheThenFromTheBackend() {
        login("2");
        // A copy of the first 100003 item tagged with user id 2 is added to 100005, so the
        // backend's reply for this user holds one item there and none in the other three
        // categories.
        Map<String, Object> mine = new java.util.LinkedHashMap<>(backend.store.items("100003").get(0));
        mine.put("userid", "2");
        backend.store.items("100005").add(mine); // the backend's reply for the downline: one item in 100005
        // Each of the four categories gets one cached item, so every list starts with one entry
        // before any reply.
        String cached = "[{\"product_id\":\"9\",\"product_name\":\"lama\",\"product_image\":\"lama.jpg\"}]";
        android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String category : new String[] {"100003", "100004", "100005", "100006"}) {
            prefs.putString("22category" + category, cached);
        }
        prefs.commit();

        ActivityController<ActivityTantangan> screen = Robolectric.buildActivity(ActivityTantangan.class,
                new Intent().putExtra("keyword", "Tantangan Rezeki"));
        // Only create runs here, so the replies stay queued on the main looper and the lists still
        // show the cache.
        ActivityTantangan activity = screen.create().get(); // replies wait on the main looper, not idled yet
        for (int id : new int[] {R.id.recycler_view3, R.id.recycler_view4, R.id.recycler_view5, R.id.recycler_view6}) {
            assertEquals(1, items(activity, id));
        }
        // The remaining lifecycle steps let the queued replies be handled.
        screen.start().postCreate(null).resume().visible();
        android.content.SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(activity);
        // The wait ends when the 100005 cache holds the reply's item for user 2 and the other
        // three lists are empty.
        until(() -> stored.getString("22category100005", "").contains("\"userid\":\"2\"") && items(activity, R.id.recycler_view3)
                + items(activity, R.id.recycler_view4) + items(activity, R.id.recycler_view6) == 0);
        assertEquals(1, items(activity, R.id.recycler_view5));
        // A category the reply left empty is cached as an empty JSON array, replacing the old
        // cached item.
        assertEquals("[]", stored.getString("22category100003", null));
    }
}
