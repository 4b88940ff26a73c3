/*
 * Animates a float from a start value to an end value with a quintic ease-out. A
 * QYWebAnimationTick calls onTick, and each tick sends the next value to the callback through
 * onCalc. start cancels any running animation, turns the duration into ceil(durationMs / 20) steps
 * with a minimum of 1, and starts the ticker with 16. onFinish follows the tick that emits the end
 * value, and invalidate reports onCancel only while a ticker is active.
 */
package com.iqiyi.webcontainer.utils;

public class QYWebAnimation implements QYWebAnimationTick.Callback
{
    private Callback mCallback;
    private int mCurrentTick;
    private int mDuration;
    private float mEndValue;
    private float mStartValue;
    private QYWebAnimationTick mTicker;
    
    public QYWebAnimation(final Callback mCallback) {
        this.mCallback = null;
        this.mTicker = null;
        this.mStartValue = 0.0f;
        this.mEndValue = 0.0f;
        this.mDuration = 0;
        this.mCurrentTick = 0;
        this.mCallback = mCallback;
    }
    
    /**
     * Does nothing once the animation has finished, because onTick has already cleared the ticker,
     * so onCancel is never reported after onFinish.
     */
    public void invalidate() {
        if (this.mTicker != null) {
            this.mTicker.invalidate();
            this.mTicker = null;
            if (this.mCallback != null) {
                this.mCallback.onCancel();
            }
        }
    }
    
    @Override
    public void onTick() {
        final float mStartValue = this.mStartValue;
        final float range = this.mEndValue - mStartValue;
        final int mCurrentTick = this.mCurrentTick;
        this.mCurrentTick = mCurrentTick + 1;
        // quintic ease-out
        final float progressMinusOne = mCurrentTick / (float)this.mDuration - 1.0f;
        final float value = mStartValue + range * (1.0f + progressMinusOne * progressMinusOne * progressMinusOne * progressMinusOne * progressMinusOne);
        if (this.mCallback != null) {
            this.mCallback.onCalc(value);
        }
        // The counter was already advanced, so after tick 10 of 10 it reads 11 and the animation
        // finishes, having called onCalc 11 times from onTick.
        if (this.mCurrentTick > this.mDuration) {
            if (this.mTicker != null) {
                this.mTicker.invalidate();
                this.mTicker = null;
            }
            if (this.mCallback != null) {
                this.mCallback.onFinish();
            }
        }
    }
    
    public void start(final float mStartValue, final float mEndValue, final int durationMs) {
        // Cancelling first means a running animation reports onCancel before the new one reports
        // onStart.
        this.invalidate();
        this.mCurrentTick = 0;
        // For example, 250 gives ceil(12.5) = 13 steps, while 0 or a negative value is raised to
        // 1.
        final double ceil = Math.ceil(durationMs / 20.0);
        this.mDuration = Math.max(1, (int)ceil);
        this.mStartValue = mStartValue;
        this.mEndValue = mEndValue;
        (this.mTicker = new QYWebAnimationTick(this)).start(16);
        if (this.mCallback != null) {
            this.mCallback.onStart();
            this.mCallback.onCalc(this.mStartValue);
        }
    }
    
    public interface Callback
    {
        void onCalc(final float value);
        
        void onCancel();
        
        void onFinish();
        
        void onStart();
    }
}
