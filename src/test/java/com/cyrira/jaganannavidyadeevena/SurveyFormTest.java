/*
 * Fills the student survey form for students VD1001 to VD1004 along each branch of the fees-paid
 * and bank-on-record questions. Each test opens the form from the home screen through the survey
 * list, sets the mother's date of birth, and taps the yes/no buttons. Images are added by camera
 * or gallery. The test then checks the JSON body the server received, the files that were
 * uploaded, or the order of the validation alerts. Giving the mother's existing account sends the
 * survey to UpdateVDSurvey_ExistingBankDetails. Every other completed path sends it to
 * Update_Vidydeevena_Student_Survey.
 */
package com.cyrira.jaganannavidyadeevena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrira.jaganannavidyadeevena.Activity.StudentListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class SurveyFormTest extends AppTest {
    /**
     * The survey activity under test. open must set it before click, type, dob, expect or submit
     * use it.
     */
    private Activity form;

    @Before
    public void allow() {
        allowDevice();
    }

    private void open(String studentId) throws Exception {
        // Reaches the form the way a volunteer does: the home screen, then the survey-list tile,
        // then the given student's entry.
        form = open(tap(home(), R.id.studentsurveylayout), studentId);
    }

    private void dob() {
        click(R.id.motherdobnametxt);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1975, 5, 15) is 15 June 1975, which the form
        // sends as "06/15/1975".
        date.updateDate(1975, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work so the date-set callback has filled the field before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Submits, waits for the success dialog and returns to the survey list through its OK. */
    private JSONObject submit(String service) throws Exception {
        click(R.id.submitlayout);
        // Submission answers asynchronously, so the test waits for this exact success text and not
        // just for any alert.
        waitFor(() -> "Survey details saved successfully".equals(alert()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        Activity list = next(form);
        assertEquals(StudentListActivity.class, list.getClass());
        // The student id comes from the form's own intent, so the check holds for whichever
        // student was opened. After a successful survey the student must be gone from the
        // refreshed list.
        assertFalse(rows(list).contains(form.getIntent().getStringExtra("studentid")));
        // The recorder keeps only the last body per service name. The caller must therefore name
        // the service its path actually uses, or it gets null.
        return server.lastRequest(service);
    }

    private String[] uploaded() {
        String[] names = uploads.list();
        // File.list gives no fixed order, so the names are sorted before assertArrayEquals
        // compares them.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void feesPaidSendsTheReceiptPagesAsOnePdf() throws Exception {
        open("VD1001");
        dob();
        assertEquals("Ravi Kumar", ((TextView) form.findViewById(R.id.studentnametxt)).getText().toString());
        assertEquals("20000", ((TextView) form.findViewById(R.id.amounttxt)).getText().toString());
        click(R.id.highertatusyesbt);
        click(R.id.feespaystatusyesbt);
        assertEquals(View.VISIBLE, form.findViewById(R.id.loanstatemanetimagelayout).getVisibility());
        // Two photos in different colours give two receipt pages. The recycler count below
        // confirms that both were kept.
        for (int color : new int[]{Color.YELLOW, Color.CYAN}) {
            click(R.id.loanstatementImage);
            choose("Take Photo");
            camera(form, color);
        }
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.document_recycle)).getAdapter().getItemCount());

        JSONObject sent = submit("Update_Vidydeevena_Student_Survey");
        assertEquals("VD1001", sent.getString("Student_id"));
        assertEquals("Yes", sent.getString("Qtr_Fee_Paid"));
        assertEquals("Yes", sent.getString("Is_Doing_HS"));
        // With higher studies answered Yes, the job question is never asked, and "-" is sent in
        // its place.
        assertEquals("-", sent.getString("Is_Doing_JOB"));
        assertEquals("06/15/1975", sent.getString("Mother_DOB"));
        assertEquals("16.3067", sent.getString("Latitude"));
        assertEquals("80.4365", sent.getString("Longitude"));
        // The volunteer's Aadhaar number is sent encrypted by the same routine AccountUpdateTest
        // checks, not as plain digits.
        assertEquals(AccountUpdateTest.encrypted("234567890123"), sent.getString("Wea_uida"));
        // Two photos produce a single file, so the receipt pages are merged into one PDF before
        // upload.
        assertArrayEquals(new String[]{"VD1001_fee_receipts.pdf"}, uploaded());
        // ISO-8859-1 maps each byte to exactly one char, so the binary JPEG streams cannot break
        // the text search below.
        String pdf = new String(Files.readAllBytes(new File(uploads, "VD1001_fee_receipts.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // Counts page dictionaries. Two pages split the text into three pieces, and 3 - 1 = 2. The
        // pattern does not match "/Type /Pages" because an "s" follows "Page" there.
        assertEquals(2, pdf.split("/Type /Page /Parent").length - 1);
    }

    @Test
    public void feesNotPaidWithSbiOrUbiOnRecordSendsTheConsentOnly() throws Exception {
        open("VD1002");
        dob();
        click(R.id.highertatusnobt);
        click(R.id.jobstatusnobt);
        click(R.id.feespaystatusnobt);
        // For this student the bank question stays hidden, and "-" is sent for Having_UBIN_Bank.
        assertEquals(View.GONE, form.findViewById(R.id.bankradiolayout).getVisibility());
        click(R.id.consentImage);
        choose("Choose from Gallery");
        gallery(form, Color.GREEN);

        JSONObject sent = submit("Update_Vidydeevena_Student_Survey");
        assertEquals("No", sent.getString("Is_Doing_JOB"));
        assertEquals("No", sent.getString("Qtr_Fee_Paid"));
        assertEquals("Yes", sent.getString("Consent_Upload"));
        // Only the consent was given, so the application flag is No.
        assertEquals("No", sent.getString("Appform_Upload"));
        assertEquals("-", sent.getString("Having_UBIN_Bank"));
        assertArrayEquals(new String[]{"VD1002_consent.jpg"}, uploaded());
    }

    @Test
    public void otherBankWithMotherSbiAccountSendsTheChosenAccount() throws Exception {
        open("VD1003");
        dob();
        click(R.id.highertatusyesbt);
        click(R.id.feespaystatusnobt);
        click(R.id.bankyesbt);
        // Answering Yes opens the account fields that the following steps fill.
        assertEquals(View.VISIBLE, form.findViewById(R.id.motherbankdetailslayout).getVisibility());
        pickAccount(form, "State Bank Of India", "Brodipet", "SBIN0012345");
        type(R.id.accountedittxt, "30219876543");
        type(R.id.reaccountedittxt, "30219876543");
        click(R.id.consentImage);
        choose("Take Photo");
        camera(form, Color.MAGENTA);

        JSONObject sent = submit("UpdateVDSurvey_ExistingBankDetails");
        assertEquals("30219876543", sent.getString("Accno"));
        assertEquals("State Bank Of India", sent.getString("Bank_Name_new"));
        // The bank code "SBI" and branch code "12" are never typed. They come from the bank and
        // branch lists the form loaded for the chosen names.
        assertEquals("SBI", sent.getString("Bank_code_new"));
        assertEquals("Brodipet", sent.getString("Branch_Name_new"));
        assertEquals("12", sent.getString("Branch_code_new"));
        assertEquals("SBIN0012345", sent.getString("Ifsc_New"));
        assertEquals("Yes", sent.getString("Having_UBIN_Bank"));
        assertArrayEquals(new String[]{"VD1003_consent.jpg"}, uploaded());
    }

    @Test
    public void otherBankWithoutSuchAccountSendsTheApplicationAndTheConsent() throws Exception {
        open("VD1004");
        dob();
        // The amount row is hidden for this student before any question is answered.
        assertEquals(View.GONE, form.findViewById(R.id.amountShowLayOut).getVisibility());
        click(R.id.highertatusyesbt);
        click(R.id.feespaystatusnobt);
        click(R.id.banknobt);
        for (int color : new int[]{Color.BLUE, Color.CYAN}) {
            click(R.id.loanstatementImage);
            choose("Take Photo");
            camera(form, color);
        }
        // Application pages alone are not enough: submit still stops at the missing consent.
        expect("Consent form ని అప్లోడ్ చేయండి");
        click(R.id.consentImage);
        choose("Choose from Gallery");
        gallery(form, Color.RED);

        JSONObject sent = submit("Update_Vidydeevena_Student_Survey");
        assertEquals("Yes", sent.getString("Appform_Upload"));
        // One file appears per kind even though two application pages were sent, because the stub
        // server names each upload only by student id and kind.
        assertArrayEquals(new String[]{"VD1004_bank_application.jpg", "VD1004_consent.jpg"}, uploaded());
    }

    @Test
    public void feesNotPaidWithoutStudentDetailsAsksForTheBankAndItsForms() throws Exception {
        Activity list = tap(home(), R.id.studentsurveylayout);
        // Network info is cleared after the list opens but before the student's form, so the form
        // is opened offline.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form = open(list, "VD1004");
        dob();
        click(R.id.highertatusyesbt);
        click(R.id.feespaystatusnobt);
        // Unlike VD1002, the bank question is shown here.
        assertEquals(View.VISIBLE, form.findViewById(R.id.bankradiolayout).getVisibility());
        click(R.id.banknobt);
        click(R.id.consentImage);
        choose("Take Photo");
        camera(form, Color.GRAY);
        // With No chosen and only the consent present, submit asks for the bank application pages.
        expect("Bank Application Form ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
    }

    /**
     * Checks the alert right after the tap, with no wait, because these validation alerts come
     * before any request.
     */
    private void expect(String message) {
        click(R.id.submitlayout);
        assertEquals(message, alert());
    }

    @Test
    public void validationsAlertInOrderAndSendNothing() throws Exception {
        open("VD1003");
        // Each expect reaches the next unmet rule only because the step before it satisfied the
        // previous one. The order of these lines is therefore the order the form validates.
        expect("Student యొక్క Mother Date of Birth ని ఎంచుకోండి");
        dob();
        expect("Higher studies  చేస్తున్నారా  స్టేటస్ ని ఎంచుకోండి?");
        click(R.id.highertatusnobt);
        // The job question is checked here only because higher studies was answered No.
        expect("Job ఏమైనా చేస్తున్నారా   స్టేటస్ ని ఎంచుకోండి?");
        click(R.id.jobstatusyesbt);
        expect("  చివరి రెండు Quaters కి సంబంధించిన Fees college కి pay చేసారా స్టేటస్ ని ఎంచుకోండి");
        click(R.id.feespaystatusyesbt);
        expect("Upload Fee Receipts ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
        // Switching fees to No moves validation onto the bank branch, even though no receipts were
        // added.
        click(R.id.feespaystatusnobt);
        expect("Student యొక్క తల్లికి కాని  /తండ్రికి కాని UBI(Union Bank Of India )/SBI (State Bank of India) లో Account Number ఉందా స్టేటస్ ని ఎంచుకోండి ");
        click(R.id.banknobt);
        expect("Consent form ని అప్లోడ్ చేయండి");
        click(R.id.consentImage);
        choose("Take Photo");
        camera(form, Color.GRAY);
        expect("Bank Application Form ఎన్ని పేజీలు ఉంటే అన్ని images capture చేయండి");
        // Switching to Yes replaces the application-form check with the account-number checks.
        click(R.id.bankyesbt);
        expect("అకౌంట్  నెంబర్ ను నమోదు చేయండి");
        type(R.id.accountedittxt, "1234");
        // "1234" fails the length rule, which wants 9 digits.
        expect("అకౌంట్  నెంబర్ ను నమోదు చేయండి  9 అంకెలు ఉండాలి");
        type(R.id.accountedittxt, "123456789");
        expect("మరల  అకౌంట్  నెంబర్ ను నమోదు చేయండి ");
        // "123456780" differs from the first entry only in its last digit, so only the match rule
        // fails.
        type(R.id.reaccountedittxt, "123456780");
        expect("అకౌంట్  నెంబర్ మరియు  మరల  అకౌంట్  నెంబర్ సమానం గా  ఉండాలి ");
        type(R.id.reaccountedittxt, "123456789");
        expect("బ్యాంకు ను ఎంచుకోండి");
        // Bank, branch and IFSC are chosen one call at a time, so each missing choice after the
        // bank gets its own alert.
        pickAccount(form, "UNION Bank Of India", null, null);
        expect("బ్రాంచ్ ను ఎంచుకోండి");
        pickAccount(form, null, "Guntur", null);
        expect("IFSC కోడ్ ను  ఎంచుకోండి");
        pickAccount(form, null, null, "UBIN0801234");
        expect("Consent form ని అప్లోడ్ చేయండి");
        // Neither survey service recorded a body, so no failed validation sent anything.
        assertEquals(null, server.lastRequest("UpdateVDSurvey_ExistingBankDetails"));
        assertEquals(null, server.lastRequest("Update_Vidydeevena_Student_Survey"));
    }
}
