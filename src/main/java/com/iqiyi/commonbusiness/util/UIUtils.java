/*
 * Resolves a string resource through QYFinanceManager's shared context, returning an empty string
 * while that context is unset.
 */
package com.iqiyi.commonbusiness.util;

import android.support.annotation.StringRes;

import com.iqiyi.pay.QYFinanceManager;

public class UIUtils {

    public static String getString(@StringRes int resId) {
        return QYFinanceManager.getInstance().mContext != null ?
                QYFinanceManager.getInstance().mContext.getString(resId) : "";
    }
}
