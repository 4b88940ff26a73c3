/*
 * Supplies a RecyclerView as the scrolling content of the pull-to-refresh layout it extends. It
 * also answers that layout's hooks for visible positions, padding, top and bottom edges, and
 * offsets, reading each from the list held in contentView. Adapter, layout manager, item animator
 * and scroll listeners are handed straight to that list. Each of those public setters does nothing
 * while contentView is null. Both edge checks need a layout manager to be set first; without one,
 * isAtTop and isAtBottom both report false, so no pull can start.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.velreren.basecore.widget.ptr.internal.IAdapter;
import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;
import org.velreren.basecore.widget.ptr.util.RecyclerViewUtils;
import org.velreren.basecore.widget.ptr.util.ScrollConvertUtils;

public class PtrSimpleRecyclerView extends PtrSimpleLayout<RecyclerView> {
    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected RecyclerView createContentView(Context context) {
        // Built as a PinnedSectionRecyclerView but handed back as a plain RecyclerView.
        // Over-scroll effects are switched off so only the pull gesture reacts at the ends.
        PinnedSectionRecyclerView recyclerView = new PinnedSectionRecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(generateDefaultLayoutParams());
        // When this layout has a background, the list gets the same drawable; a null background
        // leaves the list's own default.
        Drawable bg = getBackground();
        if (bg != null) recyclerView.setBackgroundDrawable(bg);
        return recyclerView;
    }

    @Override
    protected int getListPaddingBottom() {
        // Padding is read from the list itself, not from this layout, for all four sides.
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
    public int getFirstVisiblePosition() {
        return RecyclerViewUtils.getFirstVisiblePosition(contentView);
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewUtils.getLastVisiblePosition(contentView);
    }

    @Override
    public IAdapter getIAdapter() {
        // Returns the adapter only when it also implements IAdapter; a plain RecyclerView.Adapter,
        // or no adapter, gives null.
        RecyclerView.Adapter adapter = contentView.getAdapter();
        if (adapter instanceof IAdapter) {
            return (IAdapter) adapter;
        }
        return null;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentView != null) contentView.setAdapter(adapter);
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        // An IAdapter that is also a RecyclerView.Adapter gets installed, and null clears the
        // list's adapter. Any other IAdapter is ignored without error.
        if (adapter instanceof RecyclerView.Adapter) {
            setAdapter((RecyclerView.Adapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator item) {
        if (contentView != null) contentView.setItemAnimator(item);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (contentView != null) contentView.setLayoutManager(layout);
    }

    @Override
    public void addScrollListener(WrapScrollListener<RecyclerView> l) {
        // Converts the wrapper into a RecyclerView.OnScrollListener and adds it, so listeners pile
        // up rather than replace each other.
        addScrollListener(ScrollConvertUtils.toRecyclerScrollListener(l));
    }

    public void addScrollListener(RecyclerView.OnScrollListener l) {
        if (contentView != null) contentView.addOnScrollListener(l);
    }

    // True when there is no list, layout manager, adapter or item to show.
    @Override
    protected boolean layoutChildren() {
        return contentView == null
                || contentView.getLayoutManager() == null
                || contentView.getAdapter() == null
                || contentView.getAdapter().getItemCount() == 0;
    }

    @Override
    protected boolean isAtTop() {
        // True only when item 0 is completely visible; a first row scrolled even partly off screen
        // gives false.
        return contentView != null && contentView.getLayoutManager() != null && RecyclerViewUtils.getFirstCompletelyVisiblePosition(contentView) == 0;
    }

    @Override
    protected boolean isAtBottom() {
        // True when the last adapter item is completely visible: with 20 items the last fully
        // shown position must be 19. For an empty adapter the comparison is against -1.
        return contentView != null
                && contentView.getLayoutManager() != null
                && contentView.getAdapter() != null
                && RecyclerViewUtils.getLastCompletelyVisiblePosition(contentView) == contentView.getAdapter().getItemCount() - 1;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Nested scrolling is enabled after the base setup has run.
        setEnableNestedScroll(true);
    }

    @Override
    protected void offsetViews(int offset) {
        // Scrolls the list vertically by offset pixels. There is no null check, so this must only
        // run once contentView exists.
        contentView.scrollBy(0, offset);
    }
}
