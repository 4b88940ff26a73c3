package org.velreren.context.utils;

import android.content.Context;
import android.content.res.Configuration;

import org.velreren.context.QyContext;

/**
 * The client platform the app reports to its servers: a phone build ("GPhone", code 2_22_222) or,
 * on a tablet-sized screen, a pad build ("GPad", code 2_21_212).
 */
public class PlatformUtil {

    /** A screen whose smallest width is 600dp or more counts as a pad. */
    public static boolean isGPad() {
        Context context = QyContext.getAppContext();
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static String getPlatformName(Context context) {
        return isGPad() ? "GPad" : "GPhone";
    }

    /** "2_22_222" on a phone, "2_21_212" on a pad. */
    public static String getPlatformCode(Context context) {
        return isGPad() ? "2_21_212" : "2_22_222";
    }

    public static String getPlatformVersion(Context context) {
        return getPlatformCode(context);
    }

    /** The code's three parts: the platform family, the terminal and the full client id. */
    public static String[] getPlatformVersionParts(Context context) {
        return getPlatformCode(context).split("_");
    }
}
