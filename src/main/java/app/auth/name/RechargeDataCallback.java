/*
 * Stores the pre-recharge reply in the RechargeController and discards it when the value tied to
 * the requested action is negative. It then asks the view to show content on every path.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.RechargeData;
import com.velreren.net.adapter.INetworkCallback;

class RechargeDataCallback implements INetworkCallback<RechargeData> {
    final RechargeController controller;
    /**
     * This is the action passed to onRechargeTypeChanged. Action 1 checks maxFee, action 2 checks
     * balance, and any other value keeps the data unchecked.
     */
    final int action;

    RechargeDataCallback(RechargeController controller, int action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public void onResponse(RechargeData data) {
        if (data != null && data.code.equals("SUC00000")) {
            this.controller.rechargeData = data;
            if (this.action == 1) {
                if (this.controller.rechargeData.maxFee < 0) {
                    this.controller.rechargeData = null;
                }
            } else if (this.action == 2) {
                // For example, action 2 with balance -5 leaves rechargeData null, while balance 0
                // keeps the data.
                if (this.controller.rechargeData.balance < 0) {
                    this.controller.rechargeData = null;
                }
            }
        } else {
            this.controller.rechargeData = null;
        }
        this.controller.view.showContent();
    }

    @Override
    public void onErrorResponse(Exception e) {
        this.controller.rechargeData = null;
        this.controller.view.showContent();
    }
}
