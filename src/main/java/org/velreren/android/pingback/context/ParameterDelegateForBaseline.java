/*
 * ParameterDelegate that fills every parameter from the app's own sources, QyContext and
 * PingbackParameters, instead of the built-in defaults. The getters that need a context all go
 * through getContext, so the first such call seeds PingbackContextHolder when it is still empty.
 * The secondary value is the fixed string "10".
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.context.QyContext;

public class ParameterDelegateForBaseline extends AbsParameterDelegate {
    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(getContext());
    }

    @Override
    public String getQiyiIdV2() {
        return QyContext.getQiyiIdV2(getContext());
    }

    @Override
    public String getAndroidId() {
        // The Android id comes from PingbackParameters.getQyPlatformValue, which reads
        // QyContext.getAndroidId.
        return PingbackParameters.getQyPlatformValue(getContext());
    }

    @Override
    public String getMkey() {
        return QyContext.getMkey();
    }

    @Override
    public String getDeviceSessionId() {
        return QyContext.getDeviceSessionId(getContext());
    }

    @Override
    public String getDfp() {
        return PingbackParameters.getDfp(getContext());
    }

    @Override
    public String getMode() {
        return PingbackParameters.getModeName();
    }

    @Override
    public Context getContext() {
        // 全局context为空时使用application context并设置到全局
        Context currentContext = PingbackContextHolder.getContext();
        // The holder stores the getApplicationContext() of QyContext's context, while this call
        // returns QyContext's context itself. If QyContext has none, the holder stays null and
        // null is returned.
        if (currentContext == null) {
            PingbackContextHolder.setContext(QyContext.getAppContext());
            currentContext = QyContext.getAppContext();
        }
        return currentContext;
    }

    @Override
    public String getVipLevel() {
        return PingbackParameters.getVipLevel();
    }

    @Override
    public String getVipTypes() {
        return PingbackParameters.getVipTypes();
    }

    @Override
    public String getSecondaryValue() {
        return "10";
    }

    @Override
    public String getImei() {
        // The IMEI comes from PingbackParameters.getQyContextValue, which reads QyContext.getImei.
        return PingbackParameters.getQyContextValue(getContext());
    }

    @Override
    public String getQiyiId() {
        return QyContext.getQiyiId(getContext());
    }

    @Override
    public String getLocation() {
        return PingbackParameters.getLocationString(getContext());
    }

    @Override
    public String getUserId() {
        return PingbackParameters.getUserId();
    }

    @Override
    public String getPlatformCode() {
        return PingbackParameters.getPlatformCode(getContext());
    }

    @Override
    public String getLang() {
        return PingbackParameters.getAreaLocalString(getContext());
    }

    @Override
    public String getAppVersion() {
        return QyContext.getClientVersion(getContext());
    }
}
