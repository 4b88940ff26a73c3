package com.velreren.baselib.utils.device;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Whether the app runs in traditional Chinese: zh with the Hant script, or Taiwan, Hong Kong
     * or Macau.
     */
    public static boolean isTraditional(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null || !"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
