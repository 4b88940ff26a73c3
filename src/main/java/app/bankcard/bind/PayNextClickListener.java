/*
 * Handles a next tap: it sends a click pingback with rpage input_paycode_card2nd, block pay_risk
 * and rseat next, pays with the code already entered, and then closes the dialog.
 */
package app.bankcard.bind;

import android.text.TextUtils;
import android.view.View;

import app.pingback.PingbackSender;

class PayNextClickListener implements View.OnClickListener {
    final BankCardPayPresenterImpl presenter;

    PayNextClickListener(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.withParam("t", "20").addParam("rpage", "input_paycode_card2nd").addParam("block", "pay_risk").addParam("rseat", "next").post();
        // isEmpty takes the StringBuilder as a CharSequence. A null or empty builder skips
        // payment, but the dialog below still closes.
        if(!TextUtils.isEmpty(this.presenter.codeBuilder)) {
            this.presenter.payWithPassword(this.presenter.codeBuilder.toString());
        }
        presenter.dismissDialog();
    }
}
