/*
 * Builds a seller's store screen: a header with the store name, icon, product and view counts and
 * a share link, plus three product lists. getDatatoko2 posts the session credentials to a detail
 * endpoint and fills the header fields and views from its reply. fetchDataPengajuan,
 * fetchDataPengajuansukses and fetchData each show a cached JSON list from SharedPreferences at
 * once, then request a fresh list, store it and show it again. The session values read in onCreate
 * feed every request, and onRestart repeats all four loads. Item clicks open
 * ActivityProductDetail, the search box filters the main list, and ShareTask saves the store icon
 * to storage and shares it with a text.
 */
package com.dev.chosee.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;
import com.dev.chosee.adapters.RecyclerAdapterProductDiskon;
import com.dev.chosee.adapters.RecyclerAdapterProductPengajuan;
import com.dev.chosee.adapters.RecyclerAdapterProductToko;
import com.dev.chosee.models.Pengajuan;
import com.dev.chosee.models.Product;
import com.dev.chosee.models.Producttoko;
import com.dev.chosee.utilities.ItemOffsetDecoration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three adapter listener interfaces, so each list's adapter reports item clicks back
 * here through an overload of onContactSelected that takes that list's model type.
 */
public class ActivityJualanku extends AppCompatActivity implements RecyclerAdapterProductPengajuan.ContactsAdapterListenerPengajuan, RecyclerAdapterProductDiskon.ContactsAdapterListenerDiskon, RecyclerAdapterProductToko.ContactsAdapterListener {

    /**
     * Header text views. getDatatoko2 writes into them, and username also acts as the share
     * button.
     */
    private TextView username,produktoko,name,domainku,lihattoko;
    private Button simpan, disimpan_all, aturtoko;
    private TextView disimpan_lainnya;
    /**
     * Section containers. Each starts hidden in onCreate and is shown by the fetch method that
     * owns it once data is on screen; addtokopanduan is toggled by the product count in
     * getDatatoko2.
     */
    private LinearLayout proses, sukses, disimpan, addtokopanduan;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerView recyclerView,recyclerViewpengajuan,recyclerViewpengajuansukses;
    ImageView icontoko,usernameimg;
    /**
     * The three backing lists are changed in place with clear and addAll, never replaced, and the
     * matching adapter is notified after each change. Each list is given to its adapter in
     * onCreate.
     */
    private List<Producttoko> productList;
    private List<Pengajuan> productListpengajuan;
    private List<Product> productListpengajuansukses;
    private RecyclerAdapterProductToko mAdapter;
    private RecyclerAdapterProductDiskon mAdapterpengajuansukses;
    private RecyclerAdapterProductPengajuan mAdapterpengajuan;
    /**
     * The three ids are fixed in onCreate. Each one is sent as the category_id query value and
     * also forms the end of that list's cache keys, which keeps the three caches apart.
     */
    private String category_id,category_id_pengajuan,category_id_pengajuansukses,category_name;
    private ShimmerFrameLayout lyt_shimmer;
    private SearchView searchView;

    /**
     * Session values read once in onCreate. str_userid prefixes every cache key, and upline must
     * be non-null because each fetch method calls equals on it to choose its branch.
     */
    SessionManager sessionManager;
    private String str_userid, str_email, str_pass,upline;

    /**
     * Store details. They hold null until the detail response fills them, and the share and
     * browser click handlers read them when clicked, so they always use the latest reply.
     */
    private String icon_toko,nama_toko,subdomain,produk_toko,lihat_toko,urlweb;

    /**
     * Setup order matters: the session values, lists and adapters must exist before the fetch
     * calls at the end, because a cached list is parsed and pushed to its adapter during the call
     * itself, before any network reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jualanku);

        lyt_shimmer = findViewById(R.id.shimmer_view_container);

        //Session Manager
        sessionManager = new SessionManager(this);
        // getUserDetail returns a map keyed by fixed upper-case names; a missing key yields null
        // for that field.
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_email = user.get("EMAIL");
        str_pass = user.get("PASS");
        upline = user.get("UPLINE");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();

        // Fixed ids passed to the list endpoint and used in cache keys; they are not read from the
        // launching intent.
        category_id = "7777";
        category_id_pengajuansukses = "8888";
        category_id_pengajuan = "8877";
        category_name = "Daftar Jualanku";

        // setSupportActionBar was just called with the toolbar, so an action bar exists here;
        // enabling home-as-up gives the back arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);

        recyclerView = findViewById(R.id.recycler_view);
        productList = new ArrayList<>();
        mAdapter = new RecyclerAdapterProductToko( this,productList,this);
        // A grid with a span of 1 lays the main list out as a single column, while the other two
        // lists use four columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        name = findViewById(R.id.name);
        domainku = findViewById(R.id.domainku);
        username = findViewById(R.id.username);
        icontoko = findViewById(R.id.icontoko);
        produktoko = findViewById(R.id.produktoko);
        lihattoko = findViewById(R.id.lihattoko);

        recyclerViewpengajuansukses = findViewById(R.id.recycler_view2);
        productListpengajuansukses = new ArrayList<>();
        mAdapterpengajuansukses = new RecyclerAdapterProductDiskon( this,productListpengajuansukses,this);
        // Four columns, so with 10 items this list shows three rows: 4, 4 and 2.
        RecyclerView.LayoutManager mLayoutManagerpengajuansukses = new GridLayoutManager(this, 4);
        recyclerViewpengajuansukses.setLayoutManager(mLayoutManagerpengajuansukses);
        ItemOffsetDecoration itemDecorationpengajuansukses = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewpengajuansukses.addItemDecoration(itemDecorationpengajuansukses);
        recyclerViewpengajuansukses.setItemAnimator(new DefaultItemAnimator());
        recyclerViewpengajuansukses.setAdapter(mAdapterpengajuansukses);

        recyclerViewpengajuan = findViewById(R.id.recycler_view3);
        productListpengajuan = new ArrayList<>();
        mAdapterpengajuan = new RecyclerAdapterProductPengajuan( this,productListpengajuan,this);
        RecyclerView.LayoutManager mLayoutManagerpengajuan = new GridLayoutManager(this, 4);
        recyclerViewpengajuan.setLayoutManager(mLayoutManagerpengajuan);
        ItemOffsetDecoration itemDecorationpengajuan = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewpengajuan.addItemDecoration(itemDecorationpengajuan);
        recyclerViewpengajuan.setItemAnimator(new DefaultItemAnimator());
        recyclerViewpengajuan.setAdapter(mAdapterpengajuan);

        usernameimg = findViewById(R.id.usernameimg);

        proses = findViewById(R.id.proses);
        sukses = findViewById(R.id.sukses);
        disimpan = findViewById(R.id.disimpan);

        // All three sections start hidden, so an empty cache plus a failed request leaves that
        // section out of view instead of showing an empty block.
        proses.setVisibility(View.GONE);
        sukses.setVisibility(View.GONE);
        disimpan.setVisibility(View.GONE);

        addtokopanduan = findViewById(R.id.addtokopanduan);
        // Hidden until getDatatoko2 reads a product count below 5.
        addtokopanduan.setVisibility(View.GONE);

        simpan = findViewById(R.id.simpan);
        // Opens the search-and-add screen with a fixed keyword extra that is used as the search
        // text there.
        simpan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ActivitySearchAdd.class);
                intent.putExtra("keyword", "Pengajuan Produk Baru");
                startActivity(intent);
            }
        });

        disimpan_lainnya = findViewById(R.id.disimpan_lainnya);
        // This link and the disimpan_all button below both open ActivityJualankuSemua with no
        // extras.
        disimpan_lainnya.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityJualankuSemua.class);
                startActivity(intent);
            }
        });

        disimpan_all = findViewById(R.id.disimpan_all);
        disimpan_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityJualankuSemua.class);
                startActivity(intent);
            }
        });


        aturtoko = findViewById(R.id.aturtoko);
        aturtoko.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ActivityAturtoko.class);
                startActivity(intent);
            }
        });

        // Builds a plain-text share of the store address from urlweb at click time, with the
        // address repeated in bold markers inside the message.
        username.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String share =  "https://"+urlweb+"\n\nSemakin aman dan mudah belanja di *"+urlweb+"*. Semua produk bisa dibayar ditempat/COD";
                Intent shareintent= new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.putExtra(Intent.EXTRA_TEXT,share);
                startActivity(Intent.createChooser(shareintent,"Share"));
            }
        });

        // Same share text as the username handler, so tapping the image or the label gives the
        // same result.
        usernameimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String share =  "https://"+urlweb+"\n\nSemakin aman dan mudah belanja di *"+urlweb+"*. Semua produk bisa dibayar ditempat/COD";
                Intent shareintent= new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.putExtra(Intent.EXTRA_TEXT,share);
                startActivity(Intent.createChooser(shareintent,"Share"));
            }
        });

        // All four loads run asynchronously, and their replies can arrive in any order. Each one
        // touches only its own fields, list and section, so the order does not matter.
        getDatatoko2();

        fetchDataPengajuan();
        fetchDataPengajuansukses();
        fetchData();


    }

    /**
     * Runs when the user comes back from another screen, such as the store settings or add screens
     * opened above, and reloads the header and all three lists so changes made there appear.
     */
    public void onRestart(){
        super.onRestart();

        getDatatoko2();

        fetchDataPengajuan();
        fetchDataPengajuansukses();
        fetchData();

    }

    /**
     * Sends a POST with the credentials from getParams. The reply must be JSON with a success
     * string and a read array; read is fetched before success is checked, so a reply without it
     * goes to the JSONException toast.
     */
    private void getDatatoko2() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://app.store-backend.example/app1/activ/read_detail_saldo.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");

                    final JSONArray read = jObj.getJSONArray("read");
                    if (success.equals("1")) {

                        // Each element overwrites the store fields and resets the views, so with
                        // several elements the last one decides what is shown.
                        for (int i = 0; i < read.length(); i++) {

                            JSONObject obj = read.getJSONObject(i);

                            icon_toko = obj.getString("icon_toko").trim();
                            nama_toko = obj.getString("nama_toko").trim();
                            subdomain = obj.getString("subdomain").trim();
                            produk_toko = obj.getString("produk_toko").trim();
                            lihat_toko = obj.getString("lihat_toko").trim();

                            urlweb=obj.getString("urlweb").trim();
                            // Saves subdomain and urlweb under keys prefixed with the user id, for
                            // example user 42 gets 42subdomain and 42urlweb, so each account keeps
                            // its own values.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(str_userid+"subdomain", subdomain).putString(str_userid+"urlweb", urlweb).apply();

                            // Integer.decode also accepts hex with a 0x or # prefix and octal with
                            // a leading zero, so "010" becomes 8. Text that is not a number throws
                            // NumberFormatException, which is not a JSONException.
                            int produk_tokoInt = Integer.decode(produk_toko);

                            // Example: a count of 3 shows the add-product guide, and a count of 5
                            // or more hides it.
                            if (produk_tokoInt<5) {
                                addtokopanduan.setVisibility(View.VISIBLE);
                            } else {
                                addtokopanduan.setVisibility(View.GONE);
                            }

                            // Only spaces in the icon file name are encoded, so "my logo.png" is
                            // requested as "my%20logo.png"; the loading drawable is shown until
                            // the image arrives.
                            Picasso.with(getApplicationContext())
                                    .load("http://app.store-backend.example/app1/upload/icontoko/"+icon_toko.replace(" ","%20"))
                                    .placeholder(R.drawable.ic_loading) //ini agar sebelum diganti image maka tampil icon ini
                                    .into(icontoko);

                            // Opens the store address in a browser, built from urlweb when
                            // clicked, over https.
                            icontoko.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Uri uri = Uri.parse("https://"+urlweb);
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(launchBrowser);
                                }
                            });

                            // A subdomain value of "1" clears the share label and starts
                            // ActivityTokoid on top of this screen. Any other value shows the
                            // share label and the full store address.
                            if(subdomain.equals("1")){
                                username.setText("");
                                Intent intent = new Intent(getApplicationContext(), ActivityTokoid.class);
                                startActivity(intent);
                            } else {
                                username.setText("Bagikan");
                                domainku.setText("https://"+urlweb);
                            }
                            name.setText(nama_toko);
                            produktoko.setText(produk_toko);
                            // The view count gets a trailing " x", so "12" is shown as "12 x".
                            lihattoko.setText(lihat_toko+" x");

                            name.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Uri uri = Uri.parse("https://"+urlweb);
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(launchBrowser);
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(ActivityJualanku.this, "Error Reading Detail " + e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityJualanku.this, "Error Reading Detail " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this when it builds the POST body. The id, email and pass come from the
            // session read in onCreate.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", str_userid);
                params.put("email", str_email);
                params.put("pass", str_pass);

                // Adds the push subscription's user id from OneSignal, read when the request body
                // is built.
                params.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());

                return params;
            }

        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);

    }

    /**
     * fetches json by making http calls
     */
    private void fetchDataPengajuan() {

        // The two branches differ only in the cache key prefix and the URL. When upline is "0",
        // keys are user id plus "category" and the URL has no upline parameter; otherwise keys are
        // user id plus "2category" and the URL includes upline. For user 42 the first branch uses
        // 42category8877.
        if (upline.equals("0")) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String products = pref.getString(str_userid+"category" + category_id_pengajuan, null);
            String datecategory = pref.getString(str_userid+"datecategory" +category_id_pengajuan, null);
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMM");
            String date = df.format(c);
            // Shows the cached list right away, so the section appears before the network replies;
            // the reply then replaces it.
            if (products != null) {
                // Parsing json
                List<Pengajuan> items = new Gson().fromJson(products, new TypeToken<List<Pengajuan>>() {}.getType());

                // adding data to the list
                productListpengajuan.clear();
                productListpengajuan.addAll(items);
                mAdapterpengajuan.notifyDataSetChanged();
                proses.setVisibility(View.VISIBLE);
            }

            // A JsonArrayRequest built with only a URL and two listeners is sent as GET, so the
            // user id and category go in the query string.
            JsonArrayRequest request = new JsonArrayRequest("http://app.store-backend.example/app1/api/api.downline.php?category_id="+category_id_pengajuan+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // The new JSON text is stored together with today's date in ddMM form,
                            // so 5 March is stored as "0503".
                            if (response != null) {

                                // Storing the Array list Json String to the Offline storage
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String products = response.toString();
                                Date c = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("ddMM");
                                String formattedDate = df.format(c);
                                editor.putString(str_userid+"category" +category_id_pengajuan, products);
                                editor.putString(str_userid+"datecategory" + category_id_pengajuan, formattedDate);
                                editor.apply();
                            }

                            // The list is read back from preferences instead of from response.
                            // apply updates the in-memory preferences at once, so this returns the
                            // text just written when response was non-null, and the older cached
                            // text otherwise.
                            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String products = pref.getString(str_userid+"category" + category_id_pengajuan, null);


                            // Gson maps each array element onto a Pengajuan by field name, so
                            // renaming a model field without matching the JSON leaves that field
                            // unset.
                            List<Pengajuan> items = new Gson().fromJson(products, new TypeToken<List<Pengajuan>>() {}.getType());

                            // adding data to the list
                            productListpengajuan.clear();
                            productListpengajuan.addAll(items);
                            mAdapterpengajuan.notifyDataSetChanged();
                            proses.setVisibility(View.VISIBLE);
                        }
                    },

                    new Response.ErrorListener() {
                        // products here is the local read before the request was queued, captured
                        // by the listener, not the variable declared inside onResponse.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // keep the cached list shown; hide the section only when there is none
                            if (products == null) {
                                // Empties the list and notifies the adapter so no items stay bound
                                // while the section is hidden.
                                productListpengajuan.clear();
                                mAdapterpengajuan.notifyDataSetChanged();
                                proses.setVisibility(View.GONE);
                            }
                        }
                    });

            // Adding the request to the queue
            MyApplication.getInstance().addToRequestQueue(request);

        } else {


            // Same cache-first flow as the branch above, but under the 2category and 2datecategory
            // keys, so the two modes never read each other's cache.
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String products = pref.getString(str_userid+"2category" + category_id_pengajuan, null);
            String datecategory = pref.getString(str_userid+"2datecategory" +category_id_pengajuan, null);
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMM");
            String date = df.format(c);
            if (products != null) {
                // Parsing json
                List<Pengajuan> items = new Gson().fromJson(products, new TypeToken<List<Pengajuan>>() {}.getType());

                // adding data to the list
                productListpengajuan.clear();
                productListpengajuan.addAll(items);
                mAdapterpengajuan.notifyDataSetChanged();
                proses.setVisibility(View.VISIBLE);
            }

            // Adds the upline value to the query between category_id and userid.
            JsonArrayRequest request = new JsonArrayRequest("http://app.store-backend.example/app1/api/api.downline.php?category_id="+category_id_pengajuan+"&upline="+upline+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {

                                // Storing the Array list Json String to the Offline storage
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String products = response.toString();
                                Date c = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("ddMM");
                                String formattedDate = df.format(c);
                                // Writes the 2category-prefixed keys that this branch reads at its
                                // start and just below.
                                editor.putString(str_userid+"2category" +category_id_pengajuan, products);
                                editor.putString(str_userid+"2datecategory" + category_id_pengajuan, formattedDate);
                                editor.apply();
                            }

                            // Reads back the value written above under the same 2category key.
                            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String products = pref.getString(str_userid+"2category" + category_id_pengajuan, null);


                            List<Pengajuan> items = new Gson().fromJson(products, new TypeToken<List<Pengajuan>>() {}.getType());

                            // adding data to the list
                            productListpengajuan.clear();
                            productListpengajuan.addAll(items);
                            mAdapterpengajuan.notifyDataSetChanged();
                            proses.setVisibility(View.VISIBLE);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // keep the cached list shown; hide the section only when there is none
                            if (products == null) {
                                productListpengajuan.clear();
                                mAdapterpengajuan.notifyDataSetChanged();
                                proses.setVisibility(View.GONE);
                            }
                        }
                    });

            // Adding the request to the queue
            MyApplication.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * fetches json by making http calls
     */
    private void fetchDataPengajuansukses() {


        // Same two-branch cache-first pattern as fetchDataPengajuan, but for the Product list, the
        // sukses section and category id 8888; for user 42 the first branch uses the key
        // 42category8888.
        if (upline.equals("0")) {

            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String products = pref.getString(str_userid+"category" + category_id_pengajuansukses, null);
            String datecategory = pref.getString(str_userid+"datecategory" +category_id_pengajuansukses, null);
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMM");
            String date = df.format(c);
            // Shows the cached list before the request, as in the other fetch methods.
            if (products != null) {
                // Parsing json
                List<Product> items = new Gson().fromJson(products, new TypeToken<List<Product>>() {}.getType());

                // adding data to the list
                productListpengajuansukses.clear();
                productListpengajuansukses.addAll(items);
                mAdapterpengajuansukses.notifyDataSetChanged();
                sukses.setVisibility(View.VISIBLE);
            }

            // Sent as GET with the category and user id in the query, and with no upline parameter
            // in this branch.
            JsonArrayRequest request = new JsonArrayRequest("http://app.store-backend.example/app1/api/api.downline.php?category_id="+category_id_pengajuansukses+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Stores the reply and the ddMM date under this list's own keys.
                            if (response != null) {

                                // Storing the Array list Json String to the Offline storage
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String products = response.toString();
                                Date c = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("ddMM");
                                String formattedDate = df.format(c);
                                editor.putString(str_userid+"category" +category_id_pengajuansukses, products);
                                editor.putString(str_userid+"datecategory" + category_id_pengajuansukses, formattedDate);
                                editor.apply();
                            }

                            // Reads back the text just stored, or the older cache when there was
                            // no response body.
                            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String products = pref.getString(str_userid+"category" + category_id_pengajuansukses, null);


                            // Parsed as Product because this list's adapter is a
                            // RecyclerAdapterProductDiskon, whose clicks arrive as Product.
                            List<Product> items = new Gson().fromJson(products, new TypeToken<List<Product>>() {}.getType());

                            // adding data to the list
                            productListpengajuansukses.clear();
                            productListpengajuansukses.addAll(items);
                            mAdapterpengajuansukses.notifyDataSetChanged();

                            sukses.setVisibility(View.VISIBLE);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // keep the cached list shown; hide the section only when there is none
                            if (products == null) {
                                productListpengajuansukses.clear();
                                mAdapterpengajuansukses.notifyDataSetChanged();
                                sukses.setVisibility(View.GONE);
                            }
                        }
                    });

            // Adding the request to the queue
            MyApplication.getInstance().addToRequestQueue(request);

        } else {

            // The upline branch for this list, using the 2category-prefixed keys.
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String products = pref.getString(str_userid+"2category" + category_id_pengajuansukses, null);
            String datecategory = pref.getString(str_userid+"2datecategory" +category_id_pengajuansukses, null);
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMM");
            String date = df.format(c);
            if (products != null) {
                // Parsing json
                List<Product> items = new Gson().fromJson(products, new TypeToken<List<Product>>() {}.getType());

                // adding data to the list
                productListpengajuansukses.clear();
                productListpengajuansukses.addAll(items);
                mAdapterpengajuansukses.notifyDataSetChanged();
                sukses.setVisibility(View.VISIBLE);
            }

            // Includes the upline value in the query.
            JsonArrayRequest request = new JsonArrayRequest("http://app.store-backend.example/app1/api/api.downline.php?category_id="+category_id_pengajuansukses+"&upline="+upline+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {

                                // Storing the Array list Json String to the Offline storage
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String products = response.toString();
                                Date c = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("ddMM");
                                String formattedDate = df.format(c);
                                // Writes the keys read at this branch's start.
                                editor.putString(str_userid+"2category" +category_id_pengajuansukses, products);
                                editor.putString(str_userid+"2datecategory" + category_id_pengajuansukses, formattedDate);
                                editor.apply();
                            }

                            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // Reads back what was just written.
                            String products = pref.getString(str_userid+"2category" + category_id_pengajuansukses, null);


                            List<Product> items = new Gson().fromJson(products, new TypeToken<List<Product>>() {}.getType());

                            // adding data to the list
                            productListpengajuansukses.clear();
                            productListpengajuansukses.addAll(items);
                            mAdapterpengajuansukses.notifyDataSetChanged();

                            sukses.setVisibility(View.VISIBLE);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // keep the cached list shown; hide the section only when there is none
                            if (products == null) {
                                productListpengajuansukses.clear();
                                mAdapterpengajuansukses.notifyDataSetChanged();
                                sukses.setVisibility(View.GONE);
                            }
                        }
                    });

            // Adding the request to the queue
            MyApplication.getInstance().addToRequestQueue(request);
        }


    }

    /**
     * fetches json by making http calls
     */
    private void fetchData() {


        // Same pattern again for the main list, using Producttoko, the disimpan section and
        // category id 7777. This is the only list the search box filters.
        if (upline.equals("0")) {

            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String products = pref.getString(str_userid+"category" + category_id, null);
            String datecategory = pref.getString(str_userid+"datecategory" +category_id, null);
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMM");
            String date = df.format(c);
            // Shows the cached main list at once.
            if (products != null) {
                // Parsing json
                List<Producttoko> items = new Gson().fromJson(products, new TypeToken<List<Producttoko>>() {}.getType());

                // adding data to the list
                productList.clear();
                productList.addAll(items);
                mAdapter.notifyDataSetChanged();
                disimpan.setVisibility(View.VISIBLE);
            }

            // GET request for the main list with no upline parameter.
            JsonArrayRequest request = new JsonArrayRequest("http://app.store-backend.example/app1/api/api.downline.php?category_id="+category_id+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Stores the reply and date under this list's own keys.
                            if (response != null) {

                                // Storing the Array list Json String to the Offline storage
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String products = response.toString();
                                Date c = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("ddMM");
                                String formattedDate = df.format(c);
                                editor.putString(str_userid+"category" +category_id, products);
                                editor.putString(str_userid+"datecategory" + category_id, formattedDate);
                                editor.apply();
                            }

                            // Reads back the stored text instead of parsing response directly.
                            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String products = pref.getString(str_userid+"category" + category_id, null);


                            // Parsed as Producttoko to match RecyclerAdapterProductToko.
                            List<Producttoko> items = new Gson().fromJson(products, new TypeToken<List<Producttoko>>() {}.getType());

                            // adding data to the list
                            productList.clear();
                            productList.addAll(items);
                            mAdapter.notifyDataSetChanged();
                            disimpan.setVisibility(View.VISIBLE);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // keep the cached list shown; hide the section only when there is none
                            if (products == null) {
                                productList.clear();
                                mAdapter.notifyDataSetChanged();
                                disimpan.setVisibility(View.GONE);
                            }
                        }
                    });

            // Adding the request to the queue
            MyApplication.getInstance().addToRequestQueue(request);

        } else {


            // The upline branch for the main list, under the 2category keys.
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String products = pref.getString(str_userid+"2category" + category_id, null);
            String datecategory = pref.getString(str_userid+"2datecategory" +category_id, null);
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("ddMM");
            String date = df.format(c);
            if (products != null) {
                // Parsing json
                List<Producttoko> items = new Gson().fromJson(products, new TypeToken<List<Producttoko>>() {}.getType());

                // adding data to the list
                productList.clear();
                productList.addAll(items);
                mAdapter.notifyDataSetChanged();
                disimpan.setVisibility(View.VISIBLE);
            }

            // Adds upline to the query string.
            JsonArrayRequest request = new JsonArrayRequest("http://app.store-backend.example/app1/api/api.downline.php?category_id="+category_id+"&upline="+upline+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {

                                // Storing the Array list Json String to the Offline storage
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String products = response.toString();
                                Date c = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("ddMM");
                                String formattedDate = df.format(c);
                                // Writes the keys read at this branch's start.
                                editor.putString(str_userid+"2category" +category_id, products);
                                editor.putString(str_userid+"2datecategory" + category_id, formattedDate);
                                editor.apply();
                            }

                            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // Reads back what was just written.
                            String products = pref.getString(str_userid+"2category" + category_id, null);


                            List<Producttoko> items = new Gson().fromJson(products, new TypeToken<List<Producttoko>>() {}.getType());

                            // adding data to the list
                            productList.clear();
                            productList.addAll(items);
                            mAdapter.notifyDataSetChanged();
                            disimpan.setVisibility(View.VISIBLE);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // keep the cached list shown; hide the section only when there is none
                            if (products == null) {
                                productList.clear();
                                mAdapter.notifyDataSetChanged();
                                disimpan.setVisibility(View.GONE);
                            }
                        }
                    });

            // Adding the request to the queue
            MyApplication.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * Inflating the options menu
     **/
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the search menu and sets up its SearchView; returning true at the end makes the
        // menu show.
        getMenuInflater().inflate(R.menu.search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action view is cast to the AppCompat SearchView, so the menu item must declare that
        // class as its action view.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Uses the searchable configuration registered for this activity's component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the open search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets the SearchView also carry out its default submit action
                // after the list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                // Filters on every keystroke, so clearing the text gives the filter an empty
                // query.
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in onCreate; it acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }

        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * on contact item clicked
     */
    @Override
    public void onContactSelected(Product contact) {
        // Called by the four-column list adapter. It copies the product's fields into extras under
        // fixed keys; the name goes in as "title" and the rating as "rate". The Producttoko
        // overload uses the same keys, so the detail screen gets the same shape from either list.
        Intent intent = new Intent(getApplicationContext(), ActivityProductDetail.class);

        intent.putExtra("product_id", contact.getProduct_id());
        intent.putExtra("title", contact.getProduct_name());
        intent.putExtra("image", contact.getProduct_image());
        intent.putExtra("product_price", contact.getProduct_price());
        intent.putExtra("discount", contact.getProduct_discount());
        intent.putExtra("product_fee", contact.getProduct_fee());
        intent.putExtra("product_fee_reseller", contact.getProduct_fee_reseller());
        intent.putExtra("product_description", contact.getProduct_description());
        intent.putExtra("product_quantity",contact.getProduct_quantity());

        intent.putExtra("product_status", contact.getProduct_status());
        intent.putExtra("currency_code", contact.getCurrency_code());
        intent.putExtra("category_name", contact.getCategory_name());

        intent.putExtra("product_berat", contact.getProduct_berat());

        intent.putExtra("seller_id", contact.getSeller_id());
        intent.putExtra("seller_999", contact.getSeller_999());
        intent.putExtra("urutan", contact.getUrutan());
        intent.putExtra("seller_name", contact.getSeller_name());
        intent.putExtra("seller_lokasi", contact.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", contact.getSeller_lokasi_code());

        intent.putExtra("rate", contact.getProduct_rate());
        intent.putExtra("rate_count", contact.getProduct_rate_count());

        // Each tap starts a new detail screen, and this screen stays on the back stack.
        startActivity(intent);

    }

    /**
     * on contact item clicked
     */
    @Override
    public void onContactSelected(Producttoko contact) {
        // Called by the main list adapter, including items still shown after search filtering. The
        // extras match the Product overload key for key.
        Intent intent = new Intent(getApplicationContext(), ActivityProductDetail.class);

        intent.putExtra("product_id", contact.getProduct_id());
        intent.putExtra("title", contact.getProduct_name());
        intent.putExtra("image", contact.getProduct_image());
        intent.putExtra("product_price", contact.getProduct_price());
        intent.putExtra("discount", contact.getProduct_discount());
        intent.putExtra("product_fee", contact.getProduct_fee());
        intent.putExtra("product_fee_reseller", contact.getProduct_fee_reseller());
        intent.putExtra("product_description", contact.getProduct_description());
        intent.putExtra("product_quantity",contact.getProduct_quantity());

        intent.putExtra("product_status", contact.getProduct_status());
        intent.putExtra("currency_code", contact.getCurrency_code());
        intent.putExtra("category_name", contact.getCategory_name());

        intent.putExtra("product_berat", contact.getProduct_berat());

        intent.putExtra("seller_id", contact.getSeller_id());
        intent.putExtra("seller_999", contact.getSeller_999());
        intent.putExtra("urutan", contact.getUrutan());
        intent.putExtra("seller_name", contact.getSeller_name());
        intent.putExtra("seller_lokasi", contact.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", contact.getSeller_lokasi_code());

        intent.putExtra("rate", contact.getProduct_rate());
        intent.putExtra("rate_count", contact.getProduct_rate_count());

        // Starts the detail screen with the extras above.
        startActivity(intent);

    }

    /**
     * Clicks on the Pengajuan list items are received but have no effect.
     */
    @Override
    public void onContactSelected(Pengajuan contact) {
    }

    /**
     * Requests both storage permissions through Dexter. When all are granted it starts ShareTask
     * with the icon's download address. The two checks are separate, so a normal denial that is
     * not permanent does neither.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // ShareTask is given this activity as context because its progress
                            // dialog needs a window.
                            new ShareTask(ActivityJualanku.this).execute("http://app.store-backend.example/app1/upload/icontoko/"+icon_toko);
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request so the system prompt appears again, with no
                        // rationale shown first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                        // Dexter's own errors are only shown as a short toast; the permission flow
                        // ends there.
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown only after a permanent denial; the positive button closes the dialog and then
        // opens app settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_msg);
        builder.setMessage(R.string.permission_storage);
        builder.setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(R.string.dialog_option_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and the permissions stay denied.
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens the system details page for this package, built as a package: URI from
        // getPackageName, where the user can grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * An inner class, so it reads the activity's resources, nama_toko and subdomain, and calls the
     * activity's startActivity. It runs in the order: progress dialog on the UI thread, download
     * and save in the background, then share and dismiss back on the UI thread.
     */
    public class ShareTask extends AsyncTask<String, String, String> {
        Bitmap bmImg = null;
        URL myFileUrl;
        private Context context;
        File file;
        private ProgressDialog pDialog;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the context passed in, which must be an activity for show to work.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.loading_msg));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // strings[0] is the image address. A malformed address raises
                // MalformedURLException, an IOException, which leaves myFileUrl null; the second
                // block then fails at getPath and lands in its generic catch.
                myFileUrl = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // decodeStream returns null for data that is not a decodable image; the compress
                // call below then throws and is caught by the generic catch.
                bmImg = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {

                String pathName = myFileUrl.getPath();
                // Keeps the text after the last slash, so a path of /a/b/logo.png saves as
                // logo.png. A name that is already there is overwritten.
                String fileName = pathName.substring(pathName.lastIndexOf('/') + 1);
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir;
                // On API 30 and newer the image goes under the public Documents folder in a
                // subfolder named after the app. Older versions put that subfolder at the root of
                // external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getResources().getString(R.string.app_name) +"/");
                } else {
                    myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) +"/");
                }
                // The mkdirs result is not checked, and an existing folder is fine.
                myDir.mkdirs();

                file = new File(myDir, fileName);
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 99 has no effect on the output.
                bmImg.compress(Bitmap.CompressFormat.PNG, 99, out);

                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is null, and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // allow sharing a file:// uri
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
            // The text names the store and builds an address from subdomain, separate from the
            // urlweb address used by the other share buttons.
            share.putExtra(Intent.EXTRA_TEXT, "Semakin aman dan mudah belanja di Toko "+nama_toko+". Semua produk bisa dibayar ditempat/COD\n\nhttps://"+subdomain+".toko.id");
            startActivity(Intent.createChooser(share, "Share Toko"));
            // Dismissed after the chooser is started, so the dialog stays up through the whole
            // save step.
            pDialog.dismiss();

        }
    }


}
