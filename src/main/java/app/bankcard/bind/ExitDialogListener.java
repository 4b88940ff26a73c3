/*
 * Handles the confirm button of the exit prompt by closing the dialog and then finishing the
 * SMS-code presenter's activity through ActivityUtils, which leaves the whole screen.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

import app.input.ActivityUtils;

/**
 * 退出提示框确定点击事件
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final SmsCodePresenter presenter;

    ExitDialogListener(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.finishActivity(presenter.activity);
    }
}
