/*
 * Sends a click on its view on to the withdraw fragment's fee prediction request. It holds no
 * state except the fragment.
 */
package app.pay.withdraw.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;

    ConfirmClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPredictFee();
    }
}
