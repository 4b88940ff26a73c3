/*
 * Reports the first fully visible position and the count of fully visible items to the owning
 * PtrRecyclerView's decorator on every scroll. dx and dy are not used, and scroll-state changes
 * are not overridden.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.support.v7.widget.RecyclerView;

import com.iqiyi.basefinance.widget.ptr.recycler.RecyclerViewHelper;

class ScrollPositionListener extends RecyclerView.OnScrollListener {
    final PtrRecyclerView owner;

    ScrollPositionListener(final PtrRecyclerView owner) {
        this.owner = owner;
    }

    public void onScrolled(final RecyclerView rv, final int dx, final int dy) {
        final int firstVisibleItem = RecyclerViewHelper.findFirstCompletelyVisibleItem(rv);
        final int visibleItemCount = RecyclerViewHelper.getVisibleItemCount(rv);
        this.owner.recyclerHelper.onScrolled(firstVisibleItem, visibleItemCount);
    }
}
