/*
 * Extracts the fv value from an ad URI. When the value is non-empty, it is kept in a static field
 * and saved to SharedPreferences together with the time it was stored.
 */
package com.iqiyi.webcontainer.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public final class WebAdCupidTrackingUtils {
    public static final String AD_CUPID_FV = "AD_CUPID_FV";
    public static final String AD_CUPID_TIMESTAMP = "AD_CUPID_TIMESTAMP";
    private static final String TAG = "AdCupidTrackingUtils";
    private static final int TIMEUNIT = 86400000;
    /**
     * Last non-empty fv stored; timeStamp holds the System.currentTimeMillis of that store.
     */
    private static volatile String adFv;
    private static long timeStamp;

    private WebAdCupidTrackingUtils() {
    }

    private static String getFvFromAdUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fvs = null;
        // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs, so the
        // exception is logged and the string-split fallback below takes over.
        try {
            fvs = uri.getQueryParameter("fv");
        } catch (UnsupportedOperationException e) {
            DebugLog.logException(TAG, e);
        }
        if (fvs == null && (uri.toString().contains("&fv=") || uri.toString().contains("//fv="))) {
            String[] parts = uri.toString().split("&fv=");
            if (parts.length > 1) {
                fvs = parts[1].contains("&") ? parts[1].split("&")[0] : parts[1];
            } else {
                parts = uri.toString().split("//fv=");
                if (parts.length > 1) {
                    fvs = parts[1].contains("&") ? parts[1].split("&")[0] : parts[1];
                } else {
                    fvs = "";
                }
            }
        }
        return fvs;
    }

    public static String setLocalAdFv(Uri uri) {
        String currentFv = getFvFromAdUrl(uri);
        setLocalAdFv(currentFv);
        DebugLog.d(TAG, "currentFv: ", currentFv);
        return currentFv;
    }

    public static void setLocalAdFv(String currentFv) {
        // Null or empty values are ignored, so a URI without fv leaves the stored fv and time
        // unchanged.
        if (!TextUtils.isEmpty(currentFv)) {
            adFv = currentFv;
            timeStamp = System.currentTimeMillis();
            SharedPreferencesFactory.setString(QyContext.getAppContext(), AD_CUPID_FV, adFv);
            SharedPreferencesFactory.setLong(QyContext.getAppContext(), AD_CUPID_TIMESTAMP, timeStamp);
            DebugLog.d(TAG, "fv: ", adFv, "   timestamp:", Long.valueOf(timeStamp));
        }
    }
}
