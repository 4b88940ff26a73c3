/*
 * Reads or requests the device fingerprint from the fingerprint module through a request bean. The
 * bean carries the application context, and its constructor code selects the operation.
 */
package app.util;

import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

import passport.core.PassportApi2;

public class FingerPrintHelper {
    public static String getFingerPrint() {
        FingerPrintExBean fpBean = new FingerPrintExBean(101);
        fpBean.context = PassportApi2.app();
        // Casts the module result to String, so a non-String result throws ClassCastException.
        return (String) ModuleManager.getInstance()
                .getFingerPrintModule().getDataFromModule(fpBean);
    }

    public static void requestFingerPrint() {
        FingerPrintExBean fpBean = new FingerPrintExBean(104);
        fpBean.context = PassportApi2.app();
        // The callback only logs the outcome, and the module's return value is ignored.
        fpBean.callBack = new FingerPrintLogCallback();
        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fpBean);
    }

    public static String getDefaultFingerPrint() {
        return "";
    }
}
