/*
 * Declares the callbacks a pull-to-refresh header receives: prepare, reset, message and status
 * updates, refresh begin and completion, and repeated position changes that carry the layout and
 * its PtrIndicator.
 */
package org.velreren.basecore.widget.ptr.internal;

public interface PtrUICallback {
    /**
     * 当头部刷新进入准备刷新状态
     */
    void onUIRefreshPrepare();

    void onUIReset();
    /**
     * 这里通过UIhandler的message机制去设置
     */
    void onUIMessage(String desc, int icid);

    /**
     * 在这里做各种ui更新显示,比如箭头的180度的翻转
     *
     * @param isReverseFlip 相信indicator的详细就知道
     */
    void onUIStatusChange(boolean isReverseFlip, PtrAbstractLayout.PtrStatus status);

    /**
     * 刷新开始，调用自定义刷新view的开始刷新
     */
    void onUIRefreshBegin();

    void onUIRefreshComplete();

    /**
     * 刷新过程中会不停调用
     */
    void onUIPositionChange(PtrAbstractLayout layout, PtrIndicator ptrIndicator);
}
