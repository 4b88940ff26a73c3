/*
 * Draws a sticky section header over a RecyclerView on every draw pass, using
 * StickyHeaderInterface to find, build and bind the header for the first visible item. The header
 * view and its adapter position are cached in mCurrentHeaderView and mCurrentHeaderPos across
 * draws. When the position changes, a new view is fetched and the old one is handed to
 * ReactRecyclerView for recycling. The header is measured and laid out at the parent's width, then
 * drawn at the top, or shifted up when the next header row reaches its bottom edge so it looks
 * pushed away. resetCurrentHeader clears the cache so the next draw builds a fresh header.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderItemDecoration extends RecyclerView.h_2 {

    private StickyHeaderInterface mListener;
    private int mStickyHeaderHeight;
    /**
     * Only meaningful while mCurrentHeaderView is non-null; both are replaced together in
     * getHeaderViewForItem and cleared together in resetCurrentHeader.
     */
    private int mCurrentHeaderPos;
    private View mCurrentHeaderView;

    public HeaderItemDecoration(RecyclerView recyclerView, StickyHeaderInterface mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.t state) {
        super.onDrawOver(c, parent, state);

        //找到这个头，将它绘制在顶端。
        View topChild = parent.getChildAt(0);

        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);

        View currentHeader;
        // When the top child has no adapter position, the cached header is reused so the overlay
        // does not vanish for that frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            currentHeader = mCurrentHeaderView;
        } else {
            currentHeader = getHeaderViewForItem(topChildPosition, parent);
        }

        if (currentHeader == null) {
            return;
        }

        fixLayoutSize(parent, currentHeader);
        // The row touching the header's bottom edge decides between pushing and plain drawing; for
        // a 120 px header this is the child spanning y = 120.
        View childInContact = getChildInContact(parent, currentHeader.getBottom());

        if (childInContact == null) {
            return;
        }

        if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }

        // A header row sitting exactly at the top already shows itself, so drawing the overlay too
        // would only cover it.
        if (mListener.isHeader(topChildPosition) && topChild.getTop() == 0) {
            return;
        }

        drawHeader(c, currentHeader);
    }

    /**
     * Only a ReactCellView is measured here; any other view is laid out with whatever size it last
     * measured. With MATCH_PARENT the width becomes exactly the parent width minus padding, and a
     * positive cell height becomes an exact height. For example, a 1080 px parent without padding
     * and a 150 px cell give a 1080 × 150 header.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        if (view instanceof ReactCellView) {
            ReactCellView reactView = (ReactCellView) view;
            int reactViewHeight = reactView.getCellViewHeight();
            // A cell without a positive cellHeight falls back to the size its first child reports.
            if (reactViewHeight <= 0) {
                reactViewHeight = measureHeightFromChildren(reactView);
            }
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    reactViewHeight);
            reactView.measure(childWidthSpec, childHeightSpec);
        }

        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }

    /**
     * Measures only the first child, using AT_MOST specs built from its layout params, and returns
     * that child's measured height.
     */
    private int measureHeightFromChildren(ViewGroup viewGroup) {
        View child = viewGroup.getChildAt(0);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.AT_MOST);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.AT_MOST);
        child.measure(childWidthSpec, childHeightSpec);
        return child.getMeasuredHeight();
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Example: the next header's top is at 80 and the current header is 120 high, so the
        // canvas moves up 40 and the header's bottom meets the next header's top.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    public interface StickyHeaderInterface {

        int getHeaderPositionForItem(int itemPosition);

        View getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);

        void prepareNextHeader(int headerPosition);
    }

    /**
     * Returns the first child whose span from top (inclusive) to bottom (exclusive) contains
     * contactPoint, or null if no child covers it.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView recyclerView) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);

        if (headerPosition == RecyclerView.NO_POSITION) {
            return null;
        }

        View currentHeader = mCurrentHeaderView;

        // The cached view is rebound on every draw even when unchanged; prepareNextHeader is
        // called only when the header position changes.
        if (mCurrentHeaderView != null && headerPosition == mCurrentHeaderPos) {
            mListener.bindHeaderData(currentHeader, headerPosition);
        } else {
            currentHeader = mListener.getHeaderLayout(headerPosition);
            mListener.bindHeaderData(currentHeader, headerPosition);
            // The previous view is recycled before the cache is overwritten; on the first header
            // it is null.
            recycleHeaderView(recyclerView, mCurrentHeaderView);
            mCurrentHeaderView = currentHeader;
            mCurrentHeaderPos = headerPosition;
            mListener.prepareNextHeader(headerPosition);
        }

        return currentHeader;
    }

    private void recycleHeaderView(RecyclerView recyclerView, View headerView) {
        // Requires the parent to be a ReactRecyclerView; any other RecyclerView makes this cast
        // throw ClassCastException.
        ReactRecyclerView reactRecyclerView = (ReactRecyclerView) recyclerView;
        reactRecyclerView.recycleHeaderView(headerView);
    }

    int getCurrentHeaderPos() {
        return mCurrentHeaderPos;
    }

    void resetCurrentHeader(ReactRecyclerView reactRecyclerView) {
        reactRecyclerView.recycleHeaderView(mCurrentHeaderView);
        mCurrentHeaderPos = 0;
        // With the view set to null, the next draw always fetches and binds a new header, whatever
        // the stored position.
        mCurrentHeaderView = null;
    }
}
