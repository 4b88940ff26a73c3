/*
 * Registers an account for push in two calls made one after the other. First it adds user meta
 * with pushable and detail both set to 1, then a device record holding the config's client version
 * and its unique id as device id.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.PushUserDevice;
import com.iqiyi.hcim.entity.PushUserMeta;
import com.iqiyi.hcim.http.PushUserDeviceService;
import com.iqiyi.hcim.http.PushUserMetaService;

class RegisterPushUserTask implements Runnable{
    final HCLogin login;
    final String account;
    final String token;

    RegisterPushUserTask(HCLogin login, String account, String token) {
        this.login = login;
        this.account = account;
        this.token = token;
    }

    @Override
    public void run() {
        PushUserMeta pushUserMeta = new PushUserMeta();
        pushUserMeta.setPushable(1);
        pushUserMeta.setDetail(1);
        PushUserMetaService.getInstance().add(account, token, pushUserMeta);

        // Reached only after the meta call returns; if that call throws, no device record is
        // added.
        PushUserDevice pushUserDevice = new PushUserDevice();
        HCConfig config = HCSDK.INSTANCE.getConfig();
        pushUserDevice.setVersion(config.getClientVersion());
        pushUserDevice.setDeviceId(config.getUniqueId());
        PushUserDeviceService.getInstance().add(account, token, pushUserDevice);
    }
}
