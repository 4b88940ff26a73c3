/*
 * Builds explicit intents that open the small-change wallet screens. Each method pairs a class
 * name from the static fields with a package name in a ComponentName, packs its arguments into a
 * Bundle and starts the activity. toBalanceWithdraw turns the password flag into a JSON string and
 * passes it through the int-action controller overload with action 1001. The listener overload
 * instead stores the listener in a static field of WBankCardJumpUtil before launching with action
 * 1003. The verify-password launch goes through a Fragment, so its result comes back to that
 * fragment.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.listeners.IPayResultListener;
import com.iqiyi.finance.smallchange.oldsmallchange.activities.WBalanceActivity;
import com.iqiyi.finance.smallchange.oldsmallchange.activities.WBalanceControllerActivity;
import com.iqiyi.finance.smallchange.oldsmallchange.activities.WPopVerifyPwdActivity;

import org.json.JSONObject;

/**
 * 钱包跳转路径工具类
 */
public class WBalanceJumpUtil {
    /**
     * Class names are read once here, and each jump combines them with a package name at launch
     * time.
     */
    private static final String balanceControllerActivityName = WBalanceControllerActivity.class.getName();
    public static final String TO_VERIFY_PWD_ACTIVITY = WPopVerifyPwdActivity.class.getName();
    private static final String balanceActivityName =  WBalanceActivity.class.getName();

    /**
     * Only static jump methods exist, so instances are blocked.
     */
    private WBalanceJumpUtil() {
    }

    /**
     * 跳转到我的钱包页面
     * @param context
     */
    public static void toMyBalancePage(Context context) {
        Intent intent = new Intent();
        // The package comes from the caller's context, so the target activity must belong to the
        // same app.
        intent.setComponent(new ComponentName(context.getPackageName(), balanceActivityName));
        context.startActivity(intent);
    }


    /**
     * 跳转零钱功能controller
     * @param context
     * @param actionId  见{@link WBalanceControllerActivity}
     * @param data
     */
    public static void toBalanceControllerPages(Context context, int actionId, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), balanceControllerActivityName));
        Bundle bundle = new Bundle();
        // The caller's actionId and data go out under these two keys, and data is put even when
        // null.
        bundle.putInt("actionId", actionId);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转零钱功能controller
     *
     * @param context
     * @param data
     * @param iPayResultListener
     */
    public static void toBalanceControllerPages(Context context, String data, IPayResultListener iPayResultListener) {
        // The listener is stored statically before the start, and it stays there until
        // WBankCardJumpUtil.unsetStaticListener() runs, which PlusBaseHomeActivity does in
        // onDestroy.
        WBankCardJumpUtil.iPayResultListener = iPayResultListener;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), balanceControllerActivityName));
        Bundle bundle = new Bundle();
        // The action id is fixed at 1003 here, unlike the other overload, where the caller passes
        // it.
        bundle.putInt("actionId", 1003);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 跳转至校验页面
     * @param fragment
     * @param packageName
     * @param fromPage
     * @param cardId
     * @param orderCode
     * @param fee
     * @param isWalletPwdSet
     */
    public static void toVerifyPwdActivity(Fragment fragment, String packageName, String fromPage, String cardId, String orderCode, String fee, String isWalletPwdSet, int requestCode) {
        Intent intent = new Intent();
        // Unlike the other jumps, the package name is passed in by the caller rather than taken
        // from a context.
        intent.setComponent(new ComponentName(packageName, TO_VERIFY_PWD_ACTIVITY));
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", fromPage);
        bundle.putString("cardId", cardId);
        // orderCode and fee are left out when null or empty, so the key is absent rather than
        // empty; fromPage, cardId and is_wallet_pwd_set are always put.
        if (!TextUtils.isEmpty(orderCode)) {
            bundle.putString("orderCode", orderCode);
        }
        if (!TextUtils.isEmpty(fee)) {
            bundle.putString("fee", fee);
        }
        bundle.putString("is_wallet_pwd_set", isWalletPwdSet);
        intent.putExtras(bundle);
        // The result is delivered to this fragment's onActivityResult, tagged with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转零钱提现
     * @param context
     * @param isWalletPwdSet
     */
    public static void toBalanceWithdraw(Context context, boolean isWalletPwdSet) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The flag is written as a JSON boolean, so the controller receives for example
            // {"is_wallet_pwd_set":true} with action 1001.
            jsonObject.put("is_wallet_pwd_set", isWalletPwdSet);
            toBalanceControllerPages(context, 1001, jsonObject.toString());
        } catch (Exception e) {
            DbLog.e(e);
        }

    }
}
