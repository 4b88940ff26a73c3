/*
 * Gives PtrUICallback empty defaults and keeps the layout and indicator passed to
 * onUIPositionChange, so subclasses can read them in later events. onUIMessage is narrowed to the
 * onCompleteMessage hook, which drops the what code.
 */
package org.velreren.basecore.widget.ptr.internal;

public abstract class SimplePtrUICallback implements PtrUICallback {
    protected PtrIndicator indicator;
    /**
     * Public, unlike indicator, so PtrUICallbackHolder reads layout state through it.
     */
    public PtrAbstractLayout layout;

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
