package org.velreren.android.pingback.context;

import android.content.Context;

/**
 * The values the app gives every pingback (PingbackInitializer takes one).
 * The short getters are the pingback parameter names of the same values.
 */
public interface ParameterDelegate {
    Context getContext();

    String getAndroidId();

    String getAppVersion();

    String getDeviceSessionId();

    String getDfp();

    String getImei();

    String getLang();

    String getLocation();

    String getMacAddress();

    String getMkey();

    String getMode();

    String getQiyiId();

    String getQiyiIdV2();

    String getSecondaryValue();

    String getUserId();

    String getVipLevel();

    String getVipTypes();

    default String getPlatformCode() {
        return "";
    }

    /** u: the device id */
    default String getU() {
        return getQiyiId();
    }

    /** pu: the passport user id */
    default String getPu() {
        return getUserId();
    }

    /** p1: the platform code */
    default String getP1() {
        return getPlatformCode();
    }

    /** v: the app version */
    default String getV() {
        return getAppVersion();
    }

    /** mod: the region mode */
    default String getMod() {
        return getMode();
    }

    /** de: the session id */
    default String getDe() {
        return getDeviceSessionId();
    }

    /** hu: the vip level */
    default String getHu() {
        return getVipLevel();
    }

    default String getLegacyHu() {
        return getVipLevel();
    }

    default String getGps() {
        return getLocation();
    }

    default String getQyIdV2() {
        return getQiyiIdV2();
    }

    default String getQyid() {
        return getQiyiId();
    }

    default String getPlatformId() {
        return getPlatformCode();
    }

    default String getPackageP1() {
        return getPlatformCode();
    }

    default String getVersion() {
        return getAppVersion();
    }

    default String getBizVersion() {
        return getAppVersion();
    }

    default String getAppKey() {
        return "";
    }

    default String getChannelKey() {
        return "";
    }

    default String getAppId() {
        return "";
    }

    default String getSdkVersion() {
        return "";
    }
}
