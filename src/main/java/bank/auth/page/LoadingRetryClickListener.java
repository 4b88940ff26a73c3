/*
 * Click listener whose only action is to call dismissLoading on the AuthenticateBaseFragment it
 * holds.
 */
package bank.auth.page;

import android.view.View;

// 关闭加载框
class LoadingRetryClickListener implements View.OnClickListener {
    final AuthenticateBaseFragment presenter;

    LoadingRetryClickListener(AuthenticateBaseFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.dismissLoading();
    }
}
