/*
 * Builds a checkout screen that turns the locally stored cart into a single order request.
 * onCreate wires the views, starts two Volley requests (shipping names and the user's saved
 * delivery details) and reads the cart synchronously through DBHelper. The seller id of the first
 * cart row then decides which pricing branch the delivery-details response takes. Payment
 * checkboxes, voucher checkboxes and the agreed-price field all write into shared string fields
 * that the submit button checks and requestAction posts. On a success reply the cart is copied to
 * history, deleted, and the user is sent to one of two follow-up screens chosen by payment method.
 */
package com.dev.chosee.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;
import com.dev.chosee.utilities.DBHelper;
import com.dev.chosee.utilities.SharedPref;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between network callbacks, view listeners and the submit path through plain
 * fields, so each pricing path must leave str_order_total, str_order_fee, str_order_fee_reseller,
 * voucher_diskon and jenis_voucher consistent before the user can submit.
 */
public class ActivityCheckout2 extends AppCompatActivity {

    /**
     * Static, so the contents live as long as the process, not the activity; getDataFromDatabase2
     * clears and refills it, so index a always matches row a of the latest getAllData call. Values
     * are column 2 of each cart row parsed as double.
     */
    public static ArrayList<Double> p_quantity = new ArrayList<>();
    /**
     * Column 9 of each cart row parsed as double; only element 0 is ever read back, into
     * id_p_seller_id.
     */
    public static ArrayList<Double> p_seller_id = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formatted once when the instance is built and refreshed in requestAction, so the posted date
     * is the time of confirmation, not of screen creation.
     */
    String date = dateFormat.format(Calendar.getInstance().getTime());
    SessionManager sessionManager;
    SharedPref sharedPref;
    /**
     * Rows from DBHelper.getAllData; the code reads positions 0, 1, 2, 3, 4, 5, 7 and 9 and parses
     * 2, 3, 4, 5 and 9 as numbers, so a non-numeric value there throws NumberFormatException.
     */
    ArrayList<ArrayList<Object>> data;
    DBHelper dbhelper;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    View view;
    /**
     * Appended to by getDataFromDatabase and never reset, which holds because onCreate calls that
     * method once; a second call would repeat every line.
     */
    String data_order_list = "";
    /**
     * Comma-joined JSON fragments, one per cart row; getValueFromEditText wraps them in a product
     * array before posting.
     */
    String data_order_list_id = "";
    String data_order_image = "";
    String jenis_voucher;
    /**
     * The _fee, _fee_reseller and _price fields hold raw String.valueOf(double) text such as
     * "15000.0" for arithmetic, while _Total_fee and _Total_fee_reseller hold grouped display text
     * such as "15.000".
     */
    String Result, _Total_fee, _Total_fee_reseller, _fee, _fee_reseller, _Image;
    String str_userid, seller_id, str_upline, str_upline_2, str_upline_3, str_lvl, str_email,
            str_id, str_name, str_phone, str_address, str_provinsi, str_kota, str_kec;
    String str_shipping, str_order_list, str_order_list_id, str_order_listinfo, str_order_total, str_currency_code,
            str_order_fee, str_order_fee_reseller = "", str_image, str_comment;
    String _price, price_voucher, voucher_diskon, _seller_id;
    String totalharga, totalkomisi;
    /**
     * Stays "" until a payment checkbox is clicked, then holds "COD" or "TRANSFER BANK"; the
     * submit check and dialogSuccessOrder both depend on it.
     */
    private String metode_bayar;
    private CheckBox voucher_all, voucher_khusus;
    private static final String ALLOWED_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Nine characters drawn from the 36-character alphabet above, generated once per activity
     * instance, so every submit from this screen and the history row share the same code.
     */
    private String rand = getRandomString(9);
    private CheckBox cod;
    private CheckBox transfer;
    /**
     * In the agreed-price branch the commission is harga_disepakati minus harga_dasar, where
     * harga_dasar is copied from harga_setelah_voucher at each recalculation.
     */
    private int harga_disepakati,harga_dasar;
    private int harga_setelah_voucher;
    /**
     * Sum of cart quantities; the agreed-price branch caps the commission at this value times
     * 1,000,000.
     */
    private double total_quantity;
    /**
     * Shipping cost capped for each voucher kind: min(shipping, 20000) for the special voucher and
     * min(shipping, 10000) for the general one.
     */
    private int ongkir2khusus, ongkir2all;
    /**
     * Stays 0.0 while the cart is empty, which sends the delivery response into the branch for ids
     * below 999.
     */
    private double id_p_seller_id;
    private Spinner spinner;
    private ArrayList<String> arrayList;
    private JSONArray result;
    AutoCompleteTextView autoCompleteTextView;
    AutoCompleteTextView autoCompleteTextView2;
    EditText edt_name, edt_phone, edt_provinsi, edt_kota, edt_kec, edt_address, edt_order_total, edt_shipping, edt_comment, edt_image, edt_order_listinfo;
    TextView keterangan, keterangan_komisi, texthasilkomisi, hasilkomisi;
    TextView edt_order_list;
    TextView name_order, ongkir_order, price_order;

    TextView voucher;
    TextView address_order, phone_order, prov_order, kota_order, kec_order;
    Button btn_submit_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Volley delivers responses on the main thread, so neither callback started below can run
        // until onCreate returns; fields assigned later in this method are therefore set before
        // any response uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        view = findViewById(android.R.id.content);
        sharedPref = new SharedPref(this);
        sessionManager = new SessionManager(this);
        setupToolbar();
        // The spinner listener installed by this request's response writes into edt_shipping,
        // which is assigned further down but before the response can arrive.
        getSpinnerData();
        getTaxCurrency();

        dbhelper = new DBHelper(this);
        // An SQLException is rethrown unchanged, so a database that cannot be opened ends onCreate
        // with that exception.
        try {
            dbhelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        requestQueue = MyApplication.getInstance().getRequestQueue();
        progressDialog = new ProgressDialog(this);
        btn_submit_order = findViewById(R.id.btn_submit_order);
        // Read here because getParams of the delivery-details request sends it as the user id.
        str_id = sessionManager.getUserDetail().get("ID");

        edt_shipping = findViewById(R.id.edt_shipping);
        edt_order_list = findViewById(R.id.edt_order_list);
        keterangan_komisi = findViewById(R.id.keterangan_komisi);

        name_order = findViewById(R.id.pengiriman);
        ongkir_order = findViewById(R.id.ongkir_order);
        price_order = findViewById(R.id.pembayaran);

        hasilkomisi = findViewById(R.id.hasilkomisi);
        texthasilkomisi = findViewById(R.id.texthasilkomisi);
        keterangan = findViewById(R.id.keterangan);
        edt_comment = findViewById(R.id.edt_comment);

        cod = findViewById(R.id.cod);
        transfer = findViewById(R.id.transfer);
        voucher_khusus = findViewById(R.id.voucher_khusus);
        voucher_all = findViewById(R.id.voucher_all);
        voucher = findViewById(R.id.voucher);
        // Display only; getDataFromDatabase fills it with the item lines and the total.
        edt_order_list.setEnabled(false);
        // Both voucher boxes stay hidden unless the delivery response carries a non-"0" flag for
        // them.
        voucher_khusus.setVisibility(View.GONE);
        voucher_all.setVisibility(View.GONE);

        metode_bayar = "";
        // The two checkboxes act as a pair: clicking one unchecks the other and records the method
        // that getValueFromEditText requires.
        cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer.setChecked(false);
                metode_bayar = "COD";
            }
        });
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cod.setChecked(false);
                metode_bayar = "TRANSFER BANK";
            }
        });

        // getDataFromDatabase runs synchronously here, so _price, _fee, total_quantity and
        // id_p_seller_id are ready before the delivery response reads them; submitOrder only
        // attaches the button listener.
        getUserDetail();
        getDataFromDatabase();
        submitOrder();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_checkout);
        }
    }

    private void getUserDetail() {
        // POSTs the user id and expects {"success", "read": [...]}; "read" is fetched before
        // success is checked, so a reply without it lands in the JSONException toast. Each entry
        // rewrites the same views and attaches listeners again, so with several entries the last
        // one wins.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.shop.example/app1/activity/read_detail_alamat.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    if (success.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            String name = data.getString("name_order").trim();
                            String phone = data.getString("phone_order").trim();
                            String provinsi = data.getString("prov_order").trim();
                            String kota = data.getString("kota_order").trim();
                            String kec = data.getString("kec_order").trim();
                            String address = data.getString("address_order").trim();

                            String ongkir = data.getString("ongkir_order").trim();
                            String str_voucher_khusus = data.getString("voucher_khusus").trim();
                            String voucher_ongkir = data.getString("voucher_ongkir").trim();

                            // The shipping value is parsed twice; Integer.parseInt rejects text
                            // such as "12000.5" with NumberFormatException, which the
                            // JSONException handler below does not catch.
                            double doubleongkir = Double.parseDouble(ongkir);
                            int intongkir = Integer.parseInt(ongkir);
                            // Locale.GERMAN with "%1$,.0f" groups thousands with dots and drops
                            // decimals, for example 25000 becomes "25.000".
                            String ongkiir_terendah = String.format(Locale.GERMAN, "%1$,.0f", doubleongkir);

                            // Worked example: shipping 25000 gives ongkir2khusus 20000 and
                            // ongkir2all 10000; shipping 8000 gives 8000 for both.
                            if(intongkir > 20000) {
                                ongkir2khusus = 20000;
                            } else {
                                ongkir2khusus = intongkir;
                            }

                            if(intongkir > 10000) {
                                ongkir2all = 10000;
                            } else {
                                ongkir2all = intongkir;

                            }

                            String price = data.getString("price_order").trim();
                            double doubleprice = Double.parseDouble(price);
                            int intprice = Integer.parseInt(price);
                            String harga_awal = String.format(Locale.GERMAN, "%1$,.0f", doubleprice);

                            name_order.setText(name +" - "+phone +"\n"+address+"\n"+kec+" - "+kota+" , "+provinsi);
                            ongkir_order.setText("Ongkos Kirim : Rp "+ongkiir_terendah);
                            price_order.setText("Rp "+harga_awal);

                            // Resets voucher state before branching, so a submit without touching
                            // a voucher sends "0" for the voucher amount and type.
                            price_voucher = "0";
                            voucher_diskon = "0";
                            jenis_voucher = "0";

                            // Refreshes total_quantity and id_p_seller_id from the current cart
                            // before the seller id picks the branch.
                            clearData2();
                            getDataFromDatabase2();

                            // Sellers below id 999 use the cart price; others take a price agreed with the buyer
                            if (id_p_seller_id < 999) {
                                // Cart pricing: the total comes from getDataFromDatabase, and both
                                // fee fields get _fee, which is never "", so the submit check on
                                // the reseller fee passes here.
                                str_order_total = _price;
                                str_order_fee = _fee;
                                str_order_fee_reseller = _fee;
                                price_voucher = "0";
                                voucher_diskon = "0";
                                jenis_voucher = "0";

                                keterangan.setText("Catatan");
                                keterangan.setVisibility(View.GONE);
                                keterangan_komisi.setVisibility(View.GONE);
                                edt_comment.setVisibility(View.GONE);
                                texthasilkomisi.setText("Komisi");

                                // A flag of "0" keeps the box hidden and without a listener.
                                if(!str_voucher_khusus.equals("0")) {
                                    voucher_khusus.setVisibility(View.VISIBLE);
                                    voucher_khusus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Worked example: price 150000 and ongkir2khusus 20000
                                            // give price_voucher "130000" and type "1". In this
                                            // branch str_order_total keeps the cart total; the
                                            // voucher changes only the shown price, voucher_diskon
                                            // and jenis_voucher.
                                            if (isChecked) {
                                                voucher_diskon = String.valueOf(ongkir2khusus);
                                                voucher.setText("Diskon Ongkir : - Rp " +ongkir2khusus);
                                                price_voucher = String.valueOf(intprice - ongkir2khusus);
                                                price_order.setText("Rp "+price_voucher);
                                                // setChecked(false) on the other box fires that
                                                // box's listener only when it was checked, which
                                                // then runs its own unchecked path.
                                                voucher_all.setChecked(false);
                                                jenis_voucher = "1";
                                            }else {
                                                voucher_diskon = "0";
                                                voucher.setText("");
                                                price_voucher = "0";
                                                price_order.setText("Rp "+harga_awal);
                                                voucher_all.setChecked(false);
                                                jenis_voucher = "0";
                                            }
                                        }
                                    });
                                }
                                // Same pattern as the special voucher, using the 10000 cap and
                                // type "2".
                                if(!voucher_ongkir.equals("0")) {
                                    voucher_all.setVisibility(View.VISIBLE);
                                    voucher_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                voucher_diskon = String.valueOf(ongkir2all);
                                                voucher.setText("Diskon Ongkir : - Rp "+ongkir2all);
                                                price_voucher = String.valueOf(intprice - ongkir2all);
                                                price_order.setText("Rp "+price_voucher);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "2";
                                            }else {
                                                voucher_diskon = "0";
                                                voucher.setText("");
                                                price_voucher = "0";
                                                price_order.setText("Rp "+harga_awal);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "0";
                                            }
                                        }
                                    });
                                }
                            } else {

                                // Agreed-price path: fees start as "", so submit is blocked until
                                // a valid amount is typed into edt_comment.
                                keterangan.setText("Total harga+ongkir yang sudah disepakati dengan pembeli.");
                                keterangan.setVisibility(View.VISIBLE);
                                edt_comment.setVisibility(View.VISIBLE);

                                str_order_fee = "";
                                str_order_fee_reseller = "";
                                // Base price before any voucher; the commission is measured
                                // against this value.
                                harga_setelah_voucher = intprice;

                                if(!voucher_ongkir.equals("0")) {
                                    voucher_all.setVisibility(View.VISIBLE);
                                    voucher_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                // Lowers the base by the capped shipping before the
                                                // commission is recomputed.
                                                harga_setelah_voucher = intprice - ongkir2all;
                                                voucher_diskon = String.valueOf(ongkir2all);
                                                voucher.setText("Diskon Ongkir : - Rp "+ongkir2all);
                                                price_voucher = String.valueOf(intprice - ongkir2all);
                                                price_order.setText("Rp "+price_voucher);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "2";
                                                // Clearing the field starts over; the text watcher
                                                // skips empty text, so it leaves the totals alone.
                                                edt_comment.setText("");

                                                // Setting the agreed amount to 1 makes the
                                                // commission 1 minus the base; with base 140000 that
                                                // is -139999, so the "< 0" path clears the totals
                                                // until a new amount is typed.
                                                harga_disepakati = 1;
                                                harga_dasar = harga_setelah_voucher;
                                                texthasilkomisi.setText("Komisi");
                                                totalkomisi = String.valueOf(harga_disepakati - harga_dasar);
                                                totalharga = String.valueOf(harga_disepakati);
                                                int cek_komisi = (harga_disepakati - harga_dasar);
                                                // Worked example: 3 items in the cart allow a
                                                // commission up to 3,000,000.
                                                double maks_komisi = total_quantity * 1000000;
                                                if(cek_komisi > maks_komisi) {
                                                    String formatMoney = String.format(Locale.GERMAN, "%1$,.0f", maks_komisi);
                                                    texthasilkomisi.setText("Komisi tidak boleh lebih dari "+formatMoney);
                                                    hasilkomisi.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                } else if(cek_komisi < 0) {
                                                    texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                    hasilkomisi.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                } else {
                                                    texthasilkomisi.setText("Komisi");
                                                    str_order_total = totalharga;
                                                    // Order fee is the cart fee plus the commission, for
                                                    // example "15000.0" plus "20000" gives "35000.0";
                                                    // the reseller fee gets the commission alone.
                                                    str_order_fee = String.valueOf(Double.parseDouble(_fee) + Double.parseDouble(totalkomisi));
                                                    str_order_fee_reseller = totalkomisi;
                                                    hasilkomisi.setText("Rp " + totalkomisi);
                                                }

                                            }else {
                                                // Unchecking restores the base to the full price and
                                                // runs the same reset and commission check as the
                                                // checked path.
                                                harga_setelah_voucher = intprice;
                                                voucher_diskon = "0";
                                                voucher.setText("");
                                                price_voucher = "0";
                                                price_order.setText("Rp "+harga_awal);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "0";

                                                edt_comment.setText("");
                                                harga_disepakati = 1;
                                                harga_dasar = harga_setelah_voucher;
                                                texthasilkomisi.setText("Komisi");
                                                totalkomisi = String.valueOf(harga_disepakati - harga_dasar);
                                                totalharga = String.valueOf(harga_disepakati);
                                                int cek_komisi = (harga_disepakati - harga_dasar);
                                                double maks_komisi = total_quantity * 1000000;
                                                if(cek_komisi > maks_komisi) {
                                                    String formatMoney = String.format(Locale.GERMAN, "%1$,.0f", maks_komisi);
                                                    texthasilkomisi.setText("Komisi tidak boleh lebih dari "+formatMoney);
                                                    hasilkomisi.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                } else if(cek_komisi < 0) {
                                                    texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                    hasilkomisi.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                } else {
                                                    texthasilkomisi.setText("Komisi");
                                                    str_order_total = totalharga;
                                                    str_order_fee = String.valueOf(Double.parseDouble(_fee) + Double.parseDouble(totalkomisi));
                                                    str_order_fee_reseller = totalkomisi;
                                                    hasilkomisi.setText("Rp " + totalkomisi);
                                                }
                                            }
                                        }
                                    });
                                }

                                final TextWatcher mTextEditorWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start,
                                                                  int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before,
                                                              int count) {

                                        // Empty text is ignored, so clearing the field keeps the
                                        // last computed totals.
                                        if(!edt_comment.getText().toString().equals("")){
                                            try {
                                                // Non-numeric input or input beyond int range clears
                                                // the totals and returns, leaving harga_disepakati
                                                // at its old value.
                                                harga_disepakati = Integer.parseInt(edt_comment.getText().toString());
                                            } catch (NumberFormatException e) {
                                                hasilkomisi.setText("");
                                                str_order_total = "";
                                                str_order_fee = "";
                                                str_order_fee_reseller = "";
                                                return;
                                            }
                                            // Worked example: base 140000, typed 160000 and 2
                                            // items give commission 20000, within the 2,000,000
                                            // cap, so the total becomes "160000" and the reseller
                                            // fee "20000".
                                            harga_dasar = harga_setelah_voucher;
                                            texthasilkomisi.setText("Komisi");
                                            totalkomisi = String.valueOf(harga_disepakati - harga_dasar);
                                            totalharga = String.valueOf(harga_disepakati);
                                            int cek_komisi = (harga_disepakati - harga_dasar);
                                            double maks_komisi = total_quantity * 1000000;
                                            if(cek_komisi > maks_komisi) {
                                                String formatMoney = String.format(Locale.GERMAN, "%1$,.0f", maks_komisi);
                                                texthasilkomisi.setText("Komisi tidak boleh lebih dari "+formatMoney);
                                                hasilkomisi.setText("");
                                                str_order_total = "";
                                                str_order_fee = "";
                                                str_order_fee_reseller = "";
                                            } else if(cek_komisi < 0) {
                                                texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                hasilkomisi.setText("");
                                                str_order_total = "";
                                                str_order_fee = "";
                                                str_order_fee_reseller = "";
                                            } else {
                                                texthasilkomisi.setText("Komisi");
                                                str_order_total = totalharga;
                                                str_order_fee = String.valueOf(Double.parseDouble(_fee) + Double.parseDouble(totalkomisi));
                                                str_order_fee_reseller = totalkomisi;
                                                hasilkomisi.setText("Rp " + totalkomisi);
                                            }
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                };
                                // Added each time a response entry takes this branch, so repeated
                                // entries stack watchers on the same field.
                                edt_comment.addTextChangedListener(mTextEditorWatcher);
                            }

                        }
                    }

                } catch (JSONException e) {
                    // On a parse error the fields keep whatever the branch had set before the
                    // failure.
                    Toast.makeText(ActivityCheckout2.this, "Error Reading Detail " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityCheckout2.this, "Error Reading Detail " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as the only POST field.
                params.put("id", str_id);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void getSpinnerData() {
        arrayList = new ArrayList<>();
        spinner = findViewById(R.id.spinner);

        // GET request; on success the names fill the spinner and its selection writes the chosen
        // name into edt_shipping. A failed request is ignored and leaves the spinner empty.
        StringRequest stringRequest = new StringRequest("http://app.shop.example/app1/api/api.php?get_shipping", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject j = null;
                try {
                    j = new JSONObject(response);
                    result = j.getJSONArray("result");
                    getShipping(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Installed after getShipping has set the adapter; a Spinner reports its initial
                // selection after layout, so edt_shipping normally gets the first name without
                // user action.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        edt_shipping.setText(getShippingName(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void getShipping(JSONArray j){
        // Entries without "shipping_name" are skipped, so the adapter can hold fewer items than
        // result.
        for(int i=0;i<j.length();i++){
            try {
                JSONObject json = j.getJSONObject(i);
                arrayList.add(json.getString("shipping_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityCheckout2.this, R.layout.spinner_item, arrayList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Looks the name up in result by spinner position and returns "" when that entry has no name.
     */
    private String getShippingName(int position){
        String name="";
        try {
            JSONObject json = result.getJSONObject(position);
            name = json.getString("shipping_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    public void submitOrder() {
        btn_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click re-reads the session and the views, so edits made after a cancelled
                // confirmation are picked up.
                getValueFromEditText();
            }
        });
    }

    public void getValueFromEditText() {
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_upline = user.get("UPLINE");
        str_upline_2 = user.get("UPLINE_2");
        str_upline_3 = user.get("UPLINE_3");
        str_lvl = user.get("LVL");
        str_email = user.get("EMAIL");
        str_shipping = edt_shipping.getText().toString();
        str_order_list = edt_order_list.getText().toString();
        // Worked example: two rows with ids 12 and 7 and quantities 1 and 3 give
        // {"product":[{"0":12,"qty0":1},{"1":7,"qty1":3}]}.
        str_order_list_id = "{\"product\":["+data_order_list_id+"]}";
        str_order_listinfo = data_order_list;
        str_image = _Image;
        str_comment = edt_comment.getText().toString();

        // The order total is not checked directly, but every path that clears it also clears the
        // reseller fee, which is checked. The order list text always contains the total line, so
        // that test cannot be empty here.
        if (metode_bayar.equalsIgnoreCase("") ||
                str_userid.equalsIgnoreCase("") || str_email.equalsIgnoreCase("") ||
                str_order_fee_reseller.equalsIgnoreCase("") || str_order_list.equalsIgnoreCase("")){
            Snackbar.make(view, R.string.checkout_fill_form, Snackbar.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.checkout_dialog_title);
            builder.setMessage(R.string.checkout_dialog_msg);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.dialog_option_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button sends; the negative button just closes the dialog.
                    requestAction();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_option_no), null);
            builder.setCancelable(false);
            builder.show();
        }
    }

    public void requestAction() {
        String currentVersion = "";
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersion = String.format(String.valueOf(currentVersion));
        // Refreshes the posted date to the moment of confirmation.
        date = dateFormat.format(Calendar.getInstance().getTime());
        progressDialog.setTitle(getString(R.string.checkout_submit_title));
        progressDialog.setMessage(getString(R.string.checkout_submit_msg));
        progressDialog.show();

        // POSTs the whole order as form fields and expects "success", "msg" and a "tarik" array; a
        // reply missing any of them goes to the JSONException handler.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.shop.example/app1/api/api.downline.php?post_order_new", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("msg");
                    JSONArray jsonArray = jsonObject.getJSONArray("tarik");

                    if (success.equals("1")) {
                        progressDialog.dismiss();
                        // Resets the stored cart counter for this user to "0" under the key user
                        // id plus "getCart".
                        dialogSuccessOrder();

                        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = SP.edit();
                        editor.putString(str_userid + "getCart", String.valueOf(0));
                        editor.apply();
                    }

                    // The server message is shown as a dialog; a success value other than "1" or
                    // "0" leaves the progress dialog showing.
                    if(success.equals("0")){
                        progressDialog.dismiss();
                        new androidx.appcompat.app.AlertDialog.Builder(ActivityCheckout2.this).setMessage(msg).setNegativeButton("", null).create().show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(ActivityCheckout2.this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ActivityCheckout2.this, "Error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The same code as the history row written in dialogSuccessOrder.
                params.put("code", rand);
                params.put("userid", str_userid);
                // Text from String.valueOf(double), for example seller 12 is sent as "12.0".
                params.put("seller_id", _seller_id);

                params.put("upline", str_upline);
                params.put("upline_2", str_upline_2);
                params.put("upline_3", str_upline_3);
                params.put("lvl", str_lvl);
                params.put("email", str_email);
                // Carries the payment method; the spinner text read into str_shipping is not put
                // into these fields.
                params.put("shipping", metode_bayar);

                params.put("order_list", str_order_list);
                params.put("order_list_id", str_order_list_id);
                params.put("order_listinfo", str_order_listinfo);
                params.put("order_total", str_order_total);
                params.put("order_fee", str_order_fee);
                params.put("order_fee_reseller", str_order_fee_reseller);
                params.put("jenis_voucher", jenis_voucher);
                params.put("order_voucher", voucher_diskon);
                params.put("image", str_image);

                params.put("comment", str_comment);

                // The push-notification subscription id, or "0" when there is none yet.
                OneSignal.PermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
                String userId = status.getSubscriptionStatus().getUserId();
                if (userId != null){
                    params.put("player_id", userId);
                }else {
                    params.put("player_id", "0");
                }

                params.put("date", date);
                params.put("server_url", "http://app.shop.example/app1");
                return params;
            }
        };
        // Zero retries, so a POST that times out is not resent by Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    public void getTaxCurrency() {
        // Fixed currency label used in the order list text.
        str_currency_code = "Rp";
    }

    public void getDataFromDatabase() {

        // Sums columns 3, 4 and 5 over all rows; column 3 is added as is, not multiplied by the
        // quantity.
        data = dbhelper.getAllData();
        double total = 0, total_fee = 0, total_fee_reseller = 0;
        for (int a = 0; a < data.size(); a++) {
            ArrayList<Object> row = data.get(a);
            String ID = row.get(0).toString();
            String nama = row.get(1).toString();
            String qty = row.get(2).toString();
            double harga = Double.parseDouble(row.get(3).toString());
            double Fee = Double.parseDouble(row.get(4).toString());
            double Fee_reseller = Double.parseDouble(row.get(5).toString());
            // Overwritten on each row, so the last row's image is posted.
            _Image = row.get(7).toString();

            String formatMoneyPrice = String.format(Locale.GERMAN, "%1$,.0f", harga);

            total = total + harga;
            total_fee = total_fee + Fee;
            total_fee_reseller = total_fee_reseller + Fee_reseller;
            data_order_list = data_order_list + nama + " x " + qty + ",\n";
            // The separator comes before every entry except the first, giving valid JSON array
            // items once wrapped.
            data_order_list_id = data_order_list_id + (a > 0 ? "," : "") + "{\"" + a + "\":" + ID + ",\"qty" + a + "\":" + qty + "}";
        }

        // An empty cart shows the no-order text, with totals 0 and id_p_seller_id left at 0.0.
        if (data_order_list.equalsIgnoreCase("")) {
            data_order_list = data_order_list + getString(R.string.no_order_menu);
        }

        String formatMoney = String.format(Locale.GERMAN, "%1$,.0f", total);
        String formatMoneyFee = String.format(Locale.GERMAN, "%1$,.0f", total_fee);
        String formatMoneyFeeReseller = String.format(Locale.GERMAN, "%1$,.0f", total_fee_reseller);

        _Total_fee = String.format(Locale.GERMAN, "%1$,.0f", total_fee);
        _Total_fee_reseller = String.format(Locale.GERMAN, "%1$,.0f", total_fee_reseller);
        _fee = String.valueOf(total_fee);
        _fee_reseller = String.valueOf(total_fee_reseller);
        // Worked example: prices 50000 and 100000 give _price "150000.0" and a shown total of
        // "150.000".
        _price = String.valueOf(total);


        // Needed here so id_p_seller_id is set before the check below and before the delivery
        // response arrives.
        getDataFromDatabase2();

        edt_order_list.setText(data_order_list + "Total Harga : " + str_currency_code + " " + formatMoney);

        // Only cart-priced sellers show the cart fee as the commission up front; the other branch
        // fills it from the typed amount.
        if(id_p_seller_id < 999) {
            hasilkomisi.setText("Rp " + _Total_fee);
        }

    }

    public void getDataFromDatabase2() {
        // Reset first, so each call gives the quantity sum of the current cart only.
        total_quantity = 0;
        clearData2();
        data = dbhelper.getAllData();
        for (int a = 0; a < data.size(); a++) {
            ArrayList<Object> row = data.get(a);
            p_quantity.add(Double.parseDouble(row.get(2).toString()));
            total_quantity = total_quantity+p_quantity.get(a);
            p_seller_id.add(Double.parseDouble(row.get(9).toString()));
            // Always element 0, so the first row's seller stands for the whole cart; an empty cart
            // leaves the previous value.
            id_p_seller_id = p_seller_id.get(0);
        }
        _seller_id = String.valueOf(id_p_seller_id);
    }

    public void clearData2() {
        // Clears both static lists so index a stays aligned with the next refill.
        p_quantity.clear();
        p_seller_id.clear();
    }

    public void dialogSuccessOrder() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.checkout_success_title);
        builder.setMessage(R.string.checkout_success_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.checkout_option_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the history row before deleting the cart, using the same code, list text,
                // total and date that were posted.
                dbhelper.addDataHistory(rand, str_order_list, str_order_total, date);

                dbhelper.deleteAllData();

                // Anything other than "COD" goes to the transfer screen.
                if(metode_bayar.equals("COD")) {
                    Intent intent = new Intent(getApplicationContext(), ActivityOrderCheckout2.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target if it is
                    // already on the back stack and removes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ActivityTransferCheckout2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static String getRandomString(final int sizeOfRandomString) {
        // Each character is drawn independently with java.util.Random, so the result is not
        // guaranteed to be unique across instances.
        final Random random = new Random();
        final StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen without keeping any order state.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
