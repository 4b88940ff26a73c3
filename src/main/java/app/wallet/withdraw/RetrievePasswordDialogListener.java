/*
 * Second button of the wrong-password dialog. It dismisses the dialog and opens password retrieval
 * with 1002, the value PayPasswordPresenter uses for its forget-password link.
 */
package app.wallet.withdraw;

import android.content.DialogInterface;

import pay.pwd.util.PayPwdLauncher;

class RetrievePasswordDialogListener implements DialogInterface.OnClickListener {
    final PayPasswordPresenter page;

    RetrievePasswordDialogListener(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PayPwdLauncher.startPayPwd(page.activity, 1002);
    }
}
