/*
 * Pull-to-refresh widget whose content is a PtrRecyclerView built in createContentView. It answers
 * the base widget's queries from that list: fully visible positions, paddings, whether any item
 * can show, whether the top item is showing, and whether the last item is showing for a pull-up
 * load. Adapter, layout manager, item animator and scroll listeners set here go to the content
 * view and are ignored while it is null.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.basefinance.widget.ptr.handler.PtrLayoutParamsTag;
import com.iqiyi.basefinance.widget.ptr.handler.PtrScrollListener;
import com.iqiyi.basefinance.widget.ptr.recycler.RecyclerViewHelper;
import com.iqiyi.basefinance.widget.ptr.recycler.ScrollListenerFactory;

public class PtrSimpleRecyclerView extends PtrWidgetBase<RecyclerView> {
    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getFirstVisiblePosition() {
        // Uses fully visible positions, while isLoadMoreEnabled and isPullLoadReady use partly
        // visible ones.
        return RecyclerViewHelper.findFirstCompletelyVisibleItem(contentView);
    }

    @Override
    public PtrLayoutParamsTag getIAdapter() {
        RecyclerView.Adapter adapter = contentView.getAdapter();
        if (adapter instanceof PtrLayoutParamsTag)
            return (PtrLayoutParamsTag) adapter;
        else
            return null;
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewHelper.findLastCompletelyVisibleItem(contentView);
    }

    @Override
    public void setPullListener(PtrScrollListener<RecyclerView> listener) {
        // Each call adds one more wrapped listener, and earlier ones stay registered.
        addScrollListener(ScrollListenerFactory.create(listener));
    }

    @Override
    public void setSilenceLoadmore(boolean flag) {
        // Adds a RecyclerScrollListener only when flag is true; false removes nothing, and
        // repeated true calls add further listeners.
        if (contentView != null && flag) {
            contentView.addOnScrollListener(new RecyclerScrollListener(this));
        }
    }

    @Override
    protected RecyclerView createContentView(Context context) {
        PtrRecyclerView recyclerView = new PtrRecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(generateDefaultLayoutParams());
        // Copies this widget's background at creation time only; a background set later is not
        // copied.
        Drawable bgc = getBackground();
        if (bgc != null)
            recyclerView.setBackgroundDrawable(bgc);
        return recyclerView;
    }

    @Override
    protected int getListPaddingBottom() {
        return contentView.getPaddingBottom();
    }

    @Override
    protected int getListPaddingLeft() {
        return contentView.getPaddingLeft();
    }

    @Override
    protected int getListPaddingRight() {
        return contentView.getPaddingRight();
    }

    @Override
    protected int getListPaddingTop() {
        return contentView.getPaddingTop();
    }

    @Override
    protected boolean layoutChildren() {
        // True when the content cannot show any item: no view, no layout manager, no adapter, or
        // zero items.
        return (contentView == null) || (contentView.getLayoutManager() == null) ||
                (contentView.getAdapter() == null) || (contentView.getAdapter().getItemCount() == 0);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // True when position 0 is at least partly visible; e.g. a top row scrolled half out of
        // view still counts.
        return contentView != null && contentView.getLayoutManager() != null && (RecyclerViewHelper.findFirstVisibleItem(contentView) == 0);
    }

    @Override
    protected boolean isPullLoadReady() {
        // True when the last adapter position is at least partly visible; e.g. with 20 items, a
        // last visible position of 19 is ready and 18 is not.
        return contentView != null && contentView.getLayoutManager() != null && contentView.getAdapter() != null && (RecyclerViewHelper.findLastVisibleItem(contentView) == contentView.getAdapter().getItemCount() - 1);
    }

    @Override
    protected void offsetContent(int delta) {
        // A positive delta scrolls the content toward later items, which is how
        // ScrollCompensationHandler calls it while the load view slides in.
        contentView.scrollBy(0, delta);
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (contentView != null) {
            contentView.addOnScrollListener(listener);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentView != null) {
            contentView.setAdapter(adapter);
        }
    }

    @Override
    public void setIAdapter(PtrLayoutParamsTag adapter) {
        // A non-null value that is not a RecyclerView.Adapter is ignored and the current adapter
        // stays; null clears it.
        if (adapter instanceof RecyclerView.Adapter) {
            setAdapter((RecyclerView.Adapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        if (contentView != null) {
            contentView.setItemAnimator(itemAnimator);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (contentView != null) {
            contentView.setLayoutManager(layoutManager);
        }
    }
}
