/*
 * Provides a no-op base for PtrUICallback: it stores the layout and indicator passed to onInit and
 * drops them in onRemove, so subclasses override only the events they need.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.support.annotation.CallSuper;

/**
 * <p>Empty implementation of {@link PtrUICallback}.</p>
 */
public abstract class SimplePtrUICallback implements PtrUICallback {
    protected PtrAbstractLayout mPtrLayout;
    protected PtrIndicator mIndicator;

    /**
     * Keeps the layout and indicator for later callbacks.
     */
    @CallSuper
    @Override
    public void onInit(PtrAbstractLayout mPtrLayout, PtrIndicator mIndicator) {
        // Overrides must call super, as @CallSuper marks, or these fields stay null for the
        // subclass.
        this.mPtrLayout = mPtrLayout;
        this.mIndicator = mIndicator;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onBeginRefresh() {
    }

    @Override
    public void onComplete(String msg) {
    }

    @Override
    public void onComplete(String msg, int code) {
        // Forwards to the deprecated form, so a subclass that overrides either one is notified.
        onComplete(msg);
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
    }

    @Override
    public void onRemove() {
        mIndicator = null;
        mPtrLayout = null;
    }
}
