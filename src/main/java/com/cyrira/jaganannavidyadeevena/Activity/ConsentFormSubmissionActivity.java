package com.cyrira.jaganannavidyadeevena.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;
import com.cyrira.jaganannavidyadeevena.Utility.FileUtil;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;
import com.cyrira.jaganannavidyadeevena.Utility.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the student chosen in ConsentFormSubmissionListActivity with the mother's new account, and
 * uploads the signed consent form, photographed or chosen from the gallery.
 */
public class ConsentFormSubmissionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int CAMERA_PIC_REQUEST = 1888;
    private static final int SELECT_FILE = 2;

    Toolbar toolbar;
    Textview subtitle, versiontxt, studentidtxt, studentnametxt, studentclasstxt, mothernametxt, banktxt, branchtxt, ifsctxt, accounttxt;
    ImageView consentImage;
    CardView submitlayout;
    Utility utility;
    PackageInfo pInfo = null;
    String Student_ID, Msg;
    File consentPhotofile;
    Bitmap consentbitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_form_submission);

        toolbar = findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Consent Form Upload");

        studentidtxt = findViewById(R.id.studentidtxt);
        studentnametxt = findViewById(R.id.studentnametxt);
        studentclasstxt = findViewById(R.id.studentclasstxt);
        mothernametxt = findViewById(R.id.mothernametxt);
        banktxt = findViewById(R.id.banktxt);
        branchtxt = findViewById(R.id.branchtxt);
        ifsctxt = findViewById(R.id.ifsctxt);
        accounttxt = findViewById(R.id.accounttxt);
        consentImage = findViewById(R.id.consentImage);
        submitlayout = findViewById(R.id.submitlayout);
        utility = new Utility();

        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - " + version);

        Student_ID = getIntent().getExtras().getString("studentid");
        studentidtxt.setText(Student_ID);
        studentnametxt.setText(getIntent().getExtras().getString("studentname"));
        studentclasstxt.setText(getIntent().getExtras().getString("studentclass"));
        mothernametxt.setText(getIntent().getExtras().getString("mothername"));
        banktxt.setText(getIntent().getExtras().getString("bank"));
        branchtxt.setText(getIntent().getExtras().getString("branch"));
        ifsctxt.setText(getIntent().getExtras().getString("ifsc"));
        accounttxt.setText(getIntent().getExtras().getString("account"));

        consentImage.setOnClickListener(this);
        submitlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.consentImage) {
            if (Utility.checkPermission(this)) {
                selectImage();
            }
        } else if (consentbitmap == null) {
            utility.showErrorAlert(this, "Consent form ని అప్లోడ్ చేయండి");
        } else {
            saveData();
        }
    }

    private void selectImage() {
        final CharSequence[] optionsMenu = {"Take Photo", "Choose from Gallery", "Exit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(optionsMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (optionsMenu[i].equals("Take Photo")) {
                    cameraIntent();
                } else if (optionsMenu[i].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        try {
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            consentPhotofile = File.createTempFile("ConsentImage_" + timeStamp + "_", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", consentPhotofile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null) {
            try {
                consentPhotofile = FileUtil.from(this, data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        if ((requestCode == CAMERA_PIC_REQUEST || requestCode == SELECT_FILE) && resultCode == RESULT_OK && consentPhotofile != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            consentbitmap = BitmapFactory.decodeFile(consentPhotofile.getAbsolutePath(), options);
            consentImage.setImageBitmap(consentbitmap);
        }
    }

    public void saveData() {
        utility.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        String url = ConfigUrl.UpdateConsentStatus_Level4;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Student_id", Student_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("url", "url-->" + url);
        if (Utility.isInternetConnection(this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "response===> " + response);
                    try {
                        utility.HideProgressDialog();
                        JSONObject obj = new JSONObject(response.toString());
                        if (obj.getString("status").equalsIgnoreCase("true")) {
                            Msg = obj.getString("Msg");
                            new UploadFileToServer().execute();
                        } else {
                            utility.showErrorAlert(ConsentFormSubmissionActivity.this, obj.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        utility.HideProgressDialog();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    if (!error.toString().equalsIgnoreCase("com.android.volley.ServerError")) {
                        utility.showErrorAlert(ConsentFormSubmissionActivity.this, error.toString());
                    }
                }
            });
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            RetryPolicy policy = new DefaultRetryPolicy(180000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
        } else {
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }

    public class UploadFileToServer extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            utility.ShowProgressDialog(ConsentFormSubmissionActivity.this);
        }

        @Override
        protected String doInBackground(String... id) {
            return Utility.uploadDocument(consentPhotofile, "Consent_Student_id", Student_ID, "Img");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            utility.HideProgressDialog();
            Log.e("response", "response---->" + result);
            try {
                if (new JSONObject(result).getBoolean("status")) {
                    sucessAlert(Msg);
                } else {
                    sucessAlert("Image Not Saved");
                }
            } catch (JSONException e) {
                utility.showErrorAlert(ConsentFormSubmissionActivity.this, result);
            }
        }
    }

    private void sucessAlert(String msg) {
        View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.sucess_dialog, null);
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();
        builder.setView(deleteDialogView);
        TextView text_dialog = deleteDialogView.findViewById(R.id.text_dialog);
        TextView btn_dialog = deleteDialogView.findViewById(R.id.btn_dialog);
        text_dialog.setText(msg);
        builder.setCancelable(false);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                onBackPressed();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ConsentFormSubmissionListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }
}
