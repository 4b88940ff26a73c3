/*
 * Takes the multi-account login result started by AuthLoginCallback and reaches the verify-code
 * fragment through that parent. Errors hide the loading bar and show a dialog or a network toast.
 * Success names the chosen account in a toast and finishes the activity.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

class MultiAccountLoginCallback implements RequestCallback {

    final AuthLoginCallback parent;

    MultiAccountLoginCallback(AuthLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailed(String code, String reason) {
        parent.fragment.activity.dismissLoadingBar();
        parent.fragment.handler.sendEmptyMessage(2);

        parent.fragment.showErrorDialog(reason, code);
    }

    @Override
    public void onNetworkError() {
        parent.fragment.activity.dismissLoadingBar();
        PToast.toast(parent.fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        parent.fragment.activity.dismissLoadingBar();
        // With no multi-account stored, the name falls back to an empty string, so the format
        // still gets its one argument and the toast keeps its fixed text.
        MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
        String name = account != null ? account.name : "";
        String tips = String.format(parent.fragment.getString(R.string.psdk_use_account_login), name);
        PToast.toast(parent.fragment.activity, tips);
        parent.fragment.activity.finish();
    }
}
