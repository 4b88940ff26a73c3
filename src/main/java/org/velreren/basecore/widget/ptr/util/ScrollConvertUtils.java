/*
 * Adapts a WrapScrollListener to the scroll listener types of RecyclerView and ListView, so
 * callers write one listener for both.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

public class ScrollConvertUtils {


    private ScrollConvertUtils() {
    }

    public static RecyclerView.OnScrollListener toRecyclerScrollListener(final WrapScrollListener<RecyclerView> listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reports only dx and dy, so first, count and total are derived here
                // from completely visible items. AbsListView's onScroll also counts partly visible
                // rows.
                int first = RecyclerViewUtils.getFirstCompletelyVisiblePosition(recyclerView);
                int count = RecyclerViewUtils.getCompletelyVisibleCount(recyclerView);
                int total = RecyclerViewUtils.getItemCount(recyclerView);
                listener.onScrolled(recyclerView, first, count, total);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        };
    }

    public static AbsListView.OnScrollListener toAbsListScrollListener(final WrapScrollListener<ListView> listener, final ListView listView) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Passes the listView captured at creation rather than the framework's view, so
                // the listener always gets a ListView.
                listener.onScrollStateChanged(listView, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScrolled(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

}
