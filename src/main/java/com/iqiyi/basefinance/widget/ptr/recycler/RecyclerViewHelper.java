/*
 * Reads the first and last visible or fully visible adapter positions from a RecyclerView,
 * whatever its layout manager. Linear managers, which include GridLayoutManager as a subclass,
 * answer directly. A staggered grid reports one position per span, reduced to the smallest for
 * first and the largest for last. Any other manager yields 0 for first queries and itemCount - 1
 * for last ones. getVisibleItemCount and the scroll listeners build on the fully visible pair.
 */
package com.iqiyi.basefinance.widget.ptr.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewHelper {
    public static int findFirstVisibleItem(RecyclerView rv) {

        // Stays 0 when the manager is neither linear nor staggered, including when no manager is
        // set.
        int firstVisibleItem = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();
            // A new array sized to the span count gives one slot per span; e.g. three spans
            // reporting 4, 2 and 5 give a first position of 2.
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            firstVisibleItem = minValue(firstPositions);
        }
        return firstVisibleItem;
    }

    public static int findFirstCompletelyVisibleItem(RecyclerView rv) {

        int firstCompletelyVisibleItem = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            firstCompletelyVisibleItem = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();
            int[] firstCompletelyVisiblePositions = layoutManager.findFirstCompletelyVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            firstCompletelyVisibleItem = minValue(firstCompletelyVisiblePositions);
        }
        return firstCompletelyVisibleItem;
    }

    /**
     * RecyclerView 找到最后显示的 item position
     */
    public static int findLastVisibleItem(RecyclerView rv) {

        int lastVisibleItemPosition = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
        } else if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();
            int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            // E.g. spans reporting 11, 13 and 12 give 13, the lowest item in any column.
            lastVisibleItemPosition = maxValue(lastVisiblePositions);
        } else {
            // For other layout managers this is the item count minus one, not a measured
            // position.
            lastVisibleItemPosition = rv.getLayoutManager().getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    public static int findLastCompletelyVisibleItem(RecyclerView rv) {

        int lastCompletelyVisibleItem = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            lastCompletelyVisibleItem = ((LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();
            int[] lastCompletelyVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            lastCompletelyVisibleItem = maxValue(lastCompletelyVisibleItemPositions);
        } else {
            lastCompletelyVisibleItem = rv.getLayoutManager().getItemCount() - 1;
        }
        return lastCompletelyVisibleItem;
    }

    public static int getItemCount(RecyclerView rv) {
        // Unlike the first-position lookups, which fall back to 0, this needs a layout manager to
        // be set.
        return rv.getLayoutManager().getItemCount();
    }

    public static int getVisibleItemCount(RecyclerView rv) {
        // Counts positions from the first to the last fully visible one inclusive; e.g. positions
        // 3 through 7 give 7 - 3 + 1 = 5.
        return findLastCompletelyVisibleItem(rv) - findFirstCompletelyVisibleItem(rv) + 1;
    }

    /**
     * StaggeredGridLayoutManager 找到最后显示的 item position
     */
    private static int maxValue(int[] lastVisiblePositions) {
        // Starting at Integer.MIN_VALUE means an empty array returns MIN_VALUE; otherwise the
        // result is the largest span entry.
        int max = Integer.MIN_VALUE;
        for (int value : lastVisiblePositions) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * StaggeredGridLayoutManager 找到第一个显示的 item position
     */
    private static int minValue(int[] lastVisiblePositions) {
        // Mirrors maxValue: starting at Integer.MAX_VALUE, an empty array returns MAX_VALUE.
        int min = Integer.MAX_VALUE;
        for (int value : lastVisiblePositions) {
            min = Math.min(min, value);
        }
        return min;
    }

}
