/*
 * Shows a seller's commission figures and bank account and lets the user ask to withdraw an
 * amount. onCreate binds the views, reads the session ID and email, and wires the withdraw and
 * history buttons. Every onResume calls getUserDetail, which POSTs the ID and fills the order
 * count, balance, withdrawn total and bank-account line from the JSON reply. Tarik POSTs the
 * amount and password with the same ID and email; on code "1" it opens ActivityTarik and finishes,
 * and other codes show dialogs. Back and toolbar-up both return to MainActivity in a cleared task.
 */
package com.dev.chosee.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityKomisiPaidin extends AppCompatActivity {
    private static final String TAG = ProfileActivity.class.getSimpleName();
    private TextView order_count, order_count_fee2, saldo2, total, nm_bank, rek_bank, no_bank, txt_penarikan, penarikan2;
    SessionManager sessionManager;
    String getId, getEmail;
    private Double saldo1, order_count_fee, penarikan;
    private Button btn_tarik, history;
    private EditText password, jumlah;
    private Menu action;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komisi_paidin);
        sessionManager = new SessionManager(ActivityKomisiPaidin.this);
        setupToolbar();
        order_count = findViewById(R.id.order_count);
        order_count_fee2 = findViewById(R.id.order_count_fee);
        penarikan2 = findViewById(R.id.penarikan);
        saldo2 = findViewById(R.id.saldo);
        total = findViewById(R.id.total);
        jumlah = findViewById(R.id.jumlah);
        password = findViewById(R.id.password_2);
        btn_tarik = findViewById(R.id.btn_tarik);
        history = findViewById(R.id.history);
        rek_bank = findViewById(R.id.rek_bank);
        // getId is read when the button is clicked, not now; it is assigned a few lines below,
        // before onCreate returns, so any click sends the session ID.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityTarik.class);
                intent.putExtra("id", getId);
                startActivity(intent);
            }
        });
        // The session is read once here; getId and getEmail then feed the form parameters of both
        // requests for the activity's whole life.
        HashMap<String, String> user = sessionManager.getUserDetail();
        getId = user.get("ID");
        getEmail = user.get("EMAIL");
        btn_tarik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty and is
                // rejected below.
                String _jumlah = jumlah.getText().toString().trim();
                String _password = password.getText().toString().trim();
                // The request is held back while either field is empty; each empty field shows its
                // error.
                if (_jumlah.isEmpty() || _password.isEmpty()) {
                    if (_jumlah.isEmpty()) {
                        jumlah.setError("Angka penarikan belum diisi");
                    }
                    if (_password.isEmpty()) {
                        password.setError("Password tidak boleh kosong");
                    }
                } else {
                    // The amount goes out as the raw text typed, with no numeric or range check
                    // here; the only feedback on it comes from the response codes handled in
                    // Tarik.
                    Tarik(_jumlah, _password);
                }
            }
        });
    }

    /**
     * Sends a withdrawal request as form fields id, jumlah, email and password, and maps the
     * reply's "success" code to a result: "1" navigates to the withdrawal history, "0", "2" and
     * "3" each show their own retry dialog.
     */
    private void Tarik(final String jumlah,
                       final String password) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.store-api.example/app1/activ/penarikan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String getSuccess = jsonObject.getString("success");
                            // The array is fetched before the code is checked, so a reply without
                            // "tarik" lands in the catch block whatever its code, and the user
                            // sees the combined password-or-minimum message instead of the
                            // specific one.
                            JSONArray getJson = jsonObject.getJSONArray("tarik");
                            if (getSuccess.equals("1")) {
                                // Navigation sits inside the loop: with code "1" and an empty
                                // "tarik" array there is no toast and no navigation, and the
                                // screen stays as it was.
                                for (int i = 0; i < getJson.length(); i++) {
                                    JSONObject object = getJson.getJSONObject(i);
                                    String penarikan = object.getString("penarikan").trim();
                                    Toast.makeText(getApplicationContext(), "Pencairan Sukses", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ActivityKomisiPaidin.this, ActivityTarik.class);
                                    intent.putExtra("id", getId);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            // The codes are tested with separate ifs; any code other than "1",
                            // "0", "2" or "3" shows nothing at all.
                            if (getSuccess.equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityKomisiPaidin.this);
                                builder.setMessage("Minimal Penarikan 100.000!")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                            if (getSuccess.equals("2")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityKomisiPaidin.this);
                                builder.setMessage("Password Salah!")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                            if (getSuccess.equals("3")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityKomisiPaidin.this);
                                builder.setMessage("Data rekening bank belum ada!")
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                        } catch (JSONException e) {
                            // Reached for a body that is not JSON or lacks "success" or "tarik".
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityKomisiPaidin.this);
                            builder.setMessage("Password Anda salah atau Minimal Penarikan 100.000!")
                                    .setNegativeButton("Retry", null)
                                    .create()
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only show a toast; the typed fields are kept so the
                // user can press the button again.
                Toast.makeText(ActivityKomisiPaidin.this, "Error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", getId);
                params.put("jumlah", jumlah);
                params.put("email", getEmail);
                params.put("password", password);
                return params;
            }
        };
        // The request joins the app-wide Volley queue; its listeners run later on the main thread,
        // so Tarik returns before any reply is handled.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The navigation icon calls onBackPressed, so toolbar-up and the back key both lead to
     * MainActivity.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.txt_penghasilan);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Loads the seller's fee summary. The query string's id is left empty; the ID actually travels
     * in the POST body from getParams.
     */
    private void getUserDetail() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.store-api.example/app1/activity/read_detail_fee_seller.php?id=",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String getSuccess = jsonObject.getString("success");
                            // As in Tarik, a reply without a "read" array throws before "success"
                            // is checked and shows the error toast.
                            JSONArray getJson = jsonObject.getJSONArray("read");
                            if (getSuccess.equals("1")) {
                                // Each element writes to the same views, so when the array holds
                                // several entries only the last one stays on screen.
                                for (int i = 0; i < getJson.length(); i++) {
                                    JSONObject object = getJson.getJSONObject(i);
                                    String order_count1 = object.getString("order_count").trim();
                                    // The fee fields must be numeric strings. parseDouble throws
                                    // NumberFormatException, which the catch below also handles.
                                    double order_count_fee1 = Double.parseDouble(object.getString("order_count_fee").trim());
                                    final String revenue_fee_reseller = object.getString("order_fee_reseller").trim();
                                    double order_fee_reseller1 = Double.parseDouble(revenue_fee_reseller);
                                    // Locale.GERMAN groups thousands with dots and "%1$,.0f" drops
                                    // the decimals, rounding half up, so 1234567.6 becomes
                                    // "1.234.568".
                                    String n_order_count_fee = String.format(Locale.GERMAN, "%1$,.0f", order_count_fee1);
                                    String n_order_fee_reseller = String.format(Locale.GERMAN, "%1$,.0f", order_fee_reseller1);
                                    double penarikan = Double.parseDouble(object.getString("penarikan").trim());
                                    String n_penarikan = String.format(Locale.GERMAN, "%1$,.0f", penarikan);
                                    final String nm_bank1 = object.getString("nm_bank").trim();
                                    final String no_bank = object.getString("no_bank").trim();
                                    final String id_bank = object.getString("id_bank").trim();
                                    // An empty account number turns the line into an add-account
                                    // prompt; otherwise it shows bank name, number and the id_bank
                                    // value in brackets.
                                    if (no_bank.length() == 0) {
                                        rek_bank.setText("Tambah Rekening Bank");
                                    } else {
                                        rek_bank.setText("Rekening : " + nm_bank1 + " - " + no_bank + " (" + id_bank + ")");
                                    }
                                    // The listener captures this element's no_bank, so the tap
                                    // opens ActivityBank only while no account is on file; with an
                                    // account the tap does nothing.
                                    rek_bank.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (no_bank.length() == 0) {
                                                Intent i = new Intent(v.getContext(), ActivityBank.class);
                                                startActivity(i);
                                            }
                                        }
                                    });
                                    order_count.setText(order_count1);
                                    String total_pendapatan = String.format(Locale.GERMAN, "%1$,.0f",
                                            order_count_fee1 - order_fee_reseller1);
                                    if (revenue_fee_reseller.equals("0")) {
                                        order_count_fee2.setText("Rp " + n_order_count_fee);
                                        total.setText("Total penghasilan");
                                    } else {
                                        order_count_fee2.setText("Rp " + n_order_count_fee);
                                        total.setText("Total penghasilan");
                                    }
                                    penarikan2.setText("Rp " + n_penarikan);
                                    // The balance shown is the gross order_count_fee, with neither
                                    // the reseller fee nor the withdrawn amount subtracted.
                                    String saldo = String.format(Locale.GERMAN, "%1$,.0f", order_count_fee1);
                                    saldo2.setText("Rp " + saldo);
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityKomisiPaidin.this, "Error Reading Detail " + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityKomisiPaidin.this, "Error Reading Detail " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", getId);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TASK with NEW_TASK drops the whole back stack, so this activity is removed without
        // an explicit finish and back never returns here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Reloading on every resume means the account line refreshes after the user adds an account in
     * ActivityBank and comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserDetail();
    }
}
