/*
 * Checks the four student lists that Home opens. walk signs in, compares the rows, narrows them
 * with a search, and taps the second row. It then checks the class of the screen that opens, the
 * student extras it receives, and that the list itself finishes. Further tests cover the search
 * threshold and a list whose request the stub answers with a false status. The last test covers
 * the GPS prompt shown when both location providers are off.
 */
package com.cyrira.jaganannavidyadeevena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.SearchView;

import com.cyrira.jaganannavidyadeevena.Activity.BankAccountListDetailsActivity;
import com.cyrira.jaganannavidyadeevena.Activity.ConsentFormSubmissionActivity;
import com.cyrira.jaganannavidyadeevena.Activity.ConsentFormSubmissionListActivity;
import com.cyrira.jaganannavidyadeevena.Activity.HomeActivity;
import com.cyrira.jaganannavidyadeevena.Activity.StudentAndParentsDetails;
import com.cyrira.jaganannavidyadeevena.Activity.StudentListActivity;
import com.cyrira.jaganannavidyadeevena.Activity.StudentMotherDetailsListActivity;
import com.cyrira.jaganannavidyadeevena.Activity.StudentMotherSelfieDetailsActivity;
import com.cyrira.jaganannavidyadeevena.Activity.UpdateAccountDetailsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListsTest extends AppTest {
    /** Opens the list from Home, checks its rows and the search, taps a row and returns its screen. */
    private Activity walk(int card, Class<?> listClass, List<String> expected, String search, Class<?> screen) throws Exception {
        // Each call signs in from the app's start, so the walks do not depend on one another.
        Activity list = tap(home(), card);
        assertEquals(listClass, list.getClass());
        // The rows must match the stub's ids in exact order.
        assertEquals(expected, rows(list));
        ((SearchView) list.findViewById(R.id.searchView)).setQuery(search, false);
        // Each query given matches only the second row; for example, "02" keeps VD1002 out of
        // VD1001 to VD1006.
        assertEquals(Collections.singletonList(expected.get(1)), rows(list));
        ((SearchView) list.findViewById(R.id.searchView)).setQuery(search + "9", false);
        // With a 9 appended, as in "029", nothing matches, yet the list keeps its last result
        // instead of emptying.
        assertEquals(Collections.singletonList(expected.get(1)), rows(list));
        // open binds the row of that id and taps it, then starts whatever screen it launched.
        Activity opened = open(list, expected.get(1));
        assertEquals(screen, opened.getClass());
        assertEquals(expected.get(1), opened.getIntent().getStringExtra("studentid"));
        // The list finishes when a row opens, so going back from the screen starts a new list.
        assertTrue(list.isFinishing());
        return opened;
    }

    @Test
    public void surveyListOpensTheSurveyForm() throws Exception {
        Activity form = walk(R.id.studentsurveylayout, StudentListActivity.class,
                Arrays.asList("VD1001", "VD1002", "VD1003", "VD1004", "VD1005", "VD1006"), "02", StudentAndParentsDetails.class);
        assertEquals("Sita Devi", form.getIntent().getStringExtra("studentname"));
    }

    @Test
    public void accountListOpensTheAccountUpdate() throws Exception {
        Activity update = walk(R.id.accountupdatelayout, BankAccountListDetailsActivity.class,
                Arrays.asList("VD1003", "VD1004"), "04", UpdateAccountDetailsActivity.class);
        assertEquals("Kavya Sri", update.getIntent().getStringExtra("studentname"));
        assertEquals("B.Pharmacy", update.getIntent().getStringExtra("studentclass"));
        assertEquals("Ramadevi", update.getIntent().getStringExtra("mothername"));
    }

    @Test
    public void photoListOpensTheMotherPhoto() throws Exception {
        Activity photo = walk(R.id.motherphotolayout, StudentMotherDetailsListActivity.class,
                Arrays.asList("VD1001", "VD1002", "VD1005"), "D1002", StudentMotherSelfieDetailsActivity.class);
        assertEquals("Padma", photo.getIntent().getStringExtra("mothername"));
        assertEquals("B.Com", photo.getIntent().getStringExtra("studentclass"));
    }

    @Test
    public void consentListOpensTheConsentUploadWithTheNewAccount() throws Exception {
        Activity consent = walk(R.id.consentlayout, ConsentFormSubmissionListActivity.class,
                Arrays.asList("VD1005", "VD1006"), "06", ConsentFormSubmissionActivity.class);
        assertEquals("UNION Bank Of India", consent.getIntent().getStringExtra("bank"));
        assertEquals("Guntur", consent.getIntent().getStringExtra("branch"));
        assertEquals("UBIN0801234", consent.getIntent().getStringExtra("ifsc"));
        assertEquals("52010098765", consent.getIntent().getStringExtra("account"));
    }

    @Test
    public void searchShowsAllBelowTwoCharactersAndKeepsTheLastListWithoutMatch() throws Exception {
        Activity list = tap(home(), R.id.studentsurveylayout);
        SearchView search = list.findViewById(R.id.searchView);
        List<String> all = rows(list);
        // "X9" is long enough to search but matches nothing, so the full list stays.
        search.setQuery("X9", false);
        assertEquals(all, rows(list));
        search.setQuery("1003", false);
        assertEquals(Collections.singletonList("VD1003"), rows(list));
        // A single character is below the threshold and brings every row back, even though "3"
        // would match VD1003.
        search.setQuery("3", false);
        assertEquals(all, rows(list));
        list.onBackPressed();
        // Back from a list starts Home anew, and next opens it.
        assertEquals(HomeActivity.class, next(list).getClass());
    }

    @Test
    public void falseStatusShowsTheServersMessageAndHidesTheSearch() throws Exception {
        Activity login = startApp();
        ((android.widget.EditText) login.findViewById(R.id.aadhaaredittxt)).setText("345678901234");
        login.findViewById(R.id.loginlayout).performClick();
        waitFor(login::isFinishing);
        Activity list = tap(next(login), R.id.consentlayout);
        assertEquals(ConsentFormSubmissionListActivity.class, list.getClass());
        assertEquals("No Records Found", alert());
        // With no records, the search box is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.searchlayout).getVisibility());
        list.onBackPressed();
        assertEquals(HomeActivity.class, next(list).getClass());
    }

    @Test
    public void gpsPromptWhenBothProvidersAreOff() throws Exception {
        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Activity home = home();
        // The providers are turned off only after signing in, so only opening the photo list meets
        // the check.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // tap needs a started screen, so the photo list still opens; the prompt is the latest
        // dialog shown.
        tap(home, R.id.motherphotolayout);
        assertEquals("GPS not enabled", alert());
    }
}
