/*
 * Shows the students of the volunteer's secretariat, fetched from a server, lets the user filter
 * them by student id, and opens a details screen when a row is tapped. onCreate reads the saved
 * volunteer details and, when they exist, calls getBeneficiaryData, which posts the secretariat
 * code with Volley. The response callback parses the Data array into BeneficiarylistModal items in
 * benflistarray. A new surveylist adapter then binds those items into Myholder rows. The search
 * listener builds a filtered list and swaps in a fresh adapter. onResume checks whether a location
 * provider is on, and back navigation returns to HomeActivity.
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

public class StudentListActivity extends AppCompatActivity {
    Toolbar toolbar;
    Textview subtitle;
    /**
     * Filled from the saved volunteer map; sec_code is the value sent as Secretariat in the list
     * request.
     */
    String dis_id, mnd_id, sec_code;
    com.cyrira.jaganannavidyadeevena.Utility.Utility utility;

    private surveylist adapter;
    RecyclerView ricecard_rec_view;
    /**
     * benflistarray holds the full server result; search_modalarraylist is rebuilt on each
     * filtering keystroke and shown instead of it.
     */
    ArrayList<BeneficiarylistModal> benflistarray, search_modalarraylist;
    PackageInfo pInfo = null;
    Textview versiontxt;
    SharedPreferenceManager pref;
    HashMap<String, String> map;
    LinearLayout secrariatlayout, searchlayout;
    SearchView searchView;
    String EntryUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);

        toolbar = findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Students List");
        ricecard_rec_view = findViewById(R.id.ricecard_rec_view);
        searchlayout = findViewById(R.id.searchlayout);
        searchView = findViewById(R.id.searchView);

        benflistarray = new ArrayList<>();
        search_modalarraylist = new ArrayList<>();
        utility = new Utility();

        pref = new SharedPreferenceManager(StudentListActivity.this);
        // When no details are saved the map is null, so no request is made and the list stays
        // empty.
        map = pref.getvolunteerdetails();


        if (map != null) {
            dis_id = map.get("DISTRICT_CODE");
            mnd_id = map.get("mandal_code");
            sec_code = map.get("SECRETARIAT_CODE");
            EntryUser = map.get("Mobile");

            Log.e("Mobile", "Mobile-->" + mnd_id + "--->" + sec_code);

            // The request is asynchronous, so this returns at once; the views its callback uses
            // are already looked up above.
            getBeneficiaryData();

        }


        // permitAll lifts StrictMode thread checks for the main thread; the condition holds on
        // every API level above GINGERBREAD.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // If the package lookup fails, version stays null and the toolbar shows "Ver - null".
        String version = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - " + version);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Queries of zero or one character restore the full list. Longer queries keep
                // items whose id contains the text, case-sensitively, so "12" keeps "A1234". When
                // nothing matches, the adapter is not replaced, so the previous rows stay on
                // screen.
                if (s.length() > 1) {
                    // A new list per query keeps the adapter of the previous filter from seeing
                    // its backing list change.
                    search_modalarraylist = new ArrayList<>();
                    String filterPattern = s.toString();

                    for (BeneficiarylistModal searchlist : benflistarray) {
                            if (searchlist.getStudentid().contains(filterPattern)) {
                                search_modalarraylist.add(searchlist);
                        }
                    }
                    if (search_modalarraylist.size() > 0) {
                        adapter = new surveylist(StudentListActivity.this, search_modalarraylist);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(StudentListActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    if (benflistarray.size() > 0) {
                        adapter = new surveylist(StudentListActivity.this, benflistarray);
                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(StudentListActivity.this));
                        ricecard_rec_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }


                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the location settings screen checks the
        // providers again.
        checkGPSStatus();
    }

    private void checkGPSStatus() {
        LocationManager locationManager = null;
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            // An exception from either provider check leaves its flag false, which counts as
            // disabled.
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // The prompt appears only when both GPS and network location are off; Ok opens the system
        // location settings.
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(StudentListActivity.this);
            dialog.setMessage("GPS not enabled");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        }
    }


    /**
     * Posts the secretariat code and fills benflistarray and the list view from the reply. A reply
     * with status other than true, a JSON error or a Volley error each ends in an error alert.
     */
    public void getBeneficiaryData() {
        // The progress dialog is shown first; the no-network branch and all three callback paths
        // hide it again.
        utility.ShowProgressDialog(StudentListActivity.this);


        JSONObject jsonObject = new JSONObject();
        String url = null;
        try {
            // The request body is {"Key": ConfigUrl.Key, "Secretariat": sec_code}.
            jsonObject.put("Key", ConfigUrl.Key);
            jsonObject.put("Secretariat", sec_code);
            url = ConfigUrl.GetVidyadeevena_Sec_List;
        } catch (Exception e) {
            e.printStackTrace();

        }
        Log.e("jsonObject", "Secretariat-->" + sec_code);
        Log.e("url", "url-->" + url);
        // With no connection no request is queued; the dialog is hidden and the outcome is only
        // logged.
        if (Utility.isInternetConnection(StudentListActivity.this)) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("response", "response===> " + response);
                            try {
                                utility.HideProgressDialog();
                                String s = response.toString();
                                JSONObject obj = new JSONObject(s);

                                // status is read as a string and compared ignoring case, so a JSON
                                // boolean true, "true" and "TRUE" all pass.
                                if (obj.getString("status").equalsIgnoreCase("true")) {
                                    // Clearing first keeps a repeated call from appending
                                    // duplicates to the earlier result.
                                    benflistarray.clear();
                                    searchlayout.setVisibility(View.VISIBLE);

                                    BeneficiarylistModal ss;
                                    // getString returns a JSON array's text too, so Data is
                                    // re-parsed whether the server sends an array or a string
                                    // holding one.
                                    String Data = obj.getString("Data");
                                    String s1 = Data.toString();
                                    JSONArray js = new JSONArray(s1);
                                    for (int i = 0; i < js.length(); i++) {

                                        JSONObject object = (JSONObject) js.get(i);
                                        ss = new BeneficiarylistModal();

                                        // Each entry needs stu_id, mname, stu_name and
                                        // course_name. A missing key throws into the catch below,
                                        // leaving the earlier entries in benflistarray without a
                                        // new adapter being set.
                                        ss.setStudentid(object.getString("stu_id"));
                                        ss.setMothername(object.getString("mname"));
                                        ss.setStudentname(object.getString("stu_name"));
                                        ss.setClassname(object.getString("course_name"));

                                        benflistarray.add(ss);

                                    }

                                    // An empty Data array leaves whatever adapter was already set.
                                    if (benflistarray.size() > 0) {
                                        adapter = new surveylist(StudentListActivity.this, benflistarray);
                                        ricecard_rec_view.setLayoutManager(new LinearLayoutManager(StudentListActivity.this));
                                        ricecard_rec_view.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // Hiding the search bar stops filtering against a list the
                                    // server did not return this time.
                                    searchlayout.setVisibility(View.GONE);

                                    String Msg = obj.getString("Msg");
                                    Log.e("Msg", "Msg---->>" + Msg);

                                    utility.showErrorAlert(StudentListActivity.this, Msg);

                                    utility.HideProgressDialog();

                                    Log.e("progelse", "progelse===> prog");
                                }
                            } catch (JSONException e) {
                                // Parse failures are shown to the user as the exception text.
                                utility.showErrorAlert(StudentListActivity.this, e.toString());
                                utility.HideProgressDialog();
                                Log.e("progcatch", "progcatch===> prog");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts and HTTP or network failures end here after the retry below is used
                    // up.
                    utility.HideProgressDialog();
                   utility.showErrorAlert(StudentListActivity.this, "Server Error .. Please try again after some time");
                    Log.e("error", "error--> " + error);

                }
            });


            // A new request queue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(StudentListActivity.this);
            // 1800000 ms is 30 minutes per attempt. With one retry and a backoff multiplier of
            // 1.0, the retry also waits 30 minutes, so a stalled request can hold the dialog for
            // about an hour.
            int socketTimeout = 1800000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);

            Log.e("requestQueue", "requestQueue--> " + requestQueue);
        } else {
            utility.HideProgressDialog();
            Log.e("No Network", "No Network-->");
        }
    }

    /**
     * Caches the four text views and the card of one row, looked up once when the row is inflated.
     */
    private class Myholder extends RecyclerView.ViewHolder {

        TextView studentnametxt, mothernametxt,
                classtxt,
                studentidtxt;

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
     * Wraps the given list by reference. A new instance is built for each data or filter change
     * rather than updating this one.
     */
    private class surveylist extends RecyclerView.Adapter<Myholder> {
        Context context;
        private ArrayList<BeneficiarylistModal> list;

        public surveylist(Context activity1, ArrayList<BeneficiarylistModal> ricecardlist) {
            context = activity1;
            this.list = ricecardlist;
        }

        @Override
        public Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.studentlist_recycle, viewGroup, false);
            return new Myholder(itemView);
        }

        @Override
        public void onBindViewHolder(final Myholder myholder, int i) {
            // ss is final so the click listener below captures the item bound at this position.
            final BeneficiarylistModal ss = list.get(i);

            myholder.studentnametxt.setText(ss.getStudentname());
            myholder.mothernametxt.setText(ss.getMothername());
            myholder.classtxt.setText(ss.getClassname());
            myholder.studentidtxt.setText(ss.getStudentid());

            // A tap passes the student's id and name to StudentAndParentsDetails and finishes this
            // screen, so back from details does not return here.
            myholder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(StudentListActivity.this, StudentAndParentsDetails.class);
                    inten.putExtra("studentid", ss.getStudentid());
                    inten.putExtra("studentname", ss.getStudentname());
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
            // Ids equal positions, so they change when the filter changes the list.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so a recycled row is reused only for the
            // same position.
            return position;
        }

    }

    @Override
    public void onBackPressed() {
        Intent inten = new Intent(StudentListActivity.this, HomeActivity.class);
        startActivity(inten);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        super.onBackPressed();
    }
}
