/*
 * Routes requests addressed to the fingerprint module id to the IFingerPrintApi methods that
 * subclasses implement. Reads go from getDataFromModule to getData, which maps an action code to
 * one cached getter. Writes go from sendDataToModule to doAction, which handles only action 104.
 * Both entry points hand the bean to ModuleBean.release in finally, whatever the outcome.
 */
package com.velreren.security.fingerprint;

import android.content.Context;

import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class BasefingerprintModule extends BaseCommunication<ModuleBean> implements IFingerPrintApi {
    protected Context mContext;
    protected static final String TAG = "fingerprintModule";

    /**
     * A null bean and a bean with any other module id both fail, so the entry points return null
     * or do nothing for them.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 46137344;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        // In debug builds the exception is rethrown after logging; otherwise it is swallowed and
        // null is returned. The finally release runs in both cases and after a normal return.
        try {
            if (checkActionModule(moduleBean)) {
                return (V) getData(moduleBean);
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
            return null;
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    /**
     * Action 104 has no case here, so a read with it returns null and it only takes effect through
     * sendDataToModule; unknown actions also yield null.
     */
    private Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            case 101:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getCachedDfp();
            case 102:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getSpCachedDfp();
            case 103:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getCachedEnvInfo();
            case 105:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getCachedAllInfo();
        }
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    /**
     * The raw cast drops the callback's type parameter so it fits getCachedDfpOrDoRequest; any
     * action other than 104 is ignored and the callback is never invoked.
     */
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean.getAction() == 104) {
            LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
            getCachedDfpOrDoRequest((Callback) callback);
        }
    }

    @Override
    public String getModuleName() {
        return "fingerprint";
    }
}
