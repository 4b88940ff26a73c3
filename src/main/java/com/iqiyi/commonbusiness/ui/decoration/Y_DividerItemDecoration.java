/*
 * Subclasses describe, for each row, which of the four sides carry a line through getDivider,
 * given the row's position, its view type and the next row's type. getItemOffsets reserves a strip
 * on each enabled side as wide as that side's thickness after ScreenUtils.dip2px. onDraw then
 * paints a filled rectangle of the side's color into each such strip around every attached child.
 * Both methods look up the divider the same way, so getDivider has to answer identically for the
 * same arguments, or lines land on rows or leave gaps.
 */
package com.iqiyi.commonbusiness.ui.decoration;

import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.finance.wrapper.ui.decoration.SideStyles;
import com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Use itemDecoration to draw different divider line based on viewType.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only to convert thickness and offsets with ScreenUtils.dip2px.
     */
    private Context context;
    /**
     * One anti-aliased fill paint serves every rectangle, and its color is reset before each draw.
     */
    private Paint paint;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);// set anti-alias
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached to the RecyclerView are decorated, not every adapter
        // item.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // The layout position matches the one getItemOffsets used, so each line fits the strip
            // reserved for that row.
            int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            SideStyles divider;
            int itemCount = parent.getAdapter().getItemCount();
            // nextType is -1 when itemPosition + 1 reaches the adapter's item count.
            if (itemPosition + 1 < itemCount) {
                divider = getDivider(itemPosition, parent.getAdapter().getItemViewType(itemPosition), parent.getAdapter().getItemViewType(itemPosition + 1));
            } else {
                divider = getDivider(itemPosition, parent.getAdapter().getItemViewType(itemPosition), -1);
            }
            // A null divider draws nothing for this row; getItemOffsets substitutes a
            // default-built SideStyles for the same case.
            if (null == divider) {
                continue;
            }
            // Sides are drawn left, top, right, bottom, so where stretched ends overlap at a
            // corner the color of the side drawn later shows.
            if (divider.getLeft().isEnabled()) {
                int strokeWidth = ScreenUtils.dip2px(context, divider.getLeft().getThickness());
                int startPadding = ScreenUtils.dip2px(context, divider.getLeft().getStartOffset());
                int endPadding = ScreenUtils.dip2px(context, divider.getLeft().getEndOffset());
                drawLeftLine(view, canvas, parent, divider.getLeft().getColor(), strokeWidth, startPadding, endPadding);
            }
            if (divider.getTop().isEnabled()) {
                int strokeWidth = ScreenUtils.dip2px(context, divider.getTop().getThickness());
                int startPadding = ScreenUtils.dip2px(context, divider.getTop().getStartOffset());
                int endPadding = ScreenUtils.dip2px(context, divider.getTop().getEndOffset());
                drawTopLine(view, canvas, parent, divider.getTop().getColor(), strokeWidth, startPadding, endPadding);
            }
            if (divider.getRight().isEnabled()) {
                int strokeWidth = ScreenUtils.dip2px(context, divider.getRight().getThickness());
                int startPadding = ScreenUtils.dip2px(context, divider.getRight().getStartOffset());
                int endPadding = ScreenUtils.dip2px(context, divider.getRight().getEndOffset());
                drawRightLine(view, canvas, parent, divider.getRight().getColor(), strokeWidth, startPadding, endPadding);
            }
            if (divider.getBottom().isEnabled()) {
                int strokeWidth = ScreenUtils.dip2px(context, divider.getBottom().getThickness());
                int startPadding = ScreenUtils.dip2px(context, divider.getBottom().getStartOffset());
                int endPadding = ScreenUtils.dip2px(context, divider.getBottom().getEndOffset());
                drawBottomLine(view, canvas, parent, divider.getBottom().getColor(), strokeWidth, startPadding, endPadding);
            }
        }
    }

    private void drawBottomLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int strokeWidth, int startPadding, int endPadding) {
        // Ends are set the same way in all four draw methods. With strokeWidth 2, startPadding 0
        // becomes -2 and endPadding 0 becomes 2, so the line runs 2px past each end into the
        // corner squares beside left or right strips of the same width. With startPadding 15 and
        // endPadding 10 the line is inset instead: left = child left - leftMargin + 15 and right =
        // child right + rightMargin - 10.
        if (startPadding <= 0) {
            startPadding = -strokeWidth;
        }
        if (endPadding <= 0) {
            endPadding = strokeWidth;
        } else {
            endPadding = -endPadding;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin + startPadding;
        int right = child.getRight() + params.rightMargin + endPadding;
        // The rectangle starts just below the child's bottom margin, at the first pixel of the
        // strip getItemOffsets reserved, and is strokeWidth tall.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + strokeWidth;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 画顶部的线
     */
    private void drawTopLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int strokeWidth, int startPadding, int endPadding) {
        if (startPadding <= 0) {
            startPadding = -strokeWidth;
        }
        if (endPadding <= 0) {
            endPadding = strokeWidth;
        } else {
            endPadding = -endPadding;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin + startPadding;
        int right = child.getRight() + params.rightMargin + endPadding;
        // The bottom edge sits at the child's top margin, and the rectangle grows upward by
        // strokeWidth pixels into the reserved top strip.
        int bottom = child.getTop() - params.topMargin;
        int top = bottom - strokeWidth;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 画左边的线
     */
    private void drawLeftLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int strokeWidth, int startPadding, int endPadding) {
        // Here start is the top end and end is the bottom end: a non-positive value stretches the
        // line strokeWidth past that end, and a positive one insets it.
        if (startPadding <= 0) {
            startPadding = -strokeWidth;
        }
        if (endPadding <= 0) {
            endPadding = strokeWidth;
        } else {
            endPadding = -endPadding;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - params.topMargin + startPadding;
        int bottom = child.getBottom() + params.bottomMargin + endPadding;
        // The right edge sits at the child's left margin, and the rectangle grows leftward into
        // the reserved left strip.
        int right = child.getLeft() - params.leftMargin;
        int left = right - strokeWidth;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 画右边的线
     */
    private void drawRightLine(View child, Canvas c, RecyclerView parent, @ColorInt int color, int strokeWidth, int startPadding, int endPadding) {
        if (startPadding <= 0) {
            startPadding = -strokeWidth;
        }
        if (endPadding <= 0) {
            endPadding = strokeWidth;
        } else {
            endPadding = -endPadding;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - params.topMargin + startPadding;
        int bottom = child.getBottom() + params.bottomMargin + endPadding;
        // The left edge sits just past the child's right margin, and the rectangle grows rightward
        // by strokeWidth pixels.
        int left = child.getRight() + params.rightMargin;
        int right = left + strokeWidth;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Called during layout for each child; it uses the same position and type lookup as
        // onDraw, so the reserved strips and the drawn lines stay in step.
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        SideStyles divider;
        if (itemPosition + 1 < itemCount) {
            divider = getDivider(itemPosition, parent.getAdapter().getItemViewType(itemPosition), parent.getAdapter().getItemViewType(itemPosition + 1));
        } else {
            divider = getDivider(itemPosition, parent.getAdapter().getItemViewType(itemPosition), -1);
        }
        // Substituting a default SideStyles keeps the calls below from dereferencing null.
        if (null == divider) {
            divider = new SideStylesBuilder().build();
        }
        // Only thickness sets the space; offsets and color matter only to onDraw. For example, an
        // enabled bottom side of 0.5 reserves dip2px(0.5) pixels under the row and 0 on each
        // disabled side.
        outRect.set(divider.getLeft().isEnabled() ? ScreenUtils.dip2px(context, divider.getLeft().getThickness()) : 0,
                divider.getTop().isEnabled() ? ScreenUtils.dip2px(context, divider.getTop().getThickness()) : 0,
                divider.getRight().isEnabled() ? ScreenUtils.dip2px(context, divider.getRight().getThickness()) : 0,
                divider.getBottom().isEnabled() ? ScreenUtils.dip2px(context, divider.getBottom().getThickness()) : 0);
    }

    /***
     * 获取Divider.
     * @param itemPosition current item
     * @param type current item type
     * @param nextType next item type, -1 if there is none
     * @return null if no divider you want
     */
    @Nullable
    public abstract SideStyles getDivider(int itemPosition, int type, int nextType);
}
