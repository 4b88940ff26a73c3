/*
 * Adapts a PingbackContext to the ParameterDelegate interface. Every getter, including all those
 * inherited from AbsParameterDelegate, is overridden to forward to the wrapped context, so none of
 * the base defaults apply. A null context is replaced by the PingbackContextEmptyImpl singleton,
 * and PingbackContextWithDelegate refuses to wrap instances of this class.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

/**
 * 包装了PingbackContext的全局参数代理类型，主要用于公共参数获取的时候代理PingbackContext的逻辑
 */
public final class ParameterWithPingbackContext extends AbsParameterDelegate {

    /**
     * 默认实例，使用{@link PingbackContextEmptyImpl}实例作为代理的上下文
     */
    public static final ParameterDelegate DEFAULT_DELEGATE = new ParameterWithPingbackContext(
            PingbackContextEmptyImpl.getInstance()
    );

    private final PingbackContext pingbackContext;

    public ParameterWithPingbackContext(PingbackContext context) {
        // After this substitution pingbackContext is never null. Getters on the empty singleton,
        // however, may throw in debug or strict mode, or otherwise return empty strings.
        pingbackContext = context != null ? context : PingbackContextEmptyImpl.getInstance();
    }

    @Override
    public String getMacAddress() {
        return pingbackContext.getMacAddress();
    }

    @Override
    public String getQiyiIdV2() {
        return pingbackContext.getQiyiIdV2();
    }

    @Override
    public String getAndroidId() {
        return pingbackContext.getAndroidId();
    }

    @Override
    public String getMkey() {
        return pingbackContext.getMkey();
    }

    @Override
    public String getDeviceSessionId() {
        return pingbackContext.getDeviceSessionId();
    }

    @Override
    public String getDfp() {
        return pingbackContext.getDfp();
    }

    @Override
    public String getMode() {
        return pingbackContext.getMode();
    }

    @Override
    public Context getContext() {
        return pingbackContext.getContext();
    }

    @Override
    public String getVipLevel() {
        return pingbackContext.getVipLevel();
    }

    @Override
    public String getVipTypes() {
        return pingbackContext.getVipTypes();
    }

    @Override
    public String getSecondaryValue() {
        return pingbackContext.getSecondaryValue();
    }

    @Override
    public String getImei() {
        return pingbackContext.getImei();
    }

    @Override
    public String getQiyiId() {
        return pingbackContext.getQiyiId();
    }

    @Override
    public String getLocation() {
        return pingbackContext.getLocation();
    }

    @Override
    public String getUserId() {
        return pingbackContext.getUserId();
    }

    @Override
    public String getPlatformCode() {
        return pingbackContext.getPlatformCode();
    }

    @Override
    public String getLang() {
        return pingbackContext.getLang();
    }

    @Override
    public String getAppVersion() {
        return pingbackContext.getAppVersion();
    }

    /**
     * Returns the wrapped context, which is the empty singleton when the constructor received
     * null.
     */
    public PingbackContext getPingbackContext() {
        return pingbackContext;
    }
}
