/*
 * Base ParameterDelegate that supplies default values. MAC, Android id, device session id, IMEI
 * and app version come from BuiltinParametersInternal, and the context comes from
 * PingbackContextHolder. VIP level is "-1", and the remaining account and environment values are
 * empty strings. Subclasses replace individual getters.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.utils.BuiltinParametersInternal;

public abstract class AbsParameterDelegate implements ParameterDelegate {

    protected AbsParameterDelegate() {

    }

    @Override
    public String getMacAddress() {
        return BuiltinParametersInternal.getMacAddress();
    }

    @Override
    public String getQiyiIdV2() {
        return "";
    }

    @Override
    public String getAndroidId() {
        return BuiltinParametersInternal.getAndroidId();
    }

    @Override
    public String getMkey() {
        return "";
    }

    @Override
    public String getDeviceSessionId() {
        return BuiltinParametersInternal.getDeviceSessionId();
    }

    @Override
    public String getDfp() {
        return "";
    }

    @Override
    public String getMode() {
        return "";
    }

    @Override
    public Context getContext() {
        return PingbackContextHolder.getContext();
    }

    @Override
    public String getVipLevel() {
        return "-1";
    }

    /**
     * Returns getVipLevel, so a subclass that overrides only getVipLevel changes both values.
     */
    @Override
    public String getVipTypes() {
        return getVipLevel();
    }

    @Override
    public String getSecondaryValue() {
        return "";
    }

    @Override
    public String getImei() {
        return BuiltinParametersInternal.getImei();
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getLang() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return BuiltinParametersInternal.getAppVersionName();
    }
}
