/*
 * Handles the result of the bank card flow. It always clears the router's stored callback; only
 * code 1 goes on to show loading and start SMS verification for the fragment's product and channel
 * codes.
 */
package app.pay.withdraw.ui;

import app.bankcard.launch.BankCardRouter;
import app.pay.callback.ResultCallback;

class PayResultCallback implements ResultCallback {
    final WithdrawFragment fragment;

    PayResultCallback(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String msg) {
        BankCardRouter.clearCallback();
        if (code == 1) {
            fragment.showLoading2();
            fragment.dismissParentLoading().verifySms(fragment.productCode, fragment.vfcCode);
        }
    }
}
