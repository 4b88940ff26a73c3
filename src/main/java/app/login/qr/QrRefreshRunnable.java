/*
 * Timer task posted 60 seconds after a QR code is shown; when it runs, it logs a code-change click
 * and requests a new code.
 */
package app.login.qr;

import app.util.PingbackSender;

class QrRefreshRunnable implements Runnable {
    final QrLoginFragment fragment;

    QrRefreshRunnable(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PingbackSender.click("psprt_qrcodechg", this.fragment.getPingbackRpage());
        this.fragment.refreshQrCode();
    }
}
