/*
 * Keeps an offset between server time and the device clock so callers can get a corrected
 * timestamp. sync fetches the server time over HTTP and stores the difference through HCPrefUtils;
 * getStandardTime adds the stored difference to the local clock. syncTimeDiff runs sync on a new
 * thread, so the HTTP call stays off the caller's thread.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.http.HCHttpActions;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StandardTimeUtils {
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * 经过校准的标准时间
     *
     * @return 标准时间
     */
    public static long getStandardTime() {
        // 时间差 = 标准时间 - 本地时间。
        // 所以，标准时间 = 本地时间 + 时间差
        return HCPrefUtils.getTimeDiff(HCSDK.getInstance().getSDKContext()) + System.currentTimeMillis();
    }

    public static void sync(Context context) {
        try {
            long response = HCHttpActions.getStandardTime();
            // A response of 0 is taken as a failed fetch, so the previously stored diff is kept.
            if (response != 0) {
                // A server time of 1000500 read at a local 1000000 stores 500. The subtraction
                // happens after the HTTP call returns, so network latency is included in the
                // difference.
                long timeDiff = response - System.currentTimeMillis();
                L.d("StandardTimeUtils sync, diff: " + timeDiff);
                HCPrefUtils.setTimeDiff(context, timeDiff);
            }
        } catch (Throwable e) {
            L.e("StandardTimeUtils sync", e);
        }
    }

    /**
     * Each call starts a new thread named "sync-time-diff"; concurrent calls each overwrite the
     * stored diff.
     */
    public static void syncTimeDiff(Context context) {
        Thread thread = new Thread(new SyncTimeDiffRunnable(context));
        thread.setName("sync-time-diff");
        thread.start();
    }
}
