/*
 * Declares what a list view with pinned section headers must expose, covering section header
 * views, a SectionIndexer, the visible range and padding, item types and ids, and touch, click and
 * child-drawing hooks.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public interface IPinnedSectionView {
	View getSectionHeaderView(int section, View convertView);

	View getPinnedSectionView(int section);

	SectionIndexer getSectionIndexer();

	boolean hasPinnedHeader();

	void handleTouchEvent(MotionEvent ev);

	/**
	 * Lets callers tell pinned header rows apart from ordinary rows by view type.
	 */
	boolean isPinnedViewType(int viewType);

	int getFirstVisiblePosition();

	int getLastVisiblePosition();

	int getListPaddingTop();

	int getListPaddingBottom();

	int getListPaddingLeft();

	int getListPaddingRight();

	int getItemCount();

	int getItemViewType(int position);

	boolean performPinnedItemClick(View view, int position, long id);

	long getItemId(int position);

	boolean drawChild(Canvas canvas, View child, long drawingTime);

	boolean isPinnedSectionVisible();

	ViewGroup.LayoutParams generateDefaultLayoutParams();
}
