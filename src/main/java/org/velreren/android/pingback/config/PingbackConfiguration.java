package org.velreren.android.pingback.config;

import android.content.Context;

import org.velreren.android.pingback.internal.PingbackPreferencesHelper;

public class PingbackConfiguration {
    private PingbackConfiguration() {
    }

    /**
     * Limits the body size limit in bytes. Default value to 500 KB.
     *
     * @return body limited size in bytes
     */
    public static int getBodySizeLimit(Context context) {
        // The preference is in kilobytes, so the default 500 gives 512000 bytes. A zero or
        // negative result falls back to 512000.
        int kilo = PingbackPreferencesHelper.getInt(context, "limit_body_size", 500);
        kilo *= 1024;
        return kilo <= 0 ? 500 * 1024 : kilo;
    }
}
