/*
 * Helpers the screens share. Each Utility instance owns one progress dialog, which the caller
 * shows before a request and hides when it is answered. The static methods keep no state: a
 * network check, a permission check that also asks for what is missing, and a multipart upload
 * that reports any outcome as a string. The error alert builds a new dialog on every call.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;

public class Utility {
    /** The request code of the all-files access screen, answered in the activity's onActivityResult. */
    public static final int STORAGE_MANAGER_REQUEST_CODE = 2296;
    /**
     * Passed to requestPermissions, so the activity's onRequestPermissionsResult receives the
     * user's answer under this code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Created by the first ShowProgressDialog and kept afterwards, so later calls reuse the same
     * dialog.
     */
    private ProgressDialog progressDialog;

    public void ShowProgressDialog(Context context) {
        // The dialog is bound to the first context passed. A later call with another context shows
        // the dialog made with the first.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot close it with Back; only HideProgressDialog
            // closes it.
            progressDialog.setCancelable(false);
        }
        // Calling this twice while the dialog is up does nothing the second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void HideProgressDialog() {
        // Does nothing if ShowProgressDialog was never called or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Not cancelable: only the OK button closes it.
     */
    public void showErrorAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static boolean isInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Whether the app may use the camera and storage. What is missing is asked for: the camera
     * (and storage before Android 11) through the permission dialog, all-files access on
     * Android 11 and later through its settings screen.
     */
    public static boolean checkPermission(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        boolean camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storage;
        // R is Android 11. From that version, storage means all-files access rather than a runtime
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storage = Environment.isExternalStorageManager();
            if (!storage) {
                // Opens this package's page in the system settings; the result comes back under
                // STORAGE_MANAGER_REQUEST_CODE.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                activity.startActivityForResult(intent, STORAGE_MANAGER_REQUEST_CODE);
            }
            // When both are missing, the settings screen and the camera dialog are both started in
            // the same call.
            if (!camera) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CODE);
            }
        } else {
            storage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!camera || !storage) {
                // All three permissions are requested, even when only one of them is missing.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }
        // Reports the state as it stands now. A call that starts a request returns false, so the
        // caller must check again after the answer arrives.
        return camera && storage;
    }

    /**
     * Posts one document to ConfigUrl.Document_Upload as the survey form does: the file as Image,
     * the key, the student's id under idField and the document's type. Returns the server's
     * answer, or what went wrong. It blocks, so it runs off the main thread.
     */
    @SuppressWarnings("deprecation")
    public static String uploadDocument(File file, String idField, String studentId, String docType) {
        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(num -> {
            });
            // The part names are fixed, except the student-id field, whose name the caller
            // chooses.
            entity.addPart("Image", new FileBody(file));
            entity.addPart("Key", new StringBody(ConfigUrl.Key));
            entity.addPart(idField, new StringBody(studentId));
            entity.addPart("Doc_Type", new StringBody(docType));
            HttpPost httppost = new HttpPost(ConfigUrl.Document_Upload);
            httppost.setEntity(entity);
            HttpResponse response = new DefaultHttpClient().execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as success. A 201 or a 500, for example, returns "Error occurred!
            // Http Status Code: 201" or the same text with 500.
            if (statusCode == 200) {
                return EntityUtils.toString(response.getEntity());
            }
            return "Error occurred! Http Status Code: " + statusCode;
        } catch (IOException e) {
            // Failures come back as a string, just as answers do, so the caller can only tell them
            // apart by their content.
            return e.toString();
        }
    }
}
