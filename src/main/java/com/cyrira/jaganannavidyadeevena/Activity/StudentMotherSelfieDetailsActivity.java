package com.cyrira.jaganannavidyadeevena.Activity;

import com.cyrira.jaganannavidyadeevena.R;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;

/** Takes the mother's photo of the student chosen in StudentMotherDetailsListActivity and uploads it. */
public class StudentMotherSelfieDetailsActivity extends PhotoSubmissionActivity {
    public StudentMotherSelfieDetailsActivity() {
        super(R.layout.activity_student_mother_selfie_details, "Mother Photo Capture", R.id.motherImage,
                "Mother Photo ని capture చేయండి", ConfigUrl.UpdatePhotoCaptureStatus, "Photo_Student_id",
                "MotherImage_", StudentMotherDetailsListActivity.class);
    }
}
