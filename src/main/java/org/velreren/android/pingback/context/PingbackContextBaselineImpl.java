/*
 * Deprecated PingbackContext that reads each value through the same QyContext and
 * PingbackParameters calls as ParameterDelegateForBaseline, so the two return the same value for
 * each of their getters. Its getContext likewise seeds PingbackContextHolder with the application
 * context when the holder is empty, and returns null if QyContext has none.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * 针对老包提供的PingbackContext实现
 * 用于向老包提供兼容
 */
@Deprecated
public class PingbackContextBaselineImpl extends AbstractPingbackContext {

    @Override
    public String getQiyiId() {
        return QyContext.getQiyiId(getContext());
    }

    @Override
    public String getPlatformCode() {
        // Because this getter is overridden, values passed to the inherited setPrimaryValue are
        // never returned by it.
        return PingbackParameters.getPlatformCode(getContext());
    }

    @Override
    public String getAppVersion() {
        return QyContext.getClientVersion(getContext());
    }

    @Override
    public String getMode() {
        return PingbackParameters.getModeName();
    }

    @Override
    public String getVipLevel() {
        return PingbackParameters.getVipLevel();
    }

    @Override
    public String getLocation() {
        return PingbackParameters.getLocationString(getContext());
    }

    @Override
    public String getVipTypes() {
        return PingbackParameters.getVipTypes();
    }

    @Override
    public Context getContext() {
        // 全局context为空时使用application context并设置到全局
        Context currentContext = PingbackContextHolder.getContext();
        if (currentContext == null) {
            PingbackContextHolder.setContext(QyContext.getAppContext());
            currentContext = QyContext.getAppContext();
        }
        return currentContext;
    }

    @Override
    public String getDfp() {
        return PingbackParameters.getDfp(getContext());
    }

    @Override
    public String getLang() {
        return PingbackParameters.getAreaLocalString(getContext());
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(getContext());
    }

    @Override
    public String getUserId() {
        return PingbackParameters.getUserId();
    }

    @Override
    public String getDeviceSessionId() {
        return QyContext.getDeviceSessionId(getContext());
    }

    /**
     * Fixed at "10", so the inherited setSecondaryValue has no effect on this getter.
     */
    @Override
    public String getSecondaryValue() {
        return "10";
    }

    @Override
    public String getQiyiIdV2() {
        return QyContext.getQiyiIdV2(getContext());
    }

    @Override
    public String getMkey() {
        return QyContext.getMkey();
    }

    @Override
    public String getAndroidId() {
        return PingbackParameters.getQyPlatformValue(getContext());
    }

    @Override
    public String getImei() {
        return PingbackParameters.getQyContextValue(getContext());
    }
}
