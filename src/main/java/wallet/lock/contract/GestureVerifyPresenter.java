/*
 * Screen side of gesture verification, told through onVerified once a lock query comes back.
 */
package wallet.lock.contract;

import app.ui.base.BaseView;

public interface GestureVerifyPresenter extends BaseView<GestureVerifyView> {

    void onVerified();
}
