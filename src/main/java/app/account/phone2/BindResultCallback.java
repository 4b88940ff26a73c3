package app.account.phone2;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;

/**
 * See {@link #onSuccess(Void)} and {@link #onFailed(Object)}.
 *
 */
class BindResultCallback implements ICallback<Void> {
    final VerifyCodeFragment fragment;
    final int bindAction;

    BindResultCallback(VerifyCodeFragment fragment, int bindAction) {
        this.fragment = fragment;
        this.bindAction = bindAction;
    }

    /**
     * Bind or unbind phone success, show toast and jump to page 6007.
     */
    @Override
    public void onSuccess(Void v) {
        // The callback can arrive after the fragment is detached. It then returns without touching
        // the activity.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        // Only actions 18 and 19 get the bind toast. Any other action value gets the unbind toast.
        if (bindAction == 18 || bindAction == 19) {
            PToast.toast(fragment.activity, R.string.psdk_phone_my_account_bind_success);
        } else {
            PToast.toast(fragment.activity, R.string.psdk_phone_my_account_unbind_success);
        }
        fragment.activity.jumpToPageId(6007, true, true, null);
    }

    /**
     * A string result is shown as a verify error, anything else as a network failure.
     */
    @Override
    public void onFailed(Object o) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);
        // A String failure is passed on as the error text. Any other object, including null,
        // counts as a timeout.
        if (o instanceof String) {
            fragment.onVerifyError((String) o, null);
        } else {
            PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
            fragment.showErrorDialog(fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
}
