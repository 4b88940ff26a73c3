package org.velreren.android.pingback.context;

/**
 * The values the app gives every pingback (PingbackInitializer takes one): PingbackContext's, with
 * the newer parameter names.
 */
public interface ParameterDelegate extends PingbackContext {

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
