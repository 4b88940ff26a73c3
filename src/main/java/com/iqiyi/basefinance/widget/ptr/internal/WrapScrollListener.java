/*
 * Receives scroll position and scroll-state changes for any view type V, giving item counts and
 * state.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.view.View;

public interface WrapScrollListener<V extends View> {
    void onScroll(final V view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount);

    void onScrollStateChanged(final V view, final int scrollState);
}
