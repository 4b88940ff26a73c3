/*
 * Gives RecyclerView the same IPinnedSectionView contract, so a PinnedSectionHelper can pin a
 * section header over it. ListView-style answers such as first and last visible positions and list
 * padding are built from RecyclerView calls. Adapter notifications arrive through an
 * AdapterDataObserver registered in setAdapter. Every scroll passes the first completely visible
 * position and the count, as RecyclerViewUtils reports them, to the helper. Null pointer failures
 * during layout are caught, logged and reported with pageInfo, and they are rethrown only in debug
 * builds.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.CommonInteractUtils;
import org.velreren.basecore.widget.ptr.helper.PinnedSectionHelper;
import org.velreren.basecore.widget.ptr.internal.IPinnedSection;
import org.velreren.basecore.widget.ptr.internal.IPinnedSectionView;
import org.velreren.basecore.widget.ptr.util.RecyclerViewUtils;

public class PinnedSectionRecyclerView extends RecyclerView implements IPinnedSectionView {

    /**
     * Finds the view at an adapter position through the layout manager; returns null when there is
     * no layout manager or no laid-out view at that position.
     */
    public View getPinnedSectionView(int paramInt) {
        if (getLayoutManager() != null) {
            return getLayoutManager().findViewByPosition(paramInt);
        }

        return null;
    }

    /**
     * Only onChanged is overridden; the item-range callbacks of AdapterDataObserver do nothing by
     * default, so only notifyDataSetChanged reaches the helper.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            pinnedHelper.updateSection();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The helper is given completely visible items here, so partly shown edge rows are not
            // counted.
            int first = RecyclerViewUtils.getFirstCompletelyVisiblePosition(recyclerView);
            int count = RecyclerViewUtils.getCompletelyVisibleCount(recyclerView);
            pinnedHelper.onScroll(first, count);
        }
    };

    /**
     * Used only in the exception report built in onLayout; it is set through setPageInfo.
     */
    private String pageInfo = null;

    public PinnedSectionRecyclerView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Field initializers run after super(context) returns and in textual order, so this is set
     * before initialize() runs. It is still null during the RecyclerView constructor, hence the
     * null checks in the draw, layout and invalidate overrides.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);

    private void initialize() {
        addOnScrollListener(scrollListener);
        pinnedHelper.init();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHelper != null)
            pinnedHelper.drawSection(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same order as the ListView variant: a true result from the helper keeps the event from
        // RecyclerView.
        return (pinnedHelper != null ? pinnedHelper.onTouchEvent(ev) : false) || super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams params = super.generateDefaultLayoutParams();
        // With a LinearLayoutManager, views given default params span the full width instead of
        // taking the layout manager's default width.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return params;
    }

    @Override
    public int getFirstVisiblePosition() {
        // The ListView-style position is taken from completely visible items, so a partly visible
        // first row is skipped.
        return RecyclerViewUtils.getFirstCompletelyVisiblePosition(this);
    }

    @Override
    public int getItemCount() {
        RecyclerView.Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        RecyclerView.Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemId(position) : 0L;
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerView.Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemViewType(position) : 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewUtils.getLastCompletelyVisiblePosition(this);
    }

    @Override
    public int getListPaddingBottom() {
        // RecyclerView has no separate list padding, so the plain view padding is reported for
        // each side.
        return getPaddingBottom();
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
    public int getListPaddingTop() {
        return getPaddingTop();
    }

    @Override
    public SectionIndexer getSectionIndexer() {
        return getAdapter() instanceof SectionIndexer ? (SectionIndexer) getAdapter() : null;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null)
            pinnedHelper.invalidateSection();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A NullPointerException from RecyclerView layout or from the helper is caught so a
        // release build keeps running. The report carries pageInfo and the class names of the
        // adapter and the context, or "null" when they are absent.
        try {
            super.onLayout(changed, l, t, r, b);
            if (pinnedHelper != null)
                pinnedHelper.onLayout(changed, l, t, r, b);
        } catch (NullPointerException e) {
            DebugLog.log("PinnedSectionRecyclerView", "PinnedSectionRecyclerView error: "+e.getMessage());
            RecyclerView.Adapter adapter = getAdapter();
            Context context = getContext();
            CommonInteractUtils.reportException(e, "PinnedSectionRecyclerView", "PinnedSectionRecyclerView",
                    "1", " ptr pageInfo=" + pageInfo + " adapter: " + (adapter != null ? adapter.getClass().getName() : "null") + " context: " + (context != null ? context.getClass().getName() : "null "));
            if (DebugLog.isDebug()) {
                // Debug builds rethrow, so the failure still surfaces while debugging.
                throw e;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        post(new Runnable() {
            @Override
            public void run() {
                if (pinnedHelper != null)
                    pinnedHelper.updateSection();
            }
        });
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (pinnedHelper != null)
            pinnedHelper.postInvalidateSection();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // unregister observer at old adapter and register on new one
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Unregistering and then registering means the same adapter set twice keeps one
        // registration; the observable behind RecyclerView.Adapter throws on a duplicate observer.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // clear section data
        if (oldAdapter != adapter) {
            if (pinnedHelper != null)
                pinnedHelper.clearSection();
        }

        // set adapter
        super.setAdapter(adapter);
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public boolean isPinnedViewType(int paramInt) {
        RecyclerView.Adapter adap = getAdapter();
        // There is no header wrapper here, so the adapter itself must implement IPinnedSection.
        return adap instanceof IPinnedSection && ((IPinnedSection) adap).isPinnedPosition(paramInt);
    }

    @Override
    public boolean isPinnedSectionVisible() {
        return getAdapter() == null || getItemCount() == 0;
    }

    @Override
    public boolean hasPinnedHeader() {
        RecyclerView.Adapter adap = getAdapter();
        return adap instanceof IPinnedSection && ((IPinnedSection) adap).isPinnedView();
    }

    @Override
    public View getSectionHeaderView(int section, View reuse) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            // Each call creates and binds a new ViewHolder for the item's view type. The reuse
            // argument is not consulted, and the returned itemView is not attached to this
            // RecyclerView.
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(this, adapter.getItemViewType(section));
            if (viewHolder != null) {
                adapter.bindViewHolder(viewHolder, section);
                return viewHolder.itemView;
            }
        }
        return null;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performPinnedItemClick(View view, int position, long id) {
        boolean result = false;
        // The result comes only from performClick, which returns true when the view has a click
        // listener and that listener ran.
        if (null != view && view.performClick()) {
            result = true;
        }

        return result;
    }
}
