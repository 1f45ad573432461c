/*
 * Lists the students returned for the signed-in volunteer's secretariat in a searchable
 * RecyclerView and opens ConsentFormSubmissionActivity with the chosen student's details. onCreate
 * reads the volunteer codes from SharedPreferenceManager and calls getBeneficiaryData only when
 * they are present. That method posts the secretariat code with Volley, fills benflistarray from
 * the reply and attaches a surveylist adapter. The search listener filters benflistarray by
 * student id into search_modalarraylist and swaps in a new adapter, so both lists are shared
 * between the network callback and the search. Tapping a row or pressing back finishes this
 * activity.
 */
package com.cyrira.jaganannavidyadeevena.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyrira.jaganannavidyadeevena.ModalClass.BeneficiarylistModal;
import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;
import com.cyrira.jaganannavidyadeevena.Utility.SharedPreferenceManager;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;
import com.cyrira.jaganannavidyadeevena.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each time the list is shown or filtered, a new surveylist and LinearLayoutManager are attached
 * rather than updating one adapter, so the adapter field always points at whichever list is on
 * screen.
 */
public class ConsentFormSubmissionListActivity extends AppCompatActivity {
    /**
     * Volunteer details from SharedPreferenceManager; its keys mix cases ("DISTRICT_CODE",
     * "mandal_code", "Mobile") and must be read exactly as written.
     */
    HashMap<String, String> map;
    SharedPreferenceManager sharedPreferenceManager;
    LinearLayout secrariatlayout,searchlayout;
    RecyclerView ricecard_rec_view;
    private surveylist adapter;
    /**
     * benflistarray holds every student from the last successful response and is the source for
     * each search; search_modalarraylist holds only the current matches.
     */
    ArrayList<BeneficiarylistModal> benflistarray,search_modalarraylist;
    Textview subtitle,versiontxt;
    SearchView searchView;
    Toolbar toolbar;
    Utility utility;
    PackageInfo pInfo = null;
    /**
     * Only sec_code is sent to the server; the other codes are read here and logged but not used
     * by the request.
     */
    String mnd_id,dis_id,sec_code,EntryUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_form_submission_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);

        subtitle.setText("Consent Form List");

        ricecard_rec_view=(RecyclerView)findViewById(R.id.ricecard_rec_view);
        searchlayout=(LinearLayout)findViewById(R.id.searchlayout);
        searchView=(SearchView)findViewById(R.id.searchView);

        benflistarray = new ArrayList<>();
        search_modalarraylist = new ArrayList<>();
        utility=new Utility();

        sharedPreferenceManager = new SharedPreferenceManager(this);
        map=sharedPreferenceManager.getvolunteerdetails();

        // With no saved volunteer details, no request is made and the list stays empty, though the
        // version text and search listener are still set up below.
        if(map != null){
            dis_id = map.get("DISTRICT_CODE");
            mnd_id = map.get("mandal_code");
            sec_code = map.get("SECRETARIAT_CODE");
            EntryUser = map.get("Mobile");
            Log.e("Mobile","Mobile-->"+mnd_id+"--->"+sec_code);

            getBeneficiaryData();
        }
        // Any release newer than Gingerbread passes this check, so the permit-all thread policy
        // applies on every current device.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // If the package lookup fails, version stays null and the label reads "Ver - null".
        String version = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - "+version);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering starts at two characters; clearing the box or leaving one character
                // restores the full list. For example, typing "12" keeps students whose id is
                // "4512" or "1203" and drops "4501".
                if(newText.length() > 1){
                    // The search adapter holds search_modalarraylist by reference, so each search
                    // fills a new list and the rows on screen stay as they are until it is attached.
                    search_modalarraylist = new ArrayList<>();
                    String filterPattern = newText.toString();
                    for(BeneficiarylistModal ss:benflistarray){
                        // contains is a case-sensitive substring match on the id only, so names
                        // typed into the box never match.
                        if(ss.getStudentid().contains(filterPattern)){
                            search_modalarraylist.add(ss);
                        }
                    }
                    // When nothing matches, no adapter is attached, so the rows from the previous
                    // query or the full list stay visible instead of an empty list.
                    if(search_modalarraylist.size() > 0){
                        adapter= new surveylist(ConsentFormSubmissionListActivity.this,search_modalarraylist);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(ConsentFormSubmissionListActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    if(benflistarray.size() > 0){
                        adapter= new surveylist(ConsentFormSubmissionListActivity.this,benflistarray);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(ConsentFormSubmissionListActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Compulsory GPS is Enable
        checkGPSStatus();
    }

    /**
     * Treats the device as having location only if the GPS or the network provider is on; an
     * exception from either check leaves that flag false. Because it runs from onResume, it checks
     * again when the user comes back from the settings screen.
     */
    private void checkGPSStatus()
    {
        LocationManager locationManager = null;
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (locationManager == null) {
            locationManager = (LocationManager) this
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            gps_enabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // Only both providers off raises the dialog; either one enabled is enough. The dialog has
        // no cancel button and simply opens the system location settings.
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("GPS not enabled");
            dialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface paramDialogInterface,
                                            int paramInt) {
                            Intent myIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                            paramDialogInterface.dismiss();
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();

        }
    }
    /**
     * Sends {"Key": ConfigUrl.Key, "Secretariat": sec_code} as a POST body. Every path out of this
     * method and its callbacks hides the progress dialog shown here, including the offline branch.
     */
    public void getBeneficiaryData() {
        utility.ShowProgressDialog(this);
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Key",ConfigUrl.Key);
            jsonObject.put("Secretariat",sec_code);

            url= ConfigUrl.GetDetailsForConsentUpload_Level4;

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jsonObject","jsonObject-->"+jsonObject);
        Log.e("url","url-->"+url);
        // When offline, nothing is queued and no message is shown to the user; only a log line is
        // written.
        if (Utility.isInternetConnection(this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "response===> " + response);
                    try {
                        utility.HideProgressDialog();
                        String jsonresponse = response.toString();
                        JSONObject jsonobj = new JSONObject(jsonresponse);
                        // status is compared as text with case ignored, so "true" or "True" counts
                        // as success and anything else goes to the Msg branch.
                        String status = jsonobj.getString("status");
                        if (status.equalsIgnoreCase("true")) {
                            // The list is cleared before parsing, so a second successful call
                            // replaces the rows rather than appending duplicates.
                            benflistarray.clear();
                            searchlayout.setVisibility(View.VISIBLE);
                            // Data is read as a string and re-parsed into a JSONArray, which works
                            // whether the server sends a JSON array or an array encoded in a
                            // string.
                            String Data = jsonobj.getString("Data");
                            String Data1 = Data.toString();
                            JSONArray data = new JSONArray(Data1);
                            // Each element needs all eight keys; one missing key raises
                            // JSONException, which jumps to the catch below with the rows parsed
                            // so far left in benflistarray.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject d = (JSONObject) data.get(i);
                                BeneficiarylistModal ss = new BeneficiarylistModal();
                                ss.setStudentid(d.getString("stu_id"));
                                ss.setMothername(d.getString("mname"));
                                ss.setStudentname(d.getString("stu_name"));
                                ss.setClassname(d.getString("course_name"));
                                ss.setBank(d.getString("Bank_Name_new"));
                                ss.setBranch(d.getString("Branch_Name_new"));
                                ss.setIfsc(d.getString("Ifsc_New"));
                                ss.setAccountnumber(d.getString("Mother_Accno_New"));
                                benflistarray.add(ss);
                            }
                            // An empty Data array attaches no new adapter, but the search bar has
                            // already been made visible above.
                            if(benflistarray.size() > 0){
                                adapter= new surveylist(ConsentFormSubmissionListActivity.this,benflistarray);
                                ricecard_rec_view.setLayoutManager(new LinearLayoutManager(ConsentFormSubmissionListActivity.this));
                                ricecard_rec_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // A false status hides the search bar and shows the server's Msg text;
                            // a reply without Msg falls into the JSONException handler instead.
                            searchlayout.setVisibility(View.GONE);
                            String msg = jsonobj.getString("Msg");
                            Log.e("Msg", "Msg---->>" + msg);
                            utility.showErrorAlert(ConsentFormSubmissionListActivity.this, msg);
                            utility.HideProgressDialog();
                            Log.e("progelse", "progelse===> " + "prog");
                        }
                    } catch (JSONException e) {
                        // The alert shows the raw exception text, such as the name of the missing
                        // key.
                        utility.showErrorAlert(ConsentFormSubmissionListActivity.this, e.toString());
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
                    Log.e("error", "error--->" + error.toString());
                    // The error type is found by substring on toString, which starts with the
                    // Volley class name, for example "com.android.volley.TimeoutError"; an
                    // unmatched type gets the generic message.
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(ConsentFormSubmissionListActivity.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(ConsentFormSubmissionListActivity.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(ConsentFormSubmissionListActivity.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ConsentFormSubmissionListActivity.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // 1,800,000 ms is 30 minutes. With one retry and a backoff multiplier of 1.0,
            // DefaultRetryPolicy grows the timeout by its own value, so the second attempt waits
            // up to 60 minutes.
            int MY_SOCKET_TIMEOUT_MS = 1800000;

            // A new RequestQueue is created on each call rather than shared across calls.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    1,
                    1.0f);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }
    /**
     * Holds the given list by reference and copies nothing, so later changes to benflistarray show
     * up in an adapter built on it once it is redrawn.
     */
    private class surveylist extends RecyclerView.Adapter<Myholder>
    {
        private ArrayList<BeneficiarylistModal> list;
        Context context;

        public surveylist(Context shgmemberinfoActivity, ArrayList<BeneficiarylistModal> ricecardlist) {
            this.context = shgmemberinfoActivity;
            this.list = ricecardlist;
        }

        @Override
        public Myholder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.studentlist_recycle, viewGroup, false);
            return new Myholder(v);
        }

        @Override
        public void onBindViewHolder(Myholder myholder, int i) {
            final BeneficiarylistModal ss=list.get(i);
            myholder.studentnametxt.setText(ss.getStudentname());
            myholder.mothernametxt.setText(ss.getMothername());
            myholder.classtxt.setText(ss.getClassname());
            myholder.studentidtxt.setText(ss.getStudentid());

            myholder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All eight fields travel as string extras under these keys, which
                    // ConsentFormSubmissionActivity must read by the same names.
                    Intent inten=new Intent(ConsentFormSubmissionListActivity.this,ConsentFormSubmissionActivity.class);
                    inten.putExtra("studentid",ss.getStudentid());
                    inten.putExtra("studentname",ss.getStudentname());
                    inten.putExtra("studentclass",ss.getClassname());
                    inten.putExtra("mothername",ss.getMothername());
                    inten.putExtra("bank",ss.getBank());
                    inten.putExtra("branch",ss.getBranch());
                    inten.putExtra("ifsc",ss.getIfsc());
                    inten.putExtra("account",ss.getAccountnumber());
                    startActivity(inten);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    // Finishing removes this list from the back stack, so the next time it is
                    // shown it is rebuilt and the data is fetched again.
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * holder from one position for another, and each row is inflated fresh.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
    private class Myholder extends RecyclerView.ViewHolder{
        TextView studentnametxt,mothernametxt,classtxt,studentidtxt;
        /**
         * The card is the tap target set up in onBindViewHolder; the TextViews inside it only
         * display text.
         */
        CardView layout;
        public Myholder(View itemView) {
            super(itemView);
            studentnametxt=(TextView)itemView.findViewById(R.id.studentnametxt);
            mothernametxt=(TextView)itemView.findViewById(R.id.mothernametxt);
            classtxt=(TextView)itemView.findViewById(R.id.classtxt);
            studentidtxt=(TextView)itemView.findViewById(R.id.studentidtxt);
            layout=(CardView)itemView.findViewById(R.id.layout);
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }
}
