/*
 * Whatever code and result come back, it clears the router's stored callback and has the recharge
 * fragment reload its pay type.
 */
package app.pay.withdraw.ui;

import app.pay.callback.ResultCallback;
import app.bankcard.launch.BankCardRouter;

class OnRechargeResultCallback implements ResultCallback {

    final RechargeFragment owner;

    OnRechargeResultCallback(RechargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(int code, String result) {
        BankCardRouter.clearCallback();
        owner.reloadPayType();
    }
}
