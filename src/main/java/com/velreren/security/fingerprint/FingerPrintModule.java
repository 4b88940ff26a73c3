/*
 * Extends FingerPrintV2 with handling for FingerPrintExBean requests, which carry their own
 * context and callback. Beans of that type that pass the module-id check are dispatched here:
 * reads go to getData, and write action 106 goes to a date check. Any other ModuleBean falls
 * through to the inherited path. Dispatch sets FpApplication.sApplication from the global app
 * context, and a missing bean context is filled the same way.
 */
package com.velreren.security.fingerprint;

import com.velreren.security.fingerprint.utils.FingerPintHelper;
import com.velreren.security.fingerprint.utils.FingerPrintUtils;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;

public class FingerPrintModule extends FingerPrintV2 {
    private static final String LOG_TAG;

    private static class SingletonHolder {
        static FingerPrintModule instance;

        private SingletonHolder() {
        }

        static {
            instance = new FingerPrintModule();
        }
    }

    static {
        LOG_TAG = "FingerPrintModule";
    }

    /**
     * Only action 106 does anything here.
     */
    private <V> void sendDataToModule(FingerPrintExBean fingerPrintExBean, org.velreren.video.module.icommunication.Callback<V> callback) {
        if (fingerPrintExBean.getAction() == 106) {
            FingerPrintUtils.checkFingerPrinterErrorDate(fingerPrintExBean.context);
        }
    }

    @Override
    public void sendDataToModule(ModuleBean moduleBean) {
        FpApplication.sApplication = QyContext.getAppContext();
        if (moduleBean instanceof FingerPrintExBean) {
            FingerPrintExBean fingerPrintExBean = (FingerPrintExBean) moduleBean;
            if (checkActionModule(moduleBean)) {
                if (fingerPrintExBean.context == null) {
                    fingerPrintExBean.context = QyContext.getAppContext();
                }
                sendDataToModule(fingerPrintExBean, null);
                return;
            }
            return;
        }
        super.sendDataToModule(moduleBean);
    }

    /**
     * This overload is chosen only when the argument is typed FingerPrintExBean, as in
     * getDataFromModule; it logs the id before comparing.
     */
    private boolean checkActionModule(FingerPrintExBean fingerPrintExBean) {
        if (fingerPrintExBean == null) {
            return false;
        }
        int module = fingerPrintExBean.getModule();
        FpDebugLog.log(LOG_TAG, "checkActionModule module id : ", Integer.valueOf(module));
        return module == 46137344;
    }

    /**
     * Unlike the base getData, this handles action 104 as a read. It returns the cached dfp, or ""
     * when a request has just started, and the bean's callBack is notified through the adapter
     * below.
     */
    private Object getData(FingerPrintExBean fingerPrintExBean) {
        Object cachedDfp;
        FpApplication.sApplication = QyContext.getAppContext();
        switch (fingerPrintExBean.getAction()) {
            case 101:
                cachedDfp = getCachedDfp();
                break;
            case 102:
                cachedDfp = getSpCachedDfp();
                break;
            case 103:
                cachedDfp = getCachedEnvInfo();
                break;
            case 104:
                String cachedFingerPrintOrDoRequest = FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(fingerPrintExBean.context, new com.velreren.security.fingerprint.action.Callback<String>() {
                    @Override
                    public void onSuccess(String str) {
                        if (fingerPrintExBean.callBack != null) {
                            fingerPrintExBean.callBack.onSuccess(str);
                        }
                    }

                    @Override
                    public void onFailed(String str) {
                        if (fingerPrintExBean.callBack != null) {
                            fingerPrintExBean.callBack.onFailed(str);
                        }
                    }
                });
                // On a cache miss this saves "" rather than the print that is fetched later.
                FingerPintHelper.saveFingerPrintForBi(fingerPrintExBean.context, cachedFingerPrintOrDoRequest);
                cachedDfp = cachedFingerPrintOrDoRequest;
                break;
            case 105:
                // Uses the bean's context, not the global one the inherited path uses.
                cachedDfp = FingerPrintManager.getInstance().getAllFingerPrintInfo(fingerPrintExBean.context);
                break;
            default:
                cachedDfp = null;
                break;
        }
        return cachedDfp;
    }

    public static FingerPrintModule getInstance() {
        return SingletonHolder.instance;
    }

    private FingerPrintModule() {
    }

    /**
     * A non-FingerPrintExBean bean takes the inherited path; a FingerPrintExBean with another
     * module id returns null.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (!(moduleBean instanceof FingerPrintExBean)) {
            return super.getDataFromModule(moduleBean);
        }
        FingerPrintExBean fingerPrintExBean = (FingerPrintExBean) moduleBean;
        if (checkActionModule(fingerPrintExBean)) {
            if (fingerPrintExBean.context == null) {
                fingerPrintExBean.context = QyContext.getAppContext();
            }
            return (V) getData(fingerPrintExBean);
        }
        return null;
    }

    @Override
    public String getModuleName() {
        return "fingerprint";
    }
}
