package com.iqiyi.basefinance.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The system's last known location, read for the loan pages (WLoanJumpUtil sends it with a product
 * that asks for the location).
 */
public class PaySystemLocationManager {

    private static final PaySystemLocationManager INSTANCE = new PaySystemLocationManager();

    public static PaySystemLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The newest last known fix of the enabled providers as {"longitude", "latitude"}, or null when
     * there is none or the location permission is not granted.
     */
    public JSONObject getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (newest == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("longitude", newest.getLongitude());
            obj.put("latitude", newest.getLatitude());
        } catch (JSONException e) {
            return null;
        }
        return obj;
    }
}
