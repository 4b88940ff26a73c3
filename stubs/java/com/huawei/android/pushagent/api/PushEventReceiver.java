/* A stand-in for the vendor push SDK (not served by any registry), not the real library: a plain stand-in with the members the app calls. No vendor push service exists on this machine, so it reports no support and delivers nothing. */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends BroadcastReceiver {
    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
