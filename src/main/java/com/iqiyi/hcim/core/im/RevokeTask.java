/*
 * Runs a revoke on whatever thread executes it: commander.sendRevoke produces a result, which goes
 * to onNext. An exception goes to onError instead, and onComplete follows in either case.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.utils.CodeUtils;

class RevokeTask implements Runnable {
 
    final HCCommander commander;
    final RevokeCommand command;
    final BaseCallback callback;
 
    RevokeTask(HCCommander commander, RevokeCommand command, BaseCallback callback) {
        this.commander = commander;
        this.command = command;
        this.callback = callback;
    }
 
    @Override
    public void run() {
        try {
            CodeUtils.checkNotNull(commander.context);
            String result = commander.sendRevoke(commander.context, command);
            // The callback is optional; every use is null-checked.
            if (callback != null) {
                callback.onNext(result);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // In finally, so onComplete runs after onNext or after onError.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
