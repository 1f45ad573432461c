/*
 * Base for the screens that photograph something for a chosen student and upload it. Subclasses
 * fix the layout, title, image view, missing-photo message, status endpoint, upload field, file
 * prefix and list screen through the constructor. Tapping the image fills photofile and showPhoto
 * decodes it into photobitmap. Submit then posts the student id to the status endpoint, and only
 * if that succeeds does UploadFileToServer send photofile in the background. The result dialog or
 * a back press starts the configured list and finishes this screen.
 */
package com.cyrira.jaganannavidyadeevena.Activity;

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
import com.cyrira.jaganannavidyadeevena.Utility.Textview;
import com.cyrira.jaganannavidyadeevena.Utility.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part that the mother's photo and the consent form screens share: it shows the student
 * chosen in the list, takes the photo, posts the student's status, uploads the photo and returns
 * to the list.
 */
public abstract class PhotoSubmissionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int CAMERA_PIC_REQUEST = 1888;

    /**
     * Per-screen settings fixed by the subclass constructor; nothing changes them afterwards.
     */
    private final int layout, photoId;
    private final String title, noPhotoMessage, statusUrl, idField, filePrefix;
    private final Class<?> list;

    Toolbar toolbar;
    Textview subtitle, versiontxt, studentidtxt, studentnametxt, studentclasstxt, mothernametxt;
    ImageView photoImage;
    CardView submitlayout;
    Utility utility;
    PackageInfo pInfo = null;
    /**
     * Student_ID comes from the intent and is sent both to the status endpoint and with the
     * upload. Msg keeps the status reply's message to show after a successful upload.
     */
    String Student_ID, Msg;
    /**
     * photofile is the image to upload, set by cameraIntent before the camera runs or by a
     * subclass after a gallery pick. photobitmap is its decoded preview, and submit waits for it.
     */
    File photofile;
    Bitmap photobitmap;

    /**
     * Package-private, so only screens in this package can subclass it.
     */
    PhotoSubmissionActivity(int layout, String title, int photoId, String noPhotoMessage, String statusUrl,
                            String idField, String filePrefix, Class<?> list) {
        this.layout = layout;
        this.title = title;
        this.photoId = photoId;
        this.noPhotoMessage = noPhotoMessage;
        this.statusUrl = statusUrl;
        this.idField = idField;
        this.filePrefix = filePrefix;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        toolbar = findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText(title);

        studentidtxt = findViewById(R.id.studentidtxt);
        studentnametxt = findViewById(R.id.studentnametxt);
        studentclasstxt = findViewById(R.id.studentclasstxt);
        mothernametxt = findViewById(R.id.mothernametxt);
        photoImage = findViewById(photoId);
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

        // The student fields come from the starting intent under studentid, studentname,
        // studentclass and mothername.
        Student_ID = getIntent().getExtras().getString("studentid");
        studentidtxt.setText(Student_ID);
        studentnametxt.setText(getIntent().getExtras().getString("studentname"));
        studentclasstxt.setText(getIntent().getExtras().getString("studentclass"));
        mothernametxt.setText(getIntent().getExtras().getString("mothername"));

        photoImage.setOnClickListener(this);
        submitlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The only other view with this listener is submitlayout, which goes ahead only once
        // photobitmap is set.
        if (view.getId() == photoId) {
            if (Utility.checkPermission(this)) {
                takePhoto();
            }
        } else if (photobitmap == null) {
            utility.showErrorAlert(this, noPhotoMessage);
        } else {
            saveData();
        }
    }

    /** Opens the camera; a screen that also takes pictures from the gallery offers both. */
    void takePhoto() {
        cameraIntent();
    }

    /**
     * Creates the target file first, so that the camera writes the full-size image into it through
     * a FileProvider uri.
     */
    void cameraIntent() {
        try {
            // The name is prefix + yyyy-MM-dd-HHmmss + "_" + random digits added by createTempFile
            // + ".jpg", so two shots in the same second still get different names.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            photofile = File.createTempFile(filePrefix + timeStamp + "_", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.cyrira.jaganannavidyadeevena.provider", photofile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT the image is already in photofile, so only the request and result
        // codes are checked, not data.
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {
            showPhoto();
        }
    }

    void showPhoto() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 divides the width and height by four; for example, 4000x3000 decodes to
        // 1000x750, about a sixteenth of the memory. The full file is still what gets uploaded.
        options.inSampleSize = 4;
        photobitmap = BitmapFactory.decodeFile(photofile.getAbsolutePath(), options);
        photoImage.setImageBitmap(photobitmap);
    }

    /**
     * The first of two steps: this status post must succeed before the photo upload starts.
     */
    public void saveData() {
        utility.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        String url = statusUrl;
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
                        // Only a status of true, read as text in any case, continues, and its
                        // message is kept in Msg for the success dialog.
                        if (obj.getString("status").equalsIgnoreCase("true")) {
                            Msg = obj.getString("Msg");
                            // The upload runs on an AsyncTask so the network write stays off the
                            // main thread.
                            new UploadFileToServer().execute();
                        } else {
                            utility.showErrorAlert(PhotoSubmissionActivity.this, obj.getString("Msg"));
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
                    // A ServerError without a message prints as exactly this class name, so that
                    // case gets the friendly text and every other error shows its own toString.
                    if (!error.toString().equalsIgnoreCase("com.android.volley.ServerError")) {
                        utility.showErrorAlert(PhotoSubmissionActivity.this, error.toString());
                    } else {
                        utility.showErrorAlert(PhotoSubmissionActivity.this, "Server Error .. Please try again after some time");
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

    /**
     * doInBackground runs off the main thread; onPreExecute and onPostExecute run on it, where the
     * dialogs are shown.
     */
    public class UploadFileToServer extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            utility.ShowProgressDialog(PhotoSubmissionActivity.this);
        }

        @Override
        protected String doInBackground(String... id) {
            // Hands photofile, the screen's idField, the student id and "Img" to
            // Utility.uploadDocument; the string it returns becomes result.
            return Utility.uploadDocument(photofile, idField, Student_ID, "Img");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            utility.HideProgressDialog();
            Log.e("response", "response---->" + result);
            try {
                // A reply that is not JSON, or that has no boolean status, lands in the catch and
                // is shown as raw text.
                if (new JSONObject(result).getBoolean("status")) {
                    sucessAlert(Msg);
                } else {
                    // A false status still uses the same dialog, so the user returns to the list
                    // either way.
                    sucessAlert("Image Not Saved");
                }
            } catch (JSONException e) {
                utility.showErrorAlert(PhotoSubmissionActivity.this, result);
            }
        }
    }

    private void sucessAlert(String msg) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.sucess_dialog, null);
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();
        builder.setView(dialogView);
        TextView text_dialog = dialogView.findViewById(R.id.text_dialog);
        TextView btn_dialog = dialogView.findViewById(R.id.btn_dialog);
        text_dialog.setText(msg);
        // Not cancelable, so the button is the only way out, and it always leads back to the list.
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
        // Going back always starts the configured list screen again and finishes this one.
        Intent intent = new Intent(this, list);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }
}
