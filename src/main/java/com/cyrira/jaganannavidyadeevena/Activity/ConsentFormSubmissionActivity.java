/*
 * Specializes the shared photo-upload screen for the consent form. The constructor passes
 * PhotoSubmissionActivity its layout, texts, endpoint, upload field and return list, and onCreate
 * adds the bank details from the intent. Tapping the image offers camera or gallery. A gallery
 * pick returns through onActivityResult, is copied to a file and then joins the same showPhoto and
 * submit path as a camera shot.
 */
package com.cyrira.jaganannavidyadeevena.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;
import com.cyrira.jaganannavidyadeevena.Utility.FileUtil;
import com.cyrira.jaganannavidyadeevena.Utility.Textview;

import java.io.IOException;

/**
 * Shows the student chosen in ConsentFormSubmissionListActivity with the mother's new account, and
 * uploads the signed consent form, photographed or chosen from the gallery.
 */
public class ConsentFormSubmissionActivity extends PhotoSubmissionActivity {
    /**
     * Gallery request code; it must differ from the parent's camera code so the two results can be
     * told apart.
     */
    private static final int SELECT_FILE = 2;

    Textview banktxt, branchtxt, ifsctxt, accounttxt;

    public ConsentFormSubmissionActivity() {
        super(R.layout.activity_consent_form_submission, "Consent Form Upload", R.id.consentImage,
                "Consent form ని అప్లోడ్ చేయండి", ConfigUrl.UpdateConsentStatus_Level4, "Consent_Student_id",
                "ConsentImage_", ConsentFormSubmissionListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the parent's setup, including setContentView, which the lookups below depend on.
        super.onCreate(savedInstanceState);
        banktxt = findViewById(R.id.banktxt);
        branchtxt = findViewById(R.id.branchtxt);
        ifsctxt = findViewById(R.id.ifsctxt);
        accounttxt = findViewById(R.id.accounttxt);
        banktxt.setText(getIntent().getExtras().getString("bank"));
        branchtxt.setText(getIntent().getExtras().getString("branch"));
        ifsctxt.setText(getIntent().getExtras().getString("ifsc"));
        accounttxt.setText(getIntent().getExtras().getString("account"));
    }

    @Override
    void takePhoto() {
        final CharSequence[] optionsMenu = {"Take Photo", "Choose from Gallery", "Exit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(optionsMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Options are matched by their label, so these strings must equal those in
                // optionsMenu.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles the camera result for its own request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null) {
            try {
                // Copying to a cache file gives photofile a real path for showPhoto and the
                // upload; if copying throws, photofile and the preview keep their previous values.
                photofile = FileUtil.from(this, data.getData());
                showPhoto();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
