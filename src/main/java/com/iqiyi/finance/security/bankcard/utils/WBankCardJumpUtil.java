/*
 * Builds explicit intents for the app's bank-card screens (card list, controller, card payment, my
 * cards) and starts them, passing page parameters as string and int extras. Three entry points
 * also store the caller's IPayResultListener in one public static field, so only the most recent
 * listener is kept until unsetStaticListener clears it or another such call replaces it.
 * toBankCardListPage is the only one that targets a caller-supplied package and starts for a
 * result through a Fragment; the rest use the given context's own package and a plain
 * startActivity.
 */
package com.iqiyi.finance.security.bankcard.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iqiyi.finance.security.bankcard.activities.WBankCardControllerActivity;
import com.iqiyi.finance.security.bankcard.activities.WBankCardListActivity;
import com.iqiyi.finance.security.bankcard.activities.WBankCardPayActivity;
import com.iqiyi.finance.security.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.finance.security.pay.listeners.IPayResultListener;

public class WBankCardJumpUtil {
    /**
     * Fully qualified class names, used as the class half of each ComponentName so the target is
     * resolved explicitly rather than through an intent filter.
     */
    private static final String controllerActivityName = WBankCardControllerActivity.class.getName();
    public static final String TO_BANKCARD_LIST_ACTIVITY = WPopBankCardListActivity.class.getName();
    private static final String payActivityName = WBankCardPayActivity.class.getName();//银行卡支付页
    private static final String bankCardListActivityName = WBankCardListActivity.class.getName();//银行卡页面

    /**
     * Single shared slot: each call to toBankCardControllerPages(Context, ...),
     * toPayByBankCardPage or toSetPwdNew overwrites it, including with null when null is passed,
     * and any code can read it.
     */
    public static IPayResultListener iPayResultListener;

    private WBankCardJumpUtil(){}

    /**
     * Releases the stored listener reference; it stays null until the next call that sets one.
     */
    public static void unsetStaticListener(){
        iPayResultListener = null;
    }
    /**
     * @param orderCode：下单号
     */
    public static void toBankCardListPage(Fragment fragment, String packageName, String fromPage, String cardId, String isSetPwd, String orderCode, String partner, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("cardId", cardId);
        intent.putExtra("isSetPwd", isSetPwd);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("partner", partner);
        // The package comes from the caller, not from the fragment's host, so a wrong packageName
        // makes the component fail to resolve.
        intent.setComponent(new ComponentName(packageName, TO_BANKCARD_LIST_ACTIVITY));
        // The result comes back to this fragment's onActivityResult with the same requestCode, so
        // callers must match on that value.
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * 支持布版页面跳转
     */
    public static void toBankCardControllerPages(Activity activity, int actionId, String data) {
        Intent intent = new Intent();
        // Unlike toBankCardListPage, the component is always built from the activity's own
        // package.
        intent.setComponent(new ComponentName(activity.getPackageName(), controllerActivityName));
        Bundle mBundle = new Bundle();
        mBundle.putInt("actionId", actionId);
        mBundle.putString("data", data);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }
    /**
     * 支持布版页面跳转
     */
    public static void toBankCardControllerPages(Context context, String data, IPayResultListener iPayResultListener) {
        // Stored before the screen starts, replacing any listener left by an earlier call.
        WBankCardJumpUtil.iPayResultListener = iPayResultListener;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), controllerActivityName));
        Bundle mBundle = new Bundle();
        // The action id is fixed at 1001, the same value WBankCardParamsSignUtils passes to the
        // Activity overload.
        mBundle.putInt("actionId", 1001);
        mBundle.putString("data", data);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    public static void toPayByBankCardPage(Context context, String data, String extraData, IPayResultListener iPayResultListener) {
        WBankCardJumpUtil.iPayResultListener = iPayResultListener;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), payActivityName));
        Bundle bundle = new Bundle();
        // The pay screen gets action id 1000 here, while toSetPwdNew sends the same screen a
        // caller-chosen id with no data extras.
        bundle.putInt("actionId", 1000);
        bundle.putString("data", data);
        bundle.putString("extraData", extraData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toSetPwdNew(Context context, int actionId, IPayResultListener iPayResultListener) {
        WBankCardJumpUtil.iPayResultListener = iPayResultListener;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), payActivityName));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toMyBankCardListPage(Context context, String isSetPwd) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), bankCardListActivityName));
        // Put straight on the intent rather than through a Bundle; the receiver reads it the same
        // way either way.
        intent.putExtra("isSetPwd", isSetPwd);
        context.startActivity(intent);
    }
}
