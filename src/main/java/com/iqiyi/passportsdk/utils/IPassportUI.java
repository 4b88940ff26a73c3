/*
 * Declares the UI hooks for a re-login prompt, a dialog described by a JSON string, and a plain
 * message dialog.
 */
package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;

public interface IPassportUI {
    void guideRelogin(String msg, String code);

    void showDialog(Activity activity, String dialogJson, DialogInterface.OnDismissListener listener);

    void showMsgDialog(String msg);
}
