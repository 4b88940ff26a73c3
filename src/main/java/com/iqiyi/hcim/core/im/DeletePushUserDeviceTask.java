/*
 * Deletes this device's push registration for an account by passing the account, the token and the
 * config's unique id, read at run time, to the device service.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.http.PushUserDeviceService;

class DeletePushUserDeviceTask implements Runnable {
    final HCLogin login;
    final String account;
    final String token;

    DeletePushUserDeviceTask(HCLogin login, String account, String token) {
        this.login = login;
        this.account = account;
        this.token = token;
    }

    @Override
    public void run() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        String unique = config.getUniqueId();
        PushUserDeviceService.getInstance().delete(account, token, unique);
    }
}
