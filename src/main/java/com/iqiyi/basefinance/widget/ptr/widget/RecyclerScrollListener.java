/*
 * Scroll listener that starts load-more on a PtrSimpleRecyclerView once the last item comes into
 * view during a scroll.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2;
import com.iqiyi.basefinance.widget.ptr.recycler.RecyclerViewHelper;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    final PtrSimpleRecyclerView ptrView;

    RecyclerScrollListener(PtrSimpleRecyclerView ptrView) {
        super();
        this.ptrView = ptrView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = RecyclerViewHelper.findFirstCompletelyVisibleItem(recyclerView);
        int visibleItemCount = RecyclerViewHelper.getVisibleItemCount(recyclerView);
        int totalItemCount = RecyclerViewHelper.getItemCount(recyclerView);

        Log.e("$$$$$$", "visibleItemCount:" + visibleItemCount + "" +
                "firstVisibleItem:" + firstVisibleItem + "totalItemCount:" + totalItemCount);

        // Load fires only when a refresh listener exists, the list is non-empty, not every item is
        // visible, and the first completely visible position plus the visible count equals the
        // total. Example: 20 items, 5 visible, first fully visible 15 gives 15+5 == 20, so onLoad
        // fires. With 5 items all visible, visibleItemCount == totalItemCount blocks it.
        if (ptrView.refreshListener != null && visibleItemCount != totalItemCount && totalItemCount !=0
                && (totalItemCount == (visibleItemCount + firstVisibleItem))) {
            // Status is set to LOADING before onLoad, so later scroll events cannot fire onLoad
            // again until status is changed elsewhere.
            if (ptrView.status != PtrAbstractLayout2.PtrStatus.PTR_STATUS_LOADING) {
                //调用加载更多方法
                ptrView.status = PtrAbstractLayout2.PtrStatus.PTR_STATUS_LOADING;
                ptrView.refreshListener.onLoad();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
