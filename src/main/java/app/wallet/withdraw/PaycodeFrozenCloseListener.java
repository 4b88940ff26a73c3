/*
 * I-know button of the frozen-code dialog. It sends a close block event, dismisses the dialog,
 * reports result 0 with no data to the BankCardRouter callback if one is set, and finishes the
 * payment activity.
 */
package app.wallet.withdraw;

import android.content.DialogInterface;

import app.pingback.PingbackSender;
import app.bankcard.launch.BankCardRouter;
import app.input.ActivityUtils;

class PaycodeFrozenCloseListener implements DialogInterface.OnClickListener {
    final PayPasswordPresenter page;

    PaycodeFrozenCloseListener(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        PingbackSender.sendBlockEvent("20", null, "paycode_frozen", "close");
        dialog.dismiss();
        if (BankCardRouter.callback != null) {
            BankCardRouter.callback.onResult(0, null);
        }
        ActivityUtils.finishActivity(page.activity);
    }
}
