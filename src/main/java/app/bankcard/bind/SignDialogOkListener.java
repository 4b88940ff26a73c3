/*
 * Handles the OK button of the signed-card dialog by closing the dialog and finishing the unbind
 * presenter's activity. The card stays bound and the screen closes.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

import app.input.ActivityUtils;

/**
 * 签约提示框确认点击事件
 */
class SignDialogOkListener implements DialogInterface.OnClickListener {
    final UnbindBankCardPresenter presenter;

    SignDialogOkListener(UnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.finishActivity(presenter.activity);
    }
}
