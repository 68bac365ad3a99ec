/*
 * Lets the user pick one photo from the gallery and upload it for the record whose id came in the
 * launching intent. The choose button first asks for storage-read permission; if it is granted,
 * the picker opens, and the chosen image is decoded into the bitmap field and previewed, which
 * also shows the upload button. Upload sends the bitmap as Base64 JPEG together with the id, and a
 * JSON reply opens ActivityKirimulang with the same id and closes this screen.
 */
package com.dev.chosee.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.chosee.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImageKirimulang extends AppCompatActivity {

	Button btnUpload, btnChoose;
	Bitmap bitmap;
	/**
	 * One request code serves both the permission request and the picker result; each callback
	 * checks it on its own.
	 */
	final int CODE_GALLERY_REQUEST = 999;
	ImageView gambarUpload;
	private String id,img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pengembalian);
		getData();
		btnUpload = (Button) findViewById(R.id.btn_upload);
		btnChoose = (Button) findViewById(R.id.pilih_foto);

		gambarUpload = (ImageView) findViewById(R.id.imageupload);

		btnChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityCompat.requestPermissions(
						ActivityImageKirimulang.this,
						new String[]{
								Manifest.permission.READ_EXTERNAL_STORAGE,

						}, CODE_GALLERY_REQUEST
				);
			}
		});

		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadImage();
			}
		});
	}


	/**
	 * Reads the id extra; it is null if the launching intent did not carry one.
	 */
	public void getData(){
		// mengambil intent dari kelas lain
		Intent data = getIntent();
		// memasukan data dari intent ke variabel
		id = data.getStringExtra("id");
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissons, @NonNull int[] grantresults) {
		if (requestCode == CODE_GALLERY_REQUEST) {
			// Only the first result is checked, which matches the single permission requested.
			if (grantresults.length > 0 && grantresults[0] == PackageManager.PERMISSION_GRANTED) {
				//buka gallery
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "Select Image"), CODE_GALLERY_REQUEST);
			} else {
				Toast.makeText(getApplicationContext(), "You don't have permission to access gallery!", Toast.LENGTH_LONG).show();
			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissons, grantresults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker does not give RESULT_OK and is ignored, leaving any earlier bitmap in
		// place.
		if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
			Uri filepath = data.getData();
			// try-with-resources closes the stream even when decoding fails; decodeStream returns
			// null for data it cannot decode.
			try (InputStream inputStream = getContentResolver().openInputStream(filepath)) {
				bitmap = BitmapFactory.decodeStream(inputStream);
				gambarUpload.setImageBitmap(bitmap);
				
				gambarUpload.setVisibility(View.VISIBLE);btnUpload.setVisibility(View.VISIBLE);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			Toast.makeText(this,"o",Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadImage(){
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.vendor.example/app1/activity/uploadimagekirimulang.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The server's "response" text is shown as it is; a reply without that
							// field throws, and the user stays on this screen.
							String message = jsonObject.getString("response");
							Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
							Intent intent = new Intent(ActivityImageKirimulang.this, ActivityKirimulang.class);
							intent.putExtra("id",id);
							startActivity(intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "error: "+error.toString(),Toast.LENGTH_LONG).show();
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams runs when Volley builds the body, so the most recently picked bitmap
				// is the one encoded.
				Map<String, String> params = new HashMap<>();

				params.put("foto",imagetoString(bitmap));
				params.put("id",id);

				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * JPEG at quality 70 makes the upload smaller; Base64.DEFAULT wraps lines every 76 characters,
	 * so the encoded text contains newlines.
	 */
	private String imagetoString(Bitmap bmp){
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
		byte[] imagebyte = outputStream.toByteArray();

		String encodedimage = Base64.encodeToString(imagebyte, Base64.DEFAULT);
		return encodedimage;
	}
}
