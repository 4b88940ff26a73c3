/*
 * Adapts RecyclerView scroll callbacks to a PtrScrollListener. State changes pass through
 * unchanged. Each scroll becomes the first fully visible position, the fully visible count and the
 * total item count.
 */
package com.iqiyi.basefinance.widget.ptr.recycler;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.basefinance.widget.ptr.handler.PtrScrollListener;

final class ScrollListenerAdapter extends RecyclerView.OnScrollListener {
    final PtrScrollListener listener;

    ScrollListenerAdapter(final PtrScrollListener listener) {
        this.listener = listener;
    }

    public void onScrollStateChanged(final RecyclerView rv, final int newState) {
        this.listener.onScrollStateChanged(rv, newState);
    }

    @SuppressLint("UseLogDirectly")
    public void onScrolled(final RecyclerView rv, final int dx, final int dy) {
        // dx and dy are ignored; e.g. fully visible positions 3 to 7 out of 20 items report 3, 5
        // and 20.
        final int firstVisibleItem = RecyclerViewHelper.findFirstCompletelyVisibleItem(rv);
        final int visibleItemCount = RecyclerViewHelper.getVisibleItemCount(rv);
        final int totalItemCount = RecyclerViewHelper.getItemCount(rv);
        this.listener.onScrolled(rv, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
