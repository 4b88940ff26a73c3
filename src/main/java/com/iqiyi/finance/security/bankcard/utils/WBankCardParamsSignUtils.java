/*
 * Packs the wallet-password flag, order code and source page into one JSON string and opens the
 * bank-card controller screen with action id 1001.
 */
package com.iqiyi.finance.security.bankcard.utils;

import android.app.Activity;

import com.iqiyi.basefinance.log.DbLog;

import org.json.JSONObject;

public class WBankCardParamsSignUtils {
    public static void toBankCardController(Activity activity, String isSetPwd, String fromPage, String orderCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_wallet_pwd_set", isSetPwd);
            jsonObject.put("order_code", orderCode);
            jsonObject.put("fromPage", fromPage);
            WBankCardJumpUtil.toBankCardControllerPages(activity, 1001, jsonObject.toString());
        } catch (Exception e) {
            // Any exception, from building the JSON or from starting the activity, is only logged,
            // so the screen simply does not open.
            DbLog.e(e);
        }
    }

}
