/*
 * Draws a 3 by 3 grid of circles and fills those whose cell id is in the list last passed to
 * setSelectedPathItemIdList.
 */
package com.iqiyi.finance.security.gesturelock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The small nine-circle preview above the set page's grid: it fills the cells of the first drawn
 * path (cell ids 0 to 8, as NineCircularGridLayout numbers them).
 */
public class NineCircularLittleGridLayout extends View {

    /**
     * Holds a copy of the given ids, so later changes to the caller's list don't reach the
     * drawing; ids outside 0 to 8 are kept but never drawn.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NineCircularLittleGridLayout(Context context) {
        this(context, null);
    }

    public NineCircularLittleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedPathItemIdList(List<Integer> pathItemIdList) {
        selected.clear();
        if (pathItemIdList != null) {
            selected.addAll(pathItemIdList);
        }
        invalidate();
    }

    public void reset() {
        setSelectedPathItemIdList(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 36 dp converted to pixels, e.g. 108 px at density 3; resolveSize lets an exact or
        // smaller parent limit override it.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // The radius is a third of the smaller cell side, so a 108 px square view has 36 px cells
        // and 12 px circles with gaps between them.
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? Color.rgb(0x2C, 0x8C, 0xE6) : Color.rgb(0x99, 0x99, 0x99));
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, radius, paint);
        }
    }
}
