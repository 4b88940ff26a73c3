/*
 * Provides a no-op PtrUICallback that is also a RelativeLayout, so a header or footer view can be
 * added to the layout and override only the events it needs. onInit keeps the layout and indicator
 * in protected fields and onRemove clears them. The two-argument onComplete forwards to the
 * deprecated one-argument form.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class SimplePtrUICallbackView extends RelativeLayout implements PtrUICallback {
    protected PtrAbstractLayout mPtrLayout;
    protected PtrIndicator mIndicator;


    public SimplePtrUICallbackView(Context context) {
        super(context);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs API 21 because RelativeLayout offers the constructor with a default style resource
     * only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onInit(PtrAbstractLayout mPtrLayout, PtrIndicator mIndicator) {
        // Unlike SimplePtrUICallback, this is not marked @CallSuper, so an override that skips
        // super leaves the fields null.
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
