/*
 * Receives the token from genQrloginToken and loads its QR image at size 240. On failure it marks
 * the token expired and reports the error.
 */
package app.login.qr;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;

class QrTokenCallback implements ICallback<String> {
    final QrLoginFragment fragment;

    QrTokenCallback(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        if (!this.fragment.isAdded()) {
            return;
        }

        this.fragment.qrImage.loadImage(PassportUtil.getLoginQrcodeURI("240", data, this.fragment.getQrType()), new QrImageLoadListener(this, data));
    }

    @Override
    public void onFailed(Object obj) {
        // Set before the isAdded check, so a late failure still lets a later tap refresh.
        this.fragment.tokenExpired = true;
        if (!this.fragment.isAdded()) {
            return;
        }

        this.fragment.qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        this.fragment.hideRefreshAnim();
        // A String failure is shown as a dialog message; anything else is treated as a network
        // problem and shown as a toast.
        if (obj instanceof String) {
            ConfirmDialog.showTitledDialog(this.fragment.activity, (String) obj, null, "");
        } else {
            PingbackSender.click("psprt_timeout", this.fragment.getPingbackRpage());
            PToast.toast(this.fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
