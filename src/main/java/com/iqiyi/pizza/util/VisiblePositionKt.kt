package com.iqiyi.pizza.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Runs action for each position in findFirstCompletelyVisibleItemPosition()..findLastCompletelyVisibleItemPosition() that is not in prevRange. A null prevRange means all
 * of them. For example, prev 0..4 and current 3..7 run 5, 6, 7. Returns the current range for the
 * next call.
 */
fun LinearLayoutManager.forEachNewVisiblePosition(prevRange: IntRange?,
                                                  action: (Int) -> Unit): IntRange {
    val first = findFirstCompletelyVisibleItemPosition()
    val last = findLastCompletelyVisibleItemPosition()
    val currentRange = IntRange(first, last)

    if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
        (first..last).filter { prevRange == null || !prevRange.contains(it) }
                     .forEach(action)
    }

    return currentRange
}
