package com.velreren.share.toast;

import com.velreren.share.delegate.IToast;
import com.velreren.share.delegate.ShareDelegate;

/**
 * Shows the share library's messages through the IToast the app configured; none shows nothing.
 */
public class ToastUtils {

    public static void defaultToast(String message) {
        IToast toast = ShareDelegate.getInstance().getToast();
        if (toast != null) {
            toast.defaultToast(message);
        }
    }
}
