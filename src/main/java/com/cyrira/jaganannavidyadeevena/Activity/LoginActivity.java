/*
 * Handles sign-in. onClick checks the typed Aadhaar number locally, then getVolunteerDetails posts
 * it with the API key to the server through Volley. On success, the first object of the array in
 * the Data field supplies the values under SharedPreferenceManager.VOLUNTEER_KEYS, which are saved
 * before HomeActivity opens and this screen finishes. Failures show an alert with the server's
 * Msg, the JSON error or a generic server message. The progress dialog is hidden on each outcome.
 */
package com.cyrira.jaganannavidyadeevena.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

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
import com.cyrira.jaganannavidyadeevena.Utility.EditText;
import com.cyrira.jaganannavidyadeevena.Utility.SharedPreferenceManager;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;
import com.cyrira.jaganannavidyadeevena.Utility.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the volunteer signs in with an Aadhaar number, and the secretariat details the
 * server answers are kept for every other screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    Textview subtitle, versiontxt;
    EditText aadhaaredittxt;
    CardView loginlayout;
    Utility utility;
    SharedPreferenceManager pref;
    PackageInfo pInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        toolbar = findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Volunteer Login");

        aadhaaredittxt = findViewById(R.id.aadhaaredittxt);
        loginlayout = findViewById(R.id.loginlayout);

        utility = new Utility();
        pref = new SharedPreferenceManager(this);

        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - " + version);

        loginlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed first, so input of spaces alone counts as empty.
        String uid = aadhaaredittxt.getText().toString().trim();
        if (uid.isEmpty()) {
            utility.showErrorAlert(this, "Volunteer Aadhaar Number ను నమోదు చేయండి");
        } else if (uid.length() < 12) {
            utility.showErrorAlert(this, "Aadhaar Number 12 అంకెలు ఉండాలి");
        } else {
            getVolunteerDetails(uid);
        }
    }

    public void getVolunteerDetails(String uid) {
        // The dialog is shown before the connectivity check, so each branch below has to hide it.
        utility.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        String url = ConfigUrl.GetAadhaarResponse;
        try {
            // The request body holds the app's API key and the typed number as Uid.
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Uid", uid);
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
                        // status is read as text and compared ignoring case, so both a boolean
                        // true and the string "true" pass.
                        if (obj.getString("status").equalsIgnoreCase("true")) {
                            // Data is read as text and parsed as a JSON array, so it may arrive as
                            // an array or as a string holding one. Only the first element is used,
                            // and an empty array throws JSONException, which is caught below.
                            JSONObject volunteer = new JSONArray(obj.getString("Data")).getJSONObject(0);
                            HashMap<String, String> map = new HashMap<>();
                            // Each of the six keys must be present in the volunteer object; a
                            // missing one throws JSONException before anything is saved.
                            for (String key : SharedPreferenceManager.VOLUNTEER_KEYS) {
                                map.put(key, volunteer.getString(key));
                            }
                            // Saved before HomeActivity starts, so later screens can read the
                            // details.
                            pref.setvolunteerdetails(map);

                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            // Finishing removes the login screen from the back stack.
                            finish();
                        } else {
                            utility.showErrorAlert(LoginActivity.this, obj.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        utility.showErrorAlert(LoginActivity.this, e.toString());
                        utility.HideProgressDialog();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    utility.showErrorAlert(LoginActivity.this, "Server Error .. Please try again after some time");
                    Log.e("error", "error--> " + error);
                }
            });
            // A new request queue is created for each sign-in attempt.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // A 180000 ms (three-minute) timeout per attempt, with Volley's default retry count
            // and backoff multiplier.
            RetryPolicy policy = new DefaultRetryPolicy(180000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
        } else {
            // Without a connection the dialog is hidden and only a log line is written, so no
            // alert reaches the user.
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }
}
