/*
 * Reads typed extras from an Intent and turns any exception into a null result. A null intent also
 * yields null, because the NullPointerException is caught as well.
 */
package org.velreren.video.module.utils;

import android.content.Intent;

import java.io.Serializable;

public final class IntentUtils {

    public static Serializable getSerializable(Intent intent, String key) {
        Serializable value = null;
        try {
            // Errors raised while unmarshalling the extra are caught and printed, and the method
            // then returns null as if the key were absent.
            value = intent.getSerializableExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getString(Intent intent, String key) {
        String value = null;
        try {
            // Returns null both when the key is missing and when reading the extra throws.
            value = intent.getStringExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
