package com.iqiyi.basefinance.widget.ptr.internal;

/**
 * <p>header View interface for {@link PtrAbstractLayout}</p>
 */
public interface PtrUICallback {

    /**
     * Binds the callback to its layout and indicator.
     *
     * @param layout
     * @param indicator
     */
    void onInit(PtrAbstractLayout layout, PtrIndicator indicator);

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    void onReset();

    /**
     * refresh prepare
     */
    void onPrepare();

    /**
     * refresh begin
     */
    void onBeginRefresh();

    /**
     * Called when refreshing or loading is completed.
     *
     * @param msg completion message
     */
    @Deprecated
    void onComplete(String msg);

    /**
     * Called when refreshing or loading is completed.
     *
     * @param msg  completion message
     * @param code completion code
     */
    void onComplete(String msg, int code);

    /**
     * Called on every position change; status is the layout's state at that moment.
     */
    void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status);

    /**
     * SimplePtrUICallback drops its layout and indicator references here.
     */
    void onRemove();
}
