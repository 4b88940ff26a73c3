/*
 * Wraps Android's CountDownTimer so that only the end of the countdown is reported, through an
 * optional callback; ticks are ignored.
 */
package org.velreren.android.video.ui.account.util;

import android.os.CountDownTimer;

public class TimeCountDown extends CountDownTimer {

    private TimeCountCallback callback;

    public TimeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If no callback was set through setmCallback, the finish is dropped.
        if (callback != null) callback.onFinish();
    }

    public void setmCallback(TimeCountCallback callback) {
        this.callback = callback;
    }

    public interface TimeCountCallback {
        void onFinish();
    }
}
