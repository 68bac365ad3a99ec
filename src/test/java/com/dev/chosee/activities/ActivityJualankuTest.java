/*
 * Robolectric tests of ActivityJualanku, a shop screen with a header and three product lists. open
 * logs in a seed user, builds the activity and waits until the header name and all three list
 * counts match that user's data. The other helpers read rows, visibilities and the next started
 * intent from the same activity field. The tests cover the row prices, the intents each tap
 * starts, the per-user list cache in default shared preferences, and how failed requests fall back
 * to that cache.
 */
package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.BackendTest;
import com.dev.chosee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityJualankuTest extends BackendTest {

    /**
     * Kept so a test can drive the lifecycle again, as the restart test does with pause, stop,
     * restart and resume.
     */
    private ActivityController<ActivityJualanku> controller;
    private ActivityJualanku activity;

    /** Opens the shop of a seed user as the home screen does and waits for the header and the lists. */
    private void open(String id, int shop, int accepted, int inProcess) {
        login(id);
        controller = Robolectric.buildActivity(ActivityJualanku.class, new Intent()).setup();
        activity = controller.get();
        // All conditions are waited on together because the header and the three lists come from
        // separate loads that can finish in any order.
        until(() -> !text(activity.findViewById(R.id.name)).isEmpty() && count(R.id.recycler_view) == shop
                && count(R.id.recycler_view2) == accepted && count(R.id.recycler_view3) == inProcess);
    }

    private int count(int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private View row(int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // Measuring and laying out makes the RecyclerView bind view holders; otherwise
        // findViewHolderForAdapterPosition returns null. The 5000 pixel height leaves room for
        // every row these tests read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Each call takes the next started intent off the queue, so calls must follow the taps in
     * order; it returns null when nothing was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Share taps start a chooser, and the shared text sits in the wrapped intent's EXTRA_TEXT.
     */
    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Searches a category's items linearly; a missing id fails the test with an AssertionError
     * naming it. Callers change the returned map to alter the seed data before the screen loads.
     */
    private Map<String, Object> item(String cat, String productId) {
        for (Map<String, Object> it : backend.store.items(cat)) {
            if (productId.equals(it.get("product_id"))) {
                return it;
            }
        }
        throw new AssertionError(productId);
    }

    @Test
    public void shopShowsHeaderListsAndCacheSearchNarrowsAndTapsOpenTheProduct() {
        open("1", 3, 2, 1);

        assertEquals("Daftar Jualanku", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Toko Budi", text(activity.findViewById(R.id.name)));
        assertEquals("https://tokobudi.example", text(activity.findViewById(R.id.domainku)));
        assertEquals("Bagikan", text(activity.findViewById(R.id.username)));
        assertEquals("3", text(activity.findViewById(R.id.produktoko)));
        assertEquals("25 x", text(activity.findViewById(R.id.lihattoko)));
        assertEquals(View.VISIBLE, visibility(R.id.addtokopanduan)); // 3 products < 5
        assertEquals(View.VISIBLE, visibility(R.id.disimpan));
        assertEquals(View.VISIBLE, visibility(R.id.sukses));
        assertEquals(View.VISIBLE, visibility(R.id.proses));
        assertEquals("Kaos Polos Hitam", text(row(R.id.recycler_view, 0), R.id.product_name));
        // The cache date is today's day and month in ddMM form, so the expected value is computed
        // at run time.
        String today = new SimpleDateFormat("ddMM").format(new Date());
        for (String cat : new String[] {"7777", "8888", "8877"}) {
            // For user 1, each category is cached as a JSON array under "1category" plus the
            // category code, with its date under "1datecategory".
            assertTrue(prefs().getString("1category" + cat, "").startsWith("[{"));
            assertEquals(today, prefs().getString("1datecategory" + cat, null));
        }
        assertTrue(prefs().getString("1category7777", "").contains("Tas Anyaman"));
        assertEquals("tokobudi.example", prefs().getString("1urlweb", null));
        assertEquals("0", prefs().getString("1subdomain", null));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("BATIK", true);
        until(() -> count(R.id.recycler_view) == 1);
        View batik = row(R.id.recycler_view, 0);
        assertEquals("Kemeja Batik", text(batik, R.id.product_name));

        batik.performClick();
        Intent detail = next();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("product_id"));
        assertEquals("Kemeja Batik", detail.getStringExtra("title"));
        assertEquals("kemeja_batik.jpg", detail.getStringExtra("image"));
        // Each product field travels as its own typed extra: doubles for money and discount, ints
        // for quantity, seller and rating count, a float for the rate.
        assertEquals(150000.0, detail.getDoubleExtra("product_price", 0), 0);
        assertEquals(10.0, detail.getDoubleExtra("discount", 0), 0);
        assertEquals(25000.0, detail.getDoubleExtra("product_fee_reseller", 0), 0);
        assertEquals(503, detail.getIntExtra("product_quantity", 0));
        assertEquals(12, detail.getIntExtra("seller_id", 0));
        assertEquals("Batik Nusantara", detail.getStringExtra("seller_name"));
        assertEquals(4.0f, detail.getFloatExtra("rate", 0), 0);
        assertEquals(3, detail.getIntExtra("rate_count", 0));

        batik.findViewById(R.id.sharelink).performClick();
        // The shared text is the product link on the shop's domain, followed by a fixed line
        // naming the domain without its scheme.
        assertEquals("https://tokobudi.example/produk/kemeja-batik\n\nSemakin aman dan mudah belanja di "
                + "*tokobudi.example*. Semua produk bisa dibayar ditempat/COD", shared(next()));

        ((SearchView) search.getActionView()).setQuery("", false);
        until(() -> count(R.id.recycler_view) == 3);
    }

    @Test
    public void downlineListsUseTheirOwnCacheAndAnAcceptedProductOpensItsDetail() {
        open("2", 2, 1, 1);

        assertEquals("Toko Siti", text(activity.findViewById(R.id.name)));
        assertEquals("Sandal Kulit", text(row(R.id.recycler_view, 0), R.id.product_name));
        for (String cat : new String[] {"7777", "8888", "8877"}) {
            // User 2's lists are cached under keys starting "22category", and nothing is written
            // under "2category".
            assertTrue(prefs().getString("22category" + cat, "").startsWith("[{"));
            assertNull(prefs().getString("2category" + cat, null));
        }

        row(R.id.recycler_view2, 0).performClick();
        Intent detail = next();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("203", detail.getStringExtra("product_id"));
        assertEquals("Keripik Singkong", detail.getStringExtra("title"));
        assertEquals(540, detail.getIntExtra("product_quantity", 0));

        row(R.id.recycler_view3, 0).performClick(); // a product in process opens nothing
        assertNull(next());
    }

    @Test
    public void rowsAndAturhargaFollowTheThreePricingRules() {
        // The change is made before open so that the first load already sees the new seller id.
        item("7777", "102").put("seller_id", 2000); // seller >= 999 with a 10 % discount
        open("1", 3, 2, 1);

        // 101: seller 12 < 999: stored price and reseller fee; sold 512 - 500; COD; rated
        View r = row(R.id.recycler_view, 0);
        assertEquals("Rp 85.000", text(r, R.id.product_price));
        assertEquals("Rp 15.000", text(r, R.id.komisitoko));
        // On each row hargatoko is price plus commission: 85.000 + 15.000 = 100.000 here, and
        // 100.000 + 40.000 = 140.000 for 103.
        assertEquals("Rp 100.000", text(r, R.id.hargatoko));
        // Without a discount the label is INVISIBLE rather than GONE, so it keeps its place in the
        // row.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.product_discount).getVisibility());
        assertEquals("Terjual 12", text(r, R.id.terjual));
        assertEquals(View.VISIBLE, r.findViewById(R.id.codstatus).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.rating).getVisibility());
        assertEquals(4.5f, ((RatingBar) r.findViewById(R.id.rating)).getRating(), 0);
        r.findViewById(R.id.aturharga).performClick();
        Intent atur = next();
        assertEquals(ActivityAturharga.class.getName(), atur.getComponent().getClassName());
        assertEquals("Kaos Polos Hitam", atur.getStringExtra("product_name"));
        assertEquals("kaos_polos_hitam.jpg", atur.getStringExtra("product_image"));
        assertEquals(12, atur.getIntExtra("seller_id", 0));
        assertEquals("501", atur.getStringExtra("jualanku_id"));
        // The price screen receives the same computed price and commission the row shows, as
        // doubles.
        assertEquals(85000.0, atur.getDoubleExtra("price", 0), 0);
        assertEquals(15000.0, atur.getDoubleExtra("komisi", 0), 0);
        assertEquals(100000.0, atur.getDoubleExtra("hargatoko", 0), 0);

        // 102: percentage discount: 150000 - 10 % = 135000; commission 180000 - 135000; no COD
        r = row(R.id.recycler_view, 1);
        assertEquals("Rp 135.000", text(r, R.id.product_price));
        // With a discount, the undiscounted price moves to product_price_discount.
        assertEquals("Rp 150.000", text(r, R.id.product_price_discount));
        assertEquals(" (10% off)", text(r, R.id.product_discount));
        assertEquals(View.VISIBLE, r.findViewById(R.id.product_discount).getVisibility());
        assertEquals("Rp 45.000", text(r, R.id.komisitoko));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.codstatus).getVisibility());
        r.findViewById(R.id.aturharga).performClick();
        atur = next();
        assertEquals(135000.0, atur.getDoubleExtra("price", 0), 0);
        assertEquals(45000.0, atur.getDoubleExtra("komisi", 0), 0);

        // 103: seller 1200, no discount: 120000 - 20000 = 100000; commission 140000 - 100000;
        // sold 0 shows nothing; no ratings hides the bar
        r = row(R.id.recycler_view, 2);
        assertEquals("Rp 100.000", text(r, R.id.product_price));
        assertEquals("Rp 40.000", text(r, R.id.komisitoko));
        assertEquals("Rp 140.000", text(r, R.id.hargatoko));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.product_price_discount).getVisibility());
        // Zero sold leaves terjual empty instead of showing a count.
        assertEquals("", text(r, R.id.terjual));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.rating).getVisibility());
        r.findViewById(R.id.aturharga).performClick();
        atur = next();
        assertEquals(1200, atur.getIntExtra("seller_id", 0));
        assertEquals(100000.0, atur.getDoubleExtra("price", 0), 0);
        assertEquals(40000.0, atur.getDoubleExtra("komisi", 0), 0);
    }

    @Test
    public void buttonsAndShopLinksStartTheirScreens() {
        open("1", 3, 2, 1);

        // simpan opens ActivitySearchAdd with a fixed keyword.
        activity.findViewById(R.id.simpan).performClick();
        Intent add = next();
        assertEquals(ActivitySearchAdd.class.getName(), add.getComponent().getClassName());
        assertEquals("Pengajuan Produk Baru", add.getStringExtra("keyword"));
        // disimpan_all and disimpan_lainnya both lead to ActivityJualankuSemua.
        activity.findViewById(R.id.disimpan_all).performClick();
        assertEquals(ActivityJualankuSemua.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.disimpan_lainnya).performClick();
        assertEquals(ActivityJualankuSemua.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.aturtoko).performClick();
        assertEquals(ActivityAturtoko.class.getName(), next().getComponent().getClassName());

        String share = "https://tokobudi.example\n\nSemakin aman dan mudah belanja di *tokobudi.example*. "
                + "Semua produk bisa dibayar ditempat/COD";
        // The username text and its image share the same text; name and icontoko both open the
        // shop URL with ACTION_VIEW.
        activity.findViewById(R.id.username).performClick();
        assertEquals(share, shared(next()));
        activity.findViewById(R.id.usernameimg).performClick();
        assertEquals(share, shared(next()));
        activity.findViewById(R.id.name).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://tokobudi.example", view.getDataString());
        activity.findViewById(R.id.icontoko).performClick();
        assertEquals("https://tokobudi.example", next().getDataString());
    }

    @Test
    public void subdomainOneStartsTokoid() {
        // Set before open so the first load sees subdomain "1".
        backend.store.user("1").put("subdomain", "1");
        open("1", 3, 2, 1);

        // In this case username gets no text, ActivityTokoid starts at once, and the value is
        // cached as "1subdomain".
        assertEquals("", text(activity.findViewById(R.id.username)));
        Intent tokoid = next();
        assertEquals(ActivityTokoid.class.getName(), tokoid.getComponent().getClassName());
        assertEquals("1", prefs().getString("1subdomain", null));
    }

    @Test
    public void restartRefetchesAndFailedRequestsKeepTheirCachedLists() {
        open("1", 3, 2, 1);
        // Two copies of 101 with new ids raise the shop to 5 products; the guide showed at 3, and
        // at 5 it must be GONE.
        for (String n : new String[] {"106", "107"}) { // two more shop products: the guide goes
            Map<String, Object> copy = new HashMap<>(item("7777", "101"));
            copy.put("product_id", n);
            backend.store.items("7777").add(copy);
        }
        // A restart alone makes the same activity fetch again; no new activity is built.
        controller.pause().stop().restart().resume();
        until(() -> count(R.id.recycler_view) == 5 && text(activity.findViewById(R.id.produktoko)).equals("5"));
        assertEquals(View.GONE, visibility(R.id.addtokopanduan));

        backend.close();
        controller.pause().stop().restart().resume();
        // With the backend closed, a failed request shows a toast starting "Error Reading Detail".
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error Reading Detail"));
        // Settling lets the remaining failing requests finish before the lists are checked.
        settle();
        assertEquals(View.VISIBLE, visibility(R.id.disimpan));
        assertEquals(View.VISIBLE, visibility(R.id.sukses));
        assertEquals(View.VISIBLE, visibility(R.id.proses));
        // All 5 + 2 + 1 = 8 rows remain, because the failed requests leave the lists from the
        // previous load in place.
        assertEquals(5 + 2 + 1, count(R.id.recycler_view) + count(R.id.recycler_view2) + count(R.id.recycler_view3));
        for (String cat : new String[] {"7777", "8888", "8877"}) {
            assertTrue(prefs().getString("1category" + cat, "").startsWith("[{"));
        }
    }

    @Test
    public void headerComesOverHttpsAndFailedListsWithNoCacheStayHidden() throws Exception {
        httpsOnly(); // the lists stay on http and fail
        login("1");
        activity = Robolectric.buildActivity(ActivityJualanku.class, new Intent()).setup().get();
        until(() -> text(activity.findViewById(R.id.name)).equals("Toko Budi"));
        // Waiting for the header does not cover the failing list requests, so settling lets them
        // finish first.
        settle();
        // With no cached copy to fall back on, all three sections are hidden.
        assertEquals(View.GONE, visibility(R.id.disimpan));
        assertEquals(View.GONE, visibility(R.id.sukses));
        assertEquals(View.GONE, visibility(R.id.proses));
        // A failed fetch writes nothing to the cache.
        assertFalse(prefs().contains("1category7777"));
    }
}
