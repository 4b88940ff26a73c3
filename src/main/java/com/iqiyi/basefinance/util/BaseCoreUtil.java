/*
 * Static helpers for the finance pages. The network checks share activeNetwork, which treats a
 * null context or a missing connectivity service as no network. The keyboard helpers act on the
 * activity's focused view and do nothing without one.
 */
package com.iqiyi.basefinance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.basefinance.QYBaseFinanceManager;

/**
 * Small helpers the finance pages share: empty checks, the network state, the soft keyboard.
 */
public class BaseCoreUtil {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Turns null into "" and returns any other string as it is.
     */
    public static String maskNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * False when there is no context, no active network, or the network is not yet connected.
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"), or "" when there is none.
     */
    public static String getNetType() {
        // Reads the finance manager's application context; if that is null, the result is "".
        NetworkInfo info = activeNetwork(QYBaseFinanceManager.getInstance().getApplicationContext());
        return info == null ? "" : info.getTypeName();
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * A null intent gives null instead of throwing.
     */
    public static Uri getData(Intent intent) {
        return intent == null ? null : intent.getData();
    }

    public static void showSoftKeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            // SHOW_IMPLICIT marks the request as implicit rather than one the user asked for
            // directly.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftkeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }
}
