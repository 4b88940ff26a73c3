/*
 * A RecyclerView that answers list-style queries (positions, item data, paddings, section indexer)
 * for the pull-to-refresh layout. It hands drawing, layout, invalidation, touch and data changes
 * to a PtrRecyclerDecorator. A scroll listener reports fully visible positions to the decorator,
 * and setAdapter moves an observer so that full data changes reach it. Touch events go to the
 * decorator first, and handleTouchEvent lets the decorator feed events to the plain RecyclerView.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SectionIndexer;

import com.iqiyi.basefinance.widget.ptr.helper.PtrRecyclerDecorator;
import com.iqiyi.basefinance.widget.ptr.handler.AbsListViewWrapper;
import com.iqiyi.basefinance.widget.ptr.handler.ScrollChecker;
import com.iqiyi.basefinance.widget.ptr.recycler.RecyclerViewHelper;

public class PtrRecyclerView extends RecyclerView implements AbsListViewWrapper {
    /**
     * Y of the previous DOWN or MOVE event, used in onTouchEvent to detect a downward drag.
     */
    private float lastTouchY;
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new AdapterChangeObserver(this);
    private final RecyclerView.OnScrollListener scrollListener = new ScrollPositionListener(this);
    /**
     * Package-visible so the observer, scroll listener and refresh runnable in this package can
     * reach the decorator.
     */
    final PtrRecyclerDecorator recyclerHelper = new PtrRecyclerDecorator(this, this);

    public PtrRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        addOnScrollListener(scrollListener);
        recyclerHelper.init();
    }

    @Override
    public View getChildViewAt(final int index) {
        if (getLayoutManager() != null) {
            return getLayoutManager().getChildAt(index);
        }
        return null;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        // Field initializers run only after the RecyclerView constructor returns, so this check
        // and the similar ones below cover calls made while that constructor is still running.
        if (recyclerHelper != null) {
            recyclerHelper.onDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The decorator gets the event first; when it returns true, the short-circuit skips the
        // normal RecyclerView dispatch.
        return (recyclerHelper != null ? recyclerHelper.dispatchTouchEvent(event) : false) || super.dispatchTouchEvent(event);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams layoutParams = super.generateDefaultLayoutParams();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            // Linear managers, including GridLayoutManager, get children that fill the width
            // rather than the manager's default width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return layoutParams;
    }

    public int getFirstVisiblePosition() {
        // Uses fully visible items, so a row cut off at the top does not count as first.
        return RecyclerViewHelper.findFirstCompletelyVisibleItem(this);
    }

    public int getItemCount() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return 0;
        }
    }

    public long getItemId(final int position) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemId(position);
        } else {
            return 0L;
        }
    }

    public int getItemViewType(final int position) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemViewType(position);
        } else {
            return 0;
        }
    }

    public int getLastVisiblePosition() {
        return RecyclerViewHelper.findLastCompletelyVisibleItem(this);
    }

    public int getListPaddingBottom() {
        return getPaddingBottom();
    }

    public int getListPaddingLeft() {
        return getPaddingLeft();
    }

    public int getListPaddingRight() {
        return getPaddingRight();
    }

    public int getListPaddingTop() {
        return getPaddingTop();
    }

    public SectionIndexer getSectionIndexer() {
        if (getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) getAdapter();
        } else {
            return null;
        }
    }

    public void invalidate() {
        super.invalidate();

        if (recyclerHelper != null) {
            recyclerHelper.onInvalidate();
        }
    }

    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (recyclerHelper != null) {
            recyclerHelper.onLayout(changed, left, top, right, bottom);
        }
    }

    public void onRestoreInstanceState(final Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
        // Posted so the decorator refreshes on a later pass of the UI thread's queue, after the
        // restored state has been applied.
        post(new RefreshRunnable(this));
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchIntercepted = false;
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                LayoutManager manager = getLayoutManager();
                // Only linear managers (grid included) can trigger the hand-off; any other manager
                // always falls through to normal handling.
                if (manager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    // True when item 0 is the first visible item, the list cannot scroll further
                    // up and the finger moved down; e.g. lastTouchY 100 and y 130 give 30 > 0.
                    isTouchIntercepted = firstVisibleItemPosition == 0 && !canScrollVertically(-1) && (y - lastTouchY) > 0;
                }
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the baseline, so the first MOVE compares against the
                // touch-down point.
                lastTouchY = y;
                break;
            default:
                break;
        }
        // Pulling down while the first item is at the top: leave the gesture to the parent
        if (isTouchIntercepted) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Letting the parent intercept hands it the rest of the drag, and returning false
                // leaves this event unconsumed by the list.
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void postInvalidate() {
        super.postInvalidate();

        if (recyclerHelper != null) {
            recyclerHelper.onPostInvalidate();
        }
    }

    public void setAdapter(RecyclerView.Adapter newAdapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first matters because the adapter's observable rejects a second
            // registration of the same observer, which would happen if the same adapter were set
            // again.
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Runs before super.setAdapter installs the new adapter, and is skipped when the same
        // adapter is set again.
        if (oldAdapter != newAdapter && recyclerHelper != null) {
            recyclerHelper.onAdapterChanged();
        }
        super.setAdapter(newAdapter);
    }

    @Override
    public boolean isItemSelectable(int position) {
        RecyclerView.Adapter adapter = getAdapter();
        // Delegates to an adapter implementing ScrollChecker, asking whether the given position
        // can scroll vertically; any other adapter gives false.
        if (adapter instanceof  ScrollChecker)
            return ((ScrollChecker) adapter).canScrollVertically(position);
        else
            return false;
    }

    @Override
    public boolean isChildAtBottom() {
        return (getAdapter() == null) || (getItemCount() == 0);
    }

    @Override
    public boolean isChildAtTop() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter instanceof  ScrollChecker)
            return ((ScrollChecker) adapter).isTop();
        else
            return false;
    }

    @Override
    public View getView(int index, View convertView) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            // A fresh view holder is created and bound on every call without reusing convertView,
            // and the returned view is not attached to this list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(index));
            if (holder != null) {
                adapter.bindViewHolder(holder, index);
                return holder.itemView;
            }
            else
                return null;
        } else
            return null;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        // Calls RecyclerView's dispatch directly and skips the decorator, so a decorator passing
        // events back here does not re-enter itself.
        super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performItemClick(View view, int index, long id) {
        return view != null && view.performClick();
    }
}
