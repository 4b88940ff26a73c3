/*
 * Dismiss listener for the login-failure dialog shown by RegisterLoginCallback; it finishes the
 * callback's activity only when that activity is a WXEntryActivity, leaving other hosts open.
 */
package passport.login.helper;

import android.content.DialogInterface;

import com.velreren.video.wxapi.WXEntryActivity;

class RegisterDismissListener implements DialogInterface.OnDismissListener {
    final RegisterLoginCallback owner;

    RegisterDismissListener(RegisterLoginCallback owner)
    {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog)
    {
        if ((this.owner.activity instanceof WXEntryActivity)) {
            this.owner.activity.finish();
        }
    }
}
