/*
 * Dismiss listener for the register-confirm error dialog: when the dialog closes, it finishes the
 * owning callback's activity, but only if that activity is a WXEntryActivity.
 */
package passport.login.helper;

import android.content.DialogInterface;

import com.velreren.video.wxapi.WXEntryActivity;

class ConfirmDismissListener implements DialogInterface.OnDismissListener {
    final RegisterConfirmCallback owner;

    ConfirmDismissListener(RegisterConfirmCallback self)
    {
        this.owner = self;
    }

    public void onDismiss(DialogInterface dialog)
    {
        if ((this.owner.activity instanceof WXEntryActivity)) {
            this.owner.activity.finish();
        }
    }
}
