/*
 * Pulls offline commands over HTTP for the receiver's context and hands each non-null command, in
 * list order, to the receiver's listener. A null list delivers nothing.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.http.HCHttpActions;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;

import java.util.List;

class OfflineCommandPullTask implements Runnable {
    final HCReceiver receiver;

    OfflineCommandPullTask(HCReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            CodeUtils.checkNotNull(receiver.listener, "OnReceiveListener is null.");

            List<BaseCommand> commandList = HCHttpActions.pullOfflineCommand(receiver.context);
            if (commandList != null) {
                for (BaseCommand baseCommand : commandList) {
                    if (baseCommand != null) {
                        receiver.listener.onCommandReceive(baseCommand);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from the listener check, the pull or the listener itself, ends
            // delivery. Commands already handed over stay delivered, and the error is only logged
            // as a warning.
            L.w("HCReceiver initReceiver, error: " + e.getMessage());
        }
    }
}
