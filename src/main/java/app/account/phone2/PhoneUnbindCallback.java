package app.account.phone2;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;

/**
 * See {@link #onSuccess(Void)} and {@link #onFailed(Object)}.
 *
 */
class PhoneUnbindCallback implements ICallback<Void> {
    final VerifyCodeFragment fragment;

    PhoneUnbindCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On success, requests the phone info.
     */
    @Override
    public void onSuccess(Void v) {
        if (!fragment.isAdded()) {
            return;
        }
        // Success sends no message 2 and shows no toast. The flow continues straight into a phone
        // info request.
        fragment.activity.dismissLoadingBar();
        fragment.requestPhoneInfo();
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
        // A String is shown as the error text. Any other object, null included, is treated as a
        // network timeout.
        if (o instanceof String) {
            fragment.onVerifyError((String) o, null);
        } else {
            PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
            fragment.showErrorDialog(fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
}
