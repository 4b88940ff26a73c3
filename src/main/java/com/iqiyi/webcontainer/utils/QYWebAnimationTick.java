/*
 * Runs a callback repeatedly on the Looper thread that built the ticker. start fires onTick at
 * once, then tick reposts itself every timeout milliseconds while the valid flag stays set, and
 * invalidate clears that flag so the chain ends at its next run.
 */
package com.iqiyi.webcontainer.utils;

import android.os.Handler;
import android.os.Looper;

public class QYWebAnimationTick {
    private Handler mHandler = null;
    private Callback mCallback = null;
    private int mTimeout = 100;
    private boolean mValidate = false;

    public interface Callback {
        void onTick();
    }

    public QYWebAnimationTick(Callback callback) {
        this.mCallback = callback;
        this.mHandler = new Handler(Looper.myLooper());
    }

    /**
     * A post still pending after invalidate runs once more but returns here, so it calls no
     * further onTick and schedules nothing.
     */
    private void tick() {
        if (!this.mValidate) {
            return;
        }
        this.mCallback.onTick();
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QYWebAnimationTick.this.tick();
            }
        }, (long) this.mTimeout);
    }

    public void invalidate() {
        this.mValidate = false;
    }

    public boolean start(int timeout) {
        if (timeout <= 0 || this.mCallback == null) {
            return false;
        }
        this.mTimeout = timeout;
        this.mValidate = true;
        tick();
        return true;
    }
}
