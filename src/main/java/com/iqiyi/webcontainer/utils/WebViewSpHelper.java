/*
 * Keeps a saved timestamp and a stored user agent string in the "webview_sp" SharedPreferences
 * file. setCurrentTimeSp records the time that isInPeriod later measures against.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class WebViewSpHelper {
    private static String CURRENT_TIME = "CURRENT_TIME";
    private static String HISTORY_UA = "HISTORY_UA";

    public static void setCurrentTimeSp(Context context){

        long time = System.currentTimeMillis();
        SharedPreferencesFactory.setLong(context, CURRENT_TIME, time, "webview_sp");

    }

    public static long getSavedTime(Context context){
        return SharedPreferencesFactory.getLong(context, CURRENT_TIME, 0l,"webview_sp");

    }

    public static boolean isInPeriod(Context context, int period){
        long currentTime = System.currentTimeMillis();

        long timeGap = currentTime - getSavedTime(context);

        // Days are whole and truncated: a gap of 36 hours is 129,600,000 ms, which gives 1 day.
        // With no saved time the gap runs from the epoch, so the check is false unless period
        // exceeds the days since then.
        long dayGap = (timeGap / 1000) / 60 / 60 / 24;
        return  dayGap <= period;
    }


    public static void setChoromeHistoryUA(Context context, String ua){
        SharedPreferencesFactory.setString(context, HISTORY_UA, ua,"webview_sp");
    }

    public static String getChoromeHistoryUA(Context context){
        // Returns "" when nothing has been stored.
        return SharedPreferencesFactory.getString(context, HISTORY_UA, "", "webview_sp");

    }
}
