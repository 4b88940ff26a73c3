package org.velreren.basecore.widget.commonwebview.webviewutils;

import java.util.TimerTask;

class VivoInstaller$1 extends TimerTask {

    int downloadId;
    VivoInstaller owner;

    /**
     * Status "200" broadcasts, cancels the timer and resets pollCount, while other statuses keep
     * polling.
     */
    @Override
    public void run() {
        if ("200".equals(owner.queryStatus(downloadId, "status"))) {
            owner.sendBroadcastUpdate(downloadId, owner.queryUriFormat, owner.broadcastAction);
            owner.pollTimer.cancel();
            owner.pollCount = 0;
        }
    }
}
