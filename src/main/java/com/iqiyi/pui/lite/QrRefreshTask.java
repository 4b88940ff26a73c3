/*
 * Runs once on the fragment's handler 60 s after a code is shown: sends the QR-change pingback and
 * requests a new code, restarting the cycle.
 */
package com.iqiyi.pui.lite;

import app.util.PingbackSender;

class QrRefreshTask implements Runnable {
    final LoginByQrCodeFragment owner;

    QrRefreshTask(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PingbackSender.click("psprt_qrcodechg", owner.getRpage());
        owner.refreshQrCode();
    }
}
