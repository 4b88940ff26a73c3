/*
 * Handles the cancel button of the bind-phone prompt by closing the dialog and then asking the
 * view to exit. Declining to bind a phone therefore leaves the card-binding screen.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

/**
 * 绑定手机号提示框取消点击事件
 */
class BindPhoneCancelListener implements DialogInterface.OnClickListener {
    final BindBankCardPresenter presenter;

    BindPhoneCancelListener(BindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.view.onExit();
    }
}
