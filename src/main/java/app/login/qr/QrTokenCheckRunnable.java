/*
 * One poll step, posted 2 seconds apart by checkQrToken, that queries isQrTokenLogin for the held
 * token and passes itself to the callback so it can repost.
 */
package app.login.qr;

import com.iqiyi.passportsdk.PassportApi;

class QrTokenCheckRunnable implements Runnable {
    final QrLoginFragment fragment;
    final String qrToken;

    QrTokenCheckRunnable(QrLoginFragment fragment, String token) {
        this.fragment = fragment;
        this.qrToken = token;
    }

    @Override
    public void run() {
        PassportApi.isQrTokenLogin(this.qrToken, new QrTokenCheckCallback(this));
    }
}
