/*
 * Walks both picture submissions from Home: a mother photo taken with the camera and a consent
 * form picked from the gallery. Each one is submitted, the success dialog is confirmed, and the
 * student must be gone from the reopened list. The test also checks the status request and the
 * single file the stub stored. Pressing submit without a picture must alert and send nothing.
 */
package com.cyrira.jaganannavidyadeevena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.cyrira.jaganannavidyadeevena.Activity.ConsentFormSubmissionListActivity;
import com.cyrira.jaganannavidyadeevena.Activity.StudentMotherDetailsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PhotoAndConsentTest extends AppTest {
    @Before
    public void allow() {
        // Both screens need the camera, storage and location before they accept a picture.
        allowDevice();
    }

    /** Submits, sees the success dialog and returns through its OK to the list. */
    private Activity submit(Activity screen, String message) throws Exception {
        screen.findViewById(R.id.submitlayout).performClick();
        // The upload and the status update go over the network, so the looper runs until the
        // success message appears.
        waitFor(() -> message.equals(alert()));
        // The dialog's OK closes the screen and starts the list again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        return next(screen);
    }

    @Test
    public void motherPhotoIsSentAndTheStudentLeavesTheList() throws Exception {
        Activity photo = open(tap(home(), R.id.motherphotolayout), "VD1002");
        assertEquals("Padma", ((TextView) photo.findViewById(R.id.mothernametxt)).getText().toString());
        photo.findViewById(R.id.motherImage).performClick();
        // The camera step writes a light grey JPEG to the Uri the app supplied, then answers
        // RESULT_OK.
        camera(photo, Color.LTGRAY);

        Activity list = submit(photo, "Photo capture status updated successfully");
        assertEquals(StudentMotherDetailsListActivity.class, list.getClass());
        // VD1002 is gone from VD1001, VD1002 and VD1005.
        assertEquals(Arrays.asList("VD1001", "VD1005"), rows(list));
        assertEquals("VD1002", server.lastRequest("UpdatePhotoCaptureStatus").getString("Student_id"));
        // Exactly one file reached the stub, named after the student id.
        assertArrayEquals(new String[]{"VD1002_mother_photo.jpg"}, uploads.list());
    }

    @Test
    public void consentFormIsSentAndTheStudentLeavesTheList() throws Exception {
        Activity consent = open(tap(home(), R.id.consentlayout), "VD1005");
        assertEquals("SBIN0000952", ((TextView) consent.findViewById(R.id.ifsctxt)).getText().toString());
        consent.findViewById(R.id.consentImage).performClick();
        // The image tap offers a list dialog; choosing the gallery leads to a pick answered with a
        // dark grey JPEG file.
        choose("Choose from Gallery");
        gallery(consent, Color.DKGRAY);

        Activity list = submit(consent, "Consent form status updated successfully");
        assertEquals(ConsentFormSubmissionListActivity.class, list.getClass());
        // VD1005 leaves, and VD1006 is the only row left.
        assertEquals(Arrays.asList("VD1006"), rows(list));
        assertEquals("VD1005", server.lastRequest("UpdateConsentStatus_Level4").getString("Student_id"));
        assertArrayEquals(new String[]{"VD1005_consent.jpg"}, uploads.list());
    }

    @Test
    public void submitWithoutPictureAlertsAndSendsNothing() throws Exception {
        Activity photo = open(tap(home(), R.id.motherphotolayout), "VD1001");
        photo.findViewById(R.id.submitlayout).performClick();
        // The alert appears at once, before any request is made.
        assertEquals("Mother Photo ని capture చేయండి", alert());
        photo.onBackPressed();
        // The photo screen closed its list when it opened, so Back starts a new list.
        Activity list = next(photo);
        assertEquals(StudentMotherDetailsListActivity.class, list.getClass());
        list.onBackPressed();
        // next(list) is Home, from which the consent list is opened.
        Activity consent = open(tap(next(list), R.id.consentlayout), "VD1006");
        consent.findViewById(R.id.submitlayout).performClick();
        assertEquals("Consent form ని అప్లోడ్ చేయండి", alert());
        assertNull(server.lastRequest("UpdatePhotoCaptureStatus"));
        assertNull(server.lastRequest("UpdateConsentStatus_Level4"));
        // Neither screen sent a file or a status.
        assertEquals(0, uploads.list().length);
        assertFalse(consent.isFinishing());
    }
}
