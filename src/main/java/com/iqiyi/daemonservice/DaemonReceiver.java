/*
 * Logs each broadcast it receives and starts the IM push service for the given context, whatever
 * the intent's action or extras.
 */
package com.iqiyi.daemonservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.im.ImPushServiceManager;
import push.log.PushLogger;

public class DaemonReceiver extends BroadcastReceiver {
    private static final String TAG = "DaemonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLogger.logTaggedDebug(TAG, "onReceive");

        //start im service
        ImPushServiceManager.initImService(context);

    }
}
