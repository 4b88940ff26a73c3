/*
 * Handles the confirm button of the success dialog shown after SMS verification. It closes the
 * dialog, reports success through the static BankCardRouter.callback if one is set, then
 * broadcasts two finish actions and finishes the current activity.
 */
package app.bankcard.bind;

import android.content.DialogInterface;
import android.content.Intent;

import app.bankcard.launch.BankCardRouter;
import app.input.ActivityUtils;
import app.pay.callback.ResultCallback;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;

/**
 * 成功回执确定点击事件
 */
class SuccessDialogListener implements DialogInterface.OnClickListener {
    final SmsCodePresenter presenter;
    final WVerifySmsCodeModel verifyModel;

    SuccessDialogListener(SmsCodePresenter presenter, WVerifySmsCodeModel verifyModel) {
        this.presenter = presenter;
        this.verifyModel = verifyModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ResultCallback resultCallback = BankCardRouter.callback;
        if (null != resultCallback) {
            // Passes result code 1 with the result of the model given at construction. If no
            // callback is set, nothing is reported, but the screens still close.
            resultCallback.onResult(1,
                    verifyModel.result);
        }

        // The list and pay finish actions are broadcast before this activity finishes, so screens
        // registered for them can close too.
        Intent finishListIntent = new Intent("receiver_action_finish_list");
        presenter.activity.sendBroadcast(finishListIntent);
        Intent finishPayIntent = new Intent("receiver_action_finish_pay");
        presenter.activity.sendBroadcast(finishPayIntent);
        ActivityUtils.finishActivity(presenter.activity);
    }
}
