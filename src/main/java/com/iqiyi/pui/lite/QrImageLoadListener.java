/*
 * Watches the QR image load for one token. Only a successful display calls onQrShown and so starts
 * the refresh and polling timers; a failed load leaves no timers running.
 */
package com.iqiyi.pui.lite;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.R;

class QrImageLoadListener extends BaseControllerListener {
    final LoginByQrCodeFragment owner;
    final String token;

    QrImageLoadListener(LoginByQrCodeFragment owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Recorded before the isAdded check, so it is set even after the fragment is detached.
        owner.qrLoadFailed = true;

        if (!owner.isAdded()) {
            return;
        }

        owner.qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        owner.hideRefreshAnimation();
        // Logs the throwable text, or the literal "nul" when none is given.
        PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        if (!owner.isAdded()) {
            return;
        }

        owner.hideRefreshAnimation();
        owner.onQrShown(token);

        // The QR-shown pingback fires only for the first successful image of this fragment; later
        // refreshes skip it.
        if (owner.pendingShowReport) {
            PingbackSender.click("psprt_qrcode", owner.getRpage());
            owner.pendingShowReport = false;
        }
    }
}
