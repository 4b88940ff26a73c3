/*
 * Adapts the finance module's IQYPayBaiDuInterface to the IQYFBaiDuInterface taken from the
 * QYFinanceExternalInjectionImp singleton, forwarding every call with its arguments unchanged.
 * Each method first checks that a delegate exists. Without one, queries fall back to null or false
 * and actions do nothing.
 */
package com.iqiyi.finance.external.init;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basefinance.api.PayCallback;
import com.iqiyi.basefinance.api.interfaces.IQYPayBaiDuInterface;
import com.iqiyi.finance.external.QYFinanceExternalInjectionImp;
import com.iqiyi.finance.external.api.interfaces.IQYFBaiDuInterface;

/**
 * BaiDu 接口 由外部工程实现
 */
public class IQYPayBaiDuImpl implements IQYPayBaiDuInterface {
    @Override
    public Parcelable getBaiDudAccount() {
        return getBaiDuInterface() == null ? null : getBaiDuInterface().getBaiDudAccount();
    }

    @Override
    public void initBaiDuSapi() {
        if (getBaiDuInterface() != null) {
            getBaiDuInterface().initBaiDuSapi();
        }
    }

    @Override
    public boolean isBaiDuLogin() {
        // With no delegate this reports false, so callers treat the user as not logged in to
        // Baidu.
        return getBaiDuInterface() == null ? false : getBaiDuInterface().isBaiDuLogin();
    }

    @Override
    public String getBaiDuUss() {
        return getBaiDuInterface() == null ? null : getBaiDuInterface().getBaiDuUss();
    }

    @Override
    public String getBaiDuUid() {
        return getBaiDuInterface() == null ? null : getBaiDuInterface().getBaiDuUid();
    }

    @Override
    public void bindBaiDu(PayCallback payCallback) {
        // Without a delegate payCallback is never invoked, so a caller waiting on it gets no
        // reply.
        if (getBaiDuInterface() != null) {
            getBaiDuInterface().bindBaiDu(payCallback);
        }
    }

    @Override
    public void toCustomLogin( String forceLogin, PayCallback payCallback) {
        if (getBaiDuInterface() != null) {
            getBaiDuInterface().toCustomLogin(forceLogin, payCallback);
        }
    }

    @Override
    public void loginBaiDu(String name, String password, String signType, String sign, Context context) {
        if (getBaiDuInterface() != null) {
            getBaiDuInterface().loginBaiDu(name, password, signType, sign, context);
        }
    }

    @Override
    public boolean hasInstallBaiDuSdk(Context context) {
        return getBaiDuInterface() == null ? false : getBaiDuInterface().hasInstallBaiDuSdk(context);
    }

    /**
     * Looked up on every call rather than cached, so a delegate registered after this object was
     * built is still picked up.
     */
    private IQYFBaiDuInterface getBaiDuInterface() {
        return QYFinanceExternalInjectionImp.getInstance().getIQYFBaiDuInterface();
    }
}
