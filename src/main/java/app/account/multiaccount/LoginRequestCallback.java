/*
 * Handles the result of the auth login that MultiAccountSmsDialog.loginByAuth starts after SMS
 * verification. Every callback returns with no effect once the dialog is no longer added to its
 * activity. On server failure or network failure it hides the loading bar, shows a toast, clears
 * the code input and marks it as an error so the user can enter the code again. On success it
 * shows a toast with the chosen account's name and finishes the activity.
 */
package app.account.multiaccount;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

class LoginRequestCallback implements RequestCallback {
    
    final MultiAccountSmsDialog dialog;

    LoginRequestCallback(MultiAccountSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!this.dialog.isAdded()) {
            return;
        }
        dialog.activity.dismissLoadingBar();
        PToast.toast(dialog.activity, msg);
        dialog.codeInput.setText(null);
        dialog.codeInput.showError();
    }

    @Override
    public void onNetworkError() {
        if (!this.dialog.isAdded()) {
            return;
        }
        dialog.activity.dismissLoadingBar();
        PToast.toast(dialog.activity, R.string.psdk_tips_network_fail_and_try);
        dialog.codeInput.setText(null);
        dialog.codeInput.showError();
    }

    @Override
    public void onSuccess() {
        if (!this.dialog.isAdded()) {
            return;
        }
        dialog.activity.dismissLoadingBar();
        MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
        // If no account is stored in LoginFlow, an empty name is formatted into the message rather
        // than null.
        String format = String.format(this.dialog.getString(R.string.psdk_use_account_login), multiAccount != null ? multiAccount.name : "");
        PToast.toast(dialog.activity, format);
        this.dialog.activity.finish();
    }

}
