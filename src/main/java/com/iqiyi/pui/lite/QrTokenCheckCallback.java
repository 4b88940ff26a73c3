/*
 * Handles each poll of the QR token's login status. Success stops all timers and logs in with the
 * returned value; any failure schedules the next poll, and code P01006 also switches the view to
 * its scan-success state.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;

import app.util.PingbackSender;

class QrTokenCheckCallback implements ICallback<String> {
    final LoginByQrCodeFragment owner;
    final String token;

    QrTokenCheckCallback(LoginByQrCodeFragment owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onSuccess(String jsonData) {
        // Timers are cancelled before the isAdded check, so polling stops even for a detached
        // fragment.
        owner.cancelRefreshTimer();

        if (!owner.isAdded()) {
            return;
        }

        owner.loginByToken(jsonData);
    }

    @Override
    public void onFailed(Object data) {
        if (!owner.isAdded()) {
            return;
        }

        // P01006 swaps the progress view for the scan-success view and marks the shared login
        // flow; the show pingback fires once until back-to-scan re-arms it.
        if (data instanceof String && "P01006".equals(data)) {
            owner.progressView.setVisibility(View.GONE);
            owner.scanSuccessView.setVisibility(View.VISIBLE);
            owner.scanSuccess = true;
            if (owner.pendingLoginReport) {
                owner.pendingLoginReport = false;
                PingbackSender.show(owner.getRpage());
            }
            LoginFlow.get().setQrCodeSuccess(true);
        }

        // Does nothing once the handler is null, which ends the loop after cancel or pause.
        owner.scheduleQrCheck(token);
    }
}
