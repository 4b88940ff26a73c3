/*
 * Handles the OK button of the pay-success dialog. It dismisses the dialog, and if the static
 * router callback is set it reports result 1 with the model's result, or null when there is no
 * model. It finishes the activity in both cases.
 */
package app.bankcard.bind;

import android.content.DialogInterface;

import com.iqiyi.finance.security.bankcard.models.WSetPwdModel;

import app.bankcard.launch.BankCardRouter;
import app.input.ActivityUtils;

class PaySuccessClickListener implements DialogInterface.OnClickListener {
    final SetPwdPresenterImpl presenter;
    final WSetPwdModel model;

    PaySuccessClickListener(SetPwdPresenterImpl presenter, WSetPwdModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (BankCardRouter.callback != null) {
            BankCardRouter.callback.onResult(1,
                    model == null ? null : model.result);
            ActivityUtils.finishActivity(presenter.activity);
        } else {
            ActivityUtils.finishActivity(presenter.activity);
        }
    }
}
