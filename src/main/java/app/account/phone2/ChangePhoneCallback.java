/*
 * Callback for a change-phone request. Whatever the outcome, it dismisses the loading bar, returns
 * the activity to the UNDERLOGIN page and then shows the result as a toast.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.util.PingbackSender;

/**
 * 换绑手机号请求的回调
 */
class ChangePhoneCallback implements RequestCallback {
    final VerifyCodeFragment owner;

    ChangePhoneCallback(VerifyCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String message) {
        // Each handler checks isAdded first, because the response can arrive after the fragment
        // has left its activity.
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        // The server code is appended to the owner's pingback page, and the server message itself
        // becomes the toast.
        PassportPingback.append(this.owner.getPingbackRpage(), code);
        this.owner.activity.switchPage(UiId.UNDERLOGIN.ordinal());
        PToast.toast(this.owner.activity, message);
    }

    @Override
    public void onNetworkError() {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", this.owner.getPingbackRpage());
        this.owner.activity.switchPage(UiId.UNDERLOGIN.ordinal());
        PToast.toast(this.owner.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        this.owner.activity.switchPage(UiId.UNDERLOGIN.ordinal());
        PToast.toast(this.owner.activity, R.string.psdk_account_changephone_setsuccuss);
    }
}
