/*
 * Handles keys on the success dialog shown by SetPwdPresenter.onSetSuccess. The back key dismisses
 * the dialog, finishes the activity and reports success with the new password to PayPwdLauncher's
 * callback if one is registered, returning true to consume the key. Other keys return false.
 */
package app.pay.security.paycode;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.input.ActivityUtils;
import pay.pwd.util.PayPwdLauncher;

class SuccessDialogKeyListener implements DialogInterface.OnKeyListener {

    final SetPwdPresenter owner;
    final String password;

    SuccessDialogKeyListener(SetPwdPresenter owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            ActivityUtils.finishActivity(owner.activity);
            if (PayPwdLauncher.getCallback() != null) {
                PayPwdLauncher.getCallback().onComplete(true, password);
            }
            return true;
        }
        return false;
    }
}
