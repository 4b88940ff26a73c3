/*
 * Handles the continue button of the credit-card-not-supported prompt by closing the dialog and
 * opening the next step. It passes the presenter's stored card-number verification result, which
 * may be null.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

/**
 * 绑定信用卡点击继续点击事件
 */
class ContinueBindListener implements DialogInterface.OnClickListener {
    final BindBankCardPresenter presenter;

    ContinueBindListener(BindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.view.openNextStep(presenter.verifyModel);
    }
}
