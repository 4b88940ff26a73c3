/*
 * Receives the QR token request result: on success the returned string is handed to the fragment
 * to load the QR image; on failure it restores the placeholder, stops the refresh animation and
 * tells the user.
 */
package com.iqiyi.pui.lite;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;

class QrCodeFetchCallback implements ICallback<String> {
    final LoginByQrCodeFragment owner;

    QrCodeFetchCallback(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String jsonData) {
        if (!owner.isAdded()) {
            return;
        }

        owner.loadQrImage(jsonData);
    }

    @Override
    public void onFailed(Object data) {
        // The failure flag is set before the isAdded check, so it is recorded even after the
        // fragment is detached.
        owner.qrLoadFailed = true;

        if (!owner.isAdded()) {
            return;
        }

        owner.qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        owner.hideRefreshAnimation();

        // A String error is shown as is in a dialog; any other failure sends a timeout pingback
        // and a network toast.
        if (data instanceof String) {
            ConfirmDialog.showTitledDialog(owner.activity, (String) data, null, "");
        } else {
            PingbackSender.click("psprt_timeout", owner.getRpage());
            PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
