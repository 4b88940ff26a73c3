/*
 * Deprecated base PingbackContext with the same kind of built-in defaults as AbsParameterDelegate.
 * It also keeps two mutable fields: setPrimaryValue feeds getPlatformCode, and setSecondaryValue
 * feeds getSecondaryValue.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.utils.BuiltinParametersInternal;

/**
 * 参数相关的上下文抽象类。
 * 该类已经过时，移动新的具体实现类中
 */
@Deprecated
public abstract class AbstractPingbackContext implements PingbackContext {
    /**
     * Both fields start as empty strings, and the setters store whatever they receive, null
     * included. A subclass that overrides getPlatformCode or getSecondaryValue makes the matching
     * setter invisible through that getter.
     */
    private String primaryValue = "";
    private String secondaryValue = "";

    public void setPrimaryValue(String value) {
        primaryValue = value;
    }

    public void setSecondaryValue(String value) {
        secondaryValue = value;
    }

    @Override
    public String getMacAddress() {
        return BuiltinParametersInternal.getMacAddress();
    }

    @Override
    public String getLang() {
        return "";
    }

    @Override
    public String getPlatformCode() {
        return primaryValue;
    }

    @Override
    public String getSecondaryValue() {
        return secondaryValue;
    }

    @Override
    public String getAppVersion() {
        return BuiltinParametersInternal.getAppVersionName();
    }

    @Override
    public String getVipLevel() {
        return "-1";
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getDeviceSessionId() {
        return BuiltinParametersInternal.getDeviceSessionId();
    }

    /**
     * Follows the same rule as in AbsParameterDelegate: overriding only getVipLevel also changes
     * this value.
     */
    @Override
    public String getVipTypes() {
        return getVipLevel();
    }

    @Override
    public Context getContext() {
        return PingbackContextHolder.getContext();
    }

    @Override
    public String getAndroidId() {
        return BuiltinParametersInternal.getAndroidId();
    }

    @Override
    public String getImei() {
        return BuiltinParametersInternal.getImei();
    }
}
