/*
 * Finishes the LoginResultCallback's activity once its failure dialog is dismissed.
 */
package app.login.verify;

import android.content.DialogInterface;

class FinishDismissListener implements DialogInterface.OnDismissListener {
    final LoginResultCallback holder;

    FinishDismissListener(LoginResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.activity.finish();
    }
}
