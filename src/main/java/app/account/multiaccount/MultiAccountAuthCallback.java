/*
 * Handles the result of the auth login that MultiAccountHandler starts when an account switch
 * returns a token. Unlike the SMS dialog's callback, it does not check whether any view is still
 * attached. Every path first hides the loading bar. A network error also sends a "psprt_timeout"
 * pingback under the handler's page name before the toast. Success shows a toast with the account
 * name that LoginFlow holds and finishes the activity.
 */
package app.account.multiaccount;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;

class MultiAccountAuthCallback implements RequestCallback {
    
    final MultiAccountHandler handler;

    MultiAccountAuthCallback(MultiAccountHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailed(String code, String msg) {
        handler.activity.dismissLoadingBar();
        // Failure shows the titled dialog with the message and code the server returned.
        ConfirmDialog.showTitledDialog(handler.activity, msg, code, handler.getPingbackPage());
    }
    
    @Override
    public void onNetworkError() {
        handler.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", handler.getPingbackPage());
        PToast.toast(handler.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        handler.activity.dismissLoadingBar();
        // The account was stored in LoginFlow by MultiAccountDialog when its row was tapped. Null
        // falls back to an empty name.
        MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
        String format = String.format(handler.activity.getString(R.string.psdk_use_account_login), multiAccount != null ? multiAccount.name : "");
        PToast.toast(handler.activity, format);
        handler.activity.finish();
    }

}
