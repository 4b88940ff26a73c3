/*
 * Reports list positions that became completely visible since the previous call. Pass the returned
 * range back on the next call. For a last range of 0..3 and a new range of 2..5, action runs for 4
 * and 5. Negative positions are skipped.
 */
package com.iqiyi.pizza.ext

import android.support.v7.widget.LinearLayoutManager

fun LinearLayoutManager.onItemVisible(lastVisibleRange: IntRange?,
                                      action: (index: Int) -> Unit): IntRange {
    val newRange = IntRange(findFirstCompletelyVisibleItemPosition(),
            findLastCompletelyVisibleItemPosition())

    val lastRange = if (lastVisibleRange != null) {
        IntRange(lastVisibleRange.start, lastVisibleRange.endInclusive)
    } else {
        null
    }
    newRange.filter {
        it >= 0 && (lastRange == null || !lastRange.contains(it))
    }.forEach(action)
    return newRange
}
