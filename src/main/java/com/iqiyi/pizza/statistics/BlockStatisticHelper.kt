/*
 * Turns on-screen list or grid positions into per-row exposure reports for pingback statistics.
 * The visible-range methods find the positions on screen and pass each one to collectBlocks in
 * ascending order. collectBlocks remembers every id by position and reports a whole row when its
 * last column, or the list's final item, arrives. The state held in this object is shared by every
 * caller and persists across calls.
 */
package com.iqiyi.pizza.statistics

import com.iqiyi.pizza.data.model.entityId
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.model.PingbackEntity
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.newSingleThreadContext

object BlockStatisticHelper {
    /** The callers' name for this object. */
    val instance: BlockStatisticHelper get() = this

    private var logger = newSingleThreadContext("StatisticForBlockHelper")

    private var statisticList = mutableListOf<DisplayBlockStatistic>()
    /**
     * These lists are cleared and refilled on every collectBlocks call, and the callback receives
     * these same instances, so any list a callback keeps will change on the next call.
     */
    private var blockIdList = mutableListOf<String>()
    private var positionList = mutableListOf<Int>()
    /**
     * Entries build up across calls and are only ever overwritten; a row can be reported only if
     * all of its earlier positions were recorded first.
     */
    private var idByPosition = mutableMapOf<Int, String>()


    /**
     * @param   spanCount analyze spancount blocks from blockList
     *          blockList: original data
     *
     * @param   size current blockList size
     *
     * @param   analyzeBlock collect blocks
     *
     * @param   id every block id
     *
     * @usage   collectBlocks(2, blockList.size ,1, blockList[1].entityId, callBack)
     *
     *          splits blockList into rows of spanCount; when a row is complete
     *          (or the last block is reached) passes the row index, the row's
     *          id list and its position list to callBack
     */
    fun collectBlocks(
        spanCount: Int,
        size: Int,
        analyzeBlock: Int,
        id: String,
        callBack: ((Int, List<String>, List<Int>) -> Unit?)?
    ) {

        idByPosition[analyzeBlock] = id
        blockIdList.clear()
        positionList.clear()

        // Last column of a full row: with spanCount 2 and analyzeBlock 3, 3 % 2 == 1, so indices 2
        // and 3 are gathered as row 3 / 2 = 1.
        if (analyzeBlock % spanCount == spanCount - 1) {
            for (i in 0..(spanCount - 1)) {
                val index = analyzeBlock - (spanCount - 1 - i)
                // Throws if a position in this row was never recorded; callers wrap the call in
                // runCatching.
                blockIdList.add((idByPosition[index]!!))
                positionList.add(index)
            }
            callBack?.invoke((analyzeBlock / spanCount), blockIdList, positionList)

        } else if (analyzeBlock / spanCount == size / spanCount && analyzeBlock == size - 1) {
            // Short final row: with spanCount 3, size 5 and analyzeBlock 4, 4 / 3 equals 5 / 3, so
            // maxSpanCount 1 gathers indices 3 and 4 as row 1.
            val maxSpanCount = analyzeBlock % spanCount
            for (i in 0..(maxSpanCount)) {
                val index = analyzeBlock - (maxSpanCount - i)
                blockIdList.add((idByPosition[index]!!))
                positionList.add(index)
            }
            callBack?.invoke((analyzeBlock / spanCount), blockIdList, positionList)
        }

    }

    /**
     * Mutates and returns statisticBlockSet, so across scroll events only positions not already in
     * it are reported.
     */
    fun <T : PingbackEntity> statisticVisibleBlocks(context: Context, layoutManager: LinearLayoutManager, spanCount: Int, entityList: List<T>, statisticBlockSet: MutableSet<Int>, callBack: ((Int, List<String>, List<Int>) -> Unit)?): MutableSet<Int> {

        val set = entityList.map { it.entityId }
        val first = layoutManager.findFirstVisibleItemPosition()
        var last = layoutManager.findLastVisibleItemPosition()
        // clamp last to the last valid index
        if (last == set.size && last != 0) last--
        // stop before the first item lying beyond the screen edge
        for (i in first..last) {
            // A null view leaves the location at 0,0, which never counts as off screen.
            val v: View? = layoutManager.findViewByPosition(i)
            val location = IntArray(2)
            v?.getLocationOnScreen(location)
            if (if (spanCount > 0) {
                    location[1] > DensityUtils.getScreenHeight(context)
                } else {
                    location[0] > DensityUtils.getScreenWidth(context)
                }) {
                last = i - 1
                break
            }
        }

        if (first > last || last < 0 || isNullOrEmpty(set))
            return statisticBlockSet

        // Filled from an ascending range, so positions reach collectBlocks in order and each row's
        // earlier columns are recorded before its last one.
        val needAdd = mutableSetOf<Int>()

        Logger2.debug(BlockStatisticHelper::class.java, "lwp first" + first + "*lwp last" + last)

        (first..last).forEach {
            if (!statisticBlockSet.contains(it))
                needAdd.add(it)
        }

        needAdd.forEachIndexed { index: Int, value: Int ->
            value.run {
                runCatching {
                    collectBlocks(spanCount, set.size, this, set[this], callBack)
                }.exceptionOrNull()?.let { Logger2.error(BlockStatisticHelper::class.java, "runSafe", it) }
            }
        }

        // Added even when collectBlocks threw for a position, so that position is not retried.
        statisticBlockSet.addAll(needAdd)

        return statisticBlockSet
    }

    /**
     * Returns a new set and does not filter out positions reported before.
     */
    fun <T : PingbackEntity> statisticRecyclerBlocks(recyclerView: RecyclerView, entityList: List<T>, orientation: Int, spanCount: Int, callBack: ((Int, List<String>, List<Int>) -> Unit)?): Set<Int> {
        val set = entityList.map { it.entityId }

        var first: Int
        var last: Int
        // The cast throws if the layout manager is not of the expected type.
        if (orientation == 1) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            first = linearLayoutManager.findFirstVisibleItemPosition()
            last = linearLayoutManager.findLastVisibleItemPosition()
        } else {
            val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
            first = gridLayoutManager.findFirstVisibleItemPosition()
            last = gridLayoutManager.findLastVisibleItemPosition()
        }

        if (first > last || last < 0 || isNullOrEmpty(set))
            return mutableSetOf()

        var lastIndex: Int
        // With spanCount 2 and size 10, a last of 12 becomes 10 here and then 8 below, while a
        // last of 7 becomes 6 and stays.
        lastIndex = if (spanCount == 2) {
            first -= 1
            if (last == set.size + 2) {
                if (last != 0) last - spanCount else last - 1
            } else {
                last - 1
            }
        } else {
            last
        }

        last = if (lastIndex == set.size) {
            if (lastIndex != 0) lastIndex - spanCount else lastIndex
        } else {
            lastIndex
        }

        val needAdd = mutableSetOf<Int>()
        for (position in first..last) {

            runCatching {
                // A position outside the list, such as first shifted to -1, throws here and is
                // logged, but it is still added to needAdd.
                collectBlocks(spanCount, set.size, position, set[position], callBack)
            }.exceptionOrNull()?.let { Logger2.error(BlockStatisticHelper::class.java, "runSafe", it) }
            needAdd.add(position)
        }

        return needAdd
    }

    /**
     * Reports every id at once, including ids already in statisticBlockSet; only the returned set
     * tracks which ids were new.
     */
    fun <T : PingbackEntity> statisticBlocks(entityList: List<T>, startPosition: Int, statisticBlockSet: MutableSet<String>, callBack: ((List<String>, List<Int>) -> Unit)?): MutableSet<String> {

        val set = entityList.map { it.entityId }
        val needAdd = mutableSetOf<String>()

        set.forEach {
            if (!statisticBlockSet.contains(it)) {
                needAdd.add(it)
            }
        }

        statisticBlockSet.addAll(needAdd)

        // startPosition 5 with three entities gives positions 5, 6 and 7.
        val positions = set.indices.map { startPosition + it }
        runCatching {
            callBack?.invoke(set, positions)
        }.exceptionOrNull()?.let { Logger2.error(BlockStatisticHelper::class.java, "runSafe", it) }

        return statisticBlockSet

    }


}
