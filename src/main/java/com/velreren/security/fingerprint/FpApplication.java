package com.velreren.security.fingerprint;

import android.content.Context;

/**
 * The application context the fingerprint code runs with; set by FingerPrintDelegate.setFpConfig,
 * the fingerprint module or the first FingerPrintManager call.
 */
public class FpApplication {
    public static Context sApplication;
}
