/*
 * Confirms cancelling a payment. It dismisses the dialog, reports result 0 with no data to the
 * shared BankCardRouter callback when one is registered, then finishes the payment activity.
 */
package app.wallet.withdraw;

import android.content.DialogInterface;

import app.bankcard.launch.BankCardRouter;
import app.input.ActivityUtils;

class ConfirmCancelPayListener implements DialogInterface.OnClickListener {
    final PayPasswordPresenter page;

    ConfirmCancelPayListener(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (BankCardRouter.callback != null) {
            BankCardRouter.callback.onResult(0, null);
        }

        ActivityUtils.finishActivity(page.activity);
    }
}
