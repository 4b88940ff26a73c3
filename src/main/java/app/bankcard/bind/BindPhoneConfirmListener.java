/*
 * Handles the confirm button of the bind-phone prompt by closing the dialog and sending the user
 * to the phone-binding flow with the presenter's activity. The card-binding screen itself is not
 * closed here.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

import com.iqiyi.basefinance.user.UserLoginTools;

/**
 * 绑定手机号提示框确认点击事件
 */
class BindPhoneConfirmListener implements DialogInterface.OnClickListener {
    final BindBankCardPresenter presenter;

    BindPhoneConfirmListener(BindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserLoginTools.toBindPhone(presenter.activity);
    }
}
