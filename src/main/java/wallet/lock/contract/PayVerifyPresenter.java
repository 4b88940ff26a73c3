/*
 * Screen side of pay-password verification, given a message and told of success or of a finished
 * lock query.
 */
package wallet.lock.contract;

import app.ui.base.BaseView;

public interface PayVerifyPresenter extends BaseView<PayVerifyView> {
    void showMessage(String msg);

    void onVerified();

    void onSucceed();
}
