/*
 * Builds a shop home screen for the signed-in user. It inflates the layout and copies the user id,
 * upline, level, email and password from the hosting MainActivity's bundle. It then starts a
 * one-second countdown ticker and sends Volley POST requests for the notification count, the
 * balance and the session record. Several loaders first look in the default SharedPreferences
 * under a key prefixed with the user id, show any cached value, and save the server's JSON or a
 * formatted result back under that key. Whether upline equals "0" picks the endpoint and the cache
 * keys throughout. Once the fragment has been stopped, each later resume repeats the notification,
 * balance and session loads, and onDestroyView cancels the ticker.
 */
package com.dev.chosee.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityBannerview;
import com.dev.chosee.activities.ActivityHistory;
import com.dev.chosee.activities.ActivityHistory2;
import com.dev.chosee.activities.ActivityPromo;
import com.dev.chosee.activities.MainActivity;
import com.dev.chosee.activities.MyApplication;
import com.dev.chosee.activities.SessionManager;
import com.dev.chosee.adapter.SliderPagerAdapter;
import com.dev.chosee.adapters.RecyclerAdapterCategory;
import com.dev.chosee.adapters.RecyclerAdapterProduct;
import com.dev.chosee.adapters.RecyclerAdapterProductDiskon;
import com.dev.chosee.adapters.RecyclerAdapterProductTerlaris;
import com.dev.chosee.decoration.BannerSlider;
import com.dev.chosee.decoration.SliderIndicator;
import com.dev.chosee.fragment.FragmentSlider;
import com.dev.chosee.models.Category;
import com.dev.chosee.models.Product;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity, because onCreateView casts getActivity() to it to read the user
 * bundle; it takes no fragment arguments of its own.
 */
public class FragmentHomeToko extends Fragment {
    SessionManager sessionManager;
    LinearLayout lyt_root;

    /**
     * Balance and session endpoint for users whose upline is not "0"; getSaldo and getSession both
     * post to it in that branch, while the "0" branch posts to an address written inline.
     */
    private static String URL_READS = "https://app.backend.example/app1/activ/read_detail_saldo2.php";

    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Set once in onCreateView from the host bundle. value1 is sent as the "id" parameter and
     * prefixes every per-user preference key, so each account on a device gets its own cached
     * balance, banner and notification values. upline must be non-null, because the history click,
     * getBanner, getSaldo and getSession all call upline.equals("0").
     */
    private String value1,upline,lvel,email1,pass1;

    private List<Category> categoryList;
    private List<Product> productList;
    private List<Product> productListterlaris;
    private List<Product> productListdiskon;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerViewterlaris;
    private RecyclerView recyclerViewdiskon;
    private RecyclerAdapterProduct mAdapter2;
    private RecyclerAdapterProductTerlaris mAdapterterlaris;
    private RecyclerAdapterProductDiskon mAdapterdiskon;
    private RecyclerAdapterCategory mAdapter;
    private SliderPagerAdapter mAdapter5;
    private SliderIndicator mIndicator;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private ShimmerFrameLayout lyt_shimmer_category;
    private ShimmerFrameLayout lyt_shimmer_terlaris;
    private ShimmerFrameLayout lyt_shimmer_diskon;
    private ShimmerFrameLayout lyt_shimmer_rekomendasi;
    private ShimmerFrameLayout lyt_shimmer_saldo;

    private RelativeLayout lyt_parent;


    /**
     * Starts false, so the first onResume after onCreateView does not send the same three requests
     * twice. onStop sets it to true and no shown code clears it, so every resume after the first
     * stop reloads notifications, balance and session.
     */
    private boolean shouldRefreshOnResume = false;
    private LinearLayout layoutsaldo2;
    private LinearLayout linear_layout_1;

    private LinearLayout linear_layout_2;
    private TextView tv_days;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    /**
     * The countdown target, parsed with DATE_FORMAT on every tick; the text must match that
     * pattern exactly, or parse throws and each tick only prints a stack trace while the digits
     * stay unchanged.
     */
    private String EVENT_DATE_TIME = "2030-01-01 00:00:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, and the
     * ticker posts its runnable there to update TextViews, so the fragment has to be created on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Assigned by countDownStart and cancelled through the same reference in onDestroyView, so it
     * must not be replaced while a tick is pending.
     */
    private Runnable runnable;
    /**
     * Filled by getBanner from the cached or freshly fetched banner_img value, just before
     * displayData is called.
     */
    private String getbanner;
    /**
     * The slider and its dots container are reused by getslide, which replaces the slider's
     * adapter and indicator each time it renders a set of slides.
     */
    private BannerSlider bannerSlider;
    private LinearLayout mLinearLayout;
    private TextView saldo2;

    private LinearLayout scan;
    private LinearLayout readsaldo2,promo;
    private Button topagen,lastorder;

    private Context context;

    ImageView banner;

    private TextView diskon_lainnya;
    private TextView koleksi_lainnya;
    private TextView rekomendasi_lainnya;

    private SearchView searchView;


    /**
     * Returns a bare instance; all user data comes from the host activity at view creation, so
     * there is nothing to put into arguments.
     */
    public static FragmentHomeToko newInstance() {
        return new FragmentHomeToko();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_toko, container, false);


        // Shimmer placeholders for the home sections; of these, the balance placeholder is the one
        // this class hides, once getSaldo has a value to show.
        lyt_shimmer_category = view.findViewById(R.id.shimmer_view_container_category);
        lyt_shimmer_diskon = view.findViewById(R.id.shimmer_view_container_diskon);
        lyt_shimmer_terlaris = view.findViewById(R.id.shimmer_view_container_terlaris);
        lyt_shimmer_rekomendasi = view.findViewById(R.id.shimmer_view_container_rekomendasi);
        lyt_shimmer_saldo = view.findViewById(R.id.shimmer_view_container_saldo);

        // getMyData must return a non-null bundle. A missing key just yields a null string here,
        // but a null upline fails later at upline.equals, and a null value1 turns the preference
        // keys into "null..." keys.
        Bundle b = ((MainActivity) getActivity()).getMyData();
        value1 = b.getString("val1");
        upline = b.getString("val2");
        lvel = b.getString("lvl");
        email1 = b.getString("email");
        pass1 = b.getString("pass");


        // Used only by getSession, which either rewrites the stored session from the server record
        // or logs the user out.
        sessionManager = new SessionManager(getActivity());


        lyt_root = view.findViewById(R.id.lyt_root);


        saldo2=view.findViewById(R.id.saldo2);
        readsaldo2=view.findViewById(R.id.readsaldo2);
        promo=view.findViewById(R.id.promo);

        diskon_lainnya=view.findViewById(R.id.diskon_lainnya);
        koleksi_lainnya=view.findViewById(R.id.koleksi_lainnya);
        rekomendasi_lainnya=view.findViewById(R.id.rekomendasi_lainnya);

        layoutsaldo2=view.findViewById(R.id.layoutsaldo2);

        // The balance row stays hidden so the shimmer shows until getSaldo sets saldo2 from cache
        // or network and reveals the row.
        layoutsaldo2.setVisibility(View.GONE);

        readsaldo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routes by upline alone: "0" opens ActivityHistory, any other value opens
                // ActivityHistory2. No extras are passed, so each history screen has to find the
                // user on its own.
                if (upline.equals("0")){
                    Intent in = new Intent(getActivity(), ActivityHistory.class);
                    startActivity(in);
                }else {
                    Intent in = new Intent(getActivity(), ActivityHistory2.class);
                    startActivity(in);
                }
            }
        });

        linear_layout_1 = view.findViewById(R.id.linear_layout_1);
        linear_layout_2 = view.findViewById(R.id.linear_layout_2);
        tv_days = view.findViewById(R.id.tv_days);
        tv_hour = view.findViewById(R.id.tv_hour);
        tv_minute = view.findViewById(R.id.tv_minute);
        tv_second = view.findViewById(R.id.tv_second);

        // getslide fills this slider with one page per image and draws the page dots into
        // pagesContainer.
        bannerSlider = view.findViewById(R.id.sliderView);
        mLinearLayout =  view.findViewById(R.id.pagesContainer);

        // countDownStart runs first so runnable is assigned before onDestroyView can remove it.
        // getSaldo reads its cache synchronously, so a cached balance is already on screen when
        // the view is returned, while network replies arrive later through Volley on the main
        // thread.
        countDownStart();
        getNotif();

        getSaldo();
        getSession();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onResume is a return to the screen rather than the first display,
        // which triggers the reload there.
        shouldRefreshOnResume = true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the tick already queued by the runnable itself; without this, the loop would
        // keep reposting every second and writing to TextViews of a destroyed view hierarchy.
        handler.removeCallbacks(runnable);
    }


    /**
     * Decides where a tap on the promo area goes, based on the server's banner_app flag, caching
     * the raw reply under the shared key "promobanner". That key has no user-id prefix, so all
     * accounts on the device share it.
     */
    private void getEventaktif() {


        String banner_app;


        String cache = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("promobanner",null);


        // The cached copy is parsed with the same shape as the live reply: an object with a
        // "success" string and a "read" array whose entries carry banner_app.
        if (cache!=null) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(cache);
                String success = jObject.getString("success");

                JSONArray jArray = jObject.getJSONArray("read");


                if (success.equals("1")) {

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);

                        banner_app = object.getString("banner_app").trim();


                    }

                }
            } catch (JSONException e) {
            }

        }

        // POSTs appname and id=promo; success is the string "1", and any other value leaves the
        // promo click behaviour as it was.
        StringRequest strReq = new StringRequest(Request.Method.POST , "http://app.backend.example/app1/activ/read_detail_promo.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObject = new JSONObject(response);
                    String success = jObject.getString("success");

                    JSONArray jArray = jObject.getJSONArray("read");


                    if (success.equals("1")) {

                        if (response!=null) {


                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                    getContext()).edit();
                            // The whole response text is saved, so the next call can parse it
                            // exactly as it parses a live reply.
                            editor.putString("promobanner",response.toString());
                            editor.apply();
                        }

                        // Each entry replaces promo's click listener, so when "read" holds several
                        // entries the last one decides the target.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.getJSONObject(i);

                            String banner_app ;
                            banner_app=object.getString("banner_app").trim();



                            // banner_app must be integer text after trimming. "1" opens
                            // ActivityBannerview with a fixed keyword extra; any other integer,
                            // for example "0" or "2", opens ActivityPromo with id "Semua".
                            if (Integer.parseInt(banner_app)==1){

                                promo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent in = new Intent(getActivity(), ActivityBannerview.class);
                                        in.putExtra("keyword", "Tantangan Rezeki");
                                        startActivity(in);
                                    }
                                });

                            }else {
                                promo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent in = new Intent(getActivity(), ActivityPromo.class);
                                        in.putExtra("id", "Semua");
                                        startActivity(in);
                                    }
                                });

                            }


                        }


                    } else {


                    }

                } catch (JSONException e) {

                }

            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();


                // Volley calls getParams when it builds the request body, so the fragment must
                // still be attached at that point for getContext() to return a context.
                params.put("appname", getContext().getPackageName());
                params.put("id", "promo");




                return params;
            }

        };


        MyApplication.getInstance().addToRequestQueue(strReq);
    }



    /**
     * Each tick recomputes the remaining time from the wall clock instead of decrementing a
     * counter, so a late or skipped tick does not make the display drift.
     */
    private void countDownStart() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The next tick is queued before any work, so an exception later in the try
                    // still leaves the loop running; the finished branch removes exactly this
                    // queued post to stop it.
                    handler.postDelayed(this, 1000);
                    // SimpleDateFormat without a locale or zone uses the device defaults, so the
                    // target is read as local time in the device's time zone; a new instance is
                    // built each tick.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                    Date futureDate = dateFormat.parse(EVENT_DATE_TIME);
                    Date currentDate = new Date();
                    // When the current time equals the target exactly, it is not after it, so diff
                    // is 0 and all fields show "00"; the next tick takes the finished branch.
                    if (!currentDate.after(futureDate)) {
                        long diff = futureDate.getTime() - currentDate.getTime();
                        // Peels off whole units from the millisecond difference. For example diff
                        // = 90,061,000 ms gives days = 1 (86,400,000), leaving 3,661,000; hours =
                        // 1 (3,600,000), leaving 61,000; minutes = 1, leaving 1,000; seconds = 1.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        // %02d pads to at least two digits, so 5 shows as "05", while a day count
                        // above 99 shows three digits, such as "120".
                        tv_days.setText("" + String.format("%02d", days));
                        tv_hour.setText("" + String.format("%02d", hours));
                        tv_minute.setText("" + String.format("%02d", minutes));
                        tv_second.setText("" + String.format("%02d", seconds));

                    } else {


                        // After the target has passed, linear_layout_1 is shown in place of
                        // linear_layout_2, which holds the countdown digits.
                        linear_layout_1.setVisibility(View.VISIBLE);
                        linear_layout_2.setVisibility(View.GONE);
                        // Removes the tick queued at the top of this run, so the runnable stops
                        // rescheduling itself.
                        handler.removeCallbacks(runnable);

                    }
                } catch (Exception e) {
                    // Parse or formatting errors are only printed; the loop continues because the
                    // next tick was already posted.
                    e.printStackTrace();
                }
            }
        };
        // A zero delay runs the first tick as soon as the main looper is free, so the digits fill
        // in right away instead of a second later.
        handler.postDelayed(runnable, 0);
    }




    /**
     * Renders the banner slider through getslide, which shows cached slides first and then
     * refreshes them from the server.
     */
    private void setupSlider() {
        getslide();
    }

    @Override
    public void onResume() {
        super.onResume();

        // True only after onStop, so this reloads after the user returns from another screen.
        // getSaldo still returns its cached balance without a request when one is stored.
        if (shouldRefreshOnResume) {

            getNotif();
            getSaldo();
            getSession();
        }


    }

    //* cek notif apakah ada baca atau belum

    private void getNotif() {

        // POSTs only the user id and, for each entry in "read", stores its trimmed countid under
        // value1 + "getNotif"; with several entries the last one is kept. Nothing in this class
        // reads that key back.
        StringRequest strReq = new StringRequest(Request.Method.POST , "http://app.backend.example/app1/activity/read_notif.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment has detached; without this check,
                // getDefaultSharedPreferences would be handed a null context.
                if (getContext() == null) return; // the fragment has left

                try {
                    JSONObject jObject = new JSONObject(response);
                    String success = jObject.getString("success");

                    JSONArray jArray = jObject.getJSONArray("read");


                    if (success.equals("1")) {


                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.getJSONObject(i);

                            String Countid ;
                            Countid=object.getString("countid").trim();


                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                    getContext()).edit();

                            // The user-id prefix keeps each account's notification count separate
                            // on a shared device.
                            editor.putString(value1+"getNotif",Countid);

                            editor.apply();

                        }


                    } else {


                    }

                } catch (JSONException e) {

                }

            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();


                params.put("id", value1);


                return params;
            }

        };


        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    //* end


    private void getslide() {


        // Renders slides in two passes: first from the response saved by an earlier call, then
        // from a fresh request whose reply replaces the slides and the saved copy.
        String img1;
        String img2;
        String img3;
        String img4;
        String img5;

        String imgcount;



        // The saved value is the full text of the last successful imgslide reply, so both passes
        // parse the same JSON shape, and a returning user sees slides before the network answers.
        String cache = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString(value1+"getUserBanner",null);


        if (cache!=null) {


            JSONObject jObject = null;
            try {
                jObject = new JSONObject(cache);
                String success = jObject.getString("success");

                JSONArray jArray = jObject.getJSONArray("read");


                if (success.equals("1")) {

                    // Each entry builds a new adapter and indicator, so with several entries the
                    // last one whose imgcount is between 1 and 5 is what stays on screen.
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject object = jArray.getJSONObject(i);

                        //* cek imgcount ada berapa image

                        imgcount = object.getString("imgcount").trim();




                        //* jika imgcount 1
                        if (imgcount.equals("1")) {

                            // imgcount "N" reads img1 through imgN and prefixes each with the
                            // fixed upload path. For example, imgcount "3" yields three
                            // FragmentSlider pages and a three-dot indicator. After trim, any
                            // value other than "1" to "5", such as "0" or "6", leaves the slider
                            // unchanged.
                            img1 = object.getString("img1").trim();
                            List<Fragment> images = new ArrayList<>();

                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));

                            // The pages are added through getFragmentManager(), the manager that
                            // holds this fragment, and the indicator is rebuilt so its dot count
                            // matches images.size().
                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                            bannerSlider.setAdapter(mAdapter5);
                            // The indicator ties the dots container to the slider; setPageCount
                            // must come before show so the right number of dots is drawn.
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(images.size());
                            mIndicator.show();

                        }else
                            //* jika imgcount 2
                        if (imgcount.equals("2")) {

                            img1 = object.getString("img1").trim();
                            img2 = object.getString("img2").trim();


                            List<Fragment> images = new ArrayList<>();

                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));


                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(images.size());
                            mIndicator.show();

                        }else
                            //* jika imgcount 3
                        if (imgcount.equals("3")) {
                            img1 = object.getString("img1").trim();
                            img2 = object.getString("img2").trim();
                            img3 = object.getString("img3").trim();


                            List<Fragment> images = new ArrayList<>();

                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img3));



                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(images.size());
                            mIndicator.show();

                        }else
                            //* jika imgcount 4
                        if (imgcount.equals("4")) {

                            img1 = object.getString("img1").trim();
                            img2 = object.getString("img2").trim();
                            img3 = object.getString("img3").trim();
                            img4 = object.getString("img4").trim();


                            List<Fragment> images = new ArrayList<>();

                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img3));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img4));

                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(images.size());
                            mIndicator.show();
                        }else
                            //* jika imgcount 5
                        if (imgcount.equals("5")) {

                            img1 = object.getString("img1").trim();
                            img2 = object.getString("img2").trim();
                            img3 = object.getString("img3").trim();
                            img4 = object.getString("img4").trim();
                            img5 = object.getString("img5").trim();



                            List<Fragment> images = new ArrayList<>();

                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img3));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img4));
                            images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img5));


                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(images.size());
                            mIndicator.show();
                        }


                    }

                } else {


                }

            } catch (JSONException e) {

                getslide();

            }

        }

        // The request is sent even when the cache has already rendered, so the saved copy is
        // refreshed and the live slide set replaces the cached one.
        StringRequest strReq = new StringRequest(Request.Method.POST , "http://app.backend.example/app1/activity/imgslide.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw reply under the tag "ContentValues" before parsing.
                Log.i("ContentValues", response.toString());

                String img1;
                String img2;
                String img3;
                String img4;
                String img5;

                String imgcount;

                try {
                    JSONObject jObject = new JSONObject(response);
                    String success = jObject.getString("success");

                    JSONArray jArray = jObject.getJSONArray("read");


                    if (success.equals("1")) {

                        if (response!=null) {


                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                    getContext()).edit();
                            // The reply is saved before the entries are rendered, so the next
                            // call's cached pass shows this same set of slides.
                            editor.putString(value1+"getUserBanner",response.toString());
                            editor.apply();
                        }


                        // Same per-entry logic as the cached pass: the last entry with imgcount
                        // "1" to "5" decides the slides and the dot count.
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject object = jArray.getJSONObject(i);

                            //* cek imgcount ada berapa image

                            imgcount = object.getString("imgcount").trim();




                            //* jika imgcount 1
                            if (imgcount.equals("1")) {

                                img1 = object.getString("img1").trim();
                                List<Fragment> images = new ArrayList<>();

                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(images.size());
                                mIndicator.show();

                            }else
                                //* jika imgcount 2
                            if (imgcount.equals("2")) {

                                img1 = object.getString("img1").trim();
                                img2 = object.getString("img2").trim();


                                List<Fragment> images = new ArrayList<>();

                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));


                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(images.size());
                                mIndicator.show();

                            }else
                                //* jika imgcount 3
                            if (imgcount.equals("3")) {
                                img1 = object.getString("img1").trim();
                                img2 = object.getString("img2").trim();
                                img3 = object.getString("img3").trim();


                                List<Fragment> images = new ArrayList<>();

                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img3));



                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(images.size());
                                mIndicator.show();

                            }else
                                //* jika imgcount 4
                            if (imgcount.equals("4")) {

                                img1 = object.getString("img1").trim();
                                img2 = object.getString("img2").trim();
                                img3 = object.getString("img3").trim();
                                img4 = object.getString("img4").trim();


                                List<Fragment> images = new ArrayList<>();

                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img3));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img4));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(images.size());
                                mIndicator.show();
                            }else
                                //* jika imgcount 5
                            if (imgcount.equals("5")) {

                                img1 = object.getString("img1").trim();
                                img2 = object.getString("img2").trim();
                                img3 = object.getString("img3").trim();
                                img4 = object.getString("img4").trim();
                                img5 = object.getString("img5").trim();



                                List<Fragment> images = new ArrayList<>();

                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img1));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img2));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img3));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img4));
                                images.add(FragmentSlider.newInstance("http://app.backend.example/app1/upload/banner/slide/"+img5));


                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), images);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(images.size());
                                mIndicator.show();
                            }


                        }


                    } else {

                    }

                } catch (JSONException e) {


                }

            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();


                // The package name is the only parameter, so the slide set is chosen per app
                // rather than per user, although the cached copy is kept under a per-user key.
                params.put("appname", getActivity().getPackageName());




                return params;
            }

        };


        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    //* end

    public void displayData() {

    }


    /**
     * Cache-first banner lookup: while a value is stored under the user's key, no request is sent
     * and the stored value goes straight to getbanner. The two upline branches differ only in
     * their key suffixes.
     */
    private void getBanner() {


        // Users with upline "0" use the "fbannerhome" keys; all others use "fbannerhome2". The
        // request URL is the same in both branches.
        if (upline.equals("0")){

            // get pref data dari shared pref
            String cache = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString(value1+"fbannerhome",null);


            if (cache != null) {

                getbanner = cache;

                displayData();


            } else {

                // A GET with the package name in the query string; there is no body, so getParams
                // is not overridden here.
                final String getApipackage = getActivity().getPackageName();


                final String getUrls = "http://app.backend.example/app1/api/api.php?get_banner=" + getApipackage;


                JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, getUrls, null,

                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject obj) {


                                Log.d("INFO", obj.toString());

                                try {


                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // banner_img must be present in the reply; if it is missing,
                                    // getString throws, the catch swallows it, and nothing is
                                    // stored or displayed.
                                    String getMainUrl = obj.getString("banner_img");


                                    // "hh" formats only the hour on a 12-hour clock, 01 to 12, so
                                    // a fetch at 14:30 stores "02", the same as one at 02:30. The
                                    // stamp is saved beside the banner under "datefbannerhome",
                                    // and nothing in this class reads it.
                                    SimpleDateFormat formatter = new SimpleDateFormat("hh");
                                    Date date = new Date();

                                    String dateTime = formatter.format(date);



                                    editor.putString(value1+"fbannerhome",getMainUrl);
                                    editor.putString(value1+"datefbannerhome",dateTime);
                                    editor.apply();

                                    // apply() updates the in-memory preferences before returning,
                                    // so this read gets back the getMainUrl just written, even
                                    // though the disk write finishes later.
                                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    String s = shared.getString(value1+"fbannerhome",null);


                                    getbanner = s;




                                    displayData();


                                } catch (JSONException e) {


                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {


                    }

                });

                // calling requester
                MyApplication.getInstance().addToRequestQueue(stringRequest);

            }

        }else{


            // The package name is read before the cache check here, but it is used only when no
            // banner is cached.
            final String getApipackage = getActivity().getPackageName();

            // get pref data dari shared pref
            String cache = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString(value1+"fbannerhome2",null);


            if (cache != null) {

                getbanner = cache;

                displayData();

            } else {
                final String getUrls = "http://app.backend.example/app1/api/api.php?get_banner=" + getApipackage;


                JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, getUrls, null,

                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject obj) {


                                Log.d("INFO", obj.toString());

                                try {


                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    String getMainUrl = obj.getString("banner_img");


                                    SimpleDateFormat formatter = new SimpleDateFormat("hh");
                                    Date date = new Date();

                                    String dateTime = formatter.format(date);



                                    // Same values as the other branch, kept under the "2"-suffixed
                                    // keys so the two kinds of user never share a cached banner.
                                    editor.putString(value1+"fbannerhome2",getMainUrl);
                                    editor.putString(value1+"datefbannerhome2",dateTime);
                                    editor.apply();

                                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    String s = shared.getString(value1+"fbannerhome2",null);


                                    getbanner = s;

                                    displayData();

                                } catch (JSONException e) {


                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {


                    }

                });

                // calling requester
                MyApplication.getInstance().addToRequestQueue(stringRequest);
            }
        }

    }


    //* saldo utama and saldo ke dua

    private void getSaldo() {

        // Balance for users whose upline is "0". A stored "_saldo1_" value is shown as is and no
        // request is sent, so the shown balance changes only when that key is absent.
        if (upline.equals("0")){

            String cache = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString(value1+"_saldo1_",null);

            if (cache!=null) {

                // The cached string is already grouped and rounded by the formatting below, so
                // only the "Rp " prefix is added.
                saldo2.setText("Rp "+cache);

                layoutsaldo2.setVisibility(View.VISIBLE);
                lyt_shimmer_saldo.setVisibility(View.GONE);

                lyt_shimmer_saldo.stopShimmer();
            }else {

                // POSTs the id, email, password and the OneSignal player id; the reply's "read"
                // entries carry the fee and withdrawal totals as text.
                StringRequest strReq = new StringRequest(Request.Method.POST , "https://app.backend.example/app1/activ/read_detail_saldo.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Guards the preference reads and writes below against a reply that
                        // arrives after the fragment has detached.
                        if (getContext() == null) return; // the fragment has left

                        try {
                            JSONObject jObject = new JSONObject(response);
                            String success = jObject.getString("success");

                            JSONArray jArray = jObject.getJSONArray("read");


                            if (success.equals("1")) {


                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);




                                    // Each field must be numeric text after trimming, because it
                                    // goes straight into Double.parseDouble.
                                    String order_count_fee_ =object.getString("order_count_fee").trim();

                                    String saldoReseller =object.getString("order_fee_reseller").trim();

                                    String penarikan_ =object.getString("penarikan").trim();


                                    // saldo1 = (order_count_fee − order_fee_reseller) − penarikan
                                    // and penghasilan1 = order_count_fee − order_fee_reseller. For
                                    // example, 1,500,000, 200,000 and 300,000 give 1,000,000,
                                    // formatted as "1.000.000", and 1,300,000, formatted as
                                    // "1.300.000".
                                    double order_count_fee_a = Double.parseDouble(order_count_fee_);
                                    double order_fee_reseller_a = Double.parseDouble(saldoReseller);
                                    double penarikan_a = Double.parseDouble(penarikan_);

                                    // Locale.GERMAN groups thousands with "." and "%1$,.0f" drops
                                    // decimals, rounding half up, so 1234.5 becomes "1.235". A
                                    // withdrawal total above the earnings gives a negative text
                                    // such as "-50.000".
                                    String saldo1 = String.format(Locale.GERMAN, "%1$,.0f", (order_count_fee_a - order_fee_reseller_a)-penarikan_a);
                                    String penghasilan1 = String.format(Locale.GERMAN, "%1$,.0f", order_count_fee_a-order_fee_reseller_a);

                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                            getContext()).edit();
                                    // Both values are cached under user-id keys; only saldo1 is
                                    // shown here, and its presence makes later calls skip the
                                    // request.
                                    editor.putString(value1+"_saldo1_",saldo1);
                                    editor.putString(value1+"_penghasilan1_",penghasilan1);

                                    editor.apply();

                                    // get data dari shared pref

                                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    // Reads back the value just applied, which the in-memory
                                    // preferences already hold, so s equals saldo1.
                                    String s = shared.getString(value1+"_saldo1_",null);


                                    saldo2.setText("Rp "+s);
                                    // The row is revealed and the shimmer hidden and stopped only
                                    // after saldo2 has text, so the user never sees an empty
                                    // balance.
                                    layoutsaldo2.setVisibility(View.VISIBLE);

                                    lyt_shimmer_saldo.setVisibility(View.GONE);

                                    lyt_shimmer_saldo.stopShimmer();

                                }





                            } else {


                            }

                        } catch (JSONException e) {

                        }

                    }

                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();


                        params.put("id", value1);
                        params.put("email", email1);
                        params.put("pass", pass1);
                        // The OneSignal player id is read from the subscription state at the
                        // moment Volley builds the request body.
                        params.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());




                        return params;
                    }

                };


                MyApplication.getInstance().addToRequestQueue(strReq);

            }
        }else{




            // Users with another upline use the separate "_saldo1_2" key, so switching branches
            // never shows the other branch's cached balance.
            String cache2 = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString(value1+"_saldo1_2",null);

            if (cache2!=null) {

                saldo2.setText("Rp "+cache2);

                lyt_shimmer_saldo.setVisibility(View.GONE);

                lyt_shimmer_saldo.stopShimmer();
                layoutsaldo2.setVisibility(View.VISIBLE);

            }else {


                // Posts to URL_READS and, unlike the "0" branch, also sends the user's level.
                StringRequest strReq = new StringRequest(Request.Method.POST, URL_READS, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getContext() == null) return; // the fragment has left

                        try {
                            JSONObject jObject = new JSONObject(response);
                            String success = jObject.getString("success");

                            JSONArray jArray = jObject.getJSONArray("read");


                            if (success.equals("1")) {


                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);



                                    // These fields must also be numeric text, because each goes
                                    // straight into Double.parseDouble.
                                    String order_fee_reseller_ =object.getString("order_fee_reseller").trim();

                                    String saldoReseller2 =object.getString("order_fee_reseller_2").trim();

                                    String penarikan_ =object.getString("penarikan").trim();



                                    double order_fee_reseller_a = Double.parseDouble(order_fee_reseller_);
                                    double order_fee_reseller_2a = Double.parseDouble(saldoReseller2);
                                    double penarikan_a = Double.parseDouble(penarikan_);

                                    // Here both reseller fee totals are added before the
                                    // withdrawals are subtracted. For example, 400,000 + 100,000 −
                                    // 150,000 = 350,000, shown as "350.000"; penghasilan1 is
                                    // 500,000, stored as "500.000".
                                    String saldo1 = String.format(Locale.GERMAN, "%1$,.0f", (order_fee_reseller_a+order_fee_reseller_2a)-penarikan_a);
                                    String penghasilan1 = String.format(Locale.GERMAN, "%1$,.0f", order_fee_reseller_a+order_fee_reseller_2a);

                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                            getContext()).edit();
                                    // Cached under the "2"-suffixed keys; the saldo key's presence
                                    // makes later calls in this branch show it without a request.
                                    editor.putString(value1+"_saldo1_2",saldo1);
                                    editor.putString(value1+"_penghasilan1_2",penghasilan1);
                                    editor.apply();

                                    // get data dari shared pref

                                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    String s = shared.getString(value1+"_saldo1_2",null);


                                    saldo2.setText("Rp "+s);
                                    layoutsaldo2.setVisibility(View.VISIBLE);

                                    lyt_shimmer_saldo.setVisibility(View.GONE);

                                    lyt_shimmer_saldo.stopShimmer();

                                }


                            } else {


                            }

                        } catch (JSONException e) {

                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();


                        params.put("id", value1);
                        params.put("email", email1);
                        params.put("pass", pass1);
                        // lvl is sent only by this branch, which is the one for users whose upline
                        // is not "0".
                        params.put("lvl", lvel);
                        params.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());


                        return params;
                    }

                };


                MyApplication.getInstance().addToRequestQueue(strReq);


            }
        }

    }

    //* END




    private void getSession() {

        // Refreshes the stored session from the server on every call; nothing is cached. A success
        // of "1" rewrites the session, any other success value logs the user out, and a network or
        // JSON error leaves the session as it was.
        if (upline.equals("0")){


            StringRequest strReq = new StringRequest(Request.Method.POST , "https://app.backend.example/app1/activ/read_detail_saldo.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jObject = new JSONObject(response);
                        String success = jObject.getString("success");

                        JSONArray jArray = jObject.getJSONArray("read");


                        if (success.equals("1")) {


                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject object = jArray.getJSONObject(i);

                                String getUpline = object.getString("upline").trim();
                                String getUpline2 = object.getString("upline_2").trim();
                                String getUpline3 = object.getString("upline_3").trim();
                                String getlvl = object.getString("lvl").trim();
                                String getname = object.getString("name").trim();
                                String getemail = object.getString("email").trim();
                                // The id comes from the host bundle rather than the reply, so the
                                // rewritten session keeps the id the user logged in with.
                                String id = value1;
                                String getpass = object.getString("pass").trim();
                                String phon = object.getString("phone").trim();
                                String seler = object.getString("seller_id").trim();
                                String otp = object.getString("otp").trim();
                                String aktif = object.getString("aktif_otp").trim();


                                // Arguments go in createSession's positional order; with several
                                // entries, each call overwrites the last, so the final entry's
                                // record stays.
                                sessionManager.createSession(getUpline, getUpline2, getUpline3, getlvl, getname, getemail, id, getpass, phon, seler,otp,aktif);

                            }


                        }else {
                            // Any success value other than "1" ends the session, for example when
                            // the posted email and password no longer match.
                            sessionManager._logout();
                        }

                    } catch (JSONException e) {

                    }

                }

            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();


                    params.put("id", value1);
                    params.put("email", email1);
                    params.put("pass", pass1);
                    // The same four parameters that getSaldo sends in its "0" branch, to the same
                    // endpoint.
                    params.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());




                    return params;
                }

            };


            MyApplication.getInstance().addToRequestQueue(strReq);



        }else{

            // Uses URL_READS like getSaldo's second branch, but without the lvl parameter that
            // getSaldo adds there.
            StringRequest strReq = new StringRequest(Request.Method.POST , URL_READS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jObject = new JSONObject(response);
                        String success = jObject.getString("success");

                        JSONArray jArray = jObject.getJSONArray("read");


                        if (success.equals("1")) {


                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject object = jArray.getJSONObject(i);

                                String getUpline = object.getString("upline").trim();
                                String getUpline2 = object.getString("upline_2").trim();
                                String getUpline3 = object.getString("upline_3").trim();
                                String getlvl = object.getString("lvl").trim();
                                String getname = object.getString("name").trim();
                                String getemail = object.getString("email").trim();
                                // As in the other branch, the session id is taken from value1 and
                                // not from the server record.
                                String id = value1;
                                String getpass = object.getString("pass").trim();
                                String phon = object.getString("phone").trim();
                                String seler = object.getString("seller_id").trim();
                                String otp = object.getString("otp").trim();
                                String aktif = object.getString("aktif_otp").trim();

                                // Field order matches the "0" branch, so both endpoints must
                                // return the same field names.
                                sessionManager.createSession(getUpline, getUpline2, getUpline3, getlvl, getname, getemail, id, getpass, phon, seler,otp,aktif);

                            }


                        }else {
                            // Same rule as the other branch: any success value other than "1" logs
                            // the user out.
                            sessionManager._logout();
                        }

                    } catch (JSONException e) {

                    }

                }

            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();


                    params.put("id", value1);
                    params.put("email", email1);
                    params.put("pass", pass1);
                    // lvl is not sent here, although getSaldo sends it to this same endpoint.
                    params.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());



                    return params;
                }

            };


            MyApplication.getInstance().addToRequestQueue(strReq);



        }

    }



}
