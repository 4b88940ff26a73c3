/*
 * Routes cross-module requests addressed to the passport_extra module onto abstract account
 * operations that a subclass implements. A ModuleBean first passes a module-id check.
 * sendDataToModule then hands it to doAction, which picks a void operation by action code and
 * forwards the callback. getDataFromModule hands it to getData, which picks a query and returns
 * its value synchronously. Arguments are read from the bean under keys "arg0" to "arg5" and cast
 * to the type each operation takes. Both entry points pass the bean to ModuleBean.release in a
 * finally block, so it is released on every path, including early returns and exceptions.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class Basepassport_extraModule extends BaseCommunication<ModuleBean> implements IPassportExtraApiV2 {
    protected static final String TAG = "passport_extraModule";
    protected Context mContext;

    /**
     * Each case reads its arguments out of the bean, logs them, and calls one operation, passing
     * the callback with a raw cast so V need not match the operation's declared callback type.
     * Codes with no case fall to default and return without touching the callback, so the caller
     * gets no reply. A missing or wrongly typed argument raises a ClassCastException that
     * propagates to sendDataToModule.
     */
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        Bundle arg0;
        switch (moduleBean.getAction()) {
            case 206:
                String str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                importContacts(str, (Callback)callback);
                return;
            case 211:
                arg0 = (Bundle)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                baiduBind(arg0, (Callback)callback);
                return;
            case 212:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                loginAndBind(str, (Callback)callback);
                return;
            case 216:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                doOPTLoginDirect(str, (Callback)callback);
                return;
            case 217:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                ott_token_bind(str, (Callback)callback);
                return;
            case 219:
                // Unboxing a null "arg0" throws NullPointerException here, which sendDataToModule
                // handles the same way as a bad cast.
                int i = (Integer)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", i);
                onAuthorizationResult(i, (Callback)callback);
                return;
            case 221:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                // Unlike the other cases, the callback is not passed on, so nothing reports back
                // to the caller through it.
                sendBaiduAtoken();
                return;
            case 225:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getDeviceProtectStatus((Callback)callback);
                return;
            case 236:
                arg0 = (Bundle)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                customLogin(arg0, (Callback)callback);
                return;
            case 237:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                doOptLogin(str, (Callback)callback);
                return;
            case 238:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                isMdevice((Callback)callback);
                return;
            case 266:
                PassportExBean passportExBean = (PassportExBean)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", passportExBean);
                checkIfNeedGuidForPaopaoAndCallback(passportExBean, (Callback)callback);
                return;
            case 286:
                passportExBean = (PassportExBean)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", passportExBean);
                checkNeedModifySelfInfo(passportExBean, (Callback)callback);
                return;
            case 287:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                modifyUserIcon(str, (Callback)callback);
                return;
            case 288:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str);
                modifyUsername(str, (Callback)callback);
                return;
            case 299:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                importInfoFromQQ((Callback)callback);
                return;
            case 400:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                importInfoFromWx((Callback)callback);
                return;
            case 416:
                // Action 416 is the only one with several arguments: six strings read from "arg0"
                // through "arg5" in order and passed positionally to updatePersonalInfo.
                str = (String)moduleBean.getArg("arg0");
                String str1 = (String)moduleBean.getArg("arg1");
                String str2 = (String)moduleBean.getArg("arg2");
                String str3 = (String)moduleBean.getArg("arg3");
                String str4 = (String)moduleBean.getArg("arg4");
                String str5 = (String)moduleBean.getArg("arg5");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", str, ", arg1=", str1, ", arg2=", str2, ", arg3=", str3, ", arg4=", str4, ", arg5=", str5);
                updatePersonalInfo(str, str1, str2, str3, str4, str5, (Callback)callback);
                return;
            case 423:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getCityList((Callback)callback);
                return;
            case 424:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getInfoFromQQ((Callback)callback);
                return;
            case 425:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getInfoFromWx((Callback)callback);
                return;
            default:
                return;
        }
    }

    /**
     * Returns the chosen query's result directly. Action 125 is the only one that reads an
     * argument. Any unmatched code yields null, which the caller cannot tell apart from a query
     * that itself returned null.
     */
    private Object getData(ModuleBean moduleBean) {
        String str;
        switch (moduleBean.getAction()) {
            case 125:
                str = (String)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", str);
                return ifgoAuthrization(str);
            case 417:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isIconDefault();
            case 418:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isNameDefault();
            case 419:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isBirthDefault();
            case 420:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isProvinceOrCityDefault();
            case 421:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isGenderDefault();
            case 422:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isIntroDefault();
            default:
                return null;
        }
    }

    /**
     * A null bean, or one whose module id differs from the fixed value, is rejected, so both entry
     * points ignore requests meant for other modules; being protected, subclasses can override the
     * check.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return (moduleBean != null && moduleBean.getModule() == 180355072);
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean))
                return null;
            return (V)getData(moduleBean);
        } catch (Exception exception) {
            LogUtils.e(TAG, "getDataFromModule# error=", exception);
            // When LogUtils.isDebug() is true the exception is rethrown to surface it; otherwise
            // it is swallowed and null is returned, which looks the same as an unmatched action.
            if (LogUtils.isDebug())
                throw exception;
            return null;
        } finally {
            // Runs after the return value has been computed, so getData must finish reading the
            // bean before release.
            ModuleBean.release(moduleBean);
        }
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (!checkActionModule(moduleBean))
                return;
            doAction(moduleBean, callback);
            return;
        } catch (Exception exception) {
            LogUtils.e(TAG, "sendDataToModule# error=", exception);
            if (LogUtils.isDebug())
                throw exception;
        } finally {
            // Release happens as soon as doAction returns, so every case extracts its arguments
            // first and passes only those values on; an operation that completes later never reads
            // the bean.
            ModuleBean.release(moduleBean);
        }
    }
}
