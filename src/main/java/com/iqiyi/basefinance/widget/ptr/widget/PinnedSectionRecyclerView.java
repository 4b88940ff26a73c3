/*
 * RecyclerView that hands pinned (sticky) section rows to a PinnedSectionHelper and answers the
 * helper's questions about the adapter and layout through the IPinnedSectionView methods. Scroll
 * events give the helper the first visible position and visible count, and adapter changes and
 * state restore rebuild the pinned shadow. Layout, draw and invalidate call the helper after
 * RecyclerView's own work, while touch dispatch calls it before. Pinned rows are chosen by an
 * adapter implementing IPinnedSection, and an adapter that is a SectionIndexer is offered to the
 * helper as well.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SectionIndexer;

import com.iqiyi.basefinance.widget.ptr.helper.PinnedSectionHelper;
import com.iqiyi.basefinance.widget.ptr.internal.IPinnedSection;
import com.iqiyi.basefinance.widget.ptr.internal.IPinnedSectionView;
import com.iqiyi.basefinance.widget.ptr.recycler.RecyclerViewHelper;

/**
 * 实现了悬停功能的RecyclerView
 */
public class PinnedSectionRecyclerView extends RecyclerView implements IPinnedSectionView {

    /**
     * A full data change rebuilds the pinned shadow, since the pinned view was bound from the old
     * data; setAdapter moves this observer between adapters.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            pinnedHelper.recreatePinnedShadow();
        }
    };

    /**
     * RecyclerView's scroll callback carries only dx and dy, so the visible range is recomputed
     * from the layout manager on each event before the helper decides which section to pin.
     */
    private final RecyclerView.OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int first = RecyclerViewHelper.findFirstVisibleItem(recyclerView);
            int visibleItem = RecyclerViewHelper.getVisibleItemCount(recyclerView);

            pinnedHelper.onScrolled(first, visibleItem);
        }
    };

    /**
     * This view is passed twice, as the host view and as the IPinnedSectionView callback. Instance
     * initializers run only after the RecyclerView constructor returns, so any override reached
     * from that constructor sees this field as null, and the null checks below allow for that.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);


    public PinnedSectionRecyclerView(Context context) {
        super(context);
        setup();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Called at the end of every constructor, after pinnedHelper has been assigned.
     */
    private void setup() {
        addOnScrollListener(scrollListener);
        pinnedHelper.initView();
    }

    @Nullable
    @Override
    public View getListChildAt(int index) {
        // The index counts the layout manager's attached children, not adapter positions; the
        // result is null when no layout manager is set.
        return getLayoutManager() != null ? getLayoutManager().getChildAt(index) : null;
    }

    @Override
    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public int getListPaddingTop() {
        return getPaddingTop();
    }

    @Override
    public int getListPaddingLeft() {
        return getPaddingLeft();
    }

    @Override
    public int getListPaddingRight() {
        return getPaddingRight();
    }

    @Override
    public int getListPaddingBottom() {
        return getPaddingBottom();
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = getAdapter();
        return (adapter != null) ? adapter.getItemViewType(position) : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        Adapter adapter = getAdapter();
        return adapter instanceof IPinnedSection && ((IPinnedSection) adapter).isItemTypePinned(position);
    }

    @Override
    public boolean isAdapterHasPinned() {
        Adapter adapter = getAdapter();
        return adapter instanceof IPinnedSection && ((IPinnedSection) adapter).hasPinnedItem();
    }

    @Nullable
    @Override
    public SectionIndexer getSectionIndexer() {
        return getAdapter() instanceof SectionIndexer ? (SectionIndexer) getAdapter() : null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return RecyclerViewHelper.findFirstVisibleItem(this);
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewHelper.findLastVisibleItem(this);
    }

    /**
     * Builds a detached row for the helper: each call creates a new holder of the position's view
     * type and binds it, outside RecyclerView's recycling, and toReplace is not consulted. Returns
     * null when there is no adapter.
     */
    @Nullable
    @Override
    public View createViewAt(int position, View toReplace) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
            if (holder != null) {
                adapter.bindViewHolder(holder, position);
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Under a LinearLayoutManager the default params are widened to MATCH_PARENT, so rows that
     * lack their own params fill the list width.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams params = super.generateDefaultLayoutParams();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return params;
    }

    @Override
    public long getItemId(int position) {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemId(position) : 0;
    }

    /**
     * Lets the helper hand an event to RecyclerView's own dispatch without re-entering the
     * overridden dispatchTouchEvent below, which would pass the event to the helper again.
     */
    @Override
    public void superDispatchTouchEvent(MotionEvent e) {
        super.dispatchTouchEvent(e);
    }

    @Override
    public boolean performPinnedItemClick(View item, int position, long id) {
        return item != null && item.performClick();
    }

    /**
     * Returns true both when there is no adapter and when the adapter is empty, so the helper
     * treats the two cases alike.
     */
    @Override
    public boolean adapterNull() {
        return getAdapter() == null || getItemCount() == 0;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // The rebuild is posted so it runs on a later message-loop pass, after the restored state
        // has been applied, and not inside the restore call.
        post(new Runnable() {
            @Override
            public void run() {
                if (pinnedHelper != null) {
                    pinnedHelper.recreatePinnedShadow();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // The observer leaves the old adapter before joining the new one, so only one adapter can
        // trigger rebuilds. The shadow is dropped only when the adapter instance actually changes,
        // because it was built from the old adapter.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        if (oldAdapter != adapter && pinnedHelper != null) {
            pinnedHelper.destroyPinnedShadow();
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The helper is called after super, once the children have their new positions.
        super.onLayout(changed, l, t, r, b);
        if (pinnedHelper != null) {
            pinnedHelper.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The helper draws after the children, so the pinned view is painted on top of the list
        // rows.
        super.dispatchDraw(canvas);
        if (pinnedHelper != null) {
            pinnedHelper.dispatchDraw(canvas);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null) {
            pinnedHelper.invalidate();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (pinnedHelper != null) {
            pinnedHelper.postInvalidate();
        }
    }

    /**
     * Y of the previous ACTION_DOWN or ACTION_MOVE, used to tell the direction of each move.
     */
    private float lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean b;
        if (pinnedHelper != null) {
            // The helper sees each event first; when it returns true the event counts as consumed
            // and RecyclerView never receives it.
            b = pinnedHelper.dispatchTouchEvent(e);
        } else {
            b = false;
        }
        return b || super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumeBack = false;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float newTouchY = event.getY();

                // 列表已在顶部且手指下拉时，允许父布局拦截事件
                boolean topRefresh = false;
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // A downward finger move makes Y grow: a last Y of 200 and a new Y of 230 give
                    // +30, and with item 0 fully shown a pull to refresh is starting. Layout
                    // managers other than LinearLayoutManager and its subclasses never take this
                    // path.
                    if (firstPosition == 0 && newTouchY - lastTouchY > 0) {
                        topRefresh = true;
                    }
                }
                lastTouchY = newTouchY;
                if (topRefresh) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    // Returns false without passing the move to RecyclerView, after letting the
                    // parent intercept again, so the enclosing pull-to-refresh layout can take
                    // over the gesture.
                    return consumeBack;
                }
                break;
        }
        consumeBack =super.onTouchEvent(event);

        return consumeBack;
    }
}
