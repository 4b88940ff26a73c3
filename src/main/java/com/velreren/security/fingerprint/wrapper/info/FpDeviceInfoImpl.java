/*
 * Default identifier source: the auth cookie and user ID come from the module registered under
 * "passport", the device ID from QyContext.getQiyiId, and the Iqid from DeviceId.getCloudId.
 */
package com.velreren.security.fingerprint.wrapper.info;

import android.content.Context;

import org.velreren.context.QyContext;
import org.velreren.video.DeviceId;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 设备信息实现
 * <p/>
 */
public class FpDeviceInfoImpl implements IFingerPrintInfo {

    /**
     * Looks the module up on every call instead of caching it, so each auth cookie or user ID read
     * goes through ModuleManager.
     */
    private IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    @Override
    public String getAuthCookie() {
        return getPassportModule().getAuthcookie();
    }

    @Override
    public String getDeviceId(Context context) {
        // The context argument is not used here.
        return QyContext.getQiyiId();
    }

    @Override
    public String getIqid(Context context) {
        return DeviceId.getCloudId(context);
    }

    @Override
    public String getUserId() {
        return getPassportModule().getUserId();
    }
}
