/*
 * Builds a PinnedSectionHelper whose IPinnedSectionView is an adapter over an AbsListViewWrapper.
 * Each interface method forwards straight to one wrapper call, so every list fact the helper reads
 * goes through the wrapper, and so does every touch, draw and click it hands back. The public
 * methods give the owning view plain hooks for setup, drawing, redraw requests and adapter or data
 * changes, each calling one inherited helper method.
 */
package com.iqiyi.basefinance.widget.ptr.helper;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.iqiyi.basefinance.widget.ptr.handler.AbsListViewWrapper;
import com.iqiyi.basefinance.widget.ptr.internal.IPinnedSectionView;

/**
 * Pinned section header of a list seen through AbsListViewWrapper: the work is PinnedSectionHelper's,
 * the wrapper's members standing for IPinnedSectionView's (isChildAtTop = adapter has pinned items,
 * isItemSelectable = view type pinned, isChildAtBottom = no adapter or no items).
 */
public class PtrRecyclerDecorator extends PinnedSectionHelper {

    public PtrRecyclerDecorator(ViewGroup parent, final AbsListViewWrapper list) {
        // The anonymous adapter captures the wrapper, so the helper reaches the list only through
        // these forwards.
        super(parent, new IPinnedSectionView() {
            public boolean isAdapterHasPinned() { return list.isChildAtTop(); }
            public void superDispatchTouchEvent(MotionEvent event) { list.handleTouchEvent(event); }
            public int getFirstVisiblePosition() { return list.getFirstVisiblePosition(); }
            public int getLastVisiblePosition() { return list.getLastVisiblePosition(); }
            public boolean adapterNull() { return list.isChildAtBottom(); }
            public int getListPaddingTop() { return list.getListPaddingTop(); }
            public int getListPaddingBottom() { return list.getListPaddingBottom(); }
            public int getListPaddingLeft() { return list.getListPaddingLeft(); }
            public int getListPaddingRight() { return list.getListPaddingRight(); }
            public ViewGroup.LayoutParams generateDefaultLayoutParams() { return list.generateDefaultLayoutParams(); }
            public View getListChildAt(int position) { return list.getChildViewAt(position); }
            public boolean drawChild(Canvas canvas, View child, long drawingTime) { return list.drawChild(canvas, child, drawingTime); }
            public View createViewAt(int index, View appendView) { return list.getView(index, appendView); }
            public int getItemCount() { return list.getItemCount(); }
            public int getItemViewType(int index) { return list.getItemViewType(index); }
            public long getItemId(int index) { return list.getItemId(index); }
            public boolean performPinnedItemClick(View view, int position, long id) { return list.performItemClick(view, position, id); }
            public boolean isItemViewTypePinned(int type) { return list.isItemSelectable(type); }
            public SectionIndexer getSectionIndexer() { return list.getSectionIndexer(); }
        });
    }

    /**
     * initView runs here rather than in the constructor, so setup waits until the owner calls
     * init.
     */
    public void init() {
        initView();
    }

    public void onDraw(Canvas canvas) {
        dispatchDraw(canvas);
    }

    public void onInvalidate() {
        invalidate();
    }

    public void onPostInvalidate() {
        postInvalidate();
    }

    /**
     * A new adapter tears the pinned shadow down, while a data change on the same adapter rebuilds
     * it.
     */
    public void onAdapterChanged() {
        destroyPinnedShadow();
    }

    public void notifyDataChanged() {
        recreatePinnedShadow();
    }
}
