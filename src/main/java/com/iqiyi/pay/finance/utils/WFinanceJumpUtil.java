/*
 * Opens the loan flow from outside this package. toLoanPage does no work itself: it passes the
 * context and entry point id to WLoanPermissionReqUtil.hasLoanPermission, which queries the server
 * and chooses where to go. ActionId has source retention, so it is dropped at compile time.
 */
package com.iqiyi.pay.finance.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WFinanceJumpUtil {


    public static void toLoanPage(@NonNull Context context, String entryPointId) {
        WLoanPermissionReqUtil.hasLoanPermission(context, entryPointId);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionId {
    }
}
