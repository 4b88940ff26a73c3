/*
 * Receives the result of an auth request from the verify-code fragment. A failure hides the
 * loading bar and reports the error. A success hands the auth code to the multi-account presenter,
 * with a MultiAccountLoginCallback built on this object to take the login result.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

class AuthLoginCallback implements ICallback {

    final VerifyCodeFragment fragment;
    final MultiAccountPresenter presenter;

    AuthLoginCallback(VerifyCodeFragment fragment, MultiAccountPresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onFailed(Object authResponse) {
        // A null response counts as a network failure and only shows a toast. A non-null one must
        // be a String, which is shown as the verify error.
        if (authResponse != null) {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.activity.dismissLoadingBar();
            fragment.handler.sendEmptyMessage(2);
            fragment.onVerifyError((String)authResponse, null);
        } else {
            fragment.activity.dismissLoadingBar();
            PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess(Object authCode) {
        RegisterManager.getInstance().setVerifyPhone(0);
        presenter.loginbyAuth((String)authCode, new MultiAccountLoginCallback(this));
    }
}
