/*
 * Binds LoadingView2 to PwdInputView and adds hiding the loading state and supplying the pay data
 * as a String.
 */
package wallet.contract;

import app.loading.LoadingView2;

public interface PwdInputPresenter extends LoadingView2<PwdInputView> {
    void hideLoading();

    String getPayData();
}
