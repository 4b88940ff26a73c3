/*
 * Runs on a pool thread: it connects the socket, and only after that call returns does it pass the
 * held service to the standard time sync.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.StandardTimeUtils;

class ConnectServerTask implements Runnable {
    final IMService service;

    ConnectServerTask(IMService service) {
        this.service = service;
    }

    @Override
    public void run() {
        L.d("IMService connectServer on background");
        Connector.INSTANCE.connectSocket();
        StandardTimeUtils.sync(service);
    }
}
