/*
 * Stores the six volunteer values in a private preferences file, under the same keys, and reads
 * them back as a map.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Keeps the signed-in volunteer's details. */
public class SharedPreferenceManager {
    /**
     * LoginActivity reads exactly these fields from the server's reply; their order does not
     * matter.
     */
    public static final String[] VOLUNTEER_KEYS = {"DISTRICT_CODE", "mandal_code", "SECRETARIAT_CODE", "Mobile", "VOLUNTEER_UIA", "Incharge"};

    private final SharedPreferences preferences;

    public SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences("VolunteerDetails", Context.MODE_PRIVATE);
    }

    public void setvolunteerdetails(Map<String, String> details) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : VOLUNTEER_KEYS) {
            // A key missing from the map gives null, and putString with null removes that key.
            editor.putString(key, details.get(key));
        }
        editor.apply();
    }

    /** The kept details, or null when no volunteer has signed in. */
    public HashMap<String, String> getvolunteerdetails() {
        // VOLUNTEER_UIA alone marks that a volunteer has signed in.
        if (!preferences.contains("VOLUNTEER_UIA")) {
            return null;
        }
        HashMap<String, String> details = new HashMap<>();
        for (String key : VOLUNTEER_KEYS) {
            details.put(key, preferences.getString(key, null));
        }
        return details;
    }
}
