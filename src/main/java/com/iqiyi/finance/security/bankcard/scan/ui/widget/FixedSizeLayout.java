/*
 * Lays every child out in one rectangle of a fixed size, centred in this layout's bounds, while
 * the layout itself takes the size its parent's measure specs give. setFixedSize stores the size
 * and requests a new layout. In onLayout, a width or height of zero or less falls back to the
 * measured size.
 */
package com.iqiyi.finance.security.bankcard.scan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.log.Logger2;

public class FixedSizeLayout extends ViewGroup {

    private static final String tag = "FixedSizeLayout";
    private int fixedWidth;
    private int fixedHeight;

    public FixedSizeLayout(Context context) {
        super(context);
        init();
    }

    public void setFixedSize(int w, int h) {
        Logger2.debug(tag, "SetFixedSize: w: " + w + ", h: " + h);
        fixedWidth = w;
        fixedHeight = h;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger2.debug(tag, "onLayout: l: " + l + ", t: " + t + "t " + r + ", b: " + b);

        int w = fixedWidth <= 0 ? getMeasuredWidth() : fixedWidth;
        int h = fixedHeight <= 0 ? getMeasuredHeight() : fixedHeight;

        // Example: with bounds of 1080 by 1920 and a fixed size of 1080 by 1440, top = (1920 -
        // 1440) / 2 = 240, left 0, right 1080, bottom 1680. A fixed size larger than the bounds
        // gives negative offsets, so the children overflow equally on both sides.
        int top = 0 + (b - t - h - 0) / 2;
        int left = 0 + (r - l - w - 0) / 2;
        int right = left + w + 0;
        int bottom = top + h + 0;

        Logger2.debug(tag, "for children: l: " + left
                + ", t: " + top + ", r: " + right + ", b: " + bottom);
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured only when both fixed dimensions are nonzero; otherwise they get no
        // measure call here.
        if (fixedHeight != 0 && fixedWidth != 0) {
            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
            }
        }
        // The layout's own size ignores its children: getDefaultSize takes the spec size for
        // AT_MOST and EXACTLY, and the suggested minimum for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public FixedSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }
}
