/*
 * Turns the visible range of a RecyclerView into exposure callbacks, grouping item ids into rows
 * of `span` cells so that each row is reported with its row index and its ids. statisticsOnShow
 * reports everything on screen. updateStatisticBlock reports only positions missing from a
 * caller-owned set, then rewrites that set to the current range, so repeated scroll calls skip
 * rows already reported. Both id-bearing paths go through scrollInWindow, which records ids in
 * shared state and fires only while onShow(true) is in effect. The two pager visibility callbacks
 * track flags, and once both are true the cache is drained to StatisticsRepo on a single-thread
 * dispatcher.
 */
package com.iqiyi.pizza.statistic

import com.iqiyi.pizza.data.model.entityId
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.model.PingbackEntity
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.EditDisplayUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.newSingleThreadContext

/**
 * Every field is process-wide, so all lists reporting through this object share one position-to-id
 * map and one set of visibility flags.
 */
object StatisticForBlockHelper {
    private var isMainPagerVisible = false
    private var isSubPagerVisible = false
    /**
     * Gates every callback from scrollInWindow; it stays false until onShow(true) is called.
     */
    private var isShowing = false
    /**
     * One thread, so the coroutines launched by launchPingbackFlush run one after another rather
     * than in parallel.
     */
    private val pingbackDispatcher: ExecutorCoroutineDispatcher = newSingleThreadContext("StatisticForBlockHelper")
    private var pingbackCache: MutableList<DisplayBlockStatistic> = mutableListOf()
    /**
     * This same list object is handed to the callback and is cleared at the start of the next
     * scrollInWindow call, so a callback that keeps it must copy it.
     */
    private val blockIdWindow: MutableList<String> = mutableListOf()
    /**
     * Keyed by adapter position and never pruned, so every earlier cell of a row must be recorded
     * before the row's last cell arrives.
     */
    private val positionIdMap: MutableMap<Int, String> = mutableMapOf()

    fun <T : PingbackEntity> statisticsOnShow(recyclerView: RecyclerView, entityList: List<T>,
                                              span: Int, minus : Int = 1,
                                              invokeFunction: ((rpage: Int, blockList: List<String>) -> Unit)? = null) {
        val entityIds = entityList.map { it.entityId }
        // A span of 1 expects a LinearLayoutManager and any other span expects a
        // GridLayoutManager; any other manager makes the cast throw.
        val (firstVisibleItem: Int, lastVisibleItem: Int) = if (span == 1) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            Pair(layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition())
        } else {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            Pair(layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition())
        }
        // No visible items (-1 positions) or an empty list means nothing is reported.
        if (firstVisibleItem > lastVisibleItem || lastVisibleItem < 0 || entityIds.isNullOrEmpty()) return
        // Trims a trailing extra item. For example, with 10 entities plus a footer at index 10 and
        // minus = 1, the loop stops at 9.
        val lwpLast = if (lastVisibleItem == entityIds.size && lastVisibleItem != 0) {
            lastVisibleItem - minus
        } else {
            lastVisibleItem
        }
        for (position in firstVisibleItem..lwpLast) {
            try {
                // Each position is tried on its own, so an index past the list or a missing id
                // (the `!!` in scrollInWindow) is only logged.
                scrollInWindow(span, entityIds.size, position, entityIds[position], invokeFunction)
            } catch (e: Throwable) {
                warn(StatisticForBlockHelper::class.java, "runSafe", e)
            }
        }
    }

    /**
     * Uses the same range logic, but the callback gets the raw position, with no row grouping and
     * no isShowing check.
     */
    fun statisticsOnShowWithoutId(recyclerView: RecyclerView, listSize: Int, span: Int, minus: Int = 1,
                                              invokeFunction: ((rpage: Int) -> Unit)? = null) {
        val (firstVisibleItem: Int, lastVisibleItem: Int) = if (span == 1) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            Pair(layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition())
        } else {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            Pair(layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition())
        }
        if (firstVisibleItem > lastVisibleItem || lastVisibleItem < 0 || listSize <= 0) return
        val lwpLast = if (lastVisibleItem == listSize && lastVisibleItem != 0) {
            lastVisibleItem - minus
        } else {
            lastVisibleItem
        }
        for (position in firstVisibleItem..lwpLast) {
            try {
                invokeFunction?.invoke(position)
            } catch (e: Throwable) {
                warn(StatisticForBlockHelper::class.java, "runSafe", e)
            }
        }
    }

    fun <T : PingbackEntity> updateStatisticBlock(context: Context, layoutManager: LinearLayoutManager,
                                                  span: Int, entityList: List<T>,
                                                  statisticBlockSet: MutableSet<Int>,
                                                  invokeFunction: ((rpage: Int, blockList: List<String>) -> Unit)? = null): Set<Int> {
        val entityIds = entityList.map { it.entityId }

        var lwpFirst = layoutManager.findFirstVisibleItemPosition()
        var lwpLast = layoutManager.findLastVisibleItemPosition()
        if (lwpLast == entityIds.size && lwpLast != 0) lwpLast--
        // Stop at the first item that lies beyond the screen edge
        for (position in lwpFirst..lwpLast) {
            val view: View? = layoutManager.findViewByPosition(position)
            val location = IntArray(2)
            // A null view leaves location at (0,0), so that item counts as on screen.
            view?.getLocationOnScreen(location)
            // A positive span checks the item's screen y against the screen height; otherwise it
            // checks x against the width, as in a horizontal list.
            if (span > 0) {
                if (location[1] > EditDisplayUtils.getScreenHeight(context)) {
                    lwpLast = position - 1
                    break
                }
            } else {
                if (location[0] > EditDisplayUtils.getScreenWidth(context)) {
                    lwpLast = position - 1
                    break
                }
            }
        }
        // A range ending at position 0 reports nothing.
        if (lwpFirst <= lwpLast && lwpLast > 0 && !entityIds.isNullOrEmpty()) {
            val ref1Set: MutableSet<Int> = mutableSetOf()
            debug(javaClass, "lwp first" + lwpFirst + "*lwp last" + lwpLast)
            for (i in lwpFirst..lwpLast) {
                if (!statisticBlockSet.contains(i)) {
                    ref1Set.add(i)
                }
            }
            // mutableSetOf keeps insertion order, so elementAt walks the new positions in
            // ascending order.
            for (i in ref1Set.indices) {
                try {
                    scrollInWindow(span, entityIds.size, ref1Set.elementAt(i),
                            entityIds[ref1Set.elementAt(i)], invokeFunction)
                } catch (e: Throwable) {
                    warn(StatisticForBlockHelper::class.java, "runSafe", e)
                }
            }
        }
        // Replaces the set with the current range. For example, if the set was {0..5} and 3..8 is
        // visible now, only 6, 7 and 8 were reported, and the set becomes {3..8}.
        statisticBlockSet.clear()
        if (lwpLast != 0 && lwpFirst <= lwpLast) statisticBlockSet.addAll(lwpFirst..lwpLast)
        return statisticBlockSet
    }

    fun updateStatisticBlockWithoutId(context: Context, layoutManager: LinearLayoutManager,
                                      span: Int, listSize: Int,
                                      statisticBlockSet: MutableSet<Int>,
                                      invokeFunction: ((rpage: Int) -> Unit)? = null): Set<Int> {
        var lwpFirst = layoutManager.findFirstVisibleItemPosition()
        var lwpLast = layoutManager.findLastVisibleItemPosition()
        if (lwpLast == listSize && lwpLast != 0) lwpLast--
        // Stop at the first item that lies below the screen
        for (i in lwpFirst..lwpLast) {
            val view: View? = layoutManager.findViewByPosition(i)
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            if (location[1] > EditDisplayUtils.getScreenHeight(context)) {
                lwpLast = i - 1
                break
            }
        }
        // Unlike the id variant, only the vertical edge is checked, and a negative lwpLast still
        // passes this test.
        if (lwpFirst <= lwpLast && lwpLast != 0 && listSize > 0) {
            val ref1Set: MutableSet<Int> = mutableSetOf()
            debug(javaClass, "lwp first**" + lwpFirst + "*lwp last**" + lwpLast)
            for (i in lwpFirst..lwpLast) {
                if (!statisticBlockSet.contains(i)) {
                    ref1Set.add(i)
                }
            }
            for (i in ref1Set.indices) {
                try {
                    invokeFunction?.invoke(ref1Set.elementAt(i))
                } catch (e: Throwable) {
                    warn(StatisticForBlockHelper::class.java, "runSafe", e)
                }
            }
        }
        statisticBlockSet.clear()
        // No lwpLast != 0 guard here, so a lone visible item 0 is stored.
        if (lwpFirst <= lwpLast) statisticBlockSet.addAll(lwpFirst..lwpLast)
        return statisticBlockSet
    }

    fun scrollInWindow(span: Int, sizeAll: Int, position: Int, id: String, invokeFunction: ((rpage: Int, blockList: List<String>) -> Unit)? = null) {
        positionIdMap[position] = id
        blockIdWindow.clear()
        // Fires on a row's last column. For example, with span 3, position 5 gives 5 % 3 = 2, so
        // the ids of 3, 4 and 5 go out with rpage 1.
        if (position % span == span - 1) {
            for ( i in 0 until span) {
                // Throws if an earlier cell of the row was never recorded.
                blockIdWindow.add(positionIdMap[position - (span - 1 - i)]!!)
            }
            val rpage = position / span
            if (isShowing) {
                invokeFunction?.invoke(rpage, blockIdWindow)
            }
        } else if (position / span == sizeAll / span && position == sizeAll - 1) {
            //不满一行
            for (i in 0..position % span) {
                // Partial final row. For example, with span 3 and sizeAll 7, position 6 gives 6 /
                // 3 == 7 / 3 == 2, so the window is [6] and rpage is 2.
                blockIdWindow.add(positionIdMap[position - (position % span - i)]!!)
            }
            val rpage = position / span
            if (isShowing) {
                invokeFunction?.invoke(rpage, blockIdWindow)
            }
        }
    }

    /**
     * Called by the host when the list gains or loses visibility; all row callbacks depend on it.
     */
    fun onShow(isVisible: Boolean) {
        isShowing = isVisible
    }

    fun onFragmentVisibleOnSubPager(isVisibleToUser: Boolean) {
        isSubPagerVisible = isVisibleToUser
        // A flush needs both pager levels visible, so showing only the sub page is not enough.
        if (isMainPagerVisible && isSubPagerVisible) {
            launchPingbackFlush()
        }
    }

    fun onFragmentShowOnMainPager(isVisibleToUser: Boolean) {
        // Only records the flag; unlike the sub-pager callback, it never launches a flush.
        isMainPagerVisible = isVisibleToUser
        if (isMainPagerVisible && isSubPagerVisible) {
        }
    }

    /**
     * Sends each cached record to StatisticsRepo and then clears the cache, inside the same
     * coroutine on pingbackDispatcher.
     */
    private fun launchPingbackFlush(): Job = launch(pingbackDispatcher) {
        pingbackCache.forEach {
            StatisticsRepo.onBlockDisplay(it)
        }
        pingbackCache.clear()
    }

}
