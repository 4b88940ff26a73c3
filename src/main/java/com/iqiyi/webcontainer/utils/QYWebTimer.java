/*
 * Schedules a one-shot callback through QYWebCurrentHandler and returns a handle to it. invalidate
 * drops the callback, so if the delay has not yet passed, the posted runnable finds null and does
 * nothing.
 */
package com.iqiyi.webcontainer.utils;

public class QYWebTimer {
    public Callback mCallback = null;

    public interface Callback {
        void invoke();
    }

    public static QYWebTimer setTimeout(long timeout, final Callback callback) {
        if (callback == null) {
            return null;
        }
        final QYWebTimer timer = new QYWebTimer();
        timer.mCallback = callback;
        QYWebCurrentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timer.mCallback != null) {
                    timer.mCallback.invoke();
                }
            }
        }, timeout);
        return timer;
    }

    public void invalidate() {
        this.mCallback = null;
    }
}
