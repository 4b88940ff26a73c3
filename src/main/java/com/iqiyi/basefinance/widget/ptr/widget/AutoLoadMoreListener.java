/*
 * Starts a load automatically when a scroll leaves the list at its end, at most once per bottom
 * position.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.view.View;

import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2.PtrStatus;
import com.iqiyi.basefinance.widget.ptr.handler.PtrScrollListener;

class AutoLoadMoreListener implements PtrScrollListener {
    final PtrWidgetBase frame;
    private int lastLoadedPosition;

    AutoLoadMoreListener(PtrWidgetBase frame) {
        this.frame = frame;
        this.lastLoadedPosition = -1;
    }

    public void onScrolled(final View view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (!frame.layoutChildren() && frame.pullLoadEnable && frame.loadAuto && ((frame.loadView != null) && (frame.getLastVisiblePosition() != lastLoadedPosition) && frame.isPullLoadReady())) {
            // Skipped while the frame is already loading or in any later status.
            if (frame.status.ordinal() < PtrStatus.PTR_STATUS_LOADING.ordinal()) {
                frame.autoRefresh();
                // When fed by ScrollListenerAdapter, first + count - 1 is the last fully visible
                // position, e.g. 3 + 5 - 1 = 7. This matches PtrSimpleRecyclerView's
                // getLastVisiblePosition, so the same bottom does not trigger again.
                lastLoadedPosition = (firstVisibleItem + visibleItemCount - 1);
            }
        }
    }

    public void onScrollStateChanged(final View view, final int scrollState) {

    }
}
