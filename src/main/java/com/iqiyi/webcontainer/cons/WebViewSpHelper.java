/*
 * Saves the current time in shared preferences and reports whether that saved time is within a
 * given number of days of now.
 */
package com.iqiyi.webcontainer.cons;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 存储与读取时间戳，用于判断距上次保存是否在指定天数内
 */
public class WebViewSpHelper {


    private static String CURRENT_TIME = "CURRENT_TIME";




    public static boolean isInPeriod(Context context,int day) {
        // Whole days come from integer division, so the fraction is dropped: a save 36 hours ago
        // gives 129600000 / 1000 / 60 / 60 / 24 = 1. That result is in period for day >= 1. With
        // no saved value the time is 0, so the gap counts days since the epoch and is false for
        // any small day.
        long gapTime = (System.currentTimeMillis() - getSavedTime(context)) / 1000L / 60L / 60L / 24L;
        if (gapTime <= day) return true;
        return false;
    }

    /**
     * 保存当前这次的时间戳
     * @param context
     */
    public static void setCurrentTimeSp(Context context) {
        long currentTime = System.currentTimeMillis();
        SharedPreferencesFactory.set(context, CURRENT_TIME,currentTime);
    }

    public static long getSavedTime(Context context){
        // Returns 0L when setCurrentTimeSp has never run.
        return SharedPreferencesFactory.get(context,CURRENT_TIME,0L);
    }
}
