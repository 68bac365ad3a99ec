/*
 * Lets the user report a review by picking one of seven reasons, the last of which reveals a
 * free-text reason box. The review ID comes in as the int intent extra "ulasan_id" and is kept as
 * text for the request. Pressing the report button opens a yes/no dialog; yes calls kirimLaporan,
 * which POSTs the review ID, user ID, reason text, the chosen box and the OneSignal player ID.
 * While the request runs the button is hidden and a progress bar shown; on code "1" the activity
 * goes back, and on "0", parse or network failure the button returns.
 */
package com.dev.chosee.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLaporUlasan extends AppCompatActivity {
    SessionManager sessionManager;
    private int ulasan_id;
    /**
     * idlapor stays null until some reason box is clicked; kirimLaporan then sends it as an empty
     * string.
     */
    private String idulasan, id, idlapor, subdomain, img, str_userid, str_email, str_pass, urlweb, urlweb_checkbox;
    private EditText username, password, ref, name, wa, alasan;
    private TextView referral;
    private CheckBox lapor1, lapor2, lapor3, lapor4, lapor5, lapor6, lapor7;
    TextView txt_nama_toko, txt_wa_toko, txt_subdomain;
    private Button laporkan, upimage;
    ImageView icontoko;
    Bitmap bitmap;
    final int CODE_GALLERY_REQUEST = 999;
    private ProgressBar loading;
    private LinearLayout linearalasan;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lapor_ulasan);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sessionManager = new SessionManager(ActivityLaporUlasan.this);
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_email = user.get("EMAIL");
        str_pass = user.get("PASS");
        // With no "ulasan_id" extra the default 0 is used, so the report is sent for review ID
        // "0".
        ulasan_id = getIntent().getIntExtra("ulasan_id", 0);
        idulasan = String.valueOf(ulasan_id);
        setupToolbar();
        loading = findViewById(R.id.loading);
        name = findViewById(R.id.name);
        wa = findViewById(R.id.wa);
        linearalasan = findViewById(R.id.linearalasan);
        lapor1 = findViewById(R.id.lapor1);
        lapor2 = findViewById(R.id.lapor2);
        lapor3 = findViewById(R.id.lapor3);
        lapor4 = findViewById(R.id.lapor4);
        lapor5 = findViewById(R.id.lapor5);
        lapor6 = findViewById(R.id.lapor6);
        lapor7 = findViewById(R.id.lapor7);
        alasan = findViewById(R.id.alasan);
        laporkan = findViewById(R.id.laporkan);

        // The reason box starts hidden; only the seventh checkbox shows it and every other box
        // hides it again.
        linearalasan.setVisibility(View.GONE);

        // Each box unchecks the other six, so at most one reason is ticked at a time. idlapor
        // records the last box clicked and is sent with the report.
        lapor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor2.setChecked(false);
                lapor3.setChecked(false);
                lapor4.setChecked(false);
                lapor5.setChecked(false);
                lapor6.setChecked(false);
                lapor7.setChecked(false);
                // Hiding the box does not clear it: text typed while the seventh box was chosen is
                // still read and sent by kirimLaporan.
                linearalasan.setVisibility(View.GONE);
                idlapor = "lapor1";
            }
        });
        lapor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor1.setChecked(false);
                lapor3.setChecked(false);
                lapor4.setChecked(false);
                lapor5.setChecked(false);
                lapor6.setChecked(false);
                lapor7.setChecked(false);
                linearalasan.setVisibility(View.GONE);
                idlapor = "lapor2";
            }
        });
        lapor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor1.setChecked(false);
                lapor2.setChecked(false);
                lapor4.setChecked(false);
                lapor5.setChecked(false);
                lapor6.setChecked(false);
                lapor7.setChecked(false);
                linearalasan.setVisibility(View.GONE);
                idlapor = "lapor3";
            }
        });
        lapor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor1.setChecked(false);
                lapor2.setChecked(false);
                lapor3.setChecked(false);
                lapor5.setChecked(false);
                lapor6.setChecked(false);
                lapor7.setChecked(false);
                linearalasan.setVisibility(View.GONE);
                idlapor = "lapor4";
            }
        });
        lapor5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor1.setChecked(false);
                lapor2.setChecked(false);
                lapor3.setChecked(false);
                lapor4.setChecked(false);
                lapor6.setChecked(false);
                lapor7.setChecked(false);
                linearalasan.setVisibility(View.GONE);
                idlapor = "lapor5";
            }
        });
        lapor6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor1.setChecked(false);
                lapor2.setChecked(false);
                lapor3.setChecked(false);
                lapor4.setChecked(false);
                lapor5.setChecked(false);
                lapor7.setChecked(false);
                linearalasan.setVisibility(View.GONE);
                idlapor = "lapor6";
            }
        });
        lapor7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapor1.setChecked(false);
                lapor2.setChecked(false);
                lapor3.setChecked(false);
                lapor4.setChecked(false);
                lapor5.setChecked(false);
                lapor6.setChecked(false);
                // This is the only reason that shows the free-text box, matching the other boxes
                // hiding it.
                linearalasan.setVisibility(View.VISIBLE);
                idlapor = "lapor7";
            }
        });
        laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reason or text is required before the dialog; a report can be confirmed with
                // no box ticked.
                showClearDialog();
            }
        });
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Laporkan Penilaian Ini");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Not cancelable, so the dialog closes only through yes, which sends the report, or no, which
     * dismisses it.
     */
    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLaporUlasan.this);
        builder.setTitle(R.string.confirm);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.dialog_option_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        kirimLaporan();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.dialog_option_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Hiding the button first keeps a second report from being sent while this one is in flight;
     * each failure path below shows it again.
     */
    private void kirimLaporan() {
        laporkan.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // The reason text is read once, when sending starts, and captured for getParams, so edits
        // after this point are not sent.
        final String _alasan = alasan.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.store-api.example/app1/activ/edit_detail_laporan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // "message" is read even on success, so a code-"1" reply without it
                            // goes to the catch block and shows an error with the button restored.
                            String message = jsonObject.getString("message");
                            if (success.equals("1")) {
                                loading.setVisibility(View.GONE);
                                laporkan.setVisibility(View.GONE);
                                Toast.makeText(ActivityLaporUlasan.this, "Success!", Toast.LENGTH_SHORT).show();
                                // This activity does not override onBackPressed, so this takes the
                                // default back action and leaves the report screen.
                                onBackPressed();
                            }
                            // A code other than "1" or "0" matches neither branch, and the
                            // progress bar stays shown with the button hidden.
                            if (success.equals("0")) {
                                loading.setVisibility(View.GONE);
                                laporkan.setVisibility(View.VISIBLE);
                                // The fully qualified androidx builder is needed because
                                // android.app.AlertDialog is the one imported for the confirm
                                // dialog.
                                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActivityLaporUlasan.this);
                                builder.setMessage(message)
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityLaporUlasan.this, "Register Error! " + e.toString(), Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.GONE);
                            laporkan.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityLaporUlasan.this, "Register Error! " + error.toString(), Toast.LENGTH_SHORT).show();
                loading.setVisibility(View.GONE);
                laporkan.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("ulasan_id", idulasan);
                params.put("id", str_userid);
                params.put("alasan", _alasan);
                params.put("idlapor", idlapor != null ? idlapor : "");
                // The player ID comes from OneSignal's current subscription state at the moment
                // the body is built.
                params.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
