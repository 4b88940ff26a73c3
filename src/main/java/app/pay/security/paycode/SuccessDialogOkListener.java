/*
 * Runs when the success dialog's positive button is pressed. It dismisses the dialog, finishes the
 * activity and, when PayPwdLauncher holds a callback, reports completion with the new password,
 * matching what the back key does in SuccessDialogKeyListener.
 */
package app.pay.security.paycode;

import android.content.DialogInterface;

import app.input.ActivityUtils;
import pay.pwd.util.PayPwdLauncher;

class SuccessDialogOkListener implements DialogInterface.OnClickListener {

    final SetPwdPresenter owner;
    final String password;

    SuccessDialogOkListener(SetPwdPresenter owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.finishActivity(owner.activity);
        if (PayPwdLauncher.getCallback() != null) {
            PayPwdLauncher.getCallback().onComplete(true, password);
        }
    }
}
