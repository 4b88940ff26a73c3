/*
 * Fingerprint callback that only writes a success or failure line to the passport log; the result
 * string itself is not logged.
 */
package app.util;

import org.velreren.video.module.fingerprint.exbean.FingerPrintCallBack;

final class FingerPrintLogCallback implements FingerPrintCallBack {
    @Override
    public void onFailed(String result) {
        PassportLog2.printLog("GphoneClient", "[FingerPrint] getFingerPrint failed!");
    }

    @Override
    public void onSuccess(String result) {
        PassportLog2.printLog("GphoneClient", "[FingerPrint] getFingerPrint success!");
    }
}
