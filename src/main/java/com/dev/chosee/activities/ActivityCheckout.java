/*
 * Runs the checkout screen: it reads the local cart through DBHelper, fetches the buyer's delivery
 * details and voucher flags from the server, and loads shipping options into a spinner. When the
 * submit button is clicked it checks the form, asks for confirmation and posts the order. onCreate
 * only queues the two network requests, and Volley delivers their responses on the main thread
 * after onCreate returns, so the cart fields that getDataFromDatabase fills are ready when
 * getUserDetail's response reads them. Order totals, commission, voucher and payment values live
 * in fields; the voucher checkboxes, the price TextWatcher and the payment checkboxes change them,
 * and requestAction sends them. After a successful order, dialogSuccessOrder writes a history row,
 * empties the cart and opens a follow-up screen chosen by payment method.
 */
package com.dev.chosee.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ActivityCheckout extends AppCompatActivity {

    /**
     * Holds the column-9 value of the first cart row, set by getDataFromDatabase2. It stays 0
     * while the cart has never had rows, so the below-999 branches are taken.
     */
    private double id_p_seller_id;
    /**
     * This list is static, so every instance of the activity shares it and it outlives each one.
     * getDataFromDatabase2 clears it and rebuilds it from the cart on each call.
     */
    public static ArrayList<Double> p_seller_id = new ArrayList<>();
    /**
     * Alphabet for getRandomString. It has 36 symbols, so a 9-character code has 36^9 possible
     * values.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    Button btn_submit_order;
    EditText edt_shipping;
    TextView edt_order_list, edt_order_list_id;
    EditText edt_order_listinfo;
    EditText edt_order_total, edt_comment;
    /**
     * Only ever appended to, one "menu x qty,\n" line per cart row. It depends on
     * getDataFromDatabase running once per instance.
     */
    String data_order_list = "";
    /**
     * Comma-separated JSON objects, one per cart row. getValueFromEditText wraps them in a
     * "product" array.
     */
    String data_order_list_id = "";
    String data_order_image = "";
    String _price;
    String jenis_voucher;
    String voucher_diskon;
    String _Image;
    String _fee;
    String _Total_fee;
    String _seller_id;

    /**
     * Shipping cost capped at 20000. It is the discount used by voucher_khusus.
     */
    private int ongkir2khusus;

    /**
     * Shipping cost capped at 10000. It is the discount used by voucher_all in both branches.
     */
    private int ongkir2all;
    String seller_id;

    TextView voucher;
    String price_voucher;

    SessionManager sessionManager;
    /**
     * getRandomString is static, so it can run in a field initializer. Each activity instance gets
     * one 9-character code, which is sent as "code" on every submit and stored in history.
     */
    private String rand = getRandomString(9);

    String str_id;
    String str_userid;
    String str_email;
    String str_shipping;
    String str_name;
    String str_phone;
    String str_address;
    String str_provinsi;
    String str_kota;
    String str_kec;
    /**
     * Starts empty so the submit check blocks the order until one of the response branches sets a
     * fee.
     */
    String str_order_fee = "";
    String str_order_list;
    String str_order_list_id;
    String str_order_listinfo;
    String str_order_total;
    String str_comment;
    String str_currency_code;

    String str_image;
    EditText edt_name, edt_phone, edt_address, edt_provinsi, edt_kec, edt_kota, edt_image;

    RequestQueue requestQueue;

    /**
     * Uses the default locale. date is first computed when the instance is built and is refreshed
     * in requestAction just before posting.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String date = dateFormat.format(Calendar.getInstance().getTime());

    private CheckBox cod;
    private CheckBox transfer;
    /**
     * Set by the payment checkbox click listeners. It stays empty until one is clicked, and an
     * empty value blocks submit.
     */
    private String metode_bayar;

    ProgressDialog progressDialog;

    /**
     * Raw shipping array from the server, indexed by spinner position in getShippingName.
     */
    private JSONArray result;
    private Spinner spinner;
    private ArrayList<String> arrayList;

    String Result;
    String totalharga;
    String totalkomisi;

    /**
     * The value typed into edt_comment, or 1 after a voucher toggle in the 999-and-above branch.
     */
    private int harga_disepakati;
    /**
     * Base for the commission: commission = harga_disepakati - harga_dasar.
     */
    private int harga_dasar;
    /**
     * Server price less any voucher_all discount. The TextWatcher copies it into harga_dasar on
     * each edit.
     */
    private int harga_setelah_voucher;

    AutoCompleteTextView autoCompleteTextView,autoCompleteTextView2;
    ArrayList<ArrayList<Object>> data;

    TextView keterangan, keterangan_komisi;

    private CheckBox voucher_khusus;

    private CheckBox voucher_all;

    TextView name_order, hasilkomisi,texthasilkomisi;
    TextView ongkir_order;
    TextView address_order;
    TextView phone_order;
    TextView prov_order;
    TextView kota_order;
    TextView kec_order;
    TextView price_order;

    SharedPref sharedPref;

    /**
     * Sum of cart quantities from getDataFromDatabase2. The commission ceiling is total_quantity *
     * 1,000,000.
     */
    private double total_quantity;

    /**
     * Static like p_seller_id. Indexes match cart row positions only because getDataFromDatabase2
     * clears the list before filling it.
     */
    public static ArrayList<Double> p_quantity = new ArrayList<>();

    DBHelper dbhelper;

    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        view = findViewById(android.R.id.content);

        sharedPref = new SharedPref(this);
        sessionManager = new SessionManager(this);

        setupToolbar();

        // Only queues a GET. The spinner fills later, when the response arrives.
        getSpinnerData();

        // Must run before getDataFromDatabase, which puts str_currency_code into the order summary
        // text.
        getTaxCurrency();

        dbhelper=new DBHelper(this);

        // Rethrowing the SQLException ends onCreate when the cart database cannot be opened.
        try {
            dbhelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        requestQueue = MyApplication.getInstance().getRequestQueue();
        progressDialog = new ProgressDialog(this);

        btn_submit_order = (Button) findViewById(R.id.btn_submit_order);


        // The session ID is captured here, and getUserDetail's getParams posts it as "id".
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_id = user.get("ID");

        edt_shipping = (EditText) findViewById(R.id.edt_shipping);
        edt_order_list = (TextView) findViewById(R.id.edt_order_list);
        name_order = (TextView) findViewById(R.id.pengiriman);
        ongkir_order = (TextView) findViewById(R.id.ongkir_order);
        price_order = (TextView) findViewById(R.id.pembayaran);
        hasilkomisi = (TextView) findViewById(R.id.hasilkomisi);
        texthasilkomisi = (TextView) findViewById(R.id.texthasilkomisi);
        keterangan = (TextView) findViewById(R.id.keterangan);
        keterangan_komisi = (TextView) findViewById(R.id.keterangan_komisi);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        cod = (CheckBox) findViewById(R.id.cod);
        transfer = (CheckBox) findViewById(R.id.transfer);
        voucher_khusus = (CheckBox) findViewById(R.id.voucher_khusus);
        voucher_all = (CheckBox) findViewById(R.id.voucher_all);
        voucher = (TextView) findViewById(R.id.voucher);

        // Disabled so the generated order summary cannot be edited; submit reads it back as
        // order_list.
        edt_order_list.setEnabled(false);

        // Both voucher boxes stay hidden unless the server's voucher flags for this user are not
        // "0".
        voucher_khusus.setVisibility(View.GONE);
        voucher_all.setVisibility(View.GONE);

        metode_bayar = "";
        // Clicking one payment box unchecks the other and records its label, so metode_bayar
        // follows the last click.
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

        // Queued first, but its response runs only after onCreate finishes, so the cart totals
        // from the next two calls are already set.
        getUserDetail();

        getDataFromDatabase();
        getDataFromDatabase2();

        // Only attaches the click listener; the checks happen on each click.
        submitOrder();

    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_checkout);
        }
    }



    /**
     * POSTs the user ID and reads the "read" array of delivery rows. Each row fills the address,
     * shipping and price views, then sets up either fixed cart totals with voucher boxes
     * (id_p_seller_id below 999) or the typed-price commission flow (otherwise).
     */
    private void getUserDetail() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.store-server.example/app1/activity/read_detail_alamat.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;

                try {
                    jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    // The "read" array is fetched before "success" is tested, so a response
                    // without it goes straight to the JSONException toast.
                    jsonArray = jsonObject.getJSONArray("read");

                    // Any "success" value other than "1" leaves the screen as built in onCreate.
                    if (success.equals("1")) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            String str_name = json.getString("name_order").trim();
                            String str_phone = json.getString("phone_order").trim();
                            String str_prov = json.getString("prov_order").trim();
                            String str_kota = json.getString("kota_order").trim();
                            String str_kec = json.getString("kec_order").trim();
                            String str_address = json.getString("address_order").trim();
                            String str_ongkir = json.getString("ongkir_order").trim();
                            String str_voucher_khusus = json.getString("voucher_khusus").trim();
                            String str_voucher_ongkir = json.getString("voucher_ongkir").trim();


                            // The same text is parsed twice. Integer.parseInt accepts only whole
                            // numbers, and a value such as "15000.5" throws NumberFormatException,
                            // which the JSONException handler does not catch.
                            Double doubleongkir = Double.parseDouble(str_ongkir);
                            int ongkir_no = Integer.parseInt(str_ongkir);
                            // Locale.GERMAN groups thousands with dots, so 25000 is shown as
                            // "25.000".
                            String ongkir_number = String.format(Locale.GERMAN, "%1$,.0f", doubleongkir);

                            // Worked caps: shipping 25000 gives ongkir2khusus 20000 and ongkir2all
                            // 10000, while shipping 8000 gives 8000 for both.
                            if (ongkir_no > 20000) {
                                ongkir2khusus = 20000;
                            } else {
                                ongkir2khusus = ongkir_no;
                            }

                            if (ongkir_no > 10000) {
                                ongkir2all = 10000;
                            } else {
                                ongkir2all = ongkir_no;
                            }

                            // As with shipping, price_order must be a whole number for the int
                            // copy used in voucher arithmetic.
                            double price_no = Double.parseDouble(json.getString("price_order").trim());
                            int price_no2 = Integer.parseInt(json.getString("price_order").trim());

                            // Final so the checkbox listeners below can capture the formatted
                            // price and restore it when a voucher is unchecked.
                            final String price_number = String.format(Locale.GERMAN, "%1$,.0f", price_no);


                            name_order.setText(str_name + " - " + str_phone + "\n" + str_address + "\n" + str_kec + " - " + str_kota + " , " + str_prov);
                            ongkir_order.setText("Ongkos Kirim : Rp " + ongkir_number);
                            price_order.setText("Rp " + price_number);

                            // Voucher state is reset for each row before any listener is attached,
                            // so nothing is discounted until a box is checked.
                            price_voucher = "0";
                            voucher_diskon = "0";
                            jenis_voucher="0";

                            // Re-reads the cart so id_p_seller_id and total_quantity are current
                            // before choosing the branch below.
                            clearData2();
                            getDataFromDatabase2();

                            if (id_p_seller_id < 999) {

                                // In this branch the posted total and fee are the cart sums as
                                // String.valueOf(double) text, for example "150000.0". A checked
                                // voucher changes only the displayed price and order_voucher, not
                                // order_total.
                                str_order_total = _price;
                                str_order_fee = _fee;

                                price_voucher = "0";
                                voucher_diskon = "0";
                                jenis_voucher="0";

                                keterangan.setText("Catatan");
                                keterangan.setVisibility(View.GONE);
                                keterangan_komisi.setVisibility(View.GONE);
                                edt_comment.setVisibility(View.GONE);
                                texthasilkomisi.setText("Komisi");

                                // The listener is attached only when the flag is not "0", so the
                                // box is never shown without one.
                                if (!str_voucher_khusus.equals("0")) {
                                    voucher_khusus.setVisibility(View.VISIBLE);
                                    voucher_khusus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                // Example: price 120000 and shipping 25000 give a
                                                // discount of 20000, and the label shows "Rp
                                                // 100000", which is unformatted because
                                                // price_voucher is plain int text.
                                                voucher_diskon = String.valueOf(ongkir2khusus);
                                                voucher.setText("Diskon Ongkir : - Rp " + ongkir2khusus);
                                                price_voucher = String.valueOf(price_no2 - ongkir2khusus);
                                                price_order.setText("Rp " + price_voucher);
                                                voucher_all.setChecked(false);
                                                // "1" marks the voucher_khusus discount; voucher_all
                                                // uses "2", and "0" means none. The value is posted
                                                // as jenis_voucher.
                                                jenis_voucher = "1";

                                            } else {
                                                voucher_diskon = "0";
                                                voucher.setText("");


                                                // Unchecking restores the formatted server price and
                                                // resets the voucher fields to "0".
                                                price_voucher = "0";
                                                price_order.setText("Rp " + price_number );
                                                voucher_all.setChecked(false);
                                                jenis_voucher="0";
                                            }
                                        }
                                    });
                                }

                                if (!str_voucher_ongkir.equals("0")) {
                                    voucher_all.setVisibility(View.VISIBLE);
                                    voucher_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                voucher_diskon = String.valueOf(ongkir2all);
                                                voucher.setText("Diskon Ongkir : - Rp " + ongkir2all);
                                                price_voucher = String.valueOf(price_no2 - ongkir2all);
                                                price_order.setText("Rp " + price_voucher);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "2";

                                            } else {
                                                voucher_diskon = "0";
                                                voucher.setText("");


                                                price_voucher = "0";
                                                price_order.setText("Rp " + price_number );
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher="0";
                                            }
                                        }
                                    });
                                }


                            } else {
                                // In this branch the total comes from the price typed into
                                // edt_comment, and the commission is that price less
                                // harga_setelah_voucher.
                                keterangan.setText("Total harga+ongkir yang sudah disepakati dengan pembeli.");
                                keterangan.setVisibility(View.VISIBLE);
                                edt_comment.setVisibility(View.VISIBLE);
                                // Clearing the fee blocks submit until a valid typed price
                                // produces a commission.
                                str_order_fee = "";
                                // With no voucher checked, the commission base is the full server
                                // price.
                                harga_setelah_voucher = price_no2;
                                if (!str_voucher_ongkir.equals("0")) {
                                    voucher_all.setVisibility(View.VISIBLE);
                                    voucher_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                // The base drops by the capped shipping discount.
                                                // Example: 120000 with shipping 25000 gives 110000.
                                                harga_setelah_voucher= price_no2 - ongkir2all;
                                                voucher_diskon = String.valueOf(ongkir2all);
                                                voucher.setText("Diskon Ongkir : - Rp " + ongkir2all);
                                                price_voucher = String.valueOf(price_no2 - ongkir2all);
                                                price_order.setText("Rp " + price_voucher);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "2";
                                                // An empty edt_comment makes the TextWatcher skip
                                                // its work, so the lines below recompute with
                                                // harga_disepakati set to 1.
                                                edt_comment.setText("");

                                                // With harga_disepakati at 1, cek_komisi is 1 -
                                                // harga_dasar. Any base above 1 lands in the
                                                // below-zero branch and clears both totals, so a
                                                // price must be typed again after each toggle.
                                                harga_disepakati = 1;
                                                harga_dasar = harga_setelah_voucher;
                                                texthasilkomisi.setText("Komisi");
                                                totalkomisi = String.valueOf(harga_disepakati - harga_dasar);
                                                totalharga = String.valueOf(harga_disepakati);

                                                int cek_komisi = harga_disepakati-harga_dasar;
                                                // The ceiling grows with item count. Three items
                                                // allow up to 3,000,000, shown as "3.000.000".
                                                double maks_komisi = total_quantity*1000000;

                                                // Three outcomes: above the ceiling or below zero, a
                                                // message is shown and the totals are cleared, which
                                                // blocks submit; otherwise the typed price becomes
                                                // the total and the difference becomes the fee.
                                                if(cek_komisi > maks_komisi){

                                                    String maks_komisi_number = String.format(Locale.GERMAN, "%1$,.0f", maks_komisi);
                                                    texthasilkomisi.setText("Komisi tidak boleh lebih dari " + maks_komisi_number);
                                                    hasilkomisi.setText("");

                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                }else if(cek_komisi < 0){
                                                    texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                    hasilkomisi.setText("");

                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                }else{
                                                    texthasilkomisi.setText("Komisi");
                                                    hasilkomisi.setText("Rp " + totalkomisi);

                                                    str_order_total = totalharga;
                                                    str_order_fee = totalkomisi;
                                                }

                                            } else {
                                                // Unchecking puts the base back to the full price,
                                                // then runs the same reset-and-check steps as the
                                                // checked case.
                                                harga_setelah_voucher= price_no2;
                                                voucher_diskon = "0";
                                                voucher.setText("");


                                                price_voucher = "0";
                                                price_order.setText("Rp " + price_number);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher="0";
                                                edt_comment.setText("");

                                                harga_disepakati = 1;
                                                harga_dasar = harga_setelah_voucher;
                                                texthasilkomisi.setText("Komisi");
                                                totalkomisi = String.valueOf(harga_disepakati - harga_dasar);
                                                totalharga = String.valueOf(harga_disepakati);

                                                int cek_komisi = harga_disepakati-harga_dasar;
                                                double maks_komisi = total_quantity*1000000;

                                                if(cek_komisi > maks_komisi){

                                                    String maks_komisi_number = String.format(Locale.GERMAN, "%1$,.0f", maks_komisi);
                                                    texthasilkomisi.setText("Komisi tidak boleh lebih dari " + maks_komisi_number);
                                                    hasilkomisi.setText("");

                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                }else if(cek_komisi < 0){
                                                    texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                    hasilkomisi.setText("");

                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                }else{
                                                    texthasilkomisi.setText("Komisi");
                                                    hasilkomisi.setText("Rp " + totalkomisi);

                                                    str_order_total = totalharga;
                                                    str_order_fee = totalkomisi;
                                                }
                                            }
                                        }
                                    });
                                }


                                // Recomputes the commission on every edit of edt_comment. It is
                                // added once per row of each response that reaches this branch.
                                TextWatcher mTextEditorWatcher = new TextWatcher() {
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // An empty field changes nothing, so the totals from the
                                        // last parsed value remain.
                                        if(!edt_comment.getText().toString().equals("")) {
                                            try {
                                                // Anything Integer.parseInt rejects, such as "12.5",
                                                // a non-digit or a value beyond int range, clears
                                                // the totals and returns, which blocks submit.
                                                harga_disepakati = Integer.parseInt(edt_comment.getText().toString());
                                            } catch (NumberFormatException e) {
                                                hasilkomisi.setText("");
                                                str_order_total = "";
                                                str_order_fee = "";
                                                return;
                                            }
                                            // Example: base 100000, typed 130000 and 2 items give
                                            // a commission of 30000 against a 2,000,000 ceiling.
                                            // The posted total is "130000" and the fee "30000".
                                            harga_dasar = harga_setelah_voucher;
                                            texthasilkomisi.setText("Komisi");
                                            totalkomisi = String.valueOf(harga_disepakati - harga_dasar);
                                            totalharga = String.valueOf(harga_disepakati);

                                            int cek_komisi = harga_disepakati-harga_dasar;
                                            double maks_komisi = total_quantity*1000000;

                                            if(cek_komisi > maks_komisi){

                                                String maks_komisi_number = String.format(Locale.GERMAN, "%1$,.0f", maks_komisi);
                                                texthasilkomisi.setText("Komisi tidak boleh lebih dari " + maks_komisi_number);
                                                hasilkomisi.setText("");

                                                str_order_total = "";
                                                str_order_fee = "";
                                            }else if (cek_komisi < 0){
                                                texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                hasilkomisi.setText("");

                                                str_order_total = "";
                                                str_order_fee = "";
                                            }else{
                                                texthasilkomisi.setText("Komisi");
                                                hasilkomisi.setText("Rp " + totalkomisi);

                                                str_order_total = totalharga;
                                                str_order_fee = totalkomisi;
                                            }
                                        }
                                    }

                                    public void afterTextChanged(Editable s) {

                                    }
                                };

                                edt_comment.addTextChangedListener(mTextEditorWatcher);


                            }


                        }

                    }
                } catch (JSONException e) {
                    Toast.makeText(ActivityCheckout.this, "Error Reading Detail " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityCheckout.this, "Error Reading Detail " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            // Volley calls getParams when it builds the POST body, so str_id must be set by then;
            // onCreate sets it before the request can run.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", str_id);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * GET request for shipping names. The selection listener is attached even when parsing fails,
     * in which case the spinner has no items.
     */
    private void getSpinnerData(){
        arrayList = new ArrayList<>();
        spinner = (Spinner) findViewById(R.id.spinner);
        StringRequest stringRequest = new StringRequest("http://app.store-server.example/app1/api/api.php?get_shipping", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Kept in a field because getShippingName looks names up by spinner position
                    // later.
                    result = jsonObject.getJSONArray("result");
                    getShipping(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Set listener
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Copies the chosen shipping name into edt_shipping whenever the spinner
                        // selection changes.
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

    // Get shipping from JSON
    private void getShipping(JSONArray j){
        for(int i=0;i<j.length();i++){
            try {
                JSONObject json = j.getJSONObject(i);
                arrayList.add(json.getString("shipping_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }

    // Get shipping name at the given position
    private String getShippingName(int position){
        String shipping = "";
        try {
            JSONObject json = result.getJSONObject(position);
            shipping = json.getString("shipping_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shipping;
    }

    public void submitOrder() {
        btn_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValueFromEditText();
            }
        });
    }

    /**
     * Collects the form and session values into the str_ fields that getParams posts. It shows a
     * snackbar when a required value is empty, and otherwise asks for confirmation.
     */
    public void getValueFromEditText() {
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_email = user.get("EMAIL");

        str_shipping = edt_shipping.getText().toString();
        str_order_list = edt_order_list.getText().toString();
        // Example: with rows of id 12 (qty 2) and id 7 (qty 1), this builds
        // {"product":[{"0":12,"qty0":2},{"1":7,"qty1":1}]}.
        str_order_list_id = "{\"product\":["+data_order_list_id+"]}";
        str_order_listinfo = data_order_list;
        str_image = _Image;
        str_comment = edt_comment.getText().toString();


        // An empty str_order_fee covers both a missing commission and an out-of-range one, since
        // every rejected case clears it. The summary text always ends with the total line, so
        // str_order_list is not empty.
        if (metode_bayar.equalsIgnoreCase("")||str_userid.equalsIgnoreCase("")||str_email.equalsIgnoreCase("")||str_order_fee.equalsIgnoreCase("")||str_order_list.equalsIgnoreCase("")) {
            Snackbar.make(view, R.string.checkout_fill_form, Snackbar.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCheckout.this);
            builder.setTitle(R.string.checkout_dialog_title);
            builder.setMessage(R.string.checkout_dialog_msg);
            builder.setCancelable(false);
            // Only the positive button calls requestAction; the negative button just closes the
            // dialog.
            builder.setPositiveButton(getResources().getString(R.string.dialog_option_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    requestAction();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_option_no), null);
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Refreshes date, shows a progress dialog and POSTs every order field. The response listener
     * closes the dialog for "success" values "1" and "0", and on JSON or network errors.
     */
    public void requestAction() {
        date = dateFormat.format(Calendar.getInstance().getTime());
        progressDialog.setTitle(getString(R.string.checkout_submit_title));
        progressDialog.setMessage(getString(R.string.checkout_submit_msg));
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.store-server.example/app1/api/api.php?post_order_new", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;
                try {
                    jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("msg");
                    // The "tarik" array must be present; without it JSONException is thrown before
                    // success is checked, and the error toast is shown.
                    jsonArray = jsonObject.getJSONArray("tarik");
                    if (success.equals("1")) {
                        progressDialog.dismiss();
                        dialogSuccessOrder();

                        // Sets the stored cart count for this user, key userid + "getCart", back
                        // to "0".
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityCheckout.this.getApplicationContext()).edit();
                        editor.putString(str_userid + "getCart", String.valueOf(0));
                        editor.apply();


                    }
                    // "0" shows the server's "msg" in a dialog whose only button has empty text.
                    if (success.equals("0")) {
                        progressDialog.dismiss();
                        new androidx.appcompat.app.AlertDialog.Builder(ActivityCheckout.this)
                                .setMessage(msg)
                                .setNegativeButton("", null)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(ActivityCheckout.this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ActivityCheckout.this, "Error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // rand is fixed for the instance, so every submit from this screen sends the same
                // code.
                params.put("code", rand);
                params.put("userid", str_userid);
                params.put("seller_id", _seller_id);
                params.put("email", str_email);
                params.put("shipping", metode_bayar);
                params.put("order_list", str_order_list);
                params.put("order_list_id", str_order_list_id);
                params.put("order_listinfo", str_order_listinfo);
                // Either _price as double text, or the typed total in the commission flow.
                params.put("order_total", str_order_total);
                params.put("order_fee", str_order_fee);
                params.put("jenis_voucher", jenis_voucher);
                params.put("order_voucher", voucher_diskon);
                params.put("image", str_image);
                params.put("comment", str_comment);

                // Uses the OneSignal subscription user ID when available, otherwise "0".
                String player_id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
                if (player_id != null) {
                    params.put("player_id", player_id);
                } else {
                    params.put("player_id", "0");
                }
                params.put("date", date);
                params.put("server_url", "http://app.store-server.example/app1");

                return params;
            }
        };
        // Setting maxNumRetries to 0 means a timed-out order POST is reported as an error instead
        // of being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }


    public void getTaxCurrency() {
        // set the tax currency
        str_currency_code = "Rp";
    }



    /**
     * Walks the cart rows from dbhelper.getAllData(). It reads column 0 as id, 1 as name, 2 as
     * quantity, 3 as price, 4 as fee and 7 as image, and builds the summary text, the product JSON
     * and the price and fee sums.
     */
    public void getDataFromDatabase() {

        data = dbhelper.getAllData();

        double price_total=0;
        double fee_total=0;

        for (int k=0;k<data.size();k++) {

            ArrayList<Object> row = data.get(k);

            String id_menu = row.get(0).toString();
            String menu = row.get(1).toString();
            String quantity = row.get(2).toString();

            // Column 3 is added to the total as stored, without multiplying by quantity.
            double price_satuan = Double.parseDouble(row.get(3).toString());

            double menu_fee = Double.parseDouble(row.get(4).toString());

            // Overwritten on every row, so the last row's image is the one posted.
            _Image = row.get(7).toString();

            String price_satuan_number = String.format(Locale.GERMAN, "%1$,.0f", price_satuan);

            price_total+=(price_satuan);

            fee_total+=(menu_fee);

            data_order_list += menu + " x " + quantity + ",\n";
            // Example: rows id 12 qty 2 and id 7 qty 1 give {"0":12,"qty0":2},{"1":7,"qty1":1}.
            // The comma comes before every object except the first.
            data_order_list_id += (k > 0 ? "," : "") + "{\""+k+"\":"+id_menu+",\"qty"+k+"\":"+quantity+"}";

        }

        // With an empty cart the summary shows the no_order_menu string.
        if (data_order_list.equalsIgnoreCase("")) {
            data_order_list += getString(R.string.no_order_menu);
        }

        String stringpricetotal = String.format(Locale.GERMAN, "%1$,.0f", price_total);
        String stringfee = String.format(Locale.GERMAN, "%1$,.0f", fee_total);
        String totalharga = String.format(Locale.GERMAN, "%1$,.0f", price_total);
        _Total_fee = String.format(Locale.GERMAN, "%1$,.0f", fee_total);
        // String.valueOf(double) keeps a decimal part, so 150000 becomes "150000.0". These strings
        // are what the below-999 branch posts.
        _fee = String.valueOf(fee_total);
        _price = String.valueOf(price_total);


        // Refreshes id_p_seller_id before the check below decides whether to show the fee total.
        getDataFromDatabase2();

        edt_order_list.setText(data_order_list+"Total Harga : "+str_currency_code+" " + stringpricetotal);

        // Example: fees 5000 and 2500 display as "Rp 7.500".
        if (id_p_seller_id < 999) {
            hasilkomisi.setText("Rp " + _Total_fee);
        }

    }


    /**
     * Rebuilds p_quantity and p_seller_id from the cart and sums quantities. id_p_seller_id is
     * taken from row 0 on each pass, so it always reflects the first row.
     */
    public void getDataFromDatabase2() {

        total_quantity = 0;
        // Clearing first keeps index k in step with row k, which the get(k) just below relies on.
        clearData2();

        data = dbhelper.getAllData();

        for (int k=0;k<data.size();k++) {

            ArrayList<Object> row = data.get(k);

            // quantity
            p_quantity.add(Double.parseDouble(row.get(2).toString()));
            total_quantity += p_quantity.get(k);

            // seller_id
            p_seller_id.add(Double.parseDouble(row.get(9).toString()));
            id_p_seller_id = p_seller_id.get(0);

        }

        // Formatted as double text, so a value of 1500 becomes "1500.0". With an empty cart it
        // keeps its previous value.
        _seller_id = String.valueOf(id_p_seller_id);

    }

    public void clearData2() {

        p_quantity.clear();
        p_seller_id.clear();

    }

    /**
     * Shown after a successful order. Its OK button saves the order to history, empties the cart,
     * and opens the COD screen when metode_bayar is "COD" or the transfer screen otherwise.
     */
    public void dialogSuccessOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCheckout.this);
        builder.setTitle(R.string.checkout_success_title);
        builder.setMessage(R.string.checkout_success_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.checkout_option_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Must run before deleteAllData, since it stores the summary and total built from
                // the cart.
                dbhelper.addDataHistory(rand,str_order_list,str_order_total,date);

                dbhelper.deleteAllData();

                if (metode_bayar.equals("COD")) {
                    Intent intent = new Intent(getApplicationContext(), ActivityOrderCheckout.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen
                    // in the back stack and removes the screens above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(getApplicationContext(), ActivityTransferCheckout.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }


            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a string of the given length from ALLOWED_CHARACTERS, each character drawn uniformly
     * by a new Random. A length of 0 returns "".
     */
    private static String getRandomString(final int sizeOfRandomString)
    {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for(int i=0;i<sizeOfRandomString;++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
