/*
 * Drives the sign-in screen through three cases: a 12-digit Aadhaar number the server knows, one
 * it rejects, and entries the screen refuses on its own. Each test types a number and taps the
 * login layout through signIn. It then checks the next screen, the alert text, the stored
 * volunteer details, or whether the server was asked at all.
 */
package com.cyrira.jaganannavidyadeevena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cyrira.jaganannavidyadeevena.Activity.HomeActivity;
import com.cyrira.jaganannavidyadeevena.Utility.SharedPreferenceManager;

import org.junit.Test;

import java.util.HashMap;

public class SignInTest extends AppTest {
    /**
     * Returns the login activity itself, not the screen that follows it, so callers can wait for
     * it to finish and read alerts and preferences through it.
     */
    private Activity signIn(String uid) throws Exception {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.aadhaaredittxt)).setText(uid);
        login.findViewById(R.id.loginlayout).performClick();
        return login;
    }

    @Test
    public void knownVolunteerReachesHomeWithDetailsKept() throws Exception {
        Activity login = signIn("234567890123");
        // The tap returns before the server answers, so the test waits for the login screen to
        // finish before asking which activity came next.
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, next(login).getClass());
        // Each expected value is a field of the server's record for 234567890123, read back under
        // the exact keys getvolunteerdetails uses, including the lower-case mandal_code.
        HashMap<String, String> details = new SharedPreferenceManager(login).getvolunteerdetails();
        assertEquals("501", details.get("DISTRICT_CODE"));
        assertEquals("5011", details.get("mandal_code"));
        assertEquals("10190001", details.get("SECRETARIAT_CODE"));
        assertEquals("9876543210", details.get("Mobile"));
        assertEquals("234567890123", details.get("VOLUNTEER_UIA"));
        assertEquals("Yes", details.get("Incharge"));
    }

    @Test
    public void unknownNumberShowsServersMessageAndKeepsNothing() throws Exception {
        Activity login = signIn("999999999999");
        // A rejection shows an alert and opens no new screen, so the wait is for an alert to
        // appear.
        waitFor(() -> alert() != null);
        assertEquals("Aadhaar Number is not registered as a volunteer", alert());
        // Null rather than an empty map shows that nothing was stored for a rejected number.
        assertNull(new SharedPreferenceManager(login).getvolunteerdetails());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyOrShortNumberAlertsWithoutAsking() throws Exception {
        Activity login = signIn("");
        // No wait is needed here because this check runs on the device before any request is made.
        assertEquals("Volunteer Aadhaar Number ను నమోదు చేయండి", alert());
        ((EditText) login.findViewById(R.id.aadhaaredittxt)).setText("23456789012");
        login.findViewById(R.id.loginlayout).performClick();
        // Eleven digits are one short of the twelve required.
        assertEquals("Aadhaar Number 12 అంకెలు ఉండాలి", alert());
        // A null here proves that neither the empty entry nor the short one reached
        // VerifySecretariatByUid.
        assertNull(server.lastRequest("VerifySecretariatByUid"));
    }
}
