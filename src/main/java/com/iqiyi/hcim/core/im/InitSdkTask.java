/*
 * Initializes IM with the SDK singleton's current config, then starts the IM service.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;

import com.iqiyi.hcim.utils.L;

final class InitSdkTask implements Runnable {
    final Context context;

    InitSdkTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            L.adf("HCSDK init, config: ", HCSDK.INSTANCE.config.toString());
            HCSDK.INSTANCE.initIm(this.context, HCSDK.INSTANCE.config);
            HCSDK.INSTANCE.startImService(this.context);
        } catch (Throwable e) {
            L.e("HCSDK init", e);
        }
    }
}
