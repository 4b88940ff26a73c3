/*
 * Routes each refresh lifecycle event to at most one of the header or the footer, then to every
 * extra callback in insertion order. The header is chosen for a downward pull or a refreshing
 * status; the footer is chosen for an upward pull, auto-loading or a loading status. The inherited
 * onInit must run before setHeader, setFooter or addPtrCallback, because those methods pass the
 * stored layout and indicator on to the new callback. A completed flag stops onComplete from
 * dispatching twice until onReset clears it.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches UI callbacks to the header, the footer and the extra callbacks.
 */
public class PtrUICallbackHolder extends SimplePtrUICallback {
    public static final String TAG = "PtrAbstract_Holder";
    private PtrUICallback header;
    private PtrUICallback footer;
    private List<PtrUICallback> callbacks;
    private boolean completed = false;

    public PtrUICallbackHolder() {
    }

    /**
     * Unlike setFooter, this requires a non-null header.
     */
    public void setHeader(PtrUICallback header) {
        this.header = header;
        this.header.onInit(mPtrLayout, mIndicator);
    }

    public void setFooter(PtrUICallback footer) {
        this.footer = footer;
        if (this.footer != null) {
            this.footer.onInit(mPtrLayout, mIndicator);
        }
    }

    /**
     * Duplicates are not filtered, so a callback added twice receives each event twice.
     */
    public void addPtrCallback(PtrUICallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
        callback.onInit(mPtrLayout, mIndicator);
    }

    public void removePtrCallback(PtrUICallback callback) {
        if (callbacks != null && callback != null) {
            // onRemove runs even when the callback was never added; the list removal then does
            // nothing.
            callback.onRemove();
            callbacks.remove(callback);
        }
    }

    @Override
    public void onReset() {
        // A null indicator means onInit has not run or onRemove cleared it, so nothing is
        // dispatched.
        if (mIndicator == null) {
            return;
        }
        // Re-arms onComplete for the next cycle.
        completed = false;
        if (mIndicator.isPullingDown() && header != null) {
            header.onReset();
        } else if ((mIndicator.isPullingUp() || mPtrLayout.isAutoLoading) && footer != null) {
            footer.onReset();
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onReset();
            }
        }
    }

    @Override
    public void onPrepare() {
        if (mIndicator == null) {
            return;
        }
        if (mIndicator.isPullingDown() && header != null) {
            header.onPrepare();
        } else if ((mIndicator.isPullingUp() || mPtrLayout.isAutoLoading) && footer != null) {
            footer.onPrepare();
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onPrepare();
            }
        }
    }


    @Override
    public void onBeginRefresh() {
        if (mIndicator == null) {
            return;
        }
        // The target is chosen by layout status rather than pull direction, so the choice holds
        // even while the position is zero.
        if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && header != null) {
            header.onBeginRefresh();
        } else if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING && footer != null) {
            footer.onBeginRefresh();
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onBeginRefresh();
            }
        }
    }

    /**
     * Dispatches the completion once until the next reset.
     *
     * @param msg
     * @param code
     */
    @Override
    public void onComplete(String msg, int code) {
        // Forwards to the one-argument onComplete, which is empty here.
        super.onComplete(msg, code);

        if (mIndicator == null || completed) {
            return;
        }
        completed = true;
        if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && header != null) {
            header.onComplete(msg, code);
        } else if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING && footer != null) {
            footer.onComplete(msg, code);
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onComplete(msg, code);
            }
        }
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        if (mIndicator == null) {
            return;
        }
        if (mIndicator.isPullingDown() && header != null) {
            header.onPositionChange(isUnderTouch, status);
        } else if (mIndicator.isPullingUp() && footer != null) {
            footer.onPositionChange(isUnderTouch, status);
        }

        if (callbacks != null) {
            for (PtrUICallback callback : callbacks) {
                callback.onPositionChange(isUnderTouch, status);
            }
        }
    }
}
