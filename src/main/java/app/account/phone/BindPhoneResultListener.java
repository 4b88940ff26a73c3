/*
 * Turns the web view's bind result into feedback for the user. A success sends a "bind_successs"
 * show pingback and then toasts the success text, while a failure only toasts the failure text.
 */
package app.account.phone;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;

class BindPhoneResultListener implements BindPhoneWebView.BindResultListener {

    private final BindPhoneWebFragment fragment;

    BindPhoneResultListener(BindPhoneWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindResult(boolean isSuccess) {

        if (isSuccess) {
            PingbackSender.show("bind_successs");
            // The text is resolved through the fragment's getString, which needs the fragment to
            // still be attached when the result arrives.
            PToast.toast(fragment.activity, fragment.getString(R.string.psdk_phone_my_account_bind_success));
        } else {
            PToast.toast(fragment.activity, fragment.getString(R.string.psdk_phone_my_account_bind_fail));
        }
    }
}
