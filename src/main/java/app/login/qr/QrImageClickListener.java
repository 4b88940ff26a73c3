/*
 * Lets a tap on the QR image request a new code, but only after the fragment has marked the
 * current token expired.
 */
package app.login.qr;

import android.view.View;

import app.util.PingbackSender;

// Qr重新设置
class QrImageClickListener implements View.OnClickListener {
    final QrLoginFragment fragment;

    QrImageClickListener(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.tokenExpired) {
            PingbackSender.click("psprt_qrcodechg", this.fragment.getPingbackRpage());
            this.fragment.refreshQrCode();
        }
    }
}
