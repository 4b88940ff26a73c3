/*
 * Turns any broadcast it receives into a stored "need phone number" preference flag, and drops
 * broadcasts that arrive within ten seconds of the last accepted one.
 */
package com.cmcc.tuibida.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcc.tuibida.common.prefs.PrefsUtil;

public class SimStateReceiver extends BroadcastReceiver {
    /**
     * Static, so the ten-second window is shared by every receiver instance in the process; it
     * starts at zero, so the first broadcast passes.
     */
    public static long lastReceiveTime;
    public final static String TAG = "SimStateReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "action " + action);
        long currentTimeMillis = System.currentTimeMillis();

        // Example: one broadcast is accepted at t; another at t+9000 ms returns here without
        // moving the window.
        if ((currentTimeMillis - lastReceiveTime) <= 10000) return;

        lastReceiveTime = currentTimeMillis;
        PrefsUtil.putPref(context, "key_need_get_phone_number", true);
    }
}
