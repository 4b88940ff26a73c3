/*
 * Supplies the passport SDK's UI hooks by handing each request to an app screen. Relogin guidance
 * and plain messages open their own activities, and failure dialogs are shown through
 * PassportDialogs on the caller's activity.
 */
package app.login.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.utils.IPassportUI;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;

import psdk.ui.dialog.PassportDialogs;

final class DefaultPassportUI implements IPassportUI{
    @Override
    public void guideRelogin(String errorCode, String errorMsg) {
        // Null is passed in place of an activity, because this hook is given no activity.
        GuideReLoginActivity.launch(null, errorCode, errorMsg);
    }

    @Override
    public void showDialog(Activity activity, String url, DialogInterface.OnDismissListener onDismissListener) {
        PassportDialogs.showFailureDialog(activity, url, onDismissListener);
    }

    @Override
    public void showMsgDialog(String errorMsg) {
        MsgDialogActivity.launch(null, errorMsg);
    }
}
