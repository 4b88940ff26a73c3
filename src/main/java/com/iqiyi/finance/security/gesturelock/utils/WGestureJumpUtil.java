/*
 * Launches the gesture-lock set, verify and modify screens with explicit intents built from the
 * calling activity's package name and a stored class name. Extras carry the "v_fc" value and, for
 * one set overload, a "from_modify" value. Most paths start the screen for a result under the
 * caller's request code. The verify path that takes a callback instead keeps that callback in a
 * public static field shared across the app until unsetGestureCallBack clears it.
 */
package com.iqiyi.finance.security.gesturelock.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.gesturelock.inter.IGestureCallBack;
import com.iqiyi.finance.security.gesturelock.ui.activity.WSecurityGestureLockModifyActivity;
import com.iqiyi.finance.security.gesturelock.ui.activity.WSecurityGestureLockSetActivity;
import com.iqiyi.finance.security.gesturelock.ui.activity.WSecurityGestureLockVerifyActivity;

public class WGestureJumpUtil {

    private static final String TAG = WGestureJumpUtil.class.getSimpleName();
    /**
     * Class names are kept as strings so that ComponentName can pair them with the runtime package
     * name of whichever activity starts the page.
     */
    private static final String setActivityClassName = WSecurityGestureLockSetActivity.class.getName();
    private static final String verifyActivityClassName = WSecurityGestureLockVerifyActivity.class.getName();
    private static final String modifyActivityClassName = WSecurityGestureLockModifyActivity.class.getName();
    /**
     * Holds at most one callback at a time; each verify call that takes a callback overwrites the
     * previous one.
     */
    public static IGestureCallBack gestureCallBackImpl = null;

    private WGestureJumpUtil() {
    }

    /**
     * Differs from the three-argument overload only in also putting fromModify under the
     * "from_modify" extra.
     */
    public static void toSecurityGestureLockSetPage(Activity activity, String v_fc, String fromModify, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("v_fc", v_fc);
        intent.putExtra("from_modify", fromModify);
        intent.setComponent(new ComponentName(activity.getPackageName(), setActivityClassName));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSecurityGestureLockSetPage(Activity activity, String v_fc, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("v_fc", v_fc);
        intent.setComponent(new ComponentName(activity.getPackageName(), setActivityClassName));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The callback is stored before the screen starts, so it is already set when the verify page
     * launches, and it stays set until unsetGestureCallBack or the next such call.
     */
    public static void toSecurityGestureLockVerifyPage(Activity activity, String v_fc, int requestCode, IGestureCallBack gestureCallBackImpl) {
        DbLog.d(TAG, "toSecurityGestureLockVerifyPage");
        Intent intent = new Intent();
        WGestureJumpUtil.gestureCallBackImpl = gestureCallBackImpl;
        intent.putExtra("v_fc", v_fc);
        intent.setComponent(new ComponentName(activity.getPackageName(), verifyActivityClassName));
        activity.startActivity(intent);
    }

    /**
     * Resets the shared callback to null; nothing else in this class clears it.
     */
    public static void unsetGestureCallBack() {
        gestureCallBackImpl = null;
    }

    /**
     * Opens the verify screen with no "v_fc" extra and no callback, returning its result to
     * onActivityResult under requestCode.
     */
    public static void toSecurityGestureLockVerifyPage(Activity activity, int requestCode) {
        DbLog.d(TAG, "toSecurityGestureLockVerifyPage");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), verifyActivityClassName));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSecurityGestureLockModifyPage(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), modifyActivityClassName));
        activity.startActivityForResult(intent, requestCode);
    }
}
