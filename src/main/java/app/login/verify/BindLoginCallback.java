/*
 * Receives the result of the bind-login request that VerifyPhoneHelper.bindLogin starts, and
 * updates the activity that launched it. Each branch first asks the helper whether that activity
 * is still alive, and does nothing once it is finishing. Otherwise it hides the keyboard and
 * dismisses the loading bar before showing the outcome.
 */
package app.login.verify;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;
import app.util.PassportSpStore;

class BindLoginCallback implements RequestCallback {
    final VerifyPhoneHelper owner;
    final PBActivity activity;

    BindLoginCallback(VerifyPhoneHelper helper, PBActivity activity) {
        this.owner = helper;
        this.activity = activity;
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!VerifyPhoneHelper.callIsActivityAlive(this.owner, this.activity)) {
            return;
        }
        AccountFlowHelper.hideKeyboard(this.activity);
        this.activity.dismissLoadingBar();
        this.activity.finishShowingDialog();
        // Passing this callback lets the dismiss listener reach the same stored helper and
        // activity.
        PassportDialogs.showFailureDialog(this.activity, msg, new ExitOnDismissListener(this));
    }

    @Override
    public void onNetworkError() {
        if (!VerifyPhoneHelper.callIsActivityAlive(this.owner, this.activity)) {
            return;
        }
        AccountFlowHelper.hideKeyboard(this.activity);
        this.activity.dismissLoadingBar();
        // Unlike the other two branches, a network error leaves any open dialog in place and keeps
        // the activity open.
        PToast.toast(this.activity, R.string.psdk_net_err);
    }

    @Override
    public void onSuccess() {
        if (!VerifyPhoneHelper.callIsActivityAlive(this.owner, this.activity)) {
            return;
        }
        AccountFlowHelper.hideKeyboard(this.activity);
        this.activity.dismissLoadingBar();
        this.activity.finishShowingDialog();
        // Success records the user as newly registered through PassportSpStore before the toast
        // and the call to finish the activity.
        PassportSpStore.setNewRegUser(true);
        PToast.toast(this.activity, R.string.psdk_phone_my_account_bind_success);
        this.activity.finish();
    }
}
