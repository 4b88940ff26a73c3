/*
 * Turns a WrapScrollListener into the native scroll listener of a RecyclerView or a ListView, so
 * one listener type can serve both kinds of content view. Each returned listener passes state
 * changes through unchanged and reports scrolls as first visible index, visible count and total
 * count.
 */
package com.iqiyi.basefinance.widget.ptr.util;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.iqiyi.basefinance.widget.ptr.internal.WrapScrollListener;
import com.iqiyi.basefinance.widget.ptr.recycler.RecyclerViewHelper;

public class ScrollConvertUtils {
    private ScrollConvertUtils() {

    }

    /**
     * RecyclerView reports only pixel deltas, so each onScrolled call computes the first visible
     * index, visible count and item count through RecyclerViewHelper before forwarding them; this
     * work repeats on every scroll step.
     */
    public static RecyclerView.OnScrollListener convertWrapToRecyclerScroll(final WrapScrollListener<RecyclerView> listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @SuppressLint("UseLogDirectly")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = RecyclerViewHelper.findFirstVisibleItem(recyclerView);
                int visibleItem = RecyclerViewHelper.getVisibleItemCount(recyclerView);
                int allItem = RecyclerViewHelper.getItemCount(recyclerView);
                listener.onScroll(recyclerView, first, visibleItem, allItem);
            }
        };
    }

    /**
     * The wrapped listener receives the listView captured here, not the AbsListView that the
     * platform passes to the callback.
     */
    public static AbsListView.OnScrollListener convertWrapToAbsScroll(final WrapScrollListener<ListView> listener, final ListView listView) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                listener.onScrollStateChanged(listView, scrollState);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }
}
