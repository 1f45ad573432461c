/*
 * Reads positions without requesting updates. getLocation asks the GPS provider for its last known
 * fix and falls back to the network provider, and each coordinate getter calls it afresh.
 * getAddress reverse-geocodes a pair through Geocoder in the default locale.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** The device's last known position and its address. */
public class GPSTracker {
    private final Context context;

    public GPSTracker(Context context, Activity activity) {
        this.context = context;
    }

    private Location getLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A missing location permission (SecurityException) or an absent provider
            // (IllegalArgumentException) moves on to the next provider.
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        // Reached when neither provider has a fix.
        return null;
    }

    public double getLatitude() {
        Location location = getLocation();
        // With no known fix this returns 0.0, and so does getLongitude.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0.0 : location.getLongitude();
    }

    /** The first address line at that place, or an empty text when there is none. */
    public String getAddress(double latitude, double longitude) {
        try {
            // Asks for at most one result. A service failure (IOException) or coordinates out of
            // range (IllegalArgumentException) end in the empty string.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return "";
    }
}
