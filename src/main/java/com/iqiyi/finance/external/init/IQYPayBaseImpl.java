/*
 * Adapts the finance module's IQYPayBaseInterface to the IQYFBaseInterface held by the
 * QYFinanceExternalInjectionImp singleton. That interface covers debug and channel flags, keys and
 * app ids, the signed-in user's details, and page jumps. Every method checks for the delegate
 * before calling it. When none is registered, getters fall back to null, false or 0, and the void
 * jumps (login, phone binding, registration, webview) do nothing. Arguments pass through
 * unchanged.
 */
package com.iqiyi.finance.external.init;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.finance.external.QYFinanceExternalInjectionImp;
import com.iqiyi.finance.external.api.interfaces.IQYFBaseInterface;

/**
 * Base 接口 由外部工程实现
 */
public class IQYPayBaseImpl implements IQYPayBaseInterface {

    @Override
    public boolean isDebug() {
        // A missing delegate means false, so the module runs as in a non-debug build.
        return getBaseInterface() == null ? false : getBaseInterface().isDebug();
    }

    @Override
    public boolean isGoogleChannel() {
        return getBaseInterface() == null ? false : getBaseInterface().isGoogleChannel();
    }

    @Override
    public String getRSAKey() {
        // Null without a delegate, like every String getter here; callers must check before using
        // the key.
        return getBaseInterface() == null ? null : getBaseInterface().getRSAKey();
    }

    @Override
    public String getAgentType() {
        return getBaseInterface() == null ? null : getBaseInterface().getAgentType();
    }

    @Override
    public String getPtid() {
        return getBaseInterface() == null ? null : getBaseInterface().getPtid();

    }

    @Override
    public String getWeiXinAppId() {
        return getBaseInterface() == null ? null : getBaseInterface().getWeiXinAppId();
    }

    @Override
    public String getQQAppId() {
        return getBaseInterface() == null ? null : getBaseInterface().getQQAppId();
    }



    @Override
    public String getClientCode() {
        return getBaseInterface() == null ? null : getBaseInterface().getClientCode();

    }

    @Override
    public String getAppId() {
        return getBaseInterface() == null ? null : getBaseInterface().getAppId();

    }

    @Override
    public void loginUser(Activity activity, boolean needLogin){
        // Without a delegate the login request is dropped silently, and the activity sees no
        // navigation and no error.
        if (getBaseInterface() != null) {
            getBaseInterface().loginUser(activity,needLogin);
        }
    }

    @Override
    public String getUserAuthCookie() {
        return getBaseInterface() == null ? null : getBaseInterface().getUserAuthCookie();
    }

    @Override
    public void bindPhone(Activity activity) {
        if (getBaseInterface() != null) {
            getBaseInterface().bindPhone(activity);
        }
    }

    @Override
    public void changePhone(Activity activity) {
        if (getBaseInterface() != null) {
            getBaseInterface().changePhone(activity);
        }
    }

    @Override
    public String getDfp() {
        return getBaseInterface() == null ? null : getBaseInterface().getDfp();
    }

    @Override
    public void toRegisterPage(Context context, String phone,String from) {
        if (getBaseInterface() != null) {
            getBaseInterface().toRegisterPage(context, phone,from);
        }
    }

    @Override
    public void toWebview(Context context, QYPayWebviewBean webviewBean) {
        // The webview bean is passed through as is; with no delegate nothing opens.
        if (getBaseInterface() != null) {
            getBaseInterface().toWebview(context, webviewBean);
        }
    }

    @Override
    public String getUID() {
        return getBaseInterface() == null ? null : getBaseInterface().getUID();
    }

    @Override
    public String getUserName() {
        return getBaseInterface() == null ? null : getBaseInterface().getUserName();
    }

    @Override
    public String getUserIcon() {
        return getBaseInterface() == null ? null : getBaseInterface().getUserIcon();
    }

    @Override
    public boolean getUserIsLogin() {
        // False without a delegate, so an unconfigured host always reads as signed out.
        return getBaseInterface() == null ? false : getBaseInterface().getUserIsLogin();
    }

    @Override
    public String getUserPhone() {
        return getBaseInterface() == null ? null : getBaseInterface().getUserPhone();
    }

    @Override
    public String getQiyiId() {
        return getBaseInterface() == null ? null : getBaseInterface().getQiyiId();
    }

    @Override
    public String getClientVersion() {
        return getBaseInterface() == null ? null : getBaseInterface().getClientVersion();
    }

    @Override
    public int getAppType() {
        // 0 is the fallback here because the return type is a primitive int and cannot be null.
        return getBaseInterface() == null ? 0 : getBaseInterface().getAppType();
    }

    /**
     * Read fresh from the singleton on each call, so replacing the registered delegate takes
     * effect on the next call without rebuilding this object.
     */
    private IQYFBaseInterface getBaseInterface() {
        return QYFinanceExternalInjectionImp.getInstance().getIQYFBaseInterface();
    }
}
