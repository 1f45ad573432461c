/*
 * Menu shown after sign-in: it puts the app version in the toolbar and maps each of the four tiles
 * to a list screen, starting that screen and finishing itself.
 */
package com.cyrira.jaganannavidyadeevena.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;

/** The four tasks of the volunteer; each list's back button returns here. */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    Textview subtitle, versiontxt;
    PackageInfo pInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        subtitle = toolbar.findViewById(R.id.subtitle);
        versiontxt = toolbar.findViewById(R.id.versiontxt);
        setSupportActionBar(toolbar);
        subtitle.setText("Home");

        // If the package lookup fails, version stays null and the label reads "Ver - null" instead
        // of failing.
        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versiontxt.setText("Ver - " + version);

        findViewById(R.id.studentsurveylayout).setOnClickListener(this);
        findViewById(R.id.motherphotolayout).setOnClickListener(this);
        findViewById(R.id.accountupdatelayout).setOnClickListener(this);
        findViewById(R.id.consentlayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Class<?> list;
        // Any id other than the first three, which here means consentlayout, falls to the default
        // and opens the consent list; only the four tiles register this listener.
        switch (view.getId()) {
            case R.id.studentsurveylayout:
                list = StudentListActivity.class;
                break;
            case R.id.motherphotolayout:
                list = StudentMotherDetailsListActivity.class;
                break;
            case R.id.accountupdatelayout:
                list = BankAccountListDetailsActivity.class;
                break;
            default:
                list = ConsentFormSubmissionListActivity.class;
                break;
        }
        startActivity(new Intent(this, list));
        // Slides in from the right for forward navigation; the photo screens use the reverse pair
        // when going back.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing drops Home from the back stack, so the next screen must start it again to come
        // back.
        finish();
    }
}
