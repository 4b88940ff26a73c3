/*
 * Packs the password-set flag, order code and source page into a JSON string and opens the
 * controller activity with action 1001; any exception is logged and no activity starts.
 */
package app.bankcard.launch;

import android.app.Activity;

import app.log.Logger2;

import org.json.JSONObject;

public class OrderPwdLauncher {
    public static void startPwdSetFlow(Activity activity, String pwdSetFlag, String fromPage,
                                       String orderCode) {
        try {
            JSONObject bundle = new JSONObject();

            // JSONObject.put with a null value removes the key, so null inputs are left out of the
            // JSON.
            bundle.put("is_wallet_pwd_set", pwdSetFlag);
            bundle.put("order_code", orderCode);
            bundle.put("fromPage", fromPage);

            BankCardRouter.openController(activity, 1001, bundle.toString());
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

}
