/*
 * Once a pull-up load starts, scrolls the list content by each positive move step so that items
 * follow the load view. It stops when the steps add up to the load view's height or the indicator
 * returns to start.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import com.iqiyi.basefinance.widget.ptr.handler.AbstractPtrUIHandler;
import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2.PtrStatus;

class ScrollCompensationHandler extends AbstractPtrUIHandler {
    private boolean compensating = false;
    final PtrWidgetBase owner;
    private int compensatedOffset = 0;

    ScrollCompensationHandler(PtrWidgetBase owner) {
        super();
        this.owner = owner;
    }

    // Scrolls the content along with the load view until it is fully shown
    @Override
    public void onUIStatusChanged(boolean finished, PtrStatus state) {
        if (owner.contentView != null && owner.loadView != null) {
            // Compensates only with the offset between -loadOffset and 0 and a positive move; e.g.
            // steps of 50, 50 and 30 against a 120 px load view total 130, which ends it below.
            if (compensating && (indicator.getCurrentOffset() <= 0) && (indicator.getCurrentOffset() >= -indicator.getLoadOffset()) && (indicator.getMoveDiff() > 0)) {
                owner.offsetContent(indicator.getMoveDiff());
                compensatedOffset += indicator.getMoveDiff();
            }
            if (indicator.isReturningToStart() || (compensatedOffset >= owner.loadView.getMeasuredHeight())) {
                compensating = false;
                compensatedOffset = 0;
            }
        }
    }

    @Override
    public void onUIRefreshBegin() {
        // Armed only when pull-load is enabled, the pull is upward and the indicator says it
        // should load; the running total restarts from 0.
        if (owner.pullLoadEnable && owner.indicator.isPullingUp() && owner.indicator.shouldLoad()) {
            compensating = true;
            compensatedOffset = 0;
        }
    }
}
