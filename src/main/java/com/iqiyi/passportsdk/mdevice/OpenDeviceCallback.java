/*
 * Outcomes of turning on device protection: done, too many devices online (with their list),
 * failed with a message, or no network.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

/**
 * The answers of MdeviceApiNew.openDeviceProtect.
 */
public interface OpenDeviceCallback {
    void onOpenProtectSuccess();

    void onOverLimit(OnlineDeviceInfoNew onlineDeviceInfoNew);

    void onOpenProtectFailed(String msg);

    void onNetError();
}
