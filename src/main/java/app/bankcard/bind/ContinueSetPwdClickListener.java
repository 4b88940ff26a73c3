/*
 * Handles the continue-setting button of SetPwdPresenterImpl's cancel dialog: it only dismisses
 * the dialog and leaves the current password step and typed digits as they were.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

class ContinueSetPwdClickListener implements DialogInterface.OnClickListener {
    final SetPwdPresenterImpl presenter;

    ContinueSetPwdClickListener(SetPwdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
