/*
 * Shows a user's progress through a chain of steps and lets them act on whichever step is
 * currently open. On create and on every restart, it loads four product grids for four fixed
 * category ids and one event record for the user. Each load first paints any copy cached in the
 * default SharedPreferences, then always sends a Volley request and overwrites the cache when the
 * request succeeds. The event record's counters decide which step layouts are visible, which
 * buttons open a video or image picker, and which only show a dialog. Picked images are posted as
 * Base64 together with step extras stored on the activity's own intent. Picked videos are uploaded
 * off the main thread, their returned name is posted, and then the event record is reloaded.
 */
package com.dev.chosee.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;
import com.dev.chosee.adapters.RecyclerAdapterProductTantangan;
import com.dev.chosee.models.Pengajuan;
import com.dev.chosee.utilities.ItemOffsetDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's listener, so this same instance is passed as the callback to all four
 * grid adapters. The fields below are mutable state shared by click handlers, permission results,
 * activity results and network callbacks. All of these run on the main thread except
 * UploadVideo.doInBackground, which reads only selectedPath.
 */
public class ActivityTantangan extends AppCompatActivity implements RecyclerAdapterProductTantangan.ContactsAdapterListenerPengajuan{
    /**
     * Alphabet for getRandomString: ten digits followed by 26 uppercase letters, 36 characters in
     * total. Each generated position therefore has 36 equally likely choices, drawn from
     * java.util.Random.
     */
    private final static String ALLOWED_CHARACTERS ="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * keyword comes from the launching intent and becomes the toolbar title. str_userid and upline
     * come from the session and form both the request query strings and the SharedPreferences
     * keys. tantangan3 to tantangan6 are assigned in onCreate before any fetch runs. id and img
     * are overwritten inside uploadImage's parameter builder. rand gets a 9-character string once
     * per instance, while fields initialise, before onCreate.
     */
    private String keyword, tantangan3,tantangan4,tantangan5,tantangan6, str_userid, upline, id, img, code, name, pesanan, rand = getRandomString(9);
    private EditText product_name;
    private Button buttonChoose, buttonUpload, simpan, upload_image, tantangan_lanjut;
    /**
     * File-system path of the picked video. onActivityResult writes it from getPath, and the
     * upload task reads it on its background thread. It must be non-null before uploadVideo
     * starts, which onActivityResult checks before calling it.
     */
    private String selectedPath;
    private static final String TAG = ActivityUlasan.class.getSimpleName();
    Button btnUpload;
    ImageView txt_img1, tantangan1img;
    private TextView textView, textViewResponse, tantangan11,tantangan22,tantangan33,tantangan44,tantangan55,tantangan66,tantangan77txt,tantangan77count,titleulasan,tantangan777,tantangan1imgtxt,tantangan1nametxt;
    TextView txt_code, txt_name, txt_pesanan;
    private LinearLayout tantangan77layout,tantangan1imglayout;
    ImageView gambarUpload;
    /**
     * Serves as both the permission request code (from the tantangan22 handler) and the activity
     * request code for the video chooser. As a result, onRequestPermissionsResult and
     * onActivityResult each branch on the same value 3.
     */
    private static final int SELECT_VIDEO = 3;
    private RecyclerView recyclerViewpengajuan, recyclerViewpengajuan4, recyclerViewpengajuan5, recyclerViewpengajuan6;
    private RecyclerAdapterProductTantangan mAdapterpengajuan, mAdapterpengajuan4,mAdapterpengajuan5,mAdapterpengajuan6;
    private List<Pengajuan> productListpengajuan,productListpengajuan4,productListpengajuan5,productListpengajuan6;
    private LinearLayout tantangan2layout,tantangan3layout,tantangan4layout,tantangan5layout,tantangan6layout,tantangan7layout;
    Button btnChoose;
    /**
     * Holds the last decoded gallery image from onActivityResult until Volley calls uploadImage's
     * getParams. If decoding throws, it keeps whatever value it held before.
     */
    Bitmap bitmap;
    /**
     * Like SELECT_VIDEO, this value 999 serves as both the storage permission request code and the
     * image picker's activity request code. Both callbacks test for it.
     */
    final int CODE_GALLERY_REQUEST = 999;
    private TextView pdf1, pdf2, pdf4, pdf6,pdf7,pdf3,pdf5, givefirst1, givefirst2, givefirst3, givefirst4, givefirst5, givefirst6, givefirst7, givefirst11, givefirst22, givefirst33, givefirst44, givefirst55, givefirst66, givefirst77;
    /**
     * Looked up from the layout only when the event record reports a video, in either the cached
     * pass or the network pass of getHasilevent.
     */
    VideoView video;
    SessionManager sessionManager;
    ProgressDialog pd;
    /**
     * Builds the screen, then starts five loads in a fixed order: the four product grids, then the
     * event record. The loads need str_userid, upline and tantangan3 to tantangan6 already set,
     * and they touch views found here. Those assignments and lookups must therefore stay above the
     * fetch calls at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tantangan);
        sessionManager = new SessionManager(this);

        // The session map must contain ID and UPLINE. upline is later compared with equals at the
        // start of every fetch method, so it needs a non-null value before those calls.
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        upline = user.get("UPLINE");
        Intent i = getIntent();
        // The caller must pass a keyword extra. It becomes the toolbar title and is compared with
        // equals a few lines below, which needs a non-null value.
        keyword = i.getStringExtra("keyword");

        buttonChoose = (Button) findViewById(R.id.buttonChoose);
        buttonUpload = (Button) findViewById(R.id.buttonUpload);

        textView = (TextView) findViewById(R.id.textView);
        textViewResponse = (TextView) findViewById(R.id.textViewResponse);
        tantangan22 = (TextView) findViewById(R.id.tantangan22);
        titleulasan = (TextView) findViewById(R.id.titleulasan);
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns null only when no action bar was installed, and the check
        // skips the title and up-arrow setup in that case. The navigation click delegates to
        // onBackPressed, so the toolbar arrow behaves exactly like the system back button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(keyword);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        product_name = (EditText) findViewById(R.id.product_name);
        simpan = (Button)findViewById(R.id.simpan);
        upload_image =(Button)findViewById(R.id.upload_image);
        tantangan11 = (TextView) findViewById(R.id.tantangan11);
        txt_img1 = (ImageView) findViewById(R.id.view_img1);

        givefirst1 = (TextView) findViewById(R.id.givefirst1);
        givefirst11 = (TextView) findViewById(R.id.givefirst11);
        givefirst2 = (TextView) findViewById(R.id.givefirst2);
        givefirst22 = (TextView) findViewById(R.id.givefirst22);
        givefirst3 = (TextView) findViewById(R.id.givefirst3);
        givefirst33 = (TextView) findViewById(R.id.givefirst33);
        givefirst4 = (TextView) findViewById(R.id.givefirst4);
        givefirst44 = (TextView) findViewById(R.id.givefirst44);
        givefirst5 = (TextView) findViewById(R.id.givefirst5);
        givefirst55 = (TextView) findViewById(R.id.givefirst55);
        givefirst6 = (TextView) findViewById(R.id.givefirst6);
        givefirst66 = (TextView) findViewById(R.id.givefirst66);
        givefirst7 = (TextView) findViewById(R.id.givefirst7);
        givefirst77 = (TextView) findViewById(R.id.givefirst77);

        tantangan1nametxt = (TextView)findViewById(R.id.tantangan1nametxt);

        // titleulasan is hidden for exactly one keyword value and shown for every other. A caller
        // that wants it hidden must pass this text character for character, because equals is
        // case- and space-sensitive.
        if (keyword.equals("Pengajuan Produk Baru")){

            titleulasan.setVisibility(View.GONE);
        }else {

            titleulasan.setVisibility(View.VISIBLE);

        }

        btnUpload = (Button) findViewById(R.id.btn_upload);
        tantangan1img = (ImageView) findViewById(R.id.tantangan1img);
        tantangan1imglayout = (LinearLayout) findViewById(R.id.tantangan1imglayout);
        tantangan1imgtxt = (TextView) findViewById(R.id.tantangan1imgtxt);
        tantangan77txt = (TextView) findViewById(R.id.tantangan77txt);
        tantangan77count = (TextView) findViewById(R.id.tantangan77count);
        tantangan77layout = (LinearLayout) findViewById(R.id.tantangan77layout);
        tantangan33 = (TextView) findViewById(R.id.tantangan33);
        tantangan44 = (TextView) findViewById(R.id.tantangan44);
        tantangan55 = (TextView) findViewById(R.id.tantangan55);
        tantangan66 = (TextView) findViewById(R.id.tantangan66);
        tantangan777 =(TextView)findViewById(R.id.tantangan777);
        gambarUpload =(ImageView) findViewById(R.id.imageupload);
        tantangan2layout = (LinearLayout) findViewById(R.id.tantangan2layout);
        tantangan3layout = (LinearLayout) findViewById(R.id.tantangan3layout);
        tantangan4layout = (LinearLayout) findViewById(R.id.tantangan4layout);
        tantangan5layout = (LinearLayout) findViewById(R.id.tantangan5layout);
        tantangan6layout = (LinearLayout) findViewById(R.id.tantangan6layout);
        tantangan7layout = (LinearLayout) findViewById(R.id.tantangan7layout);
        tantangan_lanjut = (Button)findViewById(R.id.tantangan_lanjut);


        pdf1 = (TextView) findViewById(R.id.pdf1);
        pdf2 = (TextView) findViewById(R.id.pdf2);
        pdf3 = (TextView) findViewById(R.id.pdf3);
        pdf4 = (TextView) findViewById(R.id.pdf4);
        pdf5 = (TextView) findViewById(R.id.pdf5);
        pdf6 = (TextView) findViewById(R.id.pdf6);
        pdf7 = (TextView) findViewById(R.id.pdf7);

        // These four category ids are sent as category_id in the grid queries and become part of
        // each cache key. The same literals are written again as the img extra by the step 3 to 6
        // click handlers, so changing a value here does not change the value those handlers send.
        tantangan3 = "100003";
        tantangan4 = "100004";
        tantangan5 = "100005";
        tantangan6 = "100006";

        // All four grids are set up the same way: each gets its own backing list, its own adapter
        // over that list, a 5-column GridLayoutManager and the same item offset. The fetch methods
        // never reassign these list fields. They clear and refill them, then call
        // notifyDataSetChanged on the matching adapter.
        recyclerViewpengajuan = (RecyclerView) findViewById(R.id.recycler_view3);
        productListpengajuan = new ArrayList<>();
        mAdapterpengajuan = new RecyclerAdapterProductTantangan(this, productListpengajuan, this);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);

        recyclerViewpengajuan.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewpengajuan.addItemDecoration(itemDecoration);
        recyclerViewpengajuan.setItemAnimator(new DefaultItemAnimator());
        recyclerViewpengajuan.setAdapter(mAdapterpengajuan);

        // Grid for category tantangan4, filled only by fetchDataTantangan4. It gets a separate
        // GridLayoutManager because a LayoutManager can be attached to only one RecyclerView at a
        // time.
        recyclerViewpengajuan4 = (RecyclerView) findViewById(R.id.recycler_view4);
        productListpengajuan4 = new ArrayList<>();
        mAdapterpengajuan4 = new RecyclerAdapterProductTantangan(this, productListpengajuan4, this);

        GridLayoutManager mLayoutManager4 = new GridLayoutManager(this, 5);

        recyclerViewpengajuan4.setLayoutManager(mLayoutManager4);
        ItemOffsetDecoration itemDecoration4 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewpengajuan4.addItemDecoration(itemDecoration4);
        recyclerViewpengajuan4.setItemAnimator(new DefaultItemAnimator());
        recyclerViewpengajuan4.setAdapter(mAdapterpengajuan4);

        // Grid for category tantangan5, filled only by fetchDataTantangan5. Like the others, it
        // has its own decoration and animator instances.
        recyclerViewpengajuan5 = (RecyclerView) findViewById(R.id.recycler_view5);
        productListpengajuan5 = new ArrayList<>();
        mAdapterpengajuan5 = new RecyclerAdapterProductTantangan(this, productListpengajuan5, this);

        GridLayoutManager mLayoutManager5 = new GridLayoutManager(this, 5);

        recyclerViewpengajuan5.setLayoutManager(mLayoutManager5);
        ItemOffsetDecoration itemDecoration5 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewpengajuan5.addItemDecoration(itemDecoration5);
        recyclerViewpengajuan5.setItemAnimator(new DefaultItemAnimator());
        recyclerViewpengajuan5.setAdapter(mAdapterpengajuan5);

        // Grid for category tantangan6, filled only by fetchDataTantangan6. It is the last of the
        // four grids that onRestart and uploadImage refresh.
        recyclerViewpengajuan6 = (RecyclerView) findViewById(R.id.recycler_view6);
        productListpengajuan6 = new ArrayList<>();
        mAdapterpengajuan6= new RecyclerAdapterProductTantangan(this, productListpengajuan6, this);

        GridLayoutManager mLayoutManager6 = new GridLayoutManager(this, 5);

        recyclerViewpengajuan6.setLayoutManager(mLayoutManager6);
        ItemOffsetDecoration itemDecoration6 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewpengajuan6.addItemDecoration(itemDecoration6);
        recyclerViewpengajuan6.setItemAnimator(new DefaultItemAnimator());
        recyclerViewpengajuan6.setAdapter(mAdapterpengajuan6);



        // tantangan_lanjut always answers with the same dialog. It is hidden only when
        // getHasilevent's network pass finds every earlier step complete, and nothing in this
        // activity makes it visible again afterwards.
        tantangan_lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ("Selesaikan tantangan untuk melanjutkan tantangan berikutnya.");

                showClearDialog(text);
            }
        });


        // Each call paints its cached data synchronously, if there is any, then queues its own
        // request. Responses may arrive in any order, and each touches only its own list and
        // adapter, so the order of arrival does not change the result.
        fetchDataTantangan3();
        fetchDataTantangan4();
        fetchDataTantangan5();
        fetchDataTantangan6();
        getHasilevent();

    }


    /**
     * Fills the first grid with category tantangan3 using cache-then-network. The cache key
     * depends on upline. With user 42 and upline "0", the list is stored under 42category100003
     * and the URL carries no upline. With upline 7, the key becomes 422category100003 and the URL
     * adds &upline=7. A cached list is shown at once, and the request is sent in both cases, so
     * the grid can be drawn twice.
     */
    private void fetchDataTantangan3(){
        if (upline.equals("0")){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // hasil is the JSON array text saved by an earlier successful response, or null when
            // this user and category have never succeeded or the last request failed.
            String hasil = prefs.getString(str_userid + "category" + tantangan3, null);
            String hari = prefs.getString(str_userid + "datecategory" + tantangan3, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                // Gson needs the full generic type List<Pengajuan>. The anonymous TypeToken
                // subclass captures it, so each JSON object becomes a Pengajuan rather than a
                // generic map.
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                // Clear followed by addAll keeps the same list instance. A cached empty array "[]"
                // leaves the grid empty but still counts as a cache hit.
                productListpengajuan.clear();
                productListpengajuan.addAll(list);
                mAdapterpengajuan.notifyDataSetChanged();
            }
            {
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan3 + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                // On success, the raw array text is saved with apply. apply
                                // updates the in-memory preferences immediately and writes to disk
                                // later, so the getString just below already returns the new text.
                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "category" + tantangan3, JsonResponse);
                                    // The companion key stores the current hour in 12-hour form
                                    // from pattern hh. For example, 14:05 is saved as "02" and
                                    // 09:30 as "09".
                                    editor.putString(str_userid + "datecategory" + tantangan3, now);
                                    editor.apply();
                                }
                                // The list is rebuilt from preferences rather than directly from
                                // response. After a successful call, the stored cache and the
                                // displayed grid therefore hold the same content.
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "category" + tantangan3, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan.clear();
                                productListpengajuan.addAll(list);
                                mAdapterpengajuan.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request deletes the cached list, leaving the hour key
                                // in place, and empties the grid. After an error, the next start
                                // has no cached copy to show until a request succeeds again.
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "category" + tantangan3).apply();
                                productListpengajuan.clear();
                                mAdapterpengajuan.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }
        }
        else {

            // The else branch is identical except that the keys gain a 2 after the user id and the
            // query adds upline. A user whose upline changes to or from "0" therefore reads a
            // separate cache and does not see the other branch's list.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "2category" + tantangan3, null);
            String hari = prefs.getString(str_userid + "2datecategory" + tantangan3, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan.clear();
                productListpengajuan.addAll(list);
                mAdapterpengajuan.notifyDataSetChanged();
            }
            {
                // Example query for user 42 with upline 7: category_id=100003&upline=7&userid=42.
                // The values are concatenated as they are, with no encoding step.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan3 + "&upline=" + upline + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "2category" + tantangan3, JsonResponse);
                                    editor.putString(str_userid + "2datecategory" + tantangan3, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "2category" + tantangan3, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan.clear();
                                productListpengajuan.addAll(list);
                                mAdapterpengajuan.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // In this branch, an error clears only the 2-prefixed key, leaving
                                // any upline-"0" cache for the same user untouched.
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "2category" + tantangan3).apply();
                                productListpengajuan.clear();
                                mAdapterpengajuan.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }


        }
    }
    /**
     * Same cache-then-network flow for the second grid, using category tantangan4. For user 42 the
     * keys are 42category100004 and 42datecategory100004 when upline is "0", and 422category100004
     * and 422datecategory100004 otherwise. Only productListpengajuan4 and mAdapterpengajuan4 are
     * touched, so this method can run in any order relative to the other three.
     */
    private void fetchDataTantangan4(){
        if (upline.equals("0")){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "category" + tantangan4, null);
            String hari = prefs.getString(str_userid + "datecategory" + tantangan4, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan4.clear();
                productListpengajuan4.addAll(list);
                mAdapterpengajuan4.notifyDataSetChanged();
            }
            {
                // The request is queued through the application's shared queue. With Volley's
                // default delivery, both listeners run on the main thread, which is why they can
                // change the list and notify the adapter directly.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan4 + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "category" + tantangan4, JsonResponse);
                                    editor.putString(str_userid + "datecategory" + tantangan4, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "category" + tantangan4, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan4.clear();
                                productListpengajuan4.addAll(list);
                                mAdapterpengajuan4.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // As in the other fetches, the error path removes only this user's
                                // list key for this category and leaves the other categories'
                                // caches alone.
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "category" + tantangan4).apply();
                                productListpengajuan4.clear();
                                mAdapterpengajuan4.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }
        }
        else {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "2category" + tantangan4, null);
            String hari = prefs.getString(str_userid + "2datecategory" + tantangan4, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan4.clear();
                productListpengajuan4.addAll(list);
                mAdapterpengajuan4.notifyDataSetChanged();
            }
            {
                // Example query for user 42 with upline 7: category_id=100004&upline=7&userid=42.
                // The key written on success is 422category100004.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan4 + "&upline=" + upline + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "2category" + tantangan4, JsonResponse);
                                    editor.putString(str_userid + "2datecategory" + tantangan4, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "2category" + tantangan4, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan4.clear();
                                productListpengajuan4.addAll(list);
                                mAdapterpengajuan4.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "2category" + tantangan4).apply();
                                productListpengajuan4.clear();
                                mAdapterpengajuan4.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }


        }
    }
    /**
     * Loads the third grid, for category tantangan5, the same way. Because the request is always
     * sent, a screen opened offline shows the cached list first. When Volley reports the failure,
     * the cache is removed and the grid cleared, so the following start has nothing to show until
     * a request succeeds.
     */
    private void fetchDataTantangan5(){
        if (upline.equals("0")){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "category" + tantangan5, null);
            String hari = prefs.getString(str_userid + "datecategory" + tantangan5, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan5.clear();
                productListpengajuan5.addAll(list);
                mAdapterpengajuan5.notifyDataSetChanged();
            }
            {
                // Example for user 42 with upline "0": category_id=100005&userid=42. On success
                // the list goes under 42category100005.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan5 + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "category" + tantangan5, JsonResponse);
                                    editor.putString(str_userid + "datecategory" + tantangan5, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "category" + tantangan5, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan5.clear();
                                productListpengajuan5.addAll(list);
                                mAdapterpengajuan5.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "category" + tantangan5).apply();
                                productListpengajuan5.clear();
                                mAdapterpengajuan5.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }
        }
        else {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "2category" + tantangan5, null);
            String hari = prefs.getString(str_userid + "2datecategory" + tantangan5, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan5.clear();
                productListpengajuan5.addAll(list);
                mAdapterpengajuan5.notifyDataSetChanged();
            }
            {
                // Example for user 42 with upline 7: category_id=100005&upline=7&userid=42, cached
                // under 422category100005.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan5 + "&upline=" + upline + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "2category" + tantangan5, JsonResponse);
                                    editor.putString(str_userid + "2datecategory" + tantangan5, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "2category" + tantangan5, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan5.clear();
                                productListpengajuan5.addAll(list);
                                mAdapterpengajuan5.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "2category" + tantangan5).apply();
                                productListpengajuan5.clear();
                                mAdapterpengajuan5.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }
        }
    }
    /**
     * Loads the fourth grid, for category tantangan6. The response array is stored exactly as
     * JSONArray.toString produces it and parsed with Gson into List<Pengajuan>. The server's field
     * names must therefore match Pengajuan's fields for them to be filled; Gson ignores unknown
     * names by default.
     */
    private void fetchDataTantangan6(){
        if (upline.equals("0")){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "category" + tantangan6, null);
            String hari = prefs.getString(str_userid + "datecategory" + tantangan6, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan6.clear();
                productListpengajuan6.addAll(list);
                mAdapterpengajuan6.notifyDataSetChanged();
            }
            {
                // Example for user 42 with upline "0": category_id=100006&userid=42, cached under
                // 42category100006 with the hour under 42datecategory100006.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan6 + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "category" + tantangan6, JsonResponse);
                                    editor.putString(str_userid + "datecategory" + tantangan6, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "category" + tantangan6, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan6.clear();
                                productListpengajuan6.addAll(list);
                                mAdapterpengajuan6.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "category" + tantangan6).apply();
                                productListpengajuan6.clear();
                                mAdapterpengajuan6.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }
        }
        else {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String hasil = prefs.getString(str_userid + "2category" + tantangan6, null);
            String hari = prefs.getString(str_userid + "2datecategory" + tantangan6, null);

            DateFormat df3 = new SimpleDateFormat("hh");
            Date today3 = new Date();
            String now = df3.format(today3);

            if (hasil != null){
                Gson gson = new Gson();
                Type type = new TypeToken<List<Pengajuan>>() {
                }.getType();
                List<Pengajuan> list = gson.fromJson(hasil, type);

                productListpengajuan6.clear();
                productListpengajuan6.addAll(list);
                mAdapterpengajuan6.notifyDataSetChanged();
            }
            {
                // Example for user 42 with upline 7: category_id=100006&upline=7&userid=42. On
                // success the list goes under 422category100006.
                JsonArrayRequest request = new JsonArrayRequest("http://app.vendor.example/app1/api/api.downline.php?category_id=" + tantangan6 + "&upline=" + upline + "&userid=" + str_userid,

                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    DateFormat df3 = new SimpleDateFormat("hh");
                                    Date today3 = new Date();
                                    String now = df3.format(today3);
                                    editor.putString(str_userid + "2category" + tantangan6, JsonResponse);
                                    editor.putString(str_userid + "2datecategory" + tantangan6, now);
                                    editor.apply();
                                }
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String hasil = pref.getString(str_userid + "2category" + tantangan6, null);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Pengajuan>>() {
                                }.getType();
                                List<Pengajuan> list = gson.fromJson(hasil, type);
                                productListpengajuan6.clear();
                                productListpengajuan6.addAll(list);
                                mAdapterpengajuan6.notifyDataSetChanged();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(str_userid + "2category" + tantangan6).apply();
                                productListpengajuan6.clear();
                                mAdapterpengajuan6.notifyDataSetChanged();
                            }
                        }
                );
                MyApplication.getInstance().addToRequestQueue(request);
            }


        }
    }
    private void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select a Video "), SELECT_VIDEO);
    }

    /**
     * Turns a picked content Uri into a file-system path using two queries. The first reads column
     * 0 of the first row and keeps what follows the last colon. For example, "video:1234" gives
     * "1234", and text without a colon is kept whole, because lastIndexOf returns -1 and substring
     * starts at 0. The second query looks that id up in the external video table and returns its
     * DATA column. The method returns null when either query yields no cursor or no rows.
     */
    public String getPath(Uri uri) {

        String document_id;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            document_id = cursor.getString(0);
        }
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

        // From Android Q onward, the external volume's Uri is built with
        // getContentUri(VOLUME_EXTERNAL); earlier versions use the EXTERNAL_CONTENT_URI constant.
        // The "_ID = ?" selection binds the id as an argument rather than splicing it into the SQL
        // text. Both cursors are closed by try-with-resources, including on the early null
        // returns.
        try (Cursor cursor = getContentResolver().query(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , null, MediaStore.Video.Media._ID + " = ? ", new String[]{document_id}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        }

    }
    /**
     * Runs the upload off the main thread with a local AsyncTask. onPreExecute shows a progress
     * dialog; the last show argument is false, so back presses cannot cancel it. doInBackground
     * hands selectedPath to Upload.uploadVideo. onPostExecute, back on the main thread, closes the
     * dialog and passes the returned text to kirimvideo_id. Each call creates and executes a new
     * task instance, because an AsyncTask can execute only once.
     */
    private void uploadVideo() {
        class UploadVideo extends AsyncTask<Void, Void, String> {

            ProgressDialog uploading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uploading = ProgressDialog.show(ActivityTantangan.this, "Uploading File", "Please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                uploading.dismiss();
                kirimvideo_id(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                Upload u = new Upload();
                String msg = u.uploadVideo(selectedPath);
                return msg;
            }
        }
        UploadVideo uv = new UploadVideo();
        uv.execute();

    }



    /**
     * Posts the upload result as form fields: id is the user id and file is the text returned by
     * the upload. A reply whose success field is not "1" shows its message, and an unparsable
     * reply shows the exception text. getHasilevent runs after either kind of reply, so step 2 can
     * switch to the video view. A network error only shows a toast and leaves the screen as it
     * was.
     */
    private void kirimvideo_id(final String id){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.vendor.example/app1/activity/video_id.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // success is compared as a string. org.json's getString also converts
                            // a numeric 1 into "1", so either JSON form counts as success.
                            boolean success = jObj.getString("success").equals("1");
                            if (!success) {
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "error: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                        // refetch once the video is recorded, so the progress shows it
                        getHasilevent();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "error: " + error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", str_userid);
                params.put("file", id);


                return params;
            }

        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }
    /**
     * Continues the flow started by ActivityCompat.requestPermissions in the step handlers. Each
     * request asks for a single permission, so only grantResults[0] is checked. An empty array,
     * which the platform delivers when the request is interrupted, counts as denied. A granted
     * gallery request opens an ACTION_PICK image chooser under the same code 999. A granted video
     * request calls chooseVideo. Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_GALLERY_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), CODE_GALLERY_REQUEST);
            } else {
                Toast.makeText(getApplicationContext(), "You don't have permission to access gallery!", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (requestCode == SELECT_VIDEO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseVideo();
            } else {
                Toast.makeText(getApplicationContext(), "You don't have permission to access gallery!", Toast.LENGTH_LONG).show();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives both pickers' results. The image branch requires RESULT_OK and non-null data. It
     * decodes the picked content into bitmap, with the stream closed by try-with-resources.
     * uploadImage is still called after an IOException is caught.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {

            Uri filePath = data.getData();
            try (InputStream inputStream = getContentResolver().openInputStream(filePath)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            uploadImage();

        }
        // The video branch checks only the result and request codes. A null path from getPath
        // stops here with a toast; otherwise uploadVideo starts with the path now stored in
        // selectedPath.
        if (resultCode == RESULT_OK && requestCode == SELECT_VIDEO) {
            System.out.println("SELECT_VIDEO");
            selectedPath = getPath(data.getData());
            if (selectedPath == null) {
                Toast.makeText(getApplicationContext(), "Video not found!", Toast.LENGTH_LONG).show();
                return;
            }

            uploadVideo();
        }
    }
    /**
     * Posts the current bitmap to the image endpoint as a Base64 JPEG under foto, together with id
     * and img. getParams runs when Volley builds the request body, not when this method is called.
     * It therefore reads bitmap and the intent's id and img extras as they are at send time; the
     * step 3 to 6 click handlers put those extras on the intent before requesting the permission.
     * A reply with success "1" reloads all four grids and the event record; any other reply shows
     * its response field.
     */
    private void uploadImage(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.vendor.example/app1/uploadimagepengembalian.php"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (new JSONObject(response).getString("success").equals("1")){


                        Toast.makeText(ActivityTantangan.this, "Success!", Toast.LENGTH_SHORT).show();
                        fetchDataTantangan3();
                        fetchDataTantangan4();
                        fetchDataTantangan5();
                        fetchDataTantangan6();
                        getHasilevent();
                    }
                    else {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("response");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "error: " + error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Reading from getIntent ties this request to whichever step handler ran last. For
                // example, tapping step 4's button sets img to "100004" and id to the user id, so
                // the next picked image is posted with those values. These assignments also
                // overwrite the id and img fields.
                Intent intent = getIntent();
                id = intent.getStringExtra("id");
                img = intent.getStringExtra("img");
                Map<String, String> parametrosPOST = new HashMap<String, String>();
                parametrosPOST.put("foto", imagetoString(bitmap));
                parametrosPOST.put("id", id);
                parametrosPOST.put("img", img);
                return parametrosPOST;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Compresses the bitmap to JPEG at quality 70 in memory, then encodes it with Base64 DEFAULT
     * flags, which insert a line break every 76 output characters. A 30,000-byte JPEG becomes
     * 40,000 characters plus line breaks, all sent in a single form field.
     */
    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);

    }


    /**
     * Builds a string of length characters, each chosen by Random.nextInt(36) from
     * ALLOWED_CHARACTERS. Indexes 0 to 35 map to '0' through '9', then 'A' through 'Z'. A length
     * of 9 gives 36^9 possible values, about 1.0e14. Because the method is static, it can run in
     * the rand field initializer. ALLOWED_CHARACTERS is a compile-time constant, so it is already
     * set at that point.
     */
    private static String getRandomString(int length) {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder(length);
        int tamano = ALLOWED_CHARACTERS.length();
        for (int i = 0; i < length; i++)
            randomStringBuilder.append(ALLOWED_CHARACTERS.charAt(generator.nextInt(tamano)));

        return randomStringBuilder.toString();
    }



    /**
     * Callback from all four grid adapters. Its body is empty, so tapping a grid item does nothing
     * in this activity.
     */
    @Override
    public void onContactSelected(Pengajuan contact) {
    }
    /**
     * Loads the single event record that drives the step screen. If the user's Hasilevent cache
     * exists, it is parsed and applied at once, setting only texts, images and visibility. The
     * network reply then applies the same rules again and also installs every step's click handler
     * and PDF link. Until a reply arrives, buttons therefore keep whatever handlers an earlier
     * reply set, or none from this method.
     */
    private void getHasilevent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String hasilallevent = prefs.getString(str_userid + "Hasilevent", null);
        if (hasilallevent != null){

            try {
                // The cache holds the whole server reply, so it has the same shape as a fresh
                // reply: a success field and a read array of records. A parse failure is caught
                // below and leaves the screen unchanged.
                JSONObject response = new JSONObject(hasilallevent);
                String suksesall = response.getString("success");
                JSONArray haslEventAll = response.getJSONArray("read");

                if (suksesall.equals("1")) {

                    // Every record in read is applied to the same views in turn. When there is
                    // more than one record, the last one decides what is shown.
                    for (int i = 0; i < haslEventAll.length(); i++) {
                        JSONObject MyObjallevent = haslEventAll.getJSONObject(i);
                        String tantangan1name = MyObjallevent.getString("tantangan1name");
                        String mainimg = MyObjallevent.getString("tantangan1img");
                        String namemain1 = MyObjallevent.getString("tantangan1");
                        String namemain2 = MyObjallevent.getString("tantangan2");
                        String namemain3 = MyObjallevent.getString("tantangan3");
                        String namemain4 = MyObjallevent.getString("tantangan4");
                        String namemain5 = MyObjallevent.getString("tantangan5");
                        String namemain6 = MyObjallevent.getString("tantangan6");
                        String namemain7 = MyObjallevent.getString("tantangan7");
                        String pdf_1 = MyObjallevent.getString("pdf1");
                        String pdf_2 = MyObjallevent.getString("pdf2");
                        String pdf_3 = MyObjallevent.getString("pdf3");
                        String pdf_4 = MyObjallevent.getString("pdf4");
                        String pdf_5 = MyObjallevent.getString("pdf5");
                        String pdf_6 = MyObjallevent.getString("pdf6");
                        String pdf_7 = MyObjallevent.getString("pdf7");
                        String pdf_judul_1 = MyObjallevent.getString("pdf1judul");
                        String pdf_judul_2 = MyObjallevent.getString("pdf2judul");
                        String pdf_judul_3 = MyObjallevent.getString("pdf3judul");
                        String pdf_judul_4 = MyObjallevent.getString("pdf4judul");
                        String pdf_judul_5 = MyObjallevent.getString("pdf5judul");
                        String pdf_judul_6 = MyObjallevent.getString("pdf6judul");
                        String pdf_judul_7 = MyObjallevent.getString("pdf7judul");


                        final String name1 = tantangan1name.trim();
                        final String status_img = mainimg.trim();
                        final String progres1 = namemain1.trim();
                        final String video2 = namemain2.trim();
                        final String progres3 = namemain3.trim();
                        final String progres4 = namemain4.trim();
                        final String progres5 = namemain5.trim();
                        final String progres6 = namemain6.trim();
                        final String progres7 = namemain7.trim();
                        final String url_pdf1 = pdf_1.trim();
                        final String url_pdf2 = pdf_2.trim();
                        final String url_pdf3 = pdf_3.trim();
                        final String url_pdf4 = pdf_4.trim();
                        final String url_pdf5 = pdf_5.trim();
                        final String url_pdf6 = pdf_6.trim();
                        final String url_pdf7 = pdf_7.trim();
                        final String judul1 = pdf_judul_1.trim();
                        final String judul2 = pdf_judul_2.trim();
                        final String judul3 = pdf_judul_3.trim();
                        final String judul4 = pdf_judul_4.trim();
                        final String judul5 = pdf_judul_5.trim();
                        final String judul6 = pdf_judul_6.trim();
                        final String judul7 = pdf_judul_7.trim();


                        // tantangan1 and tantangan3 to tantangan7 must hold decimal integer text,
                        // because Integer.parseInt accepts nothing else. tantangan2 stays as text,
                        // since it is either "0" or a video file name.
                        int mulai1 = Integer.parseInt(progres1);
                        int mulai3 = Integer.parseInt(progres3);
                        int mulai4 = Integer.parseInt(progres4);
                        int mulai5 = Integer.parseInt(progres5);
                        int mulai6 = Integer.parseInt(progres6);
                        int mulai7 = Integer.parseInt(progres7);

                        tantangan1nametxt.setText("Selamat datang, "+name1);

                        // Step 7 counter: below 2, the givefirst7 placeholder shows. From 2
                        // upward, the step 7 block appears and tantangan77count shows the raw
                        // text, so a tantangan7 of "5" displays 5.
                        if (mulai7<2){

                            givefirst7.setVisibility(View.VISIBLE);
                            givefirst77.setVisibility(View.GONE);

                        }else if (mulai7>1){

                            tantangan7layout.setVisibility(View.VISIBLE);
                            givefirst7.setVisibility(View.GONE);
                            givefirst77.setVisibility(View.VISIBLE);
                            tantangan77layout.setVisibility(View.VISIBLE);
                            tantangan77count.setText(progres7);
                            tantangan77txt.setText("Produk Sukses Terkirim");

                        }
                        else {

                            givefirst7.setVisibility(View.VISIBLE);
                            givefirst77.setVisibility(View.GONE);
                        }
                        // Step 6 counter: 0, 1 and 2 all keep givefirst6 shown. From 3 upward, the
                        // step 7 block is revealed and givefirst66 replaces givefirst6, matching
                        // the mulai6 >= 3 gate used in the network pass.
                        if (mulai6==0) {

                            givefirst6.setVisibility(View.VISIBLE);
                            givefirst66.setVisibility(View.GONE);

                        } else if (mulai6 > 2) {

                            tantangan7layout.setVisibility(View.VISIBLE);
                            givefirst6.setVisibility(View.GONE);
                            givefirst66.setVisibility(View.VISIBLE);
                        } else {

                            givefirst6.setVisibility(View.VISIBLE);
                            givefirst66.setVisibility(View.GONE);
                        }

                        // Step 5 counter: greater than 19 means 20 or more. A value of 20 reveals
                        // the step 6 block, while 19 keeps the placeholder; 0 and 1 to 19 behave
                        // the same.
                        if (mulai5==0) {

                            givefirst5.setVisibility(View.VISIBLE);
                            givefirst55.setVisibility(View.GONE);

                        } else if (mulai5 > 19) {

                            tantangan6layout.setVisibility(View.VISIBLE);
                            givefirst5.setVisibility(View.GONE);
                            givefirst55.setVisibility(View.VISIBLE);
                        } else {
                            givefirst5.setVisibility(View.VISIBLE);
                            givefirst55.setVisibility(View.GONE);
                        }
                        // Step 4 counter: 3 or more reveals the step 5 block and swaps givefirst4
                        // for givefirst44; 0 to 2 keep givefirst4.
                        if (mulai4==0) {

                            givefirst4.setVisibility(View.VISIBLE);
                            givefirst44.setVisibility(View.GONE);

                        } else if (mulai4 > 2) {

                            tantangan5layout.setVisibility(View.VISIBLE);
                            givefirst4.setVisibility(View.GONE);
                            givefirst44.setVisibility(View.VISIBLE);
                        } else {
                            givefirst4.setVisibility(View.VISIBLE);
                            givefirst44.setVisibility(View.GONE);
                        }
                        // Step 3 counter: 20 or more reveals the step 4 block, using the same
                        // threshold as the step 5 counter.
                        if (mulai3==0) {

                            givefirst3.setVisibility(View.VISIBLE);
                            givefirst33.setVisibility(View.GONE);

                        } else if (mulai3 > 19) {

                            tantangan4layout.setVisibility(View.VISIBLE);
                            givefirst3.setVisibility(View.GONE);
                            givefirst33.setVisibility(View.VISIBLE);
                        } else {
                            givefirst3.setVisibility(View.VISIBLE);
                            givefirst33.setVisibility(View.GONE);
                        }


                        // Step 1 status: 3 shows the placeholder. 0, 1 and 2 each set a status
                        // text, reveal step 2 and load the product image. Values above 3 fall to
                        // the last branch. Negative values pass the < 3 test without setting any
                        // status text.
                        if (mulai1== 3) {
                            givefirst1.setVisibility(View.VISIBLE);
                            givefirst11.setVisibility(View.GONE);

                        }else if (mulai1 < 3) {

                            if (mulai1 == 0){

                                tantangan1imgtxt.setText("Dalam Proses");

                            }else if (mulai1 == 1){


                                tantangan1imgtxt.setText("Proses Pengiriman");

                            }else if (mulai1 == 2){


                                tantangan1imgtxt.setText("Sukses Terkirim");

                            }
                            tantangan2layout.setVisibility(View.VISIBLE);

                            givefirst1.setVisibility(View.GONE);
                            givefirst11.setVisibility(View.VISIBLE);
                            tantangan1imglayout.setVisibility(View.VISIBLE);
                            // Spaces in the stored image name become %20 before the URL is built,
                            // so "my photo.jpg" loads .../product/my%20photo.jpg. The loading
                            // drawable shows until Picasso delivers the image.
                            Picasso.with(getApplicationContext()).load("http://app.vendor.example/app1/upload/product/" + status_img.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading).into(tantangan1img);
                        } else {
                            givefirst1.setVisibility(View.VISIBLE);
                            givefirst11.setVisibility(View.GONE);
                        }



                        //tantangan 2
                        if (video2.equals("0")){

                            givefirst2.setVisibility(View.VISIBLE);
                            givefirst22.setVisibility(View.GONE);
                        }else{

                            // Any tantangan2 value other than "0" is treated as a file name. For
                            // "clip.mp4", the VideoView gets .../upload/video/clip.mp4 and the
                            // step 3 block is revealed.
                            tantangan3layout.setVisibility(View.VISIBLE);
                            givefirst2.setVisibility(View.GONE);
                            givefirst22.setVisibility(View.VISIBLE);
                            String video_url="http://app2.vendor.example/app1/upload/video/" + video2;
                            video = (VideoView)findViewById(R.id.video);
                            video.setVisibility(View.VISIBLE);
                            Uri vidUri = Uri.parse(video_url);
                            video.setVideoURI(vidUri);

                            // seekTo(1) moves to the 1 ms position without starting playback. The
                            // prepared listener is empty and no start call follows, so the video
                            // does not play on its own.
                            video.seekTo(1);

                            video .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                // Called when MediaPlayer is ready
                                public void onPrepared(MediaPlayer mp) {

                                }
                            });

                        }

                    }

                }
            }
            catch (JSONException e) {
            }

        }

        // Always sent, whether or not a cache exists, with the user id as the only form field. The
        // error listener is empty, so a failed request leaves whatever the cached pass drew.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.vendor.example/app1/activ/read_detail_event_new.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A reply that is not JSON, or that lacks success or read, throws a
                            // JSONException. The empty catch below absorbs it, leaving both the
                            // cache and the screen unchanged.
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");
                            JSONArray hasilevent = obj.getJSONArray("read");

                            if (success.equals("1")){

                                // cache the response for the next start
                                if (response != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                    String JsonResponse =  response.toString();
                                    // The whole reply text is cached under the user id followed by
                                    // Hasilevent. This is the entry the cached pass at the top of
                                    // this method reads on the next call.
                                    editor.putString(str_userid + "Hasilevent", JsonResponse);
                                    editor.apply();

                                }

                                // Each record both updates visibility and replaces click
                                // listeners. setOnClickListener keeps only the newest listener, so
                                // every reply decides afresh which steps are open and which show
                                // the locked dialog.
                                for (int i = 0; i < hasilevent.length(); i++) {
                                    JSONObject MyObjevent = hasilevent.getJSONObject(i);
                                    String tantangan1name = MyObjevent.getString("tantangan1name");
                                    String mainimg        = MyObjevent.getString("tantangan1img");
                                    String namemain1      = MyObjevent.getString("tantangan1");
                                    String namemain2      = MyObjevent.getString("tantangan2");
                                    String namemain3      = MyObjevent.getString("tantangan3");
                                    String namemain4      = MyObjevent.getString("tantangan4");
                                    String namemain5      = MyObjevent.getString("tantangan5");
                                    String namemain6      = MyObjevent.getString("tantangan6");
                                    String namemain7      = MyObjevent.getString("tantangan7");
                                    String pdf_1      = MyObjevent.getString("pdf1");
                                    String pdf_2      = MyObjevent.getString("pdf2");
                                    String pdf_3      = MyObjevent.getString("pdf3");
                                    String pdf_4      = MyObjevent.getString("pdf4");
                                    String pdf_5      = MyObjevent.getString("pdf5");
                                    String pdf_6      = MyObjevent.getString("pdf6");
                                    String pdf_7      = MyObjevent.getString("pdf7");
                                    String pdf_judul_1      = MyObjevent.getString("pdf1judul");
                                    String pdf_judul_2      = MyObjevent.getString("pdf2judul");
                                    String pdf_judul_3      = MyObjevent.getString("pdf3judul");
                                    String pdf_judul_4      = MyObjevent.getString("pdf4judul");
                                    String pdf_judul_5      = MyObjevent.getString("pdf5judul");
                                    String pdf_judul_6      = MyObjevent.getString("pdf6judul");
                                    String pdf_judul_7      = MyObjevent.getString("pdf7judul");


                                    final String name1 = tantangan1name.trim();
                                    final String status_img = mainimg.trim();
                                    final String progres1 = namemain1.trim();
                                    final String video2 = namemain2.trim();
                                    final String progres3 = namemain3.trim();
                                    final String progres4 = namemain4.trim();
                                    final String progres5 = namemain5.trim();
                                    final String progres6= namemain6.trim();
                                    final String progres7 = namemain7.trim();
                                    final String url_pdf1 = pdf_1.trim();
                                    final String url_pdf2 = pdf_2.trim();
                                    final String url_pdf3 = pdf_3.trim();
                                    final String url_pdf4 = pdf_4.trim();
                                    final String url_pdf5 = pdf_5.trim();
                                    final String url_pdf6 = pdf_6.trim();
                                    final String url_pdf7 = pdf_7.trim();
                                    final String judul1 = pdf_judul_1.trim();
                                    final String judul2 = pdf_judul_2.trim();
                                    final String judul3 = pdf_judul_3.trim();
                                    final String judul4 = pdf_judul_4.trim();
                                    final String judul5 = pdf_judul_5.trim();
                                    final String judul6 = pdf_judul_6.trim();
                                    final String judul7 = pdf_judul_7.trim();


                                    int mulai1 = Integer.parseInt(progres1);
                                    int mulai3 = Integer.parseInt(progres3);
                                    int mulai4 = Integer.parseInt(progres4);
                                    int mulai5 = Integer.parseInt(progres5);
                                    int mulai6 = Integer.parseInt(progres6);
                                    int mulai7 = Integer.parseInt(progres7);

                                    tantangan1nametxt.setText("Selamat datang, "+name1);

                                    // From here through the step 2 video, the rules match the
                                    // cached pass above. A threshold changed in one place must be
                                    // changed in the other to keep the first paint and the final
                                    // paint consistent.
                                    if (mulai7<2){

                                        givefirst7.setVisibility(View.VISIBLE);
                                        givefirst77.setVisibility(View.GONE);

                                    }else if (mulai7>1){

                                        tantangan7layout.setVisibility(View.VISIBLE);
                                        givefirst7.setVisibility(View.GONE);
                                        givefirst77.setVisibility(View.VISIBLE);
                                        tantangan77layout.setVisibility(View.VISIBLE);
                                        tantangan77count.setText(progres7);
                                        tantangan77txt.setText("Produk Sukses Terkirim");

                                    }
                                    else {

                                        givefirst7.setVisibility(View.VISIBLE);
                                        givefirst77.setVisibility(View.GONE);
                                    }
                                    if (mulai6==0) {

                                        givefirst6.setVisibility(View.VISIBLE);
                                        givefirst66.setVisibility(View.GONE);

                                    } else if (mulai6 > 2) {

                                        tantangan7layout.setVisibility(View.VISIBLE);
                                        givefirst6.setVisibility(View.GONE);
                                        givefirst66.setVisibility(View.VISIBLE);
                                    } else {

                                        givefirst6.setVisibility(View.VISIBLE);
                                        givefirst66.setVisibility(View.GONE);
                                    }

                                    if (mulai5==0) {

                                        givefirst5.setVisibility(View.VISIBLE);
                                        givefirst55.setVisibility(View.GONE);

                                    } else if (mulai5 > 19) {

                                        tantangan6layout.setVisibility(View.VISIBLE);
                                        givefirst5.setVisibility(View.GONE);
                                        givefirst55.setVisibility(View.VISIBLE);
                                    } else {
                                        givefirst5.setVisibility(View.VISIBLE);
                                        givefirst55.setVisibility(View.GONE);
                                    }
                                    if (mulai4==0) {

                                        givefirst4.setVisibility(View.VISIBLE);
                                        givefirst44.setVisibility(View.GONE);

                                    } else if (mulai4 > 2) {

                                        tantangan5layout.setVisibility(View.VISIBLE);
                                        givefirst4.setVisibility(View.GONE);
                                        givefirst44.setVisibility(View.VISIBLE);
                                    } else {
                                        givefirst4.setVisibility(View.VISIBLE);
                                        givefirst44.setVisibility(View.GONE);
                                    }
                                    if (mulai3==0) {

                                        givefirst3.setVisibility(View.VISIBLE);
                                        givefirst33.setVisibility(View.GONE);

                                    } else if (mulai3 > 19) {

                                        tantangan4layout.setVisibility(View.VISIBLE);
                                        givefirst3.setVisibility(View.GONE);
                                        givefirst33.setVisibility(View.VISIBLE);
                                    } else {
                                        givefirst3.setVisibility(View.VISIBLE);
                                        givefirst33.setVisibility(View.GONE);
                                    }




                                    if (mulai1== 3) {

                                        givefirst1.setVisibility(View.VISIBLE);
                                        givefirst11.setVisibility(View.GONE);

                                    }else if (mulai1 < 3) {

                                        if (mulai1 == 0){

                                            tantangan1imgtxt.setText("Dalam Proses");

                                        }else if (mulai1 == 1){


                                            tantangan1imgtxt.setText("Proses Pengiriman");

                                        }else if (mulai1 == 2){


                                            tantangan1imgtxt.setText("Sukses Terkirim");

                                        }
                                        tantangan2layout.setVisibility(View.VISIBLE);

                                        givefirst1.setVisibility(View.GONE);
                                        givefirst11.setVisibility(View.VISIBLE);
                                        tantangan1imglayout.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load("http://app.vendor.example/app1/upload/product/" + status_img.replace(" ", "%20"))
                                                .placeholder(R.drawable.ic_loading).into(tantangan1img);
                                    } else {
                                        givefirst1.setVisibility(View.VISIBLE);
                                        givefirst11.setVisibility(View.GONE);
                                    }



                                    //tantangan 2
                                    if (video2.equals("0")){

                                        givefirst2.setVisibility(View.VISIBLE);
                                        givefirst22.setVisibility(View.GONE);
                                    }else{

                                        // This branch hides givefirst2 before revealing the step 3
                                        // block, the reverse order of the cached pass, and reaches
                                        // the same end state.
                                        givefirst2.setVisibility(View.GONE);
                                        givefirst22.setVisibility(View.VISIBLE);
                                        tantangan3layout.setVisibility(View.VISIBLE);
                                        String video_url="http://app2.vendor.example/app1/upload/video/" + video2;
                                        video = (VideoView)findViewById(R.id.video);
                                        video.setVisibility(View.VISIBLE);
                                        Uri vidUri = Uri.parse(video_url);
                                        video.setVideoURI(vidUri);

                                        video.seekTo(1);

                                        video .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                            // Called when MediaPlayer is ready
                                            public void onPrepared(MediaPlayer mp) {

                                            }
                                        });

                                    }


                                    //tantangan1
                                    tantangan11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Step 1 is always open: its button starts
                                            // ActivityProduct with fixed category extras, whatever
                                            // the counters say.
                                            Intent intent = new Intent(view.getContext(),ActivityProduct.class);
                                            intent.putExtra("category_id","1818");
                                            intent.putExtra("category_name","Tokosehat : Tantangan Rezeki");
                                            startActivity(intent);
                                        }
                                    });
                                    //tantangan1 pdf
                                    if (!url_pdf1.equals("0")) {
                                        // A PDF link appears only when its URL field is not "0".
                                        // It shows the title text and hands the raw URL to any app
                                        // that handles ACTION_VIEW. Nothing in this activity hides
                                        // a shown link again, so it stays visible even if a later
                                        // reply sends "0".
                                        pdf1.setText(judul1);
                                        pdf1.setVisibility(View.VISIBLE);
                                        pdf1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf1));
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    //persyaratan tantangan 2 number 2
                                    if (mulai1 == 2){

                                        // Step 2 opens only when tantangan1 is exactly 2. Its
                                        // button then asks for READ_EXTERNAL_STORAGE under code
                                        // SELECT_VIDEO. The chain continues through
                                        // onRequestPermissionsResult, chooseVideo,
                                        // onActivityResult, uploadVideo and kirimvideo_id, which
                                        // finally reloads this record. With 0, 1 or 3, the button
                                        // only shows a dialog.
                                        tantangan2layout.setVisibility(View.VISIBLE);
                                        tantangan22.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String[] accept= {Manifest.permission.READ_EXTERNAL_STORAGE};
                                                ActivityCompat.requestPermissions(ActivityTantangan.this, accept, SELECT_VIDEO);
                                            }
                                        });
                                        //tantangan2 pdf persyaratan
                                        if (!url_pdf2.equals("0")){
                                            pdf2.setText(judul2);
                                            pdf2.setVisibility(View.VISIBLE);
                                            pdf2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf2));
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }else{
                                        // This locked handler replaces any earlier open one, so a
                                        // counter that falls back below 2 locks step 2 again on
                                        // the next reply.
                                        tantangan22.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                String text = ("Selesaikan tantangan GIVE FIRST untuk melanjutkan tantangan ini");
                                                showClearDialog(text);
                                            }
                                        });

                                    }
                                    //tantangan 3 number 3
                                    if (!video2.equals("0") && mulai1 == 2){

                                        // Step 3 needs a video (tantangan2 not "0") and a
                                        // tantangan1 of 2. Its handler stores id and img "100003"
                                        // on the activity's intent, where uploadImage's getParams
                                        // later reads them. It then asks for the storage
                                        // permission under code 999 to reach the image picker.
                                        tantangan3layout.setVisibility(View.VISIBLE);
                                        tantangan33.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // getIntent returns the activity's own launch
                                                // intent. These extras therefore persist for the
                                                // activity's lifetime and are overwritten by
                                                // whichever step button is tapped last.
                                                Intent i = getIntent();
                                                i.putExtra("id",str_userid);
                                                i.putExtra("img","100003");


                                                String[] accept= {Manifest.permission.READ_EXTERNAL_STORAGE};
                                                ActivityCompat.requestPermissions(ActivityTantangan.this, accept, CODE_GALLERY_REQUEST);


                                            }

                                        });
                                        //tantangan pdf persyaratan3
                                        if (!url_pdf3.equals("0")){
                                            pdf3.setText(judul3);
                                            pdf3.setVisibility(View.VISIBLE);
                                            pdf3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf3));
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }else{

                                        tantangan33.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String text = ("Selesaikan tantangan sebelumnya untuk melanjutkan tantangan ini");


                                                showClearDialog(text);
                                            }
                                        });
                                    }
                                    //tantangan 4 number 4
                                    if (!video2.equals("0") && mulai1 == 2 && mulai3 >= 20){

                                        // Step 4 adds tantangan3 >= 20 to step 3's conditions.
                                        // With tantangan1 of 2, a video name and tantangan3 of 20,
                                        // step 4 opens; with tantangan3 of 19, it shows the locked
                                        // dialog instead. Its uploads are tagged img "100004".
                                        tantangan4layout.setVisibility(View.VISIBLE);
                                        tantangan44.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent i = getIntent();
                                                i.putExtra("id",str_userid);
                                                i.putExtra("img","100004");

                                                String[] accept= {Manifest.permission.READ_EXTERNAL_STORAGE};
                                                ActivityCompat.requestPermissions(ActivityTantangan.this, accept, CODE_GALLERY_REQUEST);

                                            }

                                        });
                                        //tantangan4 pdf persyaratan4
                                        if (!url_pdf4.equals("0")){
                                            pdf4.setText(judul4);
                                            pdf4.setVisibility(View.VISIBLE);
                                            pdf4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf4));
                                                    startActivity(intent);
                                                }
                                            });
                                        }

                                    }else{

                                        tantangan44.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String text = ("Selesaikan tantangan sebelumnya untuk melanjutkan tantangan ini");


                                                showClearDialog(text);
                                            }
                                        });
                                    }

                                    //tantangan 5 number 5
                                    if (!video2.equals("0") && mulai1 == 2 && mulai3 >= 20 && mulai4 >= 3){

                                        // Step 5 also requires tantangan4 >= 3. With tantangan3 of
                                        // 25 and tantangan4 of 2, steps 3 and 4 are open and step
                                        // 5 is locked. Its uploads are tagged img "100005".
                                        tantangan5layout.setVisibility(View.VISIBLE);
                                        tantangan55.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent i = getIntent();
                                                i.putExtra("id",str_userid);
                                                i.putExtra("img","100005");

                                                String[] accept= {Manifest.permission.READ_EXTERNAL_STORAGE};
                                                ActivityCompat.requestPermissions(ActivityTantangan.this, accept, CODE_GALLERY_REQUEST);

                                            }

                                        });

                                        //tantangan5 pdf persyaratan5
                                        if (!url_pdf5.equals("0")){
                                            pdf5.setText(judul5);
                                            pdf5.setVisibility(View.VISIBLE);
                                            pdf5.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf5));
                                                    startActivity(intent);
                                                }
                                            });
                                        }

                                    }else{

                                        tantangan55.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                String text = ("Selesaikan tantangan sebelumnya untuk melanjutkan tantangan ini");
                                                showClearDialog(text);
                                            }
                                        });
                                    }

                                    //tantangan 6 number 6

                                    if (!video2.equals("0") && mulai1 == 2 && mulai3 >= 20 && mulai4 >= 3 && mulai5 >= 20){

                                        // Step 6 also requires tantangan5 >= 20. Each gate repeats
                                        // all earlier conditions, so step 6 being open implies
                                        // steps 2 to 5 are open in the same reply. Its uploads are
                                        // tagged img "100006".
                                        tantangan6layout.setVisibility(View.VISIBLE);
                                        tantangan66.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent i = getIntent();
                                                i.putExtra("id",str_userid);
                                                i.putExtra("img","100006");

                                                String[] accept= {Manifest.permission.READ_EXTERNAL_STORAGE};
                                                ActivityCompat.requestPermissions(ActivityTantangan.this, accept, CODE_GALLERY_REQUEST);

                                            }

                                        });
                                        //tantangan6 pdf persyaratan6
                                        if (!url_pdf6.equals("0")){
                                            pdf6.setText(judul6);
                                            pdf6.setVisibility(View.VISIBLE);
                                            pdf6.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf6));
                                                    startActivity(intent);
                                                }
                                            });
                                        }

                                    }else{

                                        tantangan66.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                String text = ("Selesaikan tantangan sebelumnya untuk melanjutkan tantangan ini");
                                                showClearDialog(text);
                                            }
                                        });
                                    }

                                    // Final stage: all earlier conditions plus tantangan6 >= 3.
                                    // When met, the continue button is hidden and tantangan777
                                    // opens the same ActivityProduct category as step 1. When not
                                    // met, tantangan777 shows the locked dialog and the continue
                                    // button keeps its current visibility.
                                    if (!video2.equals("0") && mulai1 == 2 && mulai3 >= 20 && mulai4 >= 3 && mulai5 >= 20 && mulai6 >= 3){

                                        tantangan_lanjut.setVisibility(View.GONE);
                                        tantangan7layout.setVisibility(View.VISIBLE);
                                        tantangan777.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(view.getContext(),ActivityProduct.class);
                                                intent.putExtra("category_id","1818");
                                                intent.putExtra("category_name","Tokosehat : Tantangan Rezeki");
                                                startActivity(intent);
                                            }
                                        });
                                        //tantangan 7 pdf
                                        if (!url_pdf7.equals("0")){
                                            pdf7.setText(judul7);
                                            pdf7.setVisibility(View.VISIBLE);
                                            pdf7.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url_pdf7));
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }else{

                                        tantangan777.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                String text = ("Selesaikan tantangan sebelumnya untuk melanjutkan tantangan ini");
                                                showClearDialog(text);
                                            }
                                        });
                                    }


                                } }}
                        catch (JSONException e) {
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", str_userid);

                return params;
            }

        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }





    /**
     * Shows text as the dialog title, with no body. setCancelable(false) stops back presses and
     * outside taps from closing it. Both buttons dismiss it through empty handlers, and the
     * negative button has an empty label.
     */
    public void showClearDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(text);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * Runs when the activity returns from the stopped state, for example after ActivityProduct, a
     * PDF viewer or a picker. It repeats the five loads from onCreate so that counters and grids
     * changed elsewhere are shown. Each load again paints its cache before its request completes.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        fetchDataTantangan3();
        fetchDataTantangan4();
        fetchDataTantangan5();
        fetchDataTantangan6();
        getHasilevent();
    }
}
