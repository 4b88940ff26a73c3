package org.velreren.video.module.fingerprint.exbean;

/**
 * The answer of the fingerprint module to a FingerPrintExBean request.
 */
public interface FingerPrintCallBack {
    void onSuccess(String fingerPrint);

    void onFailed(String reason);
}
