/*
 * Shows a member's earnings summary and lets them ask for a payout. On each resume, getUserDetail
 * first fills the screen from the last saved server reply in default SharedPreferences. It then
 * posts id and lvl to the read endpoint and fills the screen again from the fresh reply, saving
 * that reply and the formatted balance and income strings for later. The withdraw button sends the
 * typed amount with id, lvl and email through Tarik, whose reply code decides between opening
 * ActivityTarik2 and showing an error dialog. User identity is read from SessionManager in
 * onCreate, which Android runs before onResume, so getId is set before any request reads it.
 */
package com.dev.chosee.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistory2 extends AppCompatActivity {
	private TextView order_count,order_count_fee2,order_count_fee4,order_count_fee6,order_count_fee8,saldo2,penarikan2,bank,nm_bank,no_bank,rek_bank,total;
	private EditText jumlah,password;
	private Menu action;
	private Button btn_tarik,btn_tarik2,history;
	SessionManager sessionManager;
	/**
	 * Identity taken from the session in onCreate; the requests and click handlers read these
	 * fields when they run, not when they are built.
	 */
	String getId, getLvl, getEmail;
	private Double order_count_fee, saldo1,penarikan;
	private static String URL_TARIK   = "https://app.vendor.example/app1/activitydownline/penarikan100.php";
	private static String URL_READ    = "https://app.vendor.example/app1/activ/read_detail_fee2_lvl_123.php";
	private static final String TAG   = ProfileActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		
		sessionManager = new SessionManager(this);
		setupToolbar();
		order_count     = (TextView) findViewById(R.id.order_count);
		order_count_fee2     = (TextView) findViewById(R.id.order_count_fee2);
		order_count_fee4     = (TextView) findViewById(R.id.order_count_fee4);
		order_count_fee6     = (TextView) findViewById(R.id.order_count_fee6);
		order_count_fee8     = (TextView) findViewById(R.id.order_count_fee8);
		penarikan2      = (TextView) findViewById(R.id.penarikan);
		saldo2     = (TextView) findViewById(R.id.saldo);
		total     = (TextView) findViewById(R.id.total);
		jumlah    = (EditText) findViewById(R.id.jumlah);
		btn_tarik = (Button) findViewById(R.id.btn_tarik);
		btn_tarik2 = (Button) findViewById(R.id.btn_tarik2);
		history = (Button) findViewById(R.id.history);
		rek_bank = (TextView) findViewById(R.id.rek_bank);

		// riwayat pencairan
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), ActivityTarik2.class);
				i.putExtra("id",getId);
				i.putExtra("lvl",getLvl);
				startActivity(i);
			}
		});

		// Reads the session map by the keys ID, EMAIL and LVL; a key that is absent gives null for
		// that field.
		HashMap<String, String> user = sessionManager.getUserDetail();
		getId = user.get("ID");
		getEmail = user.get("EMAIL");
		getLvl = user.get("LVL");
		btn_tarik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the amount is sent as typed and the server
				// judges it, as the reply codes in Tarik show (code 0 means below the minimum).
				String jumlah1 = jumlah.getText().toString().trim();				
				if(!jumlah1.isEmpty()){
					// Swapping btn_tarik for btn_tarik2 keeps a second tap from sending another
					// request while this one is in flight; each failure path in Tarik swaps them
					// back.
					btn_tarik.setVisibility(View.GONE);
					btn_tarik2.setVisibility(View.VISIBLE);
					Tarik(jumlah1);
				}else {
					jumlah.setError("Angka penarikan belum diisi");
				}
			}
		});


	}


	/**
	 * Asks the Play In-App Review API for a ReviewInfo and, only if that task succeeds, launches
	 * the review flow over this activity; the flow's outcome is ignored.
	 */
	void askRatings(){
		ReviewManager manager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				// We got the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
				flow.addOnCompleteListener(task2 -> {
					// the result of the review flow is not used
				});
			}
		});
	}

	/**
	 * Posts a payout request and acts on the reply's success code: 1 leaves for ActivityTarik2,
	 * while 0, 2 and 3 each restore the withdraw button and show their own dialog.
	 */
	private void Tarik(final String jumlah) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TARIK,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						try{
							JSONObject jsonObject = new JSONObject(response);
							// Both success and the tarik array are read before any branch, so a
							// reply that lacks either throws JSONException and ends in the catch
							// dialog, whatever its code.
							String success = jsonObject.getString("success");

							//Tarik
							JSONArray jsonArray2 = jsonObject.getJSONArray("tarik");
							//tarik sukses
							if (success.equals("1")) {

								// Each element shows the success toast, opens ActivityTarik2 and
								// finishes; an empty array runs none of this, so the screen stays
								// as it is with btn_tarik still hidden.
								for (int i = 0; i < jsonArray2.length(); i++) {
									JSONObject object2 = jsonArray2.getJSONObject(i);
									String penarikan_ = object2.getString("penarikan").trim();
									
									Toast.makeText(getApplicationContext(), "Pencairan Sukses", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(ActivityHistory2.this, ActivityTarik2.class);
									intent.putExtra("id",getId);									
									startActivity(intent);
									finish();
								}
							}
							//error
							if(success.equals("0")){
								btn_tarik.setVisibility(View.VISIBLE);
								btn_tarik2.setVisibility(View.GONE);
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHistory2.this);
								builder.setMessage("Minimal Penarikan 100.000!")
										.setNegativeButton("Retry",null).create().show();
							}
							//password salah
							if(success.equals("2")){
								btn_tarik.setVisibility(View.VISIBLE);
								btn_tarik2.setVisibility(View.GONE);
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHistory2.this);
								builder.setMessage("Password Salah!")
										.setNegativeButton("Retry",null).create().show();
							}
							//bank kosong
							if(success.equals("3")){
								btn_tarik.setVisibility(View.VISIBLE);
								btn_tarik2.setVisibility(View.GONE);
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHistory2.this);
								builder.setMessage("Data rekening bank belum ada!")
										.setNegativeButton("Retry",null).create().show();
							}

						}catch(JSONException e){							
							// A reply that is not JSON of the expected shape also restores the
							// button; the message names both the wrong-password and below-minimum
							// cases because the real cause is not known here.
							btn_tarik.setVisibility(View.VISIBLE);
							btn_tarik2.setVisibility(View.GONE);
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHistory2.this);
							builder.setMessage("Password Anda salah atau Minimal Penarikan 100.000!")
									.setNegativeButton("Retry",null).create().show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failures only restore the button and show no message.
						btn_tarik.setVisibility(View.VISIBLE);
						btn_tarik2.setVisibility(View.GONE);
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the body; jumlah is the trimmed text
				// passed in from the click handler.
				Map<String, String> params = new HashMap<>();
				params.put("id", getId);
				params.put("lvl", getLvl);
				params.put("jumlah", jumlah);
				params.put("email", getEmail);

				return params;
			}
		};
		// Queued through MyApplication's shared instance; the listeners above run once the reply
		// arrives.
		MyApplication.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * Makes the toolbar the action bar with the earnings title; the up arrow calls onBackPressed,
	 * so it acts like the back key and does not open a parent activity.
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
	 * Fills the screen twice per call: first from the cached reply stored under getId +
	 * "getUserDetail2", so figures appear at once, then from a fresh POST whose successful reply
	 * replaces that cache. Both passes read the same fields and compute the same totals.
	 */
	private void getUserDetail() {
		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The cache key includes the user id, so each account has its own saved reply; null means
		// no successful reply has been saved yet for this id.
		String oldresponse = prefs.getString(getId + "getUserDetail2", null);

		if (oldresponse != null) {
			// do the parsing
			try {
				JSONObject jsonObject = new JSONObject(oldresponse);
				String success = jsonObject.getString("success");
				JSONArray jsonArray = jsonObject.getJSONArray("read");
				//detail
				if (success.equals("1")) {

					// Every row rewrites the same views and the same listener, so when there are
					// several rows the last one is what stays on screen.
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject object = jsonArray.getJSONObject(i);
						String order_count_    = object.getString("order_count").trim();
						String order_count_fee_   = object.getString("order_count_fee").trim();
						double order_count_fee_a  = Double.parseDouble(order_count_fee_);
						@SuppressLint("DefaultLocale")
						String order_count_fee_b = String.format(Locale.GERMAN,"%1$,.0f", order_count_fee_a);

						String order_count_feez_   = object.getString("order_count_feez").trim();
						double order_count_feez_a  = Double.parseDouble(order_count_feez_);
						@SuppressLint("DefaultLocale")
						String order_count_feez_b = String.format(Locale.GERMAN,"%1$,.0f", order_count_feez_a);

						String order_fee_reseller_2   = object.getString("order_fee_reseller_2").trim();
						double order_fee_reseller_2a  = Double.parseDouble(order_fee_reseller_2);
						@SuppressLint("DefaultLocale")
						String order_fee_reseller_2b = String.format(Locale.GERMAN,"%1$,.0f", order_fee_reseller_2a);

						String penarikan_ = object.getString("penarikan").trim();
						Double penarikan_a  = Double.parseDouble(penarikan_);
						@SuppressLint("DefaultLocale")
						String penarikan_b = String.format(Locale.GERMAN,"%1$,.0f",penarikan_a);

						String nm_bank_    = object.getString("nm_bank").trim();
						String no_bank_    = object.getString("no_bank").trim();
						String id_bank    = object.getString("id_bank").trim();
						// An empty account number turns the label into an add-account prompt; the
						// click listener below navigates only in that same case, so once an
						// account is set, tapping the label does nothing.
						if (no_bank_.length() == 0) {
							rek_bank.setText("Tambah Rekening Bank");
						} else {
							rek_bank.setText("Rekening : " + nm_bank_ + " - " + no_bank_ + " (" + id_bank + ")");
						}
						// tambah rekening
						rek_bank.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// jika no bank belum ada / kosong
								if(no_bank_.length() == 0) {
									Intent i = new Intent(v.getContext(), ProfileActivity.class);
									startActivity(i);
								}
							}
						});
						order_count.setText(order_count_);

						String total = String.format(Locale.GERMAN,"%1$,.0f", order_count_fee_a+order_fee_reseller_2a);
						int total1 = Integer.parseInt(order_count_fee_);
						int total2 = Integer.parseInt(order_fee_reseller_2);
						/// if apprating
						String appit = prefs.getString("app_rating_saldo", null);
						if (appit != null) {
							if(total1 > 0 || total2 > 0 && appit.equals("1")) {
							}
						}
						@SuppressLint("DefaultLocale")
						String total_tot = String.format(Locale.GERMAN, "%1$,.0f", order_count_fee_a + order_count_feez_a + order_fee_reseller_2a);
						order_count_fee2.setText("Rp " +order_count_fee_b);
						order_count_fee6.setText("Rp " +order_count_feez_b);
						order_count_fee4.setText("Rp " +order_fee_reseller_2b);
						order_count_fee8.setText("Rp " +total_tot);
						penarikan2.setText("Rp "+penarikan_b);
						@SuppressLint("DefaultLocale")
						String saldo1 = String.format(Locale.GERMAN, "%1$,.0f", (order_count_fee_a + order_count_feez_a + order_fee_reseller_2a) - (penarikan_a));
						@SuppressLint("DefaultLocale")
						String penghasilan1 = String.format(Locale.GERMAN, "%1$,.0f", (order_count_fee_a + order_count_feez_a + order_fee_reseller_2a));

						// Balance and income are stored as display strings (dot-grouped, no "Rp"
						// prefix) under per-user keys, so anything reading them later gets
						// formatted text, not numbers.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(getId + "_saldo1_2", saldo1);
						editor.putString(getId + "_penghasilan1_2", penghasilan1);
						editor.apply();
						saldo2.setText("Rp "+saldo1);


					}
				}
			} catch (JSONException e) {
			}

		}
		
		// new data update
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_READ,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						// The read request is always sent, whether or not the cache was shown, so
						// this reply overwrites whatever the cached pass put on screen.
						try{
							
							JSONObject jsonObject = new JSONObject(response);
							String success = jsonObject.getString("success");
							JSONArray jsonArray = jsonObject.getJSONArray("read");
							//detail
							if (success.equals("1")) {

								// The raw reply is cached only when success is 1, so error replies
								// never replace the last good one.
								if(response != null){
									SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
									String response_a = response.toString();
									editor.putString(getId + "getUserDetail2", response_a);
									editor.apply();
								}

								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject object = jsonArray.getJSONObject(i);
									String order_count_    = object.getString("order_count").trim();
									String order_count_fee_   = object.getString("order_count_fee").trim();
									double order_count_fee_a  = Double.parseDouble(order_count_fee_);
									@SuppressLint("DefaultLocale") String order_count_fee_b = String.format(Locale.GERMAN,"%1$,.0f", order_count_fee_a);
									String order_count_feez_   = object.getString("order_count_feez").trim();
									double order_count_feez_a  = Double.parseDouble(order_count_feez_);
									@SuppressLint("DefaultLocale") String order_count_feez_b = String.format(Locale.GERMAN,"%1$,.0f", order_count_feez_a);
									//reseller 2
									String order_fee_reseller_2   = object.getString("order_fee_reseller_2").trim();
									double order_fee_reseller_2a  = Double.parseDouble(order_fee_reseller_2);
									@SuppressLint("DefaultLocale") String order_fee_reseller_2b = String.format(Locale.GERMAN,"%1$,.0f", order_fee_reseller_2a);
									//penarikan
									String penarikan_ = object.getString("penarikan").trim();
									Double penarikan_a  = Double.parseDouble(penarikan_);
									@SuppressLint("DefaultLocale") String penarikan_b = String.format(Locale.GERMAN,"%1$,.0f",penarikan_a);
									String nm_bank_    = object.getString("nm_bank").trim();
									String no_bank_    = object.getString("no_bank").trim();
									String id_bank    = object.getString("id_bank").trim();
									if (no_bank_.length() == 0) {
										rek_bank.setText("Tambah Rekening Bank");
									} else {
										rek_bank.setText("Rekening : " + nm_bank_ + " - " + no_bank_ + " (" + id_bank + ")");
									}
									// tambah rekening

									rek_bank.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// jika no bank belum ada / kosong
											if (no_bank_.length() == 0) {
												Intent i = new Intent(v.getContext(), ProfileActivity.class);
												startActivity(i);
											}
										}
									});
									order_count.setText(order_count_);
									String total = String.format(Locale.GERMAN,"%1$,.0f", order_count_fee_a+order_fee_reseller_2a);
									@SuppressLint("DefaultLocale") String total_tot = String.format(Locale.GERMAN, "%1$,.0f", order_count_fee_a + order_count_feez_a + order_fee_reseller_2a);
									order_count_fee2.setText("Rp " +order_count_fee_b);
									order_count_fee6.setText("Rp " +order_count_feez_b);
									order_count_fee4.setText("Rp " +order_fee_reseller_2b);
									order_count_fee8.setText("Rp " +total_tot);
									penarikan2.setText("Rp "+penarikan_b);
									@SuppressLint("DefaultLocale") String saldo1 = String.format(Locale.GERMAN, "%1$,.0f", (order_count_fee_a + order_count_feez_a + order_fee_reseller_2a) - (penarikan_a));
									@SuppressLint("DefaultLocale") String penghasilan1 = String.format(Locale.GERMAN, "%1$,.0f", (order_count_fee_a + order_count_feez_a + order_fee_reseller_2a));

									SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
									editor.putString(getId + "_saldo1_2", saldo1);
									editor.putString(getId + "_penghasilan1_2", penghasilan1);
									editor.apply();
									saldo2.setText("Rp "+saldo1);


								}
							}

						}catch(JSONException e){
							// A malformed reply shows the parse error in a toast; the figures from
							// the cached pass stay on screen.
							Toast.makeText(ActivityHistory2.this, "Error Reading Detail " + e.toString(), Toast.LENGTH_SHORT).show();
						}

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures likewise leave whatever the cached pass showed.
						Toast.makeText(ActivityHistory2.this, "Error Reading Detail " + error.toString(), Toast.LENGTH_SHORT).show();
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Only id and lvl are sent; they select whose figures the server returns.
				Map<String, String> params = new HashMap<>();
				params.put("id", getId);
				params.put("lvl", getLvl);

				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(stringRequest);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from ActivityTarik2 or ProfileActivity shows the
		// current balance and bank label.
		getUserDetail();
	}
}
