/*
 * A ScrollView that reports its vertical scroll offset to one listener each time the scroll
 * position changes.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {
    private OnScrollListener onScrollistener;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnScrollListener getOnScrollistener() {
        return onScrollistener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called with no null check, so one must be set before the view can
        // scroll. getScrollY() here equals the new top offset t.
        onScrollistener.onScroll(getScrollY());
    }

    public void setOnScrollistener(OnScrollListener onScrollistener) {
        this.onScrollistener = onScrollistener;
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }
}
