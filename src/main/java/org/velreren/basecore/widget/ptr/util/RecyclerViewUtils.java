/*
 * Reads visible item positions from a RecyclerView whose layout manager is linear,
 * GridLayoutManager included as a subclass, or staggered. In a staggered grid each span reports
 * its own position, so first positions take the minimum over the spans and last positions the
 * maximum. Other managers give 0 for first positions and itemCount - 1 for last ones. Each method
 * needs a layout manager to be set on the view.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int pos = 0;
        // Other layout managers keep the default of 0.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager
        ) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
            // The array is sized to the span count so the manager fills one entry per span; spans
            // reporting {4, 3} give 3.
            pos = findMin(layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        }
        return pos;
    }

    public static int getFirstCompletelyVisiblePosition(RecyclerView recyclerView) {
        int pos = 0;
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager
        ) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
            pos = findMin(layoutManager.findFirstCompletelyVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        }
        return pos;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        int pos = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            pos = findMax(layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        } else {
            // Other managers are treated as showing every item, so an empty adapter yields -1.
            pos = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return pos;
    }

    public static int getLastCompletelyVisiblePosition(RecyclerView recyclerView) {
        int pos = 0;
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager
        ) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
            // Spans reporting {7, 9} give 9.
            pos = findMax(layoutManager.findLastCompletelyVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        }else{
            pos = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return pos;
    }

    public static int getItemCount(RecyclerView recyclerView) {
        return recyclerView.getLayoutManager().getItemCount();

    }

    public static int getCompletelyVisibleCount(RecyclerView recyclerView) {
        // Example: first 2 and last 6 give 5. With a linear manager and no completely visible
        // item, both lookups return -1, giving 1.
        return getLastCompletelyVisiblePosition(recyclerView) - getFirstCompletelyVisiblePosition(recyclerView ) + 1 ;

    }

    private static int findMax(int[] lastVisibleItemPositions) {
        // Starts at MIN_VALUE so any span value replaces it; an empty array would return
        // MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int value : lastVisibleItemPositions) {
            max = Math.max(max, value);
        }
        return max;
    }

    private static int findMin(int[] firstVisibleItemPositions) {
        int min = Integer.MAX_VALUE;
        for (int value : firstVisibleItemPositions) {
            min = Math.min(min, value);
        }
        return min;
    }


}
