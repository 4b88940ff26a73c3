/*
 * Second button of the frozen-code dialog. It records a find_paycode block event, dismisses the
 * dialog and opens password retrieval with 1002. Unlike the close button, it keeps the payment
 * activity open.
 */
package app.wallet.withdraw;

import android.content.DialogInterface;

import app.pingback.PingbackSender;
import pay.pwd.util.PayPwdLauncher;

class RetrievePasswordListener implements DialogInterface.OnClickListener {
    final PayPasswordPresenter page;

    RetrievePasswordListener(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        PingbackSender.sendBlockEvent("20", null, "paycode_frozen", "find_paycode");
        dialog.dismiss();
        PayPwdLauncher.startPayPwd(page.activity, 1002);
    }
}
