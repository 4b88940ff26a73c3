/*
 * Wraps any PagerAdapter in LoopAdapter so the pager can loop. When there are two or more real
 * pages, the wrapper adds an extra page at each end. The front extra page mirrors the last real
 * page and the back one mirrors the first. Callers use real positions only: setCurrentItem adds
 * one and getCurrentItem maps back. ViewPager itself has only LoopPageChangeListener registered.
 * Listeners added from outside are kept in mOuterPageChangeListeners. With boundary caching, the
 * views of the two extra pages are parked in a SparseArray while off screen. That cache is emptied
 * whenever the real adapter reports a data change.
 */
package com.iqiyi.pizza.discovery.viewpager

import android.content.Context
import android.database.DataSetObserver
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

/**
 * A ViewPager that loops: its adapter is wrapped so that one extra page stands before the first
 * and after the last (LoopPageChangeListener jumps from them to the real ones). Positions given to
 * and read from it are real positions; listeners added to it get real positions too.
 */
open class LoopViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    internal var loopAdapter: LoopAdapter? = null

    internal val mOuterPageChangeListeners = ArrayList<OnPageChangeListener>()

    private var boundaryCaching = false

    init {
        // Goes through super because the overridden addOnPageChangeListener only records outer
        // listeners. mOuterPageChangeListeners is declared above this block, so it already exists
        // when this runs.
        super.addOnPageChangeListener(LoopPageChangeListener(this))
    }

    /**
     * With boundary caching the views of the two extra pages are kept when they leave, so the jump
     * from an extra page to its real one doesn't rebuild them.
     */
    fun setBoundaryCaching(flag: Boolean) {
        boundaryCaching = flag
        loopAdapter?.boundaryCaching = flag
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // A null adapter leaves loopAdapter null, and every position mapping below then falls back
        // to the raw ViewPager value.
        loopAdapter = adapter?.let { LoopAdapter(it).apply { boundaryCaching = this@LoopViewPager.boundaryCaching } }
        super.setAdapter(loopAdapter)
        // This runs through the override, so with three real pages it selects inner page 1, the
        // first real page, rather than the front extra page.
        setCurrentItem(0, false)
    }

    /**
     * Hands back the caller's own adapter, not the wrapper that ViewPager holds.
     */
    override fun getAdapter(): PagerAdapter? = loopAdapter?.realAdapter ?: super.getAdapter()

    /** The position in the wrapped adapter, extra pages included. */
    fun getCurrentRealPosition(): Int = super.getCurrentItem()

    /**
     * With three real pages, inner 0 gives 2, inner 4 gives 0 and inner 2 gives 1.
     */
    override fun getCurrentItem(): Int = loopAdapter?.realPositionOf(super.getCurrentItem()) ?: super.getCurrentItem()

    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, true)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // Real position 2 of 3 becomes inner 3; with one page or none, positions pass through
        // unchanged.
        super.setCurrentItem(loopAdapter?.innerPositionOf(item) ?: item, smoothScroll)
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        // The listener is not passed to ViewPager; it only receives calls that are made from
        // mOuterPageChangeListeners.
        mOuterPageChangeListeners.add(listener)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        mOuterPageChangeListeners.remove(listener)
    }

    override fun clearOnPageChangeListeners() {
        mOuterPageChangeListeners.clear()
    }

    /**
     * Translates each inner position to a real one before delegating to realAdapter, except for
     * boundary views that are served from the cache.
     */
    internal class LoopAdapter(val realAdapter: PagerAdapter) : PagerAdapter() {

        var boundaryCaching = false

        private val cachedBoundaryViews = SparseArray<View>()

        val realCount: Int
            get() = realAdapter.count

        init {
            // Stale boundary views are dropped and this wrapper notifies its own observers, so the
            // pager rereads getCount after the real count changes.
            realAdapter.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    cachedBoundaryViews.clear()
                    notifyDataSetChanged()
                }
            })
        }

        /**
         * With zero or one page there are no extra pages and every mapping is the identity.
         */
        private fun loops() = realCount > 1

        override fun getCount(): Int = if (loops()) realCount + 2 else realCount

        fun realPositionOf(position: Int): Int {
            if (!loops()) return position
            // Adding realCount keeps the value non-negative for inner 0: with realCount 3, (0 - 1
            // + 3) % 3 = 2.
            return (position - 1 + realCount) % realCount
        }

        fun innerPositionOf(realPosition: Int): Int = if (loops()) realPosition + 1 else realPosition

        /**
         * Inner 0 and inner count - 1 are the two extra pages, for example 0 and 4 when realCount
         * is 3.
         */
        private fun isBoundary(position: Int) = loops() && (position == 0 || position == count - 1)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (boundaryCaching && isBoundary(position)) {
                // The view is removed from the cache before reuse, so it is handed out at most
                // once per destroy.
                cachedBoundaryViews.get(position)?.let {
                    cachedBoundaryViews.remove(position)
                    container.addView(it)
                    return it
                }
            }
            return realAdapter.instantiateItem(container, realPositionOf(position))
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Only View items are parked; any other item type is destroyed by the real adapter as
            // usual.
            if (boundaryCaching && isBoundary(position) && item is View) {
                container.removeView(item)
                cachedBoundaryViews.put(position, item)
                return
            }
            realAdapter.destroyItem(container, realPositionOf(position), item)
        }

        /**
         * Cached views are the objects realAdapter created earlier, so realAdapter still
         * recognises them.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = realAdapter.isViewFromObject(view, item)

        override fun getItemPosition(item: Any): Int = realAdapter.getItemPosition(item)

        override fun startUpdate(container: ViewGroup) = realAdapter.startUpdate(container)

        override fun finishUpdate(container: ViewGroup) = realAdapter.finishUpdate(container)

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) =
            realAdapter.setPrimaryItem(container, realPositionOf(position), item)
    }
}
