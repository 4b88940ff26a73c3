/*
 * Adds order submission and action-state display on top of PlusItemFilter. It treats the inherited
 * view as a BankCardView.
 */
package app.auth.name;

import finance.plus.recharge.request.PlusRequests;
import recharge.contract.BankCardView;
import recharge.contract.RechargeOrderView;
import recharge.contract.RechargeView;

public class RechargeActionPresenter extends PlusItemFilter implements RechargeOrderView {
    public RechargeActionPresenter(RechargeView view) {
        super(view);
    }

    /**
     * The cast runs on every call, so the view passed to the constructor must also implement
     * BankCardView or a ClassCastException is thrown here.
     */
    final BankCardView getHandler() {
        return (BankCardView) view;
    }

    @Override
    public void onOrderCreated(long feecode, String feetype, String extrainfo, long type, String isQuick) {
        // The reply is handled by TakeOutCallback2, which holds this presenter.
        PlusRequests.getWithdrawRequest(feecode, feetype, extrainfo, type, isQuick).sendRequest(new TakeOutCallback2(this));
    }

    /**
     * tip "2" with type "1" shows the loading bar, and tip "2" with any other type does nothing.
     * Every other tip, including null, shows the error state and then the empty state; for
     * example, tip "3" gives showError followed by showEmpty.
     */
    public void handleAction(String tip, String type) {
        if ("1".equals(tip)) {
            getHandler().showError();
            getHandler().showEmpty();
        } else if ("2".equals(tip)) {
            if ("1".equals(type)) {
                getHandler().showLoadingBar();
            }
        } else {
            getHandler().showError();
            getHandler().showEmpty();
        }
    }
}
