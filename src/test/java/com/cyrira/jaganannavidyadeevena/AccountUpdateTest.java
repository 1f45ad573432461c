/*
 * Drives the account-update screen for student VD1003, which is reached from Home through the
 * account list. The complete case checks the fields posted to UpdateMotherAccno_VD. It then checks
 * that VD1003 leaves the account list and that the consent screen carries the new bank details.
 * The validation case presses submit after each input step and reads the alert, which checks the
 * order of the checks and that nothing is sent.
 */
package com.cyrira.jaganannavidyadeevena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrira.jaganannavidyadeevena.Activity.BankAccountListDetailsActivity;
import com.cyrira.jaganannavidyadeevena.Activity.HomeActivity;
import com.cyrira.jaganannavidyadeevena.Utility.ConfigUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountUpdateTest extends AppTest {
    /**
     * Opened fresh before each test by openUpdate.
     */
    private Activity update;

    /** The volunteer's id as the service expects it: AES/CBC with the default key as key and IV, in Base64. */
    static String encrypted(String text) throws Exception {
        // The key bytes are cut or zero-padded to 16, which gives AES-128; the same bytes also
        // serve as the IV.
        byte[] key = Arrays.copyOf(ConfigUrl.DEFALUT_KEY1.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // Base64.DEFAULT wraps the output and ends it with a newline, so the Entry_User check
        // passes only if the app encodes with the same flags.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    @Before
    public void openUpdate() throws Exception {
        allowDevice();
        // Permissions and a position are granted first, since the screens ask for them when they
        // open.
        update = open(tap(home(), R.id.accountupdatelayout), "VD1003");
    }

    /**
     * Fills the account and confirmation fields; an empty string leaves the confirmation blank.
     */
    private void account(String account, String again) {
        ((EditText) update.findViewById(R.id.accountedittxt)).setText(account);
        ((EditText) update.findViewById(R.id.reaccountedittxt)).setText(again);
    }

    @Test
    public void updatedAccountMovesTheStudentToTheConsentList() throws Exception {
        assertEquals("Anil Babu", ((TextView) update.findViewById(R.id.studentnametxt)).getText().toString());
        pickAccount(update, "State Bank Of India", "Guntur Main", "SBIN0000952");
        account("52010011223", "52010011223");
        update.findViewById(R.id.submitlayout).performClick();
        // The update is answered over the network, so the main looper must run until the success
        // alert appears.
        waitFor(() -> "Account details updated successfully".equals(alert()));

        JSONObject sent = server.lastRequest("UpdateMotherAccno_VD");
        assertEquals("VD1003", sent.getString("Student_id"));
        assertEquals("52010011223", sent.getString("Accno"));
        // The entry user is the Aadhaar number that home() signs in with, encrypted as above.
        assertEquals(encrypted("234567890123"), sent.getString("Entry_User"));
        // The screen sends codes rather than the picked names: SBI for State Bank Of India and 11
        // for Guntur Main.
        assertEquals("SBI", sent.getString("Bank_code_new"));
        assertEquals("11", sent.getString("Branch_code_new"));
        assertEquals("SBIN0000952", sent.getString("Ifsc_New"));

        // OK on the success dialog closes the screen and starts the account list again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        Activity list = next(update);
        assertEquals(BankAccountListDetailsActivity.class, list.getClass());
        // The list held VD1003 and VD1004 before the update; only VD1004 is left.
        assertEquals(Arrays.asList("VD1004"), rows(list));
        list.onBackPressed();
        Activity home = next(list);
        assertEquals(HomeActivity.class, home.getClass());
        // VD1003 now appears on the consent list, and its screen receives the account just
        // entered.
        Activity consent = open(tap(home, R.id.consentlayout), "VD1003");
        assertEquals("State Bank Of India", consent.getIntent().getStringExtra("bank"));
        assertEquals("Guntur Main", consent.getIntent().getStringExtra("branch"));
        assertEquals("SBIN0000952", consent.getIntent().getStringExtra("ifsc"));
        assertEquals("SBIN0000952", ((TextView) consent.findViewById(R.id.ifsctxt)).getText().toString());
        assertEquals("52010011223", ((TextView) consent.findViewById(R.id.accounttxt)).getText().toString());
    }

    /**
     * Reads the alert right after the click without waiting, so the checks must alert
     * synchronously, before any request is made.
     */
    private void expect(String message) {
        update.findViewById(R.id.submitlayout).performClick();
        assertEquals(message, alert());
    }

    @Test
    public void validationsAlertInOrderAndSendNothing() throws Exception {
        expect("అకౌంట్  నెంబర్ ను నమోదు చేయండి");
        account("1234", "");
        // Four digits fail the length rule, which asks for 9.
        expect("అకౌంట్  నెంబర్ ను నమోదు చేయండి  9 అంకెలు ఉండాలి");
        account("123456789", "");
        expect("మరల  అకౌంట్  నెంబర్ ను నమోదు చేయండి ");
        account("123456789", "123456788");
        // The two numbers differ only in their last digit.
        expect("అకౌంట్  నెంబర్ మరియు  మరల  అకౌంట్  నెంబర్ సమానం గా  ఉండాలి ");
        account("123456789", "123456789");
        expect("బ్యాంకు ను ఎంచుకోండి");
        // A null skips that picker, so each call fills only the one still missing.
        pickAccount(update, "State Bank Of India", null, null);
        expect("బ్రాంచ్ ను ఎంచుకోండి");
        pickAccount(update, null, "Guntur Main", null);
        expect("IFSC కోడ్ ను  ఎంచుకోండి");
        // After every failed check, no request has reached the stub and the screen is still open.
        assertNull(server.lastRequest("UpdateMotherAccno_VD"));
        assertFalse(update.isFinishing());
    }
}
