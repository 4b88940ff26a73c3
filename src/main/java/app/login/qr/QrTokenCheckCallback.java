/*
 * Handles one poll result for a QR token. Success stops the timer and polling and logs in with the
 * returned value. A failure can switch to the scan-success view on code P01006, and it then
 * schedules the next poll.
 */
package app.login.qr;

import android.view.View;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;

import app.util.PingbackSender;

class QrTokenCheckCallback implements ICallback<String> {
    final QrTokenCheckRunnable checkHolder;

    QrTokenCheckCallback(QrTokenCheckRunnable checkHolder) {
        this.checkHolder = checkHolder;
    }

    @Override
    public void onSuccess(String token) {
        // Cancelled before the isAdded check, so polling and the refresh timer stop even after the
        // fragment is detached.
        this.checkHolder.fragment.cancelTimeout();
        if (!this.checkHolder.fragment.isAdded()) {
            return;
        }
        this.checkHolder.fragment.loginByAuthToken(token);
    }

    @Override
    public void onFailed(Object obj) {

        if (!this.checkHolder.fragment.isAdded()) {
            return;
        }

        if ((obj instanceof String) && "P01006".equals(obj)) {

            this.checkHolder.fragment.scanView.setVisibility(View.GONE);
            this.checkHolder.fragment.scanSuccessView.setVisibility(View.VISIBLE);

            this.checkHolder.fragment.scanSucceeded = true;

            if (this.checkHolder.fragment.firstLoad) {
                this.checkHolder.fragment.firstLoad = false;
                PingbackSender.show(this.checkHolder.fragment.getPingbackRpage());
            }

            LoginFlow.get().setQrCodeSuccess(true);
        }
        // checkQrToken only posts while a handler exists, so polling ends once cancelTimeout has
        // run.
        this.checkHolder.fragment.checkQrToken(this.checkHolder.qrToken);
    }
}
