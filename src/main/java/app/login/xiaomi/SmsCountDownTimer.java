/*
 * Countdown timer that does nothing on each tick and, when the time runs out, notifies an optional
 * finish listener.
 */
package app.login.xiaomi;

import android.os.CountDownTimer;

public class SmsCountDownTimer extends CountDownTimer {

    private OnFinishListener listener;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // With no listener set the finish passes silently, so the listener must be set before the
        // countdown ends to be notified.
        if(listener != null) {
            listener.onFinish();
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
