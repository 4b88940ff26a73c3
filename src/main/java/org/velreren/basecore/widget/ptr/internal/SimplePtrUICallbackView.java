/*
 * Provides the same empty PtrUICallback defaults as SimplePtrUICallback on a RelativeLayout, so a
 * header or footer view can take the callbacks itself. Each onUIPositionChange overwrites the
 * stored layout and indicator, and onUIMessage passes only the text to onCompleteMessage.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class SimplePtrUICallbackView extends RelativeLayout implements PtrUICallback {
    protected PtrIndicator indicator;
    protected PtrAbstractLayout layout;

    /**
     * The only constructor takes a style, so a subclass inflated from XML needs its own (Context,
     * AttributeSet) constructor that calls this one.
     */
    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onUIPositionChange(PtrAbstractLayout layout, PtrIndicator indicator) {
        this.layout = layout;
        this.indicator = indicator;
    }

    @Override
    public void onUIReset() {
    }

    @Override
    public void onUIRefreshPrepare() {
    }

    @Override
    public void onUIRefreshBegin() {
    }

    @Override
    public void onUIRefreshComplete() {
    }


    @Override
    public void onUIMessage(String message, int what) {
        onCompleteMessage(message);
    }

    public void onCompleteMessage(String message) {
    }

    @Override
    public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
    }
}
