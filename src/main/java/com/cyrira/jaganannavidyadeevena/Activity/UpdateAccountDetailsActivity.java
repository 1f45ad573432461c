/*
 * Shows one student's details and collects the mother's new bank account, then posts it to the
 * server. The bank, branch and IFSC choices depend on each other: picking a bank from the popup
 * loads that bank's branches, and picking a branch loads its IFSC codes. Each fetch refills shared
 * lists that the next popup displays, so the user has to choose in that order. Submitting checks
 * the form and sends a JSON request that carries the volunteer identifier in encrypted form. A
 * fused-location client runs from onResume to onPause and records the latest coordinates.
 */
package com.cyrira.jaganannavidyadeevena.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.cyrira.jaganannavidyadeevena.ModalClass.BankModal;
import com.cyrira.jaganannavidyadeevena.ModalClass.BranchModal;
import com.cyrira.jaganannavidyadeevena.ModalClass.IfscCodeModal;
import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;
import com.cyrira.jaganannavidyadeevena.Utility.GPSTracker;
import com.cyrira.jaganannavidyadeevena.Utility.ListPopupWindowAdapter;
import com.cyrira.jaganannavidyadeevena.Utility.SharedPreferenceManager;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;
import com.cyrira.jaganannavidyadeevena.Utility.Utility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, its own Google API connection callback and its own
 * location listener, so `this` is passed to every registration below.
 */
public class UpdateAccountDetailsActivity extends AppCompatActivity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code passed to startResolutionForResult when the location-settings check needs the
     * user to change a setting.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS=0x1;

    Toolbar toolbar;
    /**
     * The first two fields are typed by the user. The bank, branch and IFSC fields are filled only
     * by picking an item from the matching popup list.
     */
    EditText accountedittxt,reaccountedittxt,banknameedittxt,branchnameedittxt,ifscedittxt;
    Textview subtitle,versiontxt,studentnametxt,studentclasstxt,studentsectntxt,mothernametxt,schoolnametxt,studentidtxt;
    PackageInfo pInfo = null;
    CardView submitlayout;
    GPSTracker gps;

    Utility utility;
    SharedPreferenceManager pref;
    /**
     * Msg keeps the last success message from the server. getAddress stays null until
     * onLocationChanged resolves an address from a fix.
     */
    String Msg,getAddress;
    HashMap<String, String> map;
    /**
     * Both are set by a popup selection and read by the branch, IFSC and save requests. If the
     * chosen name matches no model, the previous value is kept.
     */
    String bankId,branchId;
    /**
     * The district, mandal, secretariat, entry user and incharge values come from the stored
     * volunteer details in onCreate and stay null when none are stored. Ifsccode holds the last
     * IFSC code parsed.
     */
    String dis_id,mnd_id,sec_code,EntryUser,Class_Course,Student_ID,Student_Name,Mother_Name,Incharge,Ifsccode;
    /**
     * Each model list is parallel to a name list, in the same order. The name lists feed the
     * popups, and the model lists map a chosen name back to its id.
     */
    ArrayList<BranchModal> branchmodal=new ArrayList<>();
    ArrayList<BankModal> bankmodal=new ArrayList<>();
    ArrayList<IfscCodeModal> ifscmodal=new ArrayList<>();
    ArrayList<String> banklist=new ArrayList<>();
    ArrayList<String> branchlist=new ArrayList<>();
    ArrayList<String> ifsclist=new ArrayList<>();
    JSONArray js = null;
    /**
     * Request code used when asking for the fine-location permission in checkPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * The most recent fused-location fix. It may be null because getLastLocation can return none.
     */
    private Location mylocation;
    /**
     * A new client is built in every onResume, and the current one is disconnected in onPause.
     */
    GoogleApiClient googleApiClient;
    /**
     * Decimal strings from the latest fix, null until the first onLocationChanged. saveData
     * prefers these over the tracker's values.
     */
    String latitude;
    String longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account_details);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subtitle =toolbar.findViewById(R.id.subtitle);
        versiontxt =toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Student Details");

        studentnametxt = findViewById(R.id.studentnametxt);
        studentclasstxt = findViewById(R.id.studentclasstxt);
        studentsectntxt = findViewById(R.id.studentsectntxt);
        mothernametxt = findViewById(R.id.mothernametxt);
        schoolnametxt = findViewById(R.id.schoolnametxt);
        studentidtxt = findViewById(R.id.studentidtxt);

        //Edittext

        banknameedittxt = findViewById(R.id.banknameedittxt);
        branchnameedittxt = findViewById(R.id.branchnameedittxt);
        ifscedittxt = findViewById(R.id.ifscedittxt);
        accountedittxt = findViewById(R.id.accountedittxt);
        reaccountedittxt = findViewById(R.id.reaccountedittxt);
        submitlayout = findViewById(R.id.submitlayout);

        utility = new Utility();
        // The tracker is created only on API 23 and above, so gps is null on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gps = new GPSTracker(this,this);
        }
        pref = new SharedPreferenceManager(this);
        // Each value read below stays null when no volunteer details are stored. A null district
        // is later left out of every request body, because JSONObject.put with a null value
        // removes the key.
        map = pref.getvolunteerdetails();
        if(map!=null) {
            dis_id= map.get("DISTRICT_CODE");
            mnd_id= map.get("mandal_code");
            EntryUser =map.get("VOLUNTEER_UIA");
            sec_code =map.get("SECRETARIAT_CODE");
            Incharge =map.get("Incharge");

            Log.e("Mobile", "Mobile-->" + mnd_id+"--->"+dis_id);

        }
        String version = null;
        try
        {
            // If the package lookup fails, version stays null and the label reads "Ver - null".
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - "+version);

        submitlayout.setOnClickListener(this);

        banknameedittxt.setOnClickListener(this);
        branchnameedittxt.setOnClickListener(this);
        ifscedittxt.setOnClickListener(this);

        // The launching intent must carry extras. Only studentid, studentname, studentclass and
        // mothername are read, and studentid is read again in saveData.
        studentidtxt.setText(getIntent().getExtras().getString("studentid"));
        studentnametxt.setText(getIntent().getExtras().getString("studentname"));
        studentclasstxt.setText(getIntent().getExtras().getString("studentclass"));
        mothernametxt.setText(getIntent().getExtras().getString("mothername"));

        // Only the bank list is loaded up front. Branch and IFSC lists stay empty until a bank and
        // then a branch are picked.
        getBankdata();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh client is built and connected each time; onConnected then continues with the
        // permission check and location updates.
        setUpGClient();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed only while connected, because the fused API needs a connected
        // client. The client is then disconnected either way.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    /**
     * Replaces googleApiClient with a new client wired to this activity's callbacks and starts an
     * asynchronous connect.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Anchors a popup under the tapped field, listing banklist as it is when the popup is shown.
     * It is empty until getBankdata succeeds.
     */
    private void showBankListPopupWindow(View view, final EditText editText) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(this,banklist,
                new ListPopupWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {

                        Log.e("meas", "meas--->" + item);
                        editText.setText(item);
                        // Branch and IFSC depend on the bank, so they are cleared here; otherwise
                        // the form could submit a branch that belongs to the previous bank.
                        branchnameedittxt.setText("");
                        ifscedittxt.setText("");

                        // Scans every bank model and keeps the last one whose name equals the
                        // chosen text. With duplicate names, the later id wins.
                        for(int i=0;i<bankmodal.size();i++) {
                            if(editText.getText().toString().equals(bankmodal.get(i).getBankname())){
                                Log.e("bankId", "bankId--->" + bankmodal.get(i).getId());
                                bankId=bankmodal.get(i).getId();
                            }
                        }

                        // Fetches the branches for the bankId just chosen, which replaces
                        // branchlist for the next branch popup.
                        getBranchdata();


                        if (listPopupWindow != null) {
                            listPopupWindow.dismiss();

                        }
                    }
                });

        listPopupWindow.setAdapter(listPopupWindowAdapter);

        listPopupWindow.show();
    }

    /**
     * Lists branchlist, which holds the branches of the last bank whose branch fetch succeeded. It
     * is empty before any bank is chosen.
     */
    private void showBranchListPopupWindow(View view, final EditText editText) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(this,branchlist,
                new ListPopupWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {

                        Log.e("meas", "meas--->" + item);
                        editText.setText(item);
                        // The IFSC code depends on the branch, so the old selection is cleared
                        // before the new list loads.
                        ifscedittxt.setText("");

                        // Maps the chosen branch name back to its id, keeping the last match, in
                        // the same way as the bank lookup.
                        for(int i=0;i<branchmodal.size();i++) {
                            if(editText.getText().toString().equals(branchmodal.get(i).getBranchname())){
                                Log.e("branchId", "branchId--->" + branchmodal.get(i).getId());
                                branchId=branchmodal.get(i).getId();
                            }
                        }

                        // Loads the IFSC codes for the current bankId and branchId pair.
                        getIfscata();



                        if (listPopupWindow != null) {
                            listPopupWindow.dismiss();

                        }
                    }
                });

        listPopupWindow.setAdapter(listPopupWindowAdapter);

        listPopupWindow.show();
    }

    /**
     * Lists ifsclist. Picking a code only sets the field text, and no id is recorded.
     */
    private void showIfscListPopupWindow(View view, final EditText editText) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(this,ifsclist,
                new ListPopupWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {

                        Log.e("meas", "meas--->" + item);
                        editText.setText(item);

                        if (listPopupWindow != null) {
                            listPopupWindow.dismiss();

                        }
                    }
                });

        listPopupWindow.setAdapter(listPopupWindowAdapter);

        listPopupWindow.show();
    }


    /**
     * Posts the key and district to the bank endpoint. On success it rebuilds bankmodal and
     * banklist, and on a non-true status it shows the server's Msg. The progress dialog is hidden
     * on every path, including no network.
     */
    public void getBankdata() {
        utility.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        String url = null;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("District", dis_id);

            url = ConfigUrl.GetBanks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", "jsonObject-->" + jsonObject);
        Log.e("url", "url-->" + url);
        // With no connection the dialog is hidden and nothing is sent or shown to the user.
        if (Utility.isInternetConnection(this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "response===> " +response);
                    try {
                        // The status check is case-insensitive, so "True" or "TRUE" also counts as
                        // success, and any other value takes the else branch. A missing status or
                        // Msg field throws JSONException and is handled in the catch.
                        JSONObject obj = new JSONObject(response.toString());

                        String aa = obj.getString("status");
                        if (aa.equalsIgnoreCase("true")) {
                            utility.HideProgressDialog();
                            bankmodal.clear();
                            banklist.clear();
                            Log.e("aa", "aa--> " + aa);
                            // getString returns the array's JSON text when Data is an array, or
                            // the string itself when it is a string holding JSON. The JSONArray
                            // constructor parses either form.
                            String Data = obj.getString("Data");
                            JSONArray js = new JSONArray(Data.toString());

                            // Each entry adds one model, with bankcode as id and bank_name as
                            // name, and one name at the same index. A missing field aborts the
                            // loop, leaving the entries added so far.
                            for (int i = 0; i < js.length(); i++) {

                                final JSONObject jsonobject = js.getJSONObject(i);

                                String id = jsonobject.getString("bankcode");
                                String name = jsonobject.getString("bank_name");


                                BankModal model = new BankModal();
                                model.setId(id);
                                model.setBankname(name);
                                bankmodal.add(model);
                                banklist.add(name);

                            }
                             utility.HideProgressDialog();
                        } else {
                            banklist.clear();
                            branchlist.clear();

                            String msg = obj.getString("Msg");

                             utility.showErrorAlert(UpdateAccountDetailsActivity.this, msg);

                             utility.HideProgressDialog();
                            Log.e("progelse", "progelse===> " + "prog");

                        }
                    } catch (JSONException e) {
                        utility.HideProgressDialog();
                        Log.e("progcatch", "progcatch===> " + "prog");
                        e.printStackTrace();
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                     utility.HideProgressDialog();
                    error.printStackTrace();

                    error.printStackTrace();

                    // Picks a toast by searching the error's toString text, which starts with the
                    // Volley error class name, for example NoConnectionError or TimeoutError.
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }

                    Log.e("error", "error--> " + error);
                }
            });
            // A new request queue is created for each call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 180000 ms is a 3-minute timeout per attempt, retried with Volley's default retry
            // count and backoff multiplier.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);

            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }


    /**
     * Posts the key, bank and district to the branch endpoint and rebuilds branchmodal and
     * branchlist from the reply. It uses the same status, Msg and error handling as getBankdata.
     */
    public void getBranchdata() {
        JSONObject jsonObject = new JSONObject();
        String url = null;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            // bankId is whatever the bank popup last set. A null id is left out of the body in the
            // same way as the district.
            jsonObject.put("Bank", bankId);
            jsonObject.put("District", dis_id);
            url = ConfigUrl.GetBranch ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        utility.ShowProgressDialog(this);
        Log.e("jsonObject", "jsonObject-->" + jsonObject);
        Log.e("url", "url-->" + url);
        if (Utility.isInternetConnection(this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "response===> " + response);
                    try {
                        JSONObject obj = new JSONObject(response.toString());

                        String aa = obj.getString("status");
                        if (aa.equalsIgnoreCase("true")) {
                             utility.HideProgressDialog();
                            branchmodal.clear();
                            branchlist.clear();
                            Log.e("aa", "aa--> " + aa);
                            String Data = obj.getString("Data");
                            JSONArray js = new JSONArray(Data.toString());

                            for (int i = 0; i < js.length(); i++) {

                                final JSONObject jsonobject = js.getJSONObject(i);

                                // Branch rows carry their id under "id", while bank rows use
                                // "bankcode".
                                String id = jsonobject.getString("id");
                                String name = jsonobject.getString("branch_name");


                                BranchModal model = new BranchModal();
                                model.setId(id);
                                model.setBranchname(name);
                                branchmodal.add(model);
                                branchlist.add(name);

                            }
                            utility.HideProgressDialog();
                        } else {

                            String msg = obj.getString("Msg");
                            // On a non-true status only branchlist is cleared, so the branch popup
                            // shows nothing while branchmodal keeps the old entries.
                            branchlist.clear();
                            utility.showErrorAlert(UpdateAccountDetailsActivity.this, msg.toString());
                             utility.HideProgressDialog();
                            Log.e("progelse", "progelse===> " + "prog");
                        }
                    } catch (JSONException e) {
                        utility.HideProgressDialog();
                        Log.e("progcatch", "progcatch===> " + "prog");
                        e.printStackTrace();
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                     utility.HideProgressDialog();
                    error.printStackTrace();
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }

                    Log.e("error", "error--> " + error);
                }
            });
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);

            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
             utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }


    /**
     * Posts the key, bank, branch and district to the IFSC endpoint and refills ifsclist with the
     * returned codes.
     */
    public void getIfscata() {
        JSONObject jsonObject = new JSONObject();
        String url = null;
        try {
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Bank", bankId);
            jsonObject.put("Branch", branchId);
            jsonObject.put("District", dis_id);
            url = ConfigUrl.GetIFSC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        utility.ShowProgressDialog(this);
        Log.e("jsonObject", "jsonObject-->" + jsonObject);
        Log.e("url", "url-->" + url);
        if (Utility.isInternetConnection(this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("ifscresponse", "ifscresponse===> " + response);
                    try {
                        JSONObject obj = new JSONObject(response.toString());

                        String aa = obj.getString("status");
                        if (aa.equalsIgnoreCase("true")) {
                             utility.HideProgressDialog();
                            ifscmodal.clear();
                            ifsclist.clear();
                            Log.e("aa", "aa--> " + aa);
                            String Data = obj.getString("Data");
                            JSONArray js = new JSONArray(Data.toString());

                            for (int i = 0; i < js.length(); i++) {

                                final JSONObject jsonobject = js.getJSONObject(i);

                                 // Overwritten on every row, so after the loop it holds the last
                                 // code in the reply.
                                 Ifsccode = jsonobject.getString("ifsc");

                                // Only the code strings are kept, because picking an IFSC code
                                // does not need any id lookup.
                                ifsclist.add(Ifsccode);

                            }
                             utility.HideProgressDialog();
                        } else {

                            String msg = obj.getString("Msg");
                             utility.showErrorAlert(UpdateAccountDetailsActivity.this, msg.toString());
                             utility.HideProgressDialog();
                            Log.e("progelse", "progelse===> " + "prog");
                        }
                    } catch (JSONException e) {
                        utility.HideProgressDialog();
                        Log.e("progcatch", "progcatch===> " + "prog");
                        e.printStackTrace();
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                     utility.HideProgressDialog();
                    error.printStackTrace();
                    if (error.toString().contains("NoConnectionError")) {
                         Toast.makeText(UpdateAccountDetailsActivity.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UpdateAccountDetailsActivity.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }

                    Log.e("error", "error--> " + error);
                }
            });
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);

            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
             utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }


    /**
     * Writes value into textView only when it is a real value. For example, "NA", "null" (in any
     * case), an empty string or null leave the current text unchanged, while "Ravi" is written.
     */
    public void autoText(String value, TextView textView) {

        if (value != null && value.length() > 0 && !value.equalsIgnoreCase("NA") && !value.equalsIgnoreCase("null")) {
            textView.setText(value);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(UpdateAccountDetailsActivity.this, BankAccountListDetailsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.banknameedittxt:
                showBankListPopupWindow(view,banknameedittxt);
                break;
            case R.id.branchnameedittxt:
                showBranchListPopupWindow(view,branchnameedittxt);

                break;

            case R.id.ifscedittxt:
                showIfscListPopupWindow(view,ifscedittxt);
                break;

            case R.id.submitlayout:
                submitbuttonvalidations();
                break;
        }

    }


    /**
     * Checks run in a fixed order, and only the first failure is shown as an error alert.
     * Submission happens only when every check passes.
     */
    private void submitbuttonvalidations() {

        if(accountedittxt.getText().toString().isEmpty()) {
            utility.showErrorAlert(this, "అకౌంట్  నెంబర్ ను నమోదు చేయండి");

        }
        else if(accountedittxt.getText().toString().length()<5) {
            utility.showErrorAlert(this, "అకౌంట్  నెంబర్ ను నమోదు చేయండి  9 అంకెలు ఉండాలి");
        }
        else if(reaccountedittxt.getText().toString().isEmpty()) {
            utility.showErrorAlert(this, "మరల  అకౌంట్  నెంబర్ ను నమోదు చేయండి ");

        }

        else if(!accountedittxt.getText().toString().trim().equals(reaccountedittxt.getText().toString().trim())) {
            utility.showErrorAlert(this, "అకౌంట్  నెంబర్ మరియు  మరల  అకౌంట్  నెంబర్ సమానం గా  ఉండాలి ");
        }
        else if(banknameedittxt.getText().toString().isEmpty()) {
            utility.showErrorAlert(this, "బ్యాంకు ను ఎంచుకోండి");

        }
        else if(branchnameedittxt.getText().toString().isEmpty()) {
            utility.showErrorAlert(this, "బ్రాంచ్ ను ఎంచుకోండి");

        }
        else if(ifscedittxt.getText().toString().isEmpty()) {
            utility.showErrorAlert(this, "IFSC కోడ్ ను  ఎంచుకోండి");

        }
        else {

            saveData();
        }

    }


    /**
     * Builds the update payload and posts it to the account-update endpoint. On success it shows a
     * dialog that leads back to the list screen, and otherwise it shows the server's message or
     * the Volley error.
     */
    public void saveData()  {
        utility.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        String url = null;
        try {
            // Starts from the tracker's coordinates and replaces each one with the fused-location
            // value when one has arrived.
            String lat = String.valueOf(gps.getLatitude());
            String lon = String.valueOf(gps.getLongitude());

            if (latitude != null) lat = latitude;
            if (longitude != null) lon = longitude;
            if (getAddress == null) {
                gps.getAddress(Double.valueOf(lat), Double.valueOf(lon));
            }


            // The entry user is encrypted with ConfigUrl.DEFALUT_KEY1 and sent as Base64 text. If
            // EntryUser is null, the call throws and is handled by the catch below.
            String Entry_By = encrypt(EntryUser, ConfigUrl.DEFALUT_KEY1);
        // This local shadows the Student_ID field and is read fresh from the intent extras.
        String Student_ID = getIntent().getExtras().getString("studentid");
        jsonObject.put("Key", ConfigUrl.Key);
        jsonObject.put("Student_id", Student_ID);
        jsonObject.put("Accno", accountedittxt.getText().toString().trim());
        jsonObject.put("Entry_User", Entry_By);
        jsonObject.put("Bank_Name_new", banknameedittxt.getText().toString());
        jsonObject.put("Bank_code_new", bankId);
        jsonObject.put("Branch_Name_new", branchnameedittxt.getText().toString());
        jsonObject.put("Branch_code_new", branchId);
        jsonObject.put("Ifsc_New", ifscedittxt.getText().toString().trim());

            url = ConfigUrl.UpdateMotherAccno_VD;
        } catch (Exception e) {
            Log.e( "Exception", "Exception-->"+e.toString() );
            e.printStackTrace();
        }
        Log.e("jsonObject", "jsonObject-->" + jsonObject);
        Log.e("url", "url-->" + url);
        if (Utility.isInternetConnection(this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "response===> " + response);
                    try {
                         // The dialog is hidden before the reply is parsed, so every path below
                         // starts without it.
                         utility.HideProgressDialog();
                        JSONObject obj = new JSONObject(response.toString());
                            String aa = obj.getString("status");
                        if (aa.equalsIgnoreCase("true")) {
                            Log.e("aa", "aa--> " + aa);
                            Msg = obj.getString("Msg");
                            Log.e("Msg", "Msg--> " + Msg);
                            // The success dialog is the only way forward from here; its button
                            // returns to the list screen.
                            sucessAlert(Msg);
                        }  else {
                                String Msg = obj.getString("Msg");
                                utility.showErrorAlert(UpdateAccountDetailsActivity.this, Msg);

                             utility.HideProgressDialog();
                            Log.e("progelse", "progelse===> " + "prog");

                        }
                    } catch (JSONException e) {
                        utility.HideProgressDialog();
                        Log.e("progcatch", "progcatch===> " + "prog");
                        e.printStackTrace();
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    // Compares the whole toString text. Only a bare ServerError with no message
                    // gets the friendly text, and any other error shows its raw text.
                    if (!error.toString().equalsIgnoreCase("com.android.volley.ServerError")) {
                        utility.showErrorAlert(UpdateAccountDetailsActivity.this, error.toString());
                    } else {
                        utility.showErrorAlert(UpdateAccountDetailsActivity.this, "Server Error .. Please try again after some time");
                    }
                }
            });
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 1800000 ms is a 30-minute timeout per attempt for the save request, ten times the
            // lookup timeout.
            int socketTimeout = 1800000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);

            Log.e("requestQueue", "requestQueue--> " + requestQueue.toString());
        } else {
             utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkPermissions();

    }

    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("Connection failed", "Connection failed ---> " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        mylocation = location;
        if (mylocation != null) {
            latitude = String.valueOf(mylocation.getLatitude());
            longitude = String.valueOf(mylocation.getLongitude());
            if (latitude != null && longitude != null) {
                getAddress = gps.getAddress(Double.valueOf(latitude), Double.valueOf(longitude));
            }

        }
    }

    /**
     * Asks for fine location when it is missing, using REQUEST_ID_MULTIPLE_PERMISSIONS. When it is
     * already granted, it goes straight to getMyLocation.
     */
    private void checkPermissions() {
        int permissionFineLocation = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionFineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * Does nothing unless the client exists, is connected and holds the fine-location permission.
     * All three are needed for the fused-location calls below.
     */
    private void getMyLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                int permissionLocation = ContextCompat
                        .checkSelfPermission(this,
                                android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    // Gives an immediate last-known fix, which may be null, before any update
                    // arrives.
                    mylocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    // Asks for high-accuracy fixes every 3000 ms (3 seconds), delivered to
                    // onLocationChanged.
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    // Makes the settings dialog show even when location is only partly off.
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    PendingResult result =
                            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

                    // SUCCESS re-reads the last known fix. RESOLUTION_REQUIRED starts the system
                    // dialog for turning location on, and its result comes back under
                    // REQUEST_CHECK_SETTINGS_GPS. Other status codes are ignored.
                    result.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(@NonNull Result result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat
                                            .checkSelfPermission(UpdateAccountDetailsActivity.this,
                                                    android.Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:


                                    try {
                                        status.startResolutionForResult(UpdateAccountDetailsActivity.this, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {

                                    }
                                    break;
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Encodes plainText with ConfigUrl.characterEncoding, derives a 16-byte key and runs the
     * byte-level encrypt. The result is returned as Base64 DEFAULT text, which includes line
     * terminators.
     */
    public String encrypt(String plainText, String encryptionKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] plainTextbytes = plainText.getBytes(ConfigUrl.characterEncoding);
        byte[] keyBytes = getKeyBytes(encryptionKey);
        // The key bytes also serve as the IV
        return Base64.encodeToString(encrypt(plainTextbytes,
                keyBytes, keyBytes), Base64.DEFAULT);
    }


    /**
     * Runs the ConfigUrl.cipherTransformation cipher in encrypt mode with the given key and IV,
     * using the ConfigUrl.aesEncryptionAlgorithm key type.
     */
    public byte[] encrypt(byte[] plainTextBytes, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {

        // Get Cipher Instance
        Cipher cipher = Cipher.getInstance(ConfigUrl.cipherTransformation);

        // Create SecretKeySpec
        SecretKeySpec keySpec = new SecretKeySpec(key,
                ConfigUrl.aesEncryptionAlgorithm);

        // Create IvParameterSpec
        IvParameterSpec ivSpec = new IvParameterSpec(iv);


        // Initialize Cipher for ENCRYPT_MODE and encrypt
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // The ciphertext replaces the local array, and that array is what gets returned.
            plainTextBytes=    cipher.doFinal(plainTextBytes);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        // If init or doFinal throws one of the three exceptions caught above, the input bytes come
        // back unchanged.
        return plainTextBytes;
    }


    /**
     * Copies the encoded key into a fixed 16-byte array, truncating or zero-padding. For example,
     * a 10-byte key becomes those 10 bytes followed by 6 zero bytes, and a 20-byte key keeps only
     * its first 16 bytes.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(ConfigUrl.characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
                Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }
    /**
     * Shows the server's success message in a custom dialog that can only be closed with its
     * button.
     */
    private void sucessAlert(String Msg) {
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.sucess_dialog, null);
        AlertDialog builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).create();
        builder.setView(dialogView);

        TextView text_dialog  = (TextView) dialogView.findViewById(R.id.text_dialog);
        TextView btn_dialog  = (TextView) dialogView.findViewById(R.id.btn_dialog);
        text_dialog.setText(Msg);

        // The dialog is non-cancelable, so back or outside taps cannot leave the user on this
        // screen after a save.
        builder.setCancelable(false);

        // Dismisses the dialog, opens the account list screen with a slide animation and finishes
        // this activity.
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                builder.dismiss();
                Intent intent = new Intent(UpdateAccountDetailsActivity.this, BankAccountListDetailsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                finish();
            }
        });

        builder.show();

    }
}
