package com.iqiyi.passportsdk.mdevice;

/**
 * Told the primary-device state of the account.
 */
public interface IMainDeviceListener {
    void onSuccess(String state);
}
