/*
 * Shows the students of the logged-in volunteer's secretariat, fetched from a server, and opens an
 * account-update screen for the one tapped. onCreate reads the volunteer's stored details and, if
 * present, calls getBeneficiaryData, which posts a JSON body through Volley. The response is
 * parsed into BeneficiarylistModal rows in benflistarray, which a surveylist adapter binds into
 * Myholder rows. The search listener builds a filtered copy from benflistarray and swaps in a
 * fresh adapter. Every resume rechecks location providers, and back navigates to HomeActivity.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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

public class BankAccountListDetailsActivity extends AppCompatActivity {

    /**
     * Gives access to the stored volunteer details; map holds the result of getvolunteerdetails.
     */
    SharedPreferenceManager pref;
    HashMap<String, String> map;
    RecyclerView ricecard_rec_view ;
    /**
     * Full server result, refilled on each successful fetch and used as the source for every
     * search filter.
     */
    ArrayList<BeneficiarylistModal> benflistarray;
    String dis_id,mnd_id,sec_code,EntryUser;
    Utility utility;
    private surveylist adapter;
    Textview versiontxt,subtitle;
    PackageInfo pInfo = null;
    SearchView searchView;
    Toolbar toolbar;
    LinearLayout searchlayout,secrariatlayout;
    /**
     * Holds the rows matched by the current search text and is replaced by a new list on each
     * qualifying keystroke.
     */
    ArrayList<BeneficiarylistModal> search_modalarraylist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_list_details);

        toolbar = findViewById(R.id.toolbar);
        subtitle =  toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Update Account Details List");

        ricecard_rec_view = findViewById(R.id.ricecard_rec_view);
        searchlayout = findViewById(R.id.searchlayout);
        searchView = findViewById(R.id.searchView);
        benflistarray = new ArrayList<>();
        search_modalarraylist = new ArrayList<>();

        utility = new Utility();
        pref = new SharedPreferenceManager(BankAccountListDetailsActivity.this);
        map =  pref.getvolunteerdetails();
        // When no volunteer details are stored, the codes stay null and no fetch is made, so the
        // list stays empty.
        if(map !=null){
            dis_id = map.get("DISTRICT_CODE");
            mnd_id = map.get("mandal_code");
            sec_code = map.get("SECRETARIAT_CODE");
            EntryUser = map.get("Mobile");

            // Logs the mandal and secretariat codes under the tag "Mobile".
            Log.e("Mobile","Mobile-->"+mnd_id+"--->"+sec_code);
            getBeneficiaryData();
        }

        // permitAll lifts all thread-policy checks (such as disk or network access on the main
        // thread) for the code that runs after this point on this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, version is still null and the label reads "Ver - null".
        versiontxt.setText("Ver - "+version);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {

                // Filtering starts only at two or more characters and is a case-sensitive
                // substring match on the student id, so "12" matches "A1203". When nothing
                // matches, no new adapter is set and the previously shown rows remain.
                if (text.length() > 1) {
                    search_modalarraylist = new ArrayList<>();
                    String filterPattern = text.toString();
                    for (BeneficiarylistModal storedetails : benflistarray) {
                        if (storedetails.getStudentid().contains(filterPattern)) {
                            search_modalarraylist.add(storedetails);
                        }
                    }

                    if(search_modalarraylist.size()>0) {
                        adapter = new surveylist(BankAccountListDetailsActivity.this,search_modalarraylist);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(BankAccountListDetailsActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
                else{
                    // With zero or one character typed, the full list is shown again, provided the
                    // fetch returned any rows.
                    if(benflistarray.size()>0) {
                        adapter = new surveylist(BankAccountListDetailsActivity.this,benflistarray);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(BankAccountListDetailsActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Returning false leaves the SearchView to apply its own default handling as well.
                return false;
            }
        });
    }

    protected void onResume() {
        super.onResume();
        checkGPSStatus();
    }

    /**
     * Runs on every resume, so after the user comes back from the settings screen the check is
     * repeated.
     */
    private void checkGPSStatus() {
        LocationManager locationManager = null;
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        }

        // A failing provider query is swallowed and counted as disabled.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // The prompt appears only when both GPS and network location are off; if either one is on,
        // nothing is shown.
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("GPS not enabled");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent on = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(on);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        }
    }

    /**
     * Sends the secretariat code with the configured key and fills benflistarray from the reply.
     * The progress dialog shown first is hidden on every outcome: success, server failure, parse
     * error, or no connection.
     */
    public void getBeneficiaryData()
    {
        utility.ShowProgressDialog(BankAccountListDetailsActivity.this);
        JSONObject jsonObject = new JSONObject();
        String url = null;
        try {
            // If building the body throws, url stays null and the request is still attempted.
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Secretariat",sec_code);
            url = ConfigUrl.GetDetailsForAccnoupdate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("url","url-->"+url);
        // Without a connection, only the dialog is hidden and a log line written; no message is
        // shown to the user.
        if (Utility.isInternetConnection(BankAccountListDetailsActivity.this)) {

            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.POST , url,jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    Log.e("response","response===> "+response);
                    try {

                        utility.HideProgressDialog();
                        String jsonretrive = response.toString();
                        JSONObject mainObject = new JSONObject(jsonretrive);
                        // Success is a string comparison that ignores case, so "true" and "TRUE"
                        // both count.
                        if(mainObject.getString("status").equalsIgnoreCase("true"))
                        {
                            // Clearing first keeps a repeated fetch from duplicating rows; the
                            // adapter shares this same list object.
                            benflistarray.clear();
                            searchlayout.setVisibility(View.VISIBLE);

                            // Read as a string and then re-parsed, so "Data" can arrive either as
                            // a JSON array or as a string holding one.
                            String data = mainObject.getString("Data");

                            String jsonretrive2 = data.toString();
                            JSONArray mainarrya = new JSONArray(jsonretrive2);
                            for (int i = 0; i < mainarrya.length(); i++)
                            {

                                JSONObject obj = (JSONObject) mainarrya.get(i);
                                BeneficiarylistModal ss = new BeneficiarylistModal();
                                // A missing key in any element throws JSONException, which
                                // abandons the whole list and shows an error alert below.
                                ss.setStudentid(obj.getString("stu_id"));
                                ss.setMothername(obj.getString("mname"));
                                ss.setStudentname(obj.getString("stu_name"));
                                ss.setClassname(obj.getString("course_name"));


                                benflistarray.add(ss);

                            }

                            // An empty Data array sets no adapter, so the view shows nothing while
                            // the search bar stays visible.
                            if(benflistarray.size()>0) {
                                adapter = new surveylist(BankAccountListDetailsActivity.this,benflistarray);
                                ricecard_rec_view.setLayoutManager(new LinearLayoutManager(BankAccountListDetailsActivity.this));
                                ricecard_rec_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else{
                            // On a non-true status the search bar is hidden and the server's "Msg"
                            // text is shown to the user.
                            searchlayout.setVisibility(View.GONE);

                            String Msg = mainObject.getString("Msg");
                            Log.e("Msg","Msg---->>"+Msg);
                            utility.showErrorAlert(BankAccountListDetailsActivity.this, Msg);
                            utility.HideProgressDialog();
                            Log.e("progelse","progelse===> prog");
                        }

                    } catch (JSONException e ) {
                        // The raw exception text is what the user sees in the alert.
                        utility.showErrorAlert(BankAccountListDetailsActivity.this, e.toString());
                        utility.HideProgressDialog();
                        Log.e("progcatch","progcatch===> prog");
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // Covers transport and HTTP failures reported by Volley, which all get the
                    // same generic message.
                    utility.HideProgressDialog();
                    utility.showErrorAlert(BankAccountListDetailsActivity.this,"Server Error .. Please try again after some time");
                    Log.e("error","error--> "+error);

                }
            });
            // A new request queue is created on every call instead of reusing a shared one.
            RequestQueue requestQueue = Volley.newRequestQueue(BankAccountListDetailsActivity.this);
            // 1,800,000 ms is thirty minutes, used as the initial timeout for each attempt.
            int socketTimeout = 1800000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            Log.e("requestQueue","requestQueue--> "+requestQueue);
        } else {
            utility.HideProgressDialog();
            Log.e("No Network","No Network-->");

        }
    }

    /**
     * Binds a list of BeneficiarylistModal to studentlist_recycle rows. It keeps a reference to
     * the list it is given, so later changes to benflistarray show up in an adapter built from it.
     */
    private class surveylist extends RecyclerView.Adapter<Myholder> {
        private ArrayList<BeneficiarylistModal> list;
        Context context;
        public surveylist(Context activity, ArrayList<BeneficiarylistModal> ricecardlist) {

            context = activity;
            list = ricecardlist;
        }

        @Override
        public Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.studentlist_recycle, viewGroup, false);


            return new Myholder(itemView);
        }

        @Override
        public void onBindViewHolder(Myholder myholder, int i) {

            // Declared final so the click listener below can use this row's data.
            final BeneficiarylistModal ss = list.get(i);
            myholder.studentnametxt.setText(ss.getStudentname());
            myholder.mothernametxt.setText(ss.getMothername());
            myholder.classtxt.setText(ss.getClassname());
            myholder.studentidtxt.setText(ss.getStudentid());

            // Passes the four displayed fields to UpdateAccountDetailsActivity and finishes this
            // screen, so leaving the update screen does not return here through the back stack.
            myholder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(BankAccountListDetailsActivity.this, UpdateAccountDetailsActivity.class);
                    inten.putExtra("studentid", ss.getStudentid());
                    inten.putExtra("studentname", ss.getStudentname());
                    inten.putExtra("studentclass", ss.getClassname());
                    inten.putExtra("mothername", ss.getMothername());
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

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Caches the four text views and the clickable card found in one inflated row.
     */
    private class Myholder extends RecyclerView.ViewHolder {

        TextView studentnametxt,mothernametxt,classtxt,studentidtxt;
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
    @Override
    public void onBackPressed() {

        Intent inten = new Intent(BankAccountListDetailsActivity.this, HomeActivity.class);
        startActivity(inten);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }
}
