/*
 * Item decoration that reserves space around each RecyclerView item and paints solid divider
 * rectangles into that space. Both getItemOffsets and onDraw ask the subclass's getSideStyles for
 * the item's position, its view type and the next item's view type, and fall back to all sides
 * disabled when it returns null. Divider sizes are in dp and are converted through
 * ScreenUtils.dip2px with the context given to the constructor.
 */
package com.iqiyi.finance.wrapper.ui.decoration;

import com.iqiyi.basefinance.util.ScreenUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint shared by every rectangle; each draw helper sets its color first, so no call
     * relies on a color left over from an earlier one.
     */
    private Paint   paint;
    private Context context;

    public DividerItemDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获取偏移
     * @param position        该view 位置
     * @param currentViewType 该view1 类型
     * @param nextViewType    该view2 类型
     * @return
     */
    public abstract SideStyles getSideStyles(int position,int currentViewType,int nextViewType);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 获取Item数量
        int count = parent.getAdapter().getItemCount();
        // The layout position read from the view's LayoutParams is used to look up both this
        // item's view type and the next item's.
        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        // i+1的类型
        SideStyles styles;
        // Example: with 5 items, position 4 has no successor, so getSideStyles receives -1 as the
        // next type, meaning there is no next item.
        if(position + 1 < count) {
             styles = getSideStyles(position,
                    parent.getAdapter().getItemViewType(position),
                    parent.getAdapter().getItemViewType(position + 1));
        }else {
             styles = getSideStyles(position,
                    parent.getAdapter().getItemViewType(position),
                    -1);
        }

        // A null result becomes a style with every side disabled, which gives zero offsets and no
        // drawing.
        if(styles == null){
            styles = new SideStylesBuilder().build();
        }

        // Each enabled side's thickness becomes the inset on that edge, which is the room the
        // matching draw helper fills. A disabled side gets 0 whatever its thickness.
        outRect.set(styles.getLeft().isEnabled()? ScreenUtils.dip2px(context, styles.getLeft().getThickness()):0,
                styles.getTop().isEnabled()? ScreenUtils.dip2px(context, styles.getTop().getThickness()):0,
                styles.getRight().isEnabled()? ScreenUtils.dip2px(context, styles.getRight().getThickness()):0,
                styles.getBottom().isEnabled()? ScreenUtils.dip2px(context, styles.getBottom().getThickness()):0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 获取可见子View数量
        int count = parent.getChildCount();
        for (int i = 0;i < count ; i++) {
            View view = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
            // i+1的类型
            SideStyles styles;
            // The style lookup matches getItemOffsets, so the dividers fit the space reserved
            // there.
            if(position + 1 < parent.getAdapter().getItemCount()) {
                styles = getSideStyles(position,
                        parent.getAdapter().getItemViewType(position),
                        parent.getAdapter().getItemViewType(position + 1));
            } else {
                styles = getSideStyles(position,
                        parent.getAdapter().getItemViewType(position),
                        -1);
            }

            if(styles == null){
                styles = new SideStylesBuilder().build();
            }

            // Thickness and both offsets are converted per side, because the draw helpers work in
            // pixels.
            if(styles.getLeft().isEnabled()) {
                int thickness = ScreenUtils.dip2px(context, styles.getLeft().getThickness());
                int startOffset = ScreenUtils.dip2px(context, styles.getLeft().getStartOffset());
                int endOffset = ScreenUtils.dip2px(context, styles.getLeft().getEndOffset());

                drawLeft(view,c,parent,styles.getLeft().getColor(),thickness,startOffset, endOffset);
            }
            if(styles.getTop().isEnabled()) {
                int thickness = ScreenUtils.dip2px(context, styles.getTop().getThickness());
                int startOffset = ScreenUtils.dip2px(context, styles.getTop().getStartOffset());
                int endOffset = ScreenUtils.dip2px(context, styles.getTop().getEndOffset());

                drawTop(view,c,parent,styles.top.getColor(),thickness,startOffset, endOffset);
            }
            if(styles.getRight().isEnabled()) {
                int thickness = ScreenUtils.dip2px(context, styles.getRight().getThickness());
                int startOffset = ScreenUtils.dip2px(context, styles.getRight().getStartOffset());
                int endOffset = ScreenUtils.dip2px(context, styles.getRight().getEndOffset());

                drawRight(view,c,parent, styles.getRight().getColor(),thickness,startOffset,endOffset);
            }
            if(styles.getBottom().isEnabled()) {
                int thickness = ScreenUtils.dip2px(context, styles.getBottom().getThickness());
                int startOffset = ScreenUtils.dip2px(context, styles.getBottom().getStartOffset());
                int endOffset = ScreenUtils.dip2px(context, styles.getBottom().getEndOffset());

                drawBottom(view,c,parent, styles.getBottom().getColor(),thickness,startOffset,endOffset);
            }
        }
    }

    /**
     * Draws a vertical bar just left of the view's left margin. A start or end offset of zero or
     * less extends the bar past that end by its thickness, so it meets horizontal dividers at the
     * corners; a positive offset insets it instead. Example: view top 100, bottom 200, no margins,
     * thickness 2: offsets of 0 give top 98 and bottom 202, while startOffset 8 and endOffset 4
     * give top 108 and bottom 196.
     */
    private void drawLeft(View view,Canvas canvas,RecyclerView parent,int color,int thickness,int startOffset,int endOffset) {
        int start = startOffset <= 0? -thickness : startOffset,end = endOffset<= 0? thickness : -endOffset;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int top = view.getTop() - params.topMargin + start;
        int bottom = view.getBottom() + params.bottomMargin + end;
        int right = view.getLeft() - params.leftMargin;

        paint.setColor(color);
        canvas.drawRect(right - thickness, top, right, bottom,paint);
    }

    /**
     * Mirror of drawLeft: the bar starts at the view's right edge plus its right margin and
     * extends outward by its thickness.
     */
    private void drawRight(View view,Canvas canvas,RecyclerView parent,int color,int thickness,int startOffset,int endOffset) {
        int start = startOffset <= 0? -thickness : startOffset, end = endOffset<= 0? thickness : -endOffset;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int top = view.getTop() - params.topMargin  + start;
        int bottom = view.getBottom() + params.bottomMargin + end;
        int left = view.getRight() + params.rightMargin;

        paint.setColor(color);
        canvas.drawRect(left, top, left+ thickness, bottom,paint);
    }

    /**
     * Horizontal bar that ends at the outer edge of the top margin and grows upward by its
     * thickness. Offsets act along the x axis under the same rules as drawLeft.
     */
    private void drawTop(View view,Canvas canvas,RecyclerView parent,int color,int thickness,int startOffset,int endOffset) {
        int start = startOffset <= 0? -thickness : startOffset,end = endOffset<= 0? thickness : -endOffset;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left = view.getLeft() - params.leftMargin + start;
        int right = view.getRight() + params.rightMargin + end;
        int bottom = view.getTop() - params.topMargin;

        paint.setColor(color);
        canvas.drawRect(left, bottom - thickness, right, bottom,paint);
    }

    /**
     * Horizontal bar that starts just below the bottom margin and grows downward by its thickness,
     * with the same offset rules.
     */
    private void drawBottom(View view,Canvas canvas,RecyclerView parent,int color,int thickness,int startOffset,int endOffset) {
        int start = startOffset <= 0? -thickness : startOffset, end = endOffset<= 0? thickness : -endOffset;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left = view.getLeft() - params.leftMargin + start;
        int right = view.getRight() + params.rightMargin + end;
        int top = view.getBottom() + params.bottomMargin;

        paint.setColor(color);
        canvas.drawRect(left, top, right, top+ thickness ,paint);
    }
}
