/*
 * Implements the fingerprint API by delegating each call to the FingerPrintManager singleton with
 * the global application context.
 */
package com.velreren.security.fingerprint;

import com.velreren.security.fingerprint.utils.FingerPintHelper;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

public class FingerPrintV2 extends BasefingerprintModule {
    @Override
    public String getCachedDfp() {
        return FingerPrintManager.getInstance().getCachedFingerPrint(QyContext.getAppContext());
    }

    @Override
    public void getCachedDfpOrDoRequest(final Callback callback) {
        FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(QyContext.getAppContext(), new com.velreren.security.fingerprint.action.Callback<String>() {
            @Override
            public void onSuccess(String fingerPrint) {
                if (callback != null) {
                    callback.onSuccess(fingerPrint);
                }
                FingerPintHelper.saveFingerPrintForBi(QyContext.getAppContext(), fingerPrint);
            }

            @Override
            public void onFailed(String failReason) {
                if (callback != null) {
                    callback.onFail(failReason);
                }
            }
        });
    }

    @Override
    public String getCachedEnvInfo() {
        return FingerPrintManager.getInstance().getCachedEnvInfo(QyContext.getAppContext());
    }

    @Override
    public String getSpCachedDfp() {
        return FingerPrintManager.getInstance().getOnlySPCachedFingerPrint(QyContext.getAppContext());
    }

    @Override
    public JSONObject getCachedAllInfo() {
        return FingerPrintManager.getInstance().getAllFingerPrintInfo(QyContext.getAppContext());
    }
}
