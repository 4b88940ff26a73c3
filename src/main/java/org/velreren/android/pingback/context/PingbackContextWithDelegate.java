/*
 * Adapts a ParameterDelegate to the PingbackContext interface by forwarding every getter to the
 * delegate unchanged. It is the reverse of ParameterWithPingbackContext, which the constructor
 * refuses.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

/**
 * 包装了{@link ParameterDelegate}的上下文类型，主要用于动态代理{@link ParameterDelegate}
 */
public final class PingbackContextWithDelegate implements PingbackContext {

    private final ParameterDelegate delegate;

    public PingbackContextWithDelegate(ParameterDelegate delegate) {
        // Wrapping a ParameterWithPingbackContext would only forward back to the PingbackContext
        // it already wraps, so it is rejected with IllegalArgumentException. A null delegate is
        // not rejected, and each getter then throws NullPointerException when called.
        if (delegate instanceof ParameterWithPingbackContext) {
            throw new IllegalArgumentException("Do not delegate this to GlobalParameterWithPingbackContext");
        }
        this.delegate = delegate;
    }

    @Override
    public String getQiyiId() {
        return delegate.getQiyiId();
    }

    @Override
    public String getPlatformCode() {
        return delegate.getPlatformCode();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    @Override
    public String getMode() {
        return delegate.getMode();
    }

    @Override
    public String getVipLevel() {
        return delegate.getVipLevel();
    }

    @Override
    public String getLocation() {
        return delegate.getLocation();
    }

    @Override
    public String getVipTypes() {
        return delegate.getVipTypes();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public String getDfp() {
        return delegate.getDfp();
    }

    @Override
    public String getLang() {
        return delegate.getLang();
    }

    @Override
    public String getMacAddress() {
        return delegate.getMacAddress();
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public String getDeviceSessionId() {
        return delegate.getDeviceSessionId();
    }

    @Override
    public String getSecondaryValue() {
        return delegate.getSecondaryValue();
    }

    @Override
    public String getQiyiIdV2() {
        return delegate.getQiyiIdV2();
    }

    @Override
    public String getMkey() {
        return delegate.getMkey();
    }

    @Override
    public String getAndroidId() {
        return delegate.getAndroidId();
    }

    @Override
    public String getImei() {
        return delegate.getImei();
    }
}
