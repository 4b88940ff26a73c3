/*
 * Callback contract for scroll state changes and list-style scroll positions on a view of type V,
 * such as a RecyclerView.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

import android.view.View;

public abstract interface PtrScrollListener<V extends View> {
    public abstract void onScrollStateChanged(final V view, int scrollState);

    public abstract void onScrolled(final V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
