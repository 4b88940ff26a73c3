/*
 * Fans pull-to-refresh UI events out to one refresh callback, one load-more callback and a list of
 * extra callbacks. For each event it picks the refresh or load-more target from the indicator's
 * direction or from the layout status, then hands the event to every extra callback. layout and
 * indicator come from the inherited onUIPositionChange, and each event is dropped until that has
 * run. Callbacks registered here receive the holder's current layout and indicator at once.
 */
package org.velreren.basecore.widget.ptr.internal;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

public class PtrUICallbackHolder extends SimplePtrUICallback {

    private PtrUICallback refreshCallback;
    private PtrUICallback loadMoreCallback;
    private List<PtrUICallback> callbacks;

    /**
     * Lets onUIMessage forward only one message per cycle; onUIRefreshComplete clears it again.
     */
    private boolean completed = false;

    public void addCallback(PtrUICallback callback) {
        if (this.callbacks == null) {
            callbacks = new ArrayList<>();
        }
        this.callbacks.add(callback);
        // Hands over the holder's own layout and indicator, which are still null if the holder has
        // not had onUIPositionChange yet.
        callback.onUIPositionChange(layout, indicator);
    }

    public void setLoadMoreCallback(PtrUICallback callback) {
        this.loadMoreCallback = callback;
        if (this.loadMoreCallback != null) {
            this.loadMoreCallback.onUIPositionChange(layout, indicator);
        }
    }

    public void setRefreshCallback(PtrUICallback callback) {
        this.refreshCallback = callback;
        // Unlike setLoadMoreCallback there is no null check, so the callback must be non-null.
        this.refreshCallback.onUIPositionChange(layout, indicator);
    }

    @Override
    public void onUIRefreshComplete() {
        if (null == indicator) {
            return;
        }
        DebugLog.log("PtrAbstract_Holder", "onReset");
        completed = false;

        // If the drag is downward but no refresh callback is set, the else branch is still tested,
        // so a started refresh can reach the load-more callback instead.
        if (indicator.isMovingDown() && refreshCallback != null) {
            refreshCallback.onUIRefreshComplete();
        } else if (indicator.isMovingUp() || layout.refreshStarted) {
            if (loadMoreCallback != null) {
                loadMoreCallback.onUIRefreshComplete();
            }
        }
        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onUIRefreshComplete();
            }
        }

    }

    @Override
    public void onUIRefreshBegin() {
        if (null == indicator) {
            return;
        }
        DebugLog.log("PtrAbstract_Holder", "onBeginRefresh");
        // Routing here depends on the layout status, not on the drag direction.
        if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && refreshCallback != null) {
            refreshCallback.onUIRefreshBegin();
        } else if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
            if (loadMoreCallback != null) {
                loadMoreCallback.onUIRefreshBegin();
            }
        }
        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onUIRefreshBegin();
            }
        }

    }

    @Override
    public void onUIReset() {
        if (null == indicator) {
            return;
        }
        DebugLog.log("PtrAbstract_Holder", "onPrepare");

        if (indicator.isMovingDown() && refreshCallback != null) {
            refreshCallback.onUIReset();
        } else if (indicator.isMovingUp() || layout.refreshStarted) {
            if (loadMoreCallback != null) {
                loadMoreCallback.onUIReset();
            }
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onUIReset();
            }
        }

    }

    @Override
    public void onUIRefreshPrepare() {
        if (null == indicator) {
            return;
        }

        // Only the refresh callback can get this event, and only while pulled down with status
        // NO_MORE_DATA.
        if (indicator.isMovingDown() && refreshCallback != null && layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            refreshCallback.onUIRefreshPrepare();
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onUIRefreshPrepare();
            }
        }
    }

    @Override
    public void onUIMessage(String msg, int what) {
        // The inherited version calls onCompleteMessage on the holder itself before the null
        // check.
        super.onUIMessage(msg, what);
        if (null == indicator) {
            return;
        }
        // Later messages are ignored until onUIRefreshComplete resets completed.
        if (!completed) {
            DebugLog.log("PtrAbstract_Holder", "onComplete");
            completed = true;
            if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && refreshCallback != null) {
                refreshCallback.onUIMessage(msg, what);
            } else if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onUIMessage(msg, what);
                }
            }
            if (callbacks != null) {
                for (PtrUICallback callback : callbacks) {
                    callback.onUIMessage(msg, what);
                }
            }
        }
    }

    @Override
    public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        if (null == indicator) {
            return;
        }
        // refreshStarted is not consulted here, so at rest with lastPos 0 neither target matches
        // and only the extra callbacks get the change.
        if (indicator.isMovingDown() && refreshCallback != null) {
            refreshCallback.onUIStatusChange(isUnderTouch, status);
        } else if (indicator.isMovingUp()) {
            if (loadMoreCallback != null) {
                loadMoreCallback.onUIStatusChange(isUnderTouch, status);
            }
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onUIStatusChange(isUnderTouch, status);
            }
        }
    }
}
