/*
 * Abstracts the list that hosts pinned section headers. Pinned-section logic reads visible
 * positions, padding, items and item types through it, creates and draws child views, and forwards
 * touches and clicks, so that logic works without knowing the concrete list class.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

/**
 * Interface for pinned section view.
 *
 */
public interface IPinnedSectionView {
    boolean isAdapterHasPinned();

    void superDispatchTouchEvent(MotionEvent event);

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    boolean adapterNull();

    int getListPaddingTop();

    int getListPaddingBottom();

    int getListPaddingLeft();

    int getListPaddingRight();

    ViewGroup.LayoutParams generateDefaultLayoutParams();

    @Nullable
    View getListChildAt(int position);

    boolean drawChild(Canvas canvas, View child, long drawingTime);

    /**
     * May return null, so callers must check before they measure or draw the created view.
     */
    @Nullable
    View createViewAt(int index, View appendView);

    int getItemCount();

    int getItemViewType(int index);

    long getItemId(int index);

    boolean performPinnedItemClick(View view, int position, long id);

    boolean isItemViewTypePinned(int type);

    @Nullable
    SectionIndexer getSectionIndexer();
}
