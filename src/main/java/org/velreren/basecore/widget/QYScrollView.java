/*
 * Scroll view that passes each scroll change, after the base handling, to one optional listener
 * with the new and old offsets.
 */
package org.velreren.basecore.widget;

import android.widget.ScrollView;

public class QYScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged2(QYScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    /**
     * A new listener replaces the old one; null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected QYScrollView() {
        super(null);
    }
}
