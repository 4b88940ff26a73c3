/*
 * Wraps a RecyclerView PtrScrollListener in a ScrollListenerAdapter so it can be added as an
 * ordinary RecyclerView scroll listener.
 */
package com.iqiyi.basefinance.widget.ptr.recycler;

import android.support.v7.widget.RecyclerView;

import com.iqiyi.basefinance.widget.ptr.handler.PtrScrollListener;

public class ScrollListenerFactory {
    public static RecyclerView.OnScrollListener create(final PtrScrollListener<RecyclerView> listener) {
        return new ScrollListenerAdapter(listener);
    }
}
