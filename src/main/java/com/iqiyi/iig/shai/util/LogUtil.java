/*
 * Gates android.util.Log calls behind a global threshold, so a message is written only when
 * LOG_LEVEL is at or below that message's priority. The default, ASSERT, suppresses all three
 * methods until setLogLevel lowers it; DEBUG enables every one of them.
 */
package com.iqiyi.iig.shai.util;

import android.util.Log;

public class LogUtil {

    public static int LOG_LEVEL = Log.ASSERT;

    public static void setLogLevel(int level){
        LOG_LEVEL = level;
    }

    public static void LogE(String tag, String msg){
        if(LOG_LEVEL <= Log.ERROR){
            Log.e(tag, msg);
        }
    }

    public static void LogD(String tag, String msg){
        if(LOG_LEVEL <= Log.DEBUG){
            Log.d(tag, msg);
        }
    }

    public static void LogI(String tag, String msg){
        if(LOG_LEVEL <= Log.INFO){
            Log.i(tag, msg);
        }
    }

}
