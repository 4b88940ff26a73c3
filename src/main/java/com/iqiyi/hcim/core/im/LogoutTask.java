/*
 * Asks the connector to log out unless the connection state is still the initial one, in which
 * case nothing happens.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.service.conn.ConnState;

class LogoutTask implements Runnable {
    final HCLogin login;

    LogoutTask(HCLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        if (!ConnState.getInstance().isInitState()) {
            Connector.INSTANCE.logout();
        }
    }
}
