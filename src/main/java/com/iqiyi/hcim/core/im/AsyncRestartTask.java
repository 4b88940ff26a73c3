/*
 * Repeatedly calls restart on a login object, passing its relogin delay, for as long as restart
 * returns true.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;

import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

class AsyncRestartTask implements Runnable {
    final HCLogin login;

    AsyncRestartTask(HCLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.needToLoopRestart = true;
        L.d("HCLogin asyncRestart, loop start.");
        while (login.needToLoopRestart) {
            login.needToLoopRestart = login.restart(login.reloginTime());

            Context ctx = HCSDK.INSTANCE.getSDKContext();
            // Ends the loop once the app is in the background or offline, even if restart asked to
            // retry.
            if (!HCTools.isRunningForeground(ctx) || !HCTools.isNetworkConnected(ctx)) {
                login.needToLoopRestart = false;
            }
        }
        L.d("HCLogin asyncRestart, loop stop.");
    }
}
