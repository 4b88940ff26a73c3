/*
 * Draws divider lines around RecyclerView items, with one optional line per side. For each item,
 * the subclass's getDivider picks a SideStyles from the item's position, its view type and the
 * next item's view type, or -1 for the last item. getItemOffsets reserves a gap on each enabled
 * side as wide as that side's thickness converted from dp to pixels. onDraw then paints a filled
 * rectangle of the same thickness into that gap, just outside the child's margins. Each pass
 * queries getDivider on its own and falls back to a plain builder's style on null.
 */
package com.iqiyi.finance.wrapper.ui.decoration;

import com.iqiyi.basefinance.util.ScreenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义分割线
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by all four draw methods. Each one sets its color just before drawing, so no color
     * carries over from one side to the next.
     */
    private Paint paint;
    /**
     * Used only to convert dp values to pixels through ScreenUtils.dip2px.
     */
    private Context context;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // getChildCount covers only the children currently attached, so lines are drawn just for
        // items laid out on screen.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The layout position is the item's adapter position as of the last layout. It is used
            // to look up this item's view type and the next item's.
            int index = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            SideStyles divider;
            // nextViewType is -1 when index + 1 is not below the adapter's item count.
            // Otherwise it is the view type of the next adapter position.
            if (index + 1 < parent.getAdapter().getItemCount()) {
                divider = getDivider(index, parent.getAdapter().getItemViewType(index), parent.getAdapter().getItemViewType(index + 1));
            } else {
                divider = getDivider(index, parent.getAdapter().getItemViewType(index), -1);
            }
            // Same fallback as in getItemOffsets, so both passes work from the same style when
            // getDivider returns null.
            if (divider == null) {
                divider = new SideStylesBuilder().build();
            }
            //left
            if (divider.getLeft().isEnabled()) {
                // Thickness and both end offsets are in dp. The pixel thickness equals the gap
                // that getItemOffsets reserves on this side, so the line fills that gap exactly.
                int left = ScreenUtils.dip2px(context, divider.getLeft().getThickness());
                int leftStartPadding = ScreenUtils.dip2px(context, divider.getLeft().getStartOffset());
                int leftEndPadding = ScreenUtils.dip2px(context, divider.getLeft().getEndOffset());
                drawLeftLine(child, c, parent, divider.getLeft().getColor(), left, leftStartPadding, leftEndPadding);
            }
            //top
            if (divider.getTop().isEnabled()) {
                int top = ScreenUtils.dip2px(context, divider.getTop().getThickness());
                int topStartPadding = ScreenUtils.dip2px(context, divider.getTop().getStartOffset());
                int topEndPadding = ScreenUtils.dip2px(context, divider.getTop().getEndOffset());
                drawTopLine(child, c, parent, divider.top.getColor(), top, topStartPadding, topEndPadding);
            }
            //right
            if (divider.getRight().isEnabled()) {
                int right = ScreenUtils.dip2px(context, divider.getRight().getThickness());
                int rightStartPadding = ScreenUtils.dip2px(context, divider.getRight().getStartOffset());
                int rightEndPadding = ScreenUtils.dip2px(context, divider.getRight().getEndOffset());
                drawRightLine(child, c, parent, divider.getRight().getColor(), right, rightStartPadding, rightEndPadding);
            }
            //bottom
            if (divider.getBottom().isEnabled()) {
                int bottom = ScreenUtils.dip2px(context, divider.getBottom().getThickness());
                int bottomStartPadding = ScreenUtils.dip2px(context, divider.getBottom().getStartOffset());
                int bottomEndPadding = ScreenUtils.dip2px(context, divider.getBottom().getEndOffset());
                drawBottomLine(child, c, parent, divider.getBottom().getColor(), bottom, bottomStartPadding, bottomEndPadding);
            }
        }
    }

    /**
     * Paints a band h pixels tall directly below the child's bottom margin. A positive start
     * offset moves the left end inward and a positive end offset moves the right end inward.
     * Example: child left 100, right 400, no margins, h 2. With both offsets 0 the band spans x 98
     * to 402; with offsets 16 and 16 it spans 116 to 384.
     */
    private void drawBottomLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int h, int paddingStart, int paddingEnd) {
        // non-positive paddings extend the line by its own width at that end
        int paddingLeft = paddingStart;
        int paddingRight = paddingEnd;
        if (paddingLeft <= 0) {
            paddingLeft = -h;
        }
        if (paddingRight <= 0) {
            paddingRight = h;
        } else {
            // Negated because paddingRight is added to the right edge below, so a positive end
            // offset has to pull that edge left.
            paddingRight = -paddingRight;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = child.getLeft() - params.leftMargin + paddingLeft;
        final int right = child.getRight() + params.rightMargin + paddingRight;
        final int top = child.getBottom() + params.bottomMargin;
        // The band fills the bottom gap that getItemOffsets reserved for this item.
        final int bottom = top + h;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Mirrors drawBottomLine, with the band h pixels tall placed just above the child's top
     * margin, from top - h to top.
     */
    private void drawTopLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int h, int paddingStart, int paddingEnd) {
        int paddingLeft = paddingStart;
        int paddingRight = paddingEnd;
        if (paddingLeft <= 0) {
            paddingLeft = -h;
        }
        if (paddingRight <= 0) {
            paddingRight = h;
        } else {
            paddingRight = -paddingRight;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = child.getLeft() - params.leftMargin + paddingLeft;
        final int right = child.getRight() + params.rightMargin + paddingRight;
        final int top = child.getTop() - params.topMargin;
        paint.setColor(color);
        c.drawRect(left, top - h, right, top, paint);
    }

    /**
     * Vertical counterpart of drawBottomLine: a band w pixels wide just left of the child's left
     * margin. The start offset trims the top end and the end offset the bottom end, and a
     * non-positive offset extends that end by w.
     */
    private void drawLeftLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int w, int paddingStart, int paddingEnd) {
        int paddingTop = paddingStart;
        int paddingBottom = paddingEnd;
        if (paddingTop <= 0) {
            paddingTop = -w;
        }
        if (paddingBottom <= 0) {
            paddingBottom = w;
        } else {
            paddingBottom = -paddingBottom;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getTop() - params.topMargin + paddingTop;
        final int bottom = child.getBottom() + params.bottomMargin + paddingBottom;
        final int left = child.getLeft() - params.leftMargin;
        paint.setColor(color);
        c.drawRect(left - w, top, left, bottom, paint);
    }

    /**
     * Same as drawLeftLine, except the band starts at the outer edge of the child's right margin
     * and extends w pixels to the right.
     */
    private void drawRightLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int w, int paddingStart, int paddingEnd) {
        int paddingTop = paddingStart;
        int paddingBottom = paddingEnd;
        if (paddingTop <= 0) {
            paddingTop = -w;
        }
        if (paddingBottom <= 0) {
            paddingBottom = w;
        } else {
            paddingBottom = -paddingBottom;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getTop() - params.topMargin + paddingTop;
        final int bottom = child.getBottom() + params.bottomMargin + paddingBottom;
        final int left = child.getRight() + params.rightMargin;
        paint.setColor(color);
        c.drawRect(left, top, left + w, bottom, paint);
    }

    /**
     * Runs per item and repeats onDraw's getDivider lookup, so getDivider is called from both
     * passes for the same position. Its answers must match, or the drawn lines will not sit inside
     * the reserved gaps.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        SideStyles divider;
        if (index + 1 < parent.getAdapter().getItemCount()) {
            divider = getDivider(index, parent.getAdapter().getItemViewType(index), parent.getAdapter().getItemViewType(index + 1));
        } else {
            divider = getDivider(index, parent.getAdapter().getItemViewType(index), -1);
        }
        // A null divider is replaced by one from a plain SideStylesBuilder before its sides are
        // read.
        if (divider == null) {
            divider = new SideStylesBuilder().build();
        }
        // Each enabled side reserves its thickness in pixels and a disabled side reserves nothing,
        // so a bottom-only style adds space only below the item.
        outRect.set(
                divider.getLeft().isEnabled() ? ScreenUtils.dip2px(context, divider.getLeft().getThickness()) : 0,
                divider.getTop().isEnabled() ? ScreenUtils.dip2px(context, divider.getTop().getThickness()) : 0,
                divider.getRight().isEnabled() ? ScreenUtils.dip2px(context, divider.getRight().getThickness()) : 0,
                divider.getBottom().isEnabled() ? ScreenUtils.dip2px(context, divider.getBottom().getThickness()) : 0);
    }

    /**
     * 外部实现的待定是哪一个线条
     *
     * @param nextViewType 不是-1时，表示不是最后一条item
     */
    @Nullable
    public abstract SideStyles getDivider(int itemPosition, int currentViewType, int nextViewType);
}
