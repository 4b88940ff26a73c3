/*
 * Static wrapper around the router that the SDK manager supplies at class load. One method opens
 * its router flow with a callback and the other opens a URL built from the trade key. Both log
 * instead when the router is null.
 */
package app.payinfo;

import android.content.Context;

import app.log.Logger2;
import app.sdk.BaseCallback2;
import app.sdk.SdkManager;
import app.sdk.api.Router;

public class PayFinanceInfoUtils {
    private static Router financeInfo;

    static {
        financeInfo = SdkManager.getInstance().getLauncher();
    }

    public static void toLoginPage(Context context, BaseCallback2 callback2) {
        if (financeInfo != null) {
            financeInfo.openRouter(context, callback2);
        } else {
            Logger2.log("PayFinanceInfoUtils", "toLoginPage failed");
        }
    }

    public static void toPayRegister(Context context, String tradeKey) {
        if (financeInfo != null) {
            financeInfo.openUrl(context, tradeKey);
        } else {
            Logger2.log("PayFinanceInfoUtils", "toPayRegister failed");
        }
    }
}
