/*
 * Handles the cancel-setting button of SetPwdPresenterImpl's cancel dialog: it dismisses the
 * dialog, then calls handleSetPwdResult with a null model, which still opens a pay or bind success
 * dialog.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

class CancelSetPwdClickListener implements DialogInterface.OnClickListener {
    final SetPwdPresenterImpl presenter;

    CancelSetPwdClickListener(SetPwdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.handleSetPwdResult(null);
    }
}
