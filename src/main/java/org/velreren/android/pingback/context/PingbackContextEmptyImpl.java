/*
 * Fallback PingbackContext, held as one shared instance, for when no real context is supplied. The
 * account-related getters go through warnUninitialized, which throws in debug or strict logging
 * mode and otherwise reports the problem and returns an empty string. getContext reports only
 * outside debug mode and never throws. Getters not overridden here return
 * AbstractPingbackContext's defaults.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * PingbackContext的空实现，当外部没有提供Pingback Context时使用。
 * 以避免空指针异常。
 */
public final class PingbackContextEmptyImpl extends AbstractPingbackContext {

    private static final PingbackContext EMPTY_INSTANCE = new PingbackContextEmptyImpl();

    /**
     * Set after the first report from either getContext or warnUninitialized and never cleared, so
     * later calls skip the PingbackBizExceptionUtils report.
     */
    private boolean uninitializedWarned = false;

    private PingbackContextEmptyImpl() {
    }

    public static PingbackContext getInstance() {
        return EMPTY_INSTANCE;
    }

    @Override
    public String getQiyiId() {
        return warnUninitialized();
    }

    @Override
    public String getMode() {
        return warnUninitialized();
    }

    @Override
    public Context getContext() {
        if (!PingbackLog.isDebug() && !uninitializedWarned) {
            // 非调试时才上报
            PingbackBizExceptionUtils.report("PM_PingbackContext_Uninitialized",
                    "Default PingbackContext is used.", 100);
            uninitializedWarned = true;
        }
        return PingbackContextHolder.getContext();
    }

    @Override
    public String getDfp() {
        return warnUninitialized();
    }

    @Override
    public String getUserId() {
        return warnUninitialized();
    }

    @Override
    public String getQiyiIdV2() {
        return warnUninitialized();
    }

    @Override
    public String getMkey() {
        return warnUninitialized();
    }

    /**
     * 警告PingbackContext未初始化，并提供使用者友好提示
     */
    private String warnUninitialized() {
        if (PingbackLog.isDebug() || PingbackLog.isStrict()) {
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        }
        if (!uninitializedWarned) {
            PingbackBizExceptionUtils.report("PM_PingbackContext_Uninitialized",
                    "Default PingbackContext is used.", 100);
            uninitializedWarned = true;
        }
        return "";
    }
}
