/*
 * Handles the OK button of the dialog from SetPwdPresenterImpl.showBindSuccess: it closes the
 * dialog, then finishes the presenter's activity.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

import app.input.ActivityUtils;

class BindSuccessClickListener implements DialogInterface.OnClickListener {
    final SetPwdPresenterImpl presenter;

    BindSuccessClickListener(SetPwdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.finishActivity(presenter.activity);
    }
}
