/*
 * Static wrappers that look up the "passport" module through ModuleManager and forward calls to
 * it: one queries the device's primary or secondary state, the other opens the primary device.
 * Neither returns a value; each result arrives asynchronously through the callback that is passed
 * in.
 */
package com.iqiyi.finance.wrapper.utils;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 用于处理主副账号逻辑的
 */
public class PassportPrimaryAccountUtils {

    /**
     * 查询当前设备的主副设备状态
     * @param callback 回调返回设备状态
     */
    public static void queryDeviceState(Callback<Integer> callback) {
        ModuleManager.getModule("passport", IPassportApiV2.class).isMdevice(callback);
    }

    /**
     * 开通主设备，并通过回调得到结果通知。
     * @param callback
     */
    public static void openMainDevice(Callback<String> callback) {
        ModuleManager.getModule("passport", IPassportApiV2.class).openMainDevice(callback);
    }
}
