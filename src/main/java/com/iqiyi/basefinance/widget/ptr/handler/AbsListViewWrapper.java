/*
 * Declares list operations that a host needs from a wrapped list: looking up child and item views,
 * item ids, view types and selectability, the visible range, list padding, section indexing, touch
 * forwarding, child drawing and checks for whether the list sits at its top or bottom edge.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public interface AbsListViewWrapper {

    View getView(int position, View paramView);

    void handleTouchEvent(MotionEvent paramMotionEvent);

    boolean isChildAtTop();

    boolean isItemSelectable(int position);

    boolean performItemClick(View paramView, int position, long id);

    View getChildViewAt(int paramInt);

    boolean isChildAtBottom();

    boolean drawChild(Canvas paramCanvas, View paramView, long paramLong);

    ViewGroup.LayoutParams generateDefaultLayoutParams();

    int getFirstVisiblePosition();

    int getItemCount();

    long getItemId(int position);

    int getItemViewType(int position);

    int getLastVisiblePosition();

    int getListPaddingBottom();

    int getListPaddingLeft();

    int getListPaddingRight();

    int getListPaddingTop();

    SectionIndexer getSectionIndexer();
}
