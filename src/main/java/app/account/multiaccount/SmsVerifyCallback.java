/*
 * Handles the result of the SMS verification that verifyLogin starts. Both callbacks do nothing
 * once the dialog is no longer added. On success, the data is cast to a String and used as the
 * login token. On failure, a String payload is shown as the toast text and any other payload gives
 * the network message; the code input is then cleared and marked as an error for another try.
 */
package app.account.multiaccount;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

class SmsVerifyCallback implements ICallback {

    final IMultiAccountContract.IPresenter presenter;
    final MultiAccountSmsDialog dialog;

    SmsVerifyCallback(MultiAccountSmsDialog dialog, IMultiAccountContract.IPresenter presenter) {
        this.dialog = dialog;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        if (this.dialog.isAdded()) {
            // Resets the verify-phone mode that MultiAccountHandler set to 4 before opening this
            // dialog.
            RegisterManager.getInstance().setVerifyPhone(0);
            String obj = (String) data;
            // The login starts with the same presenter, and the dialog is dismissed and the
            // activity finished right after. LoginRequestCallback checks whether the dialog is
            // still added before doing anything.
            this.dialog.loginByAuth(this.presenter, obj);
            this.dialog.dismissWithFinish();
        }
    }

    @Override
    public void onFailed(Object data) {
        if (this.dialog.isAdded()) {
            this.dialog.activity.dismissLoadingBar();
            if (data instanceof String) {
                PToast.toast(this.dialog.activity, (String) data);
            } else {
                PToast.toast(this.dialog.activity, R.string.psdk_tips_network_fail_and_try);
            }
            this.dialog.codeInput.setText(null);
            this.dialog.codeInput.showError();
        }
    }

}
