/*
 * Runs on the thread that HydraLogger.upload starts. It asks NetworkUtils2 for the network type
 * and uploads the log directory only for types 1 or 3; otherwise it logs a warning and returns.
 */
package com.iqiyi.pizza.log;

import android.content.Context;
import android.util.Log;

final class UploadTask implements Runnable {
    final Context context;
    final String logDir;
    final boolean deleteAfterUpload;

    UploadTask(Context context, String logDir, boolean deleteAfterUpload) {
        this.context = context;
        this.logDir = logDir;
        this.deleteAfterUpload = deleteAfterUpload;
    }

    @Override
    public void run() {
        int result = NetworkUtils2.getNetworkType(context);
        Log.d("LogUtils", "net type = " + result);
        // network types 1 and 3 are Wi-Fi and Ethernet
        if (result == 1 || result == 3) {
            HydraLogger.uploadLogDir(logDir, deleteAfterUpload);
        } else {
            Log.w("LogUtils", "Non-Wifi or Non-Ethernet network, skip upload");
        }
    }
}
