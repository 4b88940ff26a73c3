/*
 * Delayed poll step on the fragment's handler: calls checkQrToken for its token, whose callback
 * schedules the next run.
 */
package com.iqiyi.pui.lite;

class QrTokenCheckTask implements Runnable {
    final LoginByQrCodeFragment owner;
    final String token;

    QrTokenCheckTask(LoginByQrCodeFragment owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        owner.checkQrToken(token);
    }
}
