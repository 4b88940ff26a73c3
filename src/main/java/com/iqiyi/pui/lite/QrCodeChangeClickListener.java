/*
 * Refreshes the owner's QR code on tap, but only after a load failure flagged by qrLoadFailed;
 * otherwise the tap does nothing.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

/*
 * 刷新二维码
 * */
class QrCodeChangeClickListener implements View.OnClickListener {

    final LoginByQrCodeFragment owner;

    QrCodeChangeClickListener(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.qrLoadFailed) {
            PingbackSender.click("psprt_qrcodechg", owner.getRpage());
            owner.refreshQrCode();
        }
    }
}
