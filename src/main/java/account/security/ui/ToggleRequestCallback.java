/*
 * Result handler that selects the page's finger switch text on success and clears it on failure.
 * On a network error it hides the whole finger switch row instead of setting a state.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.register.RequestCallback;

class ToggleRequestCallback implements RequestCallback {
    final AccountSafetyFragment page;

    ToggleRequestCallback(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        page.fingerSwitchText.setSelected(true);
    }

    @Override
    public void onFailed(String code, String reason) {
        page.fingerSwitchText.setSelected(false);
    }

    @Override
    public void onNetworkError() {
        page.fingerSwitchLayout.setVisibility(View.GONE);
    }
}
