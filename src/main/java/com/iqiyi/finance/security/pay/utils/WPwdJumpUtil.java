/*
 * Starts the pay-password and security-setting screens by building explicit intents from class
 * names within the caller's application package. It also keeps one static result listener, which
 * stays referenced until unRegisterSetPwdListener sets it to null. The launcher overloads differ
 * only in which extras they add.
 */
package com.iqiyi.finance.security.pay.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.finance.security.pay.activities.WPayPwdControllerActivity;
import com.iqiyi.finance.security.pay.activities.WSecuritySettingActivity;
import com.iqiyi.finance.security.pay.listeners.ISetPayPwdResultListener;

public class WPwdJumpUtil {
    private final static String payPwdActivityName = WPayPwdControllerActivity.class.getName();

    private final static String securitySettingActivityName = WSecuritySettingActivity.class.getName();

    /**
     * Single shared slot, so setting a new listener replaces any previous one.
     */
    private static ISetPayPwdResultListener listener;

    public static final String pageSecurity = "pageSecurity";

    private WPwdJumpUtil() {
    }

    public static void unRegisterSetPwdListener() {
        listener = null;
    }


    public static ISetPayPwdResultListener getISetPayPwdResultListener() {
        return listener;
    }

    public static void setISetPayPwdResultListener(ISetPayPwdResultListener listener) {
        WPwdJumpUtil.listener = listener;
    }

    /**
     * Sends actionId under the key "actionId", and the component pairs the context's package name
     * with the activity class name.
     */
    public static void toPayPwdPages(Context context, final int actionId) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        ComponentName componentName = new ComponentName(context.getPackageName(), payPwdActivityName);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /**
     * Same launch as the two-argument form, plus an int extra under "from_for_title".
     */
    public static void toPayPwdPages(Context context, final int actionId, int fromForTitle) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        intent.putExtra("from_for_title", fromForTitle);
        ComponentName componentName = new ComponentName(context.getPackageName(), payPwdActivityName);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /**
     * Same launch, with a String extra under "from" instead.
     */
    public static void toPayPwdPages(Context context, final int actionId, String from) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        intent.putExtra("from", from);
        ComponentName componentName = new ComponentName(context.getPackageName(), payPwdActivityName);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /**
     * 启动钱包的安全中心页面
     *
     * @param context 当前的上下文
     */
    public static void toSecuritySettingPage(Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(context.getPackageName(), securitySettingActivityName);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /**
     * Passes vfc under the key "v_fc"; the one-argument form sends no extras at all.
     */
    public static void toSecuritySettingPage(Context context, String vfc) {
        Intent intent = new Intent();
        intent.putExtra("v_fc", vfc);
        ComponentName componentName = new ComponentName(context.getPackageName(), securitySettingActivityName);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

}
