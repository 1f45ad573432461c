/*
 * Lists the students of the secretariat whose code is held in shared preferences, lets the user
 * narrow the list by student ID, and opens a selfie-details screen for the tapped student.
 * onCreate reads the stored details and, when they exist, calls getBeneficiaryData. The Volley
 * callback of that method fills benflistarray and binds it through the inner surveylist adapter
 * and its Myholder rows. The search listener builds its matches from benflistarray on each text
 * change, so filtering finds nothing until a fetch has succeeded. Every onResume checks that a
 * location provider is on, and back navigation leads to HomeActivity.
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

public class StudentMotherDetailsListActivity extends AppCompatActivity {
    RecyclerView ricecard_rec_view;
    Toolbar toolbar;
    Textview subtitle;
    /**
     * Master list from the last successful fetch. The search filters read from it, and the adapter
     * built after a fetch holds this same list object rather than a copy.
     */
    ArrayList<BeneficiarylistModal> benflistarray;
    PackageInfo pInfo = null;
    Textview versiontxt;

    Utility utility;
    /**
     * Only sec_code goes into the request. The other three values are read from the stored map,
     * and apart from mnd_id appearing in a log line they are not used in this class.
     */
    String dis_id,mnd_id,sec_code,EntryUser;
    private surveylist adapter;
    HashMap<String,String> map;
    SharedPreferenceManager pref;
    SearchView searchView;
    /**
     * Replaced by a fresh list on every filtering keystroke, so an adapter built from an earlier
     * result keeps its own rows.
     */
    ArrayList<BeneficiarylistModal> search_modalarraylist;
    LinearLayout searchlayout,secrariatlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_mother_details_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Students List");
        ricecard_rec_view = (RecyclerView)findViewById(R.id.ricecard_rec_view);
        searchlayout = findViewById(R.id.searchlayout);
        searchView = findViewById(R.id.searchView);
        benflistarray = new ArrayList<>();
        search_modalarraylist= new ArrayList<>();
        utility =new Utility();
        pref = new SharedPreferenceManager(this);
        // When no details are stored, the map is null, no fetch runs and the list stays empty.
        map = pref.getvolunteerdetails();
        if(map!=null){
            dis_id = map.get("DISTRICT_CODE");
            mnd_id = map.get("mandal_code");
            sec_code = map.get("SECRETARIAT_CODE");
            EntryUser = map.get("Mobile");
            Log.e("Mobile","Mobile-->"+mnd_id+"--->"+sec_code);

            // Volley delivers the response asynchronously, so the rest of onCreate finishes before
            // any rows appear.
            getBeneficiaryData();
        }
        // Allows network calls on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // If the package lookup fails, version stays null and the label reads "Ver - null".
        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versiontxt.setText("Ver - "+version);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering starts at two characters, and zero or one character falls to the else
                // branch, which restores the full list. Example: typing "45" keeps every student
                // whose ID contains "45" anywhere, matched case-sensitively, while typing only "4"
                // shows everyone.
                if (newText.length() > 1) {
                    search_modalarraylist = new ArrayList<>();
                    String filterPattern = newText.toString();
                    for (BeneficiarylistModal item : benflistarray) {
                        if (item.getStudentid().contains(filterPattern)) {
                            search_modalarraylist.add(item);
                        }
                    }
                    // When nothing matches, the adapter is left unchanged, so the rows from the
                    // previous query or the full list stay on screen instead of an empty list.
                    if (search_modalarraylist.size() > 0) {
                        ArrayList<BeneficiarylistModal> search_secretariat = new ArrayList<>();
                        // This aliases search_modalarraylist rather than copying it; the next
                        // keystroke fills a new list, so the rows shown stay intact.
                        search_secretariat = search_modalarraylist;
                        adapter = new surveylist(StudentMotherDetailsListActivity.this, search_secretariat);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(StudentMotherDetailsListActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ArrayList<BeneficiarylistModal> search_secretariat = new ArrayList<>();
                    // Before any fetch has produced rows, the current adapter is left in place.
                    if (benflistarray.size() > 0) {
                        search_secretariat = benflistarray;
                        adapter = new surveylist(StudentMotherDetailsListActivity.this, search_secretariat);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(StudentMotherDetailsListActivity.this));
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
        // This runs on every resume, including the return from location settings, so the prompt
        // comes back until GPS or network location is switched on.
        checkGPSStatus();
    }

    private void checkGPSStatus(){
        LocationManager locationManager = null;
        boolean gps_enabled=false,network_enabled=false;
        if(locationManager ==null){
            locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        }
        // A failing provider query is swallowed and leaves its flag false, which counts as
        // disabled and leads to the prompt.
        try{
            gps_enabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception ex){}

        try{
            network_enabled=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch (Exception ex){}

        if(!gps_enabled && !network_enabled){
            AlertDialog.Builder dialog = new AlertDialog.Builder(StudentMotherDetailsListActivity.this);
            dialog.setMessage("GPS not enabled");
            dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The only button sends the user to the system location settings screen, where
                    // either provider can be enabled.
                    Intent myintent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myintent);
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alert=dialog.create();
            alert.show();
        }
    }


    /**
     * The progress dialog is shown first, and each outcome (success, a false status, a JSON error,
     * a Volley error or no connection) hides it again. The request body is a JSON object carrying
     * the Key and Secretariat fields.
     */
    public void getBeneficiaryData(){
        utility.ShowProgressDialog(this);
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Key",ConfigUrl.Key);
            jsonObject.put("Secretariat",sec_code);
            url = ConfigUrl.GetDetailsForphotocapture;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jsonObject","Secretariat-->"+sec_code);
        Log.e("url","url-->"+url);
        // Without a connection no request is sent, and the user gets no message beyond the hidden
        // progress dialog.
        if(Utility.isInternetConnection(this)){
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "response===> " + response);
                    try {
                        utility.HideProgressDialog();
                        JSONObject j =new JSONObject(response.toString());
                        // Status is read as a string and compared case-insensitively, so "true",
                        // "TRUE" and a JSON boolean true all count as success, because getString
                        // converts the boolean.
                        if(j.getString("status").equalsIgnoreCase("true")){
                            // Because the list is cleared before parsing, a JSONException partway
                            // through leaves only the elements parsed so far in it, and no adapter
                            // is built for them.
                            benflistarray.clear();
                            searchlayout.setVisibility(View.VISIBLE);
                            // Data is read as text and parsed again. This accepts both a JSON
                            // array and a string that contains array JSON.
                            String Data =j.getString("Data");
                            JSONArray js = new JSONArray(Data.toString());
                            for (int l=0;l<js.length();l++){
                                JSONObject j1 = (JSONObject) js.get(l);
                                BeneficiarylistModal ss = new BeneficiarylistModal();
                                // Each element must carry all four keys. A missing key throws
                                // JSONException, and the catch below then shows the exception text
                                // in an alert.
                                ss.setStudentid(j1.getString("stu_id"));
                                ss.setMothername(j1.getString("mname"));
                                ss.setStudentname(j1.getString("stu_name"));
                                ss.setClassname(j1.getString("course_name"));
                                benflistarray.add(ss);
                            }

                            // An empty Data array leaves the list empty and binds no adapter,
                            // while the search bar is still made visible.
                            if(benflistarray.size()>0){
                                ArrayList<BeneficiarylistModal> secretariat_beneficiary_arry = new ArrayList<>();
                                secretariat_beneficiary_arry = benflistarray;
                                adapter = new surveylist(StudentMotherDetailsListActivity.this,secretariat_beneficiary_arry);
                                ricecard_rec_view.setLayoutManager(new LinearLayoutManager(StudentMotherDetailsListActivity.this));
                                ricecard_rec_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            searchlayout.setVisibility(View.GONE);
                            String Msg = j.getString("Msg");
                            Log.e("Msg","Msg---->>"+Msg);
                            utility.showErrorAlert(StudentMotherDetailsListActivity.this, Msg);
                            utility.HideProgressDialog();
                            Log.e("progelse","progelse===> "+"prog");
                        }
                    } catch (JSONException e) {
                        utility.showErrorAlert(StudentMotherDetailsListActivity.this, e.toString());
                        utility.HideProgressDialog();
                        Log.e("progcatch","progcatch===> "+"prog");
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    utility.HideProgressDialog();
                    error.printStackTrace();
                    Log.e("error","error--->"+error.toString());
                    // Volley errors are told apart by their class names inside toString(). For
                    // example, the text of a NoConnectionError contains "NoConnectionError". Any
                    // error type not listed gets the generic message.
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(StudentMotherDetailsListActivity.this, "Internet Not Available!", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("ServerError")) {
                        Toast.makeText(StudentMotherDetailsListActivity.this, "Bad Request !", Toast.LENGTH_LONG).show();
                    } else if (error.toString().contains("TimeoutError")) {
                        Toast.makeText(StudentMotherDetailsListActivity.this, "Webservice not responding!Time out", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(StudentMotherDetailsListActivity.this, "Webservice not responding!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Each call creates its own request queue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 1800000 ms is thirty minutes for the first attempt, and the policy allows one retry
            // after a timeout.
            int socketTimeout = 1800000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        }else {
            utility.HideProgressDialog();
            Log.e("No Network","No Network-->");
        }
    }

    /**
     * Renders whichever list it is given by reference. Rows read that list at bind time, so a
     * later change to the same list object shows up on the next bind.
     */
    private class surveylist extends RecyclerView.Adapter<Myholder> {
        private ArrayList<BeneficiarylistModal> list;
        Context context;

        public surveylist(Context activity, ArrayList<BeneficiarylistModal> ricecardlist) {
            this.context = activity;
            this.list = ricecardlist;

        }

        @Override
        public Myholder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.studentlist_recycle, viewGroup, false);
            return new Myholder(itemView);
        }

        @Override
        public void onBindViewHolder(final Myholder holder, final int i) {
            // The row's model is captured as final so that the click listener opens the details
            // for this row's student, not for whatever position the holder shows later.
            final BeneficiarylistModal ss =  list.get(i);
            holder.studentnametxt.setText(ss.getStudentname());
            holder.mothernametxt.setText(ss.getMothername());
            holder.classtxt.setText(ss.getClassname());
            holder.studentidtxt.setText(ss.getStudentid());

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the student's ID, name, class and mother's name under these four
                    // keys. finish() then removes the list from the back stack, so leaving the
                    // next screen does not return here.
                    Intent inten = new Intent(StudentMotherDetailsListActivity.this,StudentMotherSelfieDetailsActivity.class);
                    inten.putExtra("studentid",ss.getStudentid());
                    inten.putExtra("studentname",ss.getStudentname());
                    inten.putExtra("studentclass",ss.getClassname());
                    inten.putExtra("mothername",ss.getMothername());
                    startActivity(inten);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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
         * Each position reports its own view type. RecyclerView reuses a holder only for a
         * position of the same type, so every row gets its own inflated view instead of a recycled
         * one.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
    /**
     * Caches the four text views and the card, and the card is the click target set in
     * onBindViewHolder.
     */
    private class Myholder extends RecyclerView.ViewHolder {
        TextView mothernametxt,studentnametxt,classtxt,studentidtxt;
        CardView layout;

        public Myholder(View itemView) {
            super(itemView);
            studentnametxt = itemView.findViewById(R.id.studentnametxt);
            mothernametxt = itemView.findViewById(R.id.mothernametxt);
            classtxt = itemView.findViewById(R.id.classtxt);
            studentidtxt = itemView.findViewById(R.id.studentidtxt);
            layout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Back always leads to HomeActivity with the reverse slide animation, however this screen was
     * reached.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(StudentMotherDetailsListActivity.this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }

}
