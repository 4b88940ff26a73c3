/*
 * Drives a vertical pager in which each page is itself a horizontal ViewPager: horizontal page 0
 * shows a recommended feed and later pages show that feed's similar feeds. The feed list, the
 * similar-feed map and the saved horizontal indexes are all keyed by vertical index and shared
 * with PlayerListViewHolder when a page is bound. Each inner pager's listener reports scrolls and
 * selections to PlayerPagerHelper and asks ScrollManager to load more near the row's end. Listener
 * reports depend on currentVPosition, which setCurrentVPosition sets, and on currentPager, which
 * setPrimaryItem sets. The refresh methods install positionFilter only for the length of
 * notifyDataSetChanged, so getItemPosition can force pages to be rebuilt.
 */
package com.iqiyi.pizza.recommend.video

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewPool
import com.iqiyi.pizza.app.view.recyclerpager.RecyclerPagerAdapter
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper
import com.iqiyi.pizza.recommend.video.notify.ScrollManager
import com.iqiyi.pizza.recommend.video.viewholder.PlayerListViewHolder
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForPage
import com.iqiyi.pizza.utils.debug
import java.lang.ref.WeakReference

class VerticalPlayerListAdapter(private val recommendFeeds: List<Feed>,
                                private val similarFeedsMap: SparseArray<List<Feed>>,
                                private val similarFeedsPosition: SparseIntArray,
                                private val playerViewPool: PagerViewPool,
                                private val feedActionRef: WeakReference<FeedAction>,
                                private val pagerHelperRef: WeakReference<PlayerPagerHelper>,
                                private val viewController: RecommendPlayerViewController?) : RecyclerPagerAdapter(playerViewPool) {

    /**
     * Inner pager of the primary vertical page; nextSimilarFeed and setCurrentPageItem act on it,
     * and it stays null until setPrimaryItem first runs.
     */
    private var currentPager: ViewPager? = null

    private var currentVPosition: Int = 0

    /**
     * Makes the load request fire once per approach to a row's end; it is cleared when the
     * vertical row changes or the user scrolls back from the end.
     */
    private var loadRequested: Boolean = false

    private var lastPosition = -1

    // Temporarily overrides getItemPosition while notifyDataSetChanged runs
    private var positionFilter: ((Int) -> Int)? = null

    /**
     * Marks every vertical page as gone, so all pages are destroyed and rebuilt.
     */
    private object AlwaysInvalidFilter: (Int) -> Int {
        override fun invoke(position: Int): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * The data-change flag is cleared first so that getCount, which notifyDataSetChanged calls,
     * does not start a second notify; the lock keeps the filter set for the whole notify.
     */
    fun onRecommendFeedsRefreshed() {
        synchronized(this) {
            positionFilter = AlwaysInvalidFilter
            viewController?.setRecommendDataChange(false)
            notifyDataSetChanged()
            positionFilter = null
        }
    }

    /**
     * Rebuilds pages at or after fromPosition and keeps earlier ones; with fromPosition 5, page 3
     * stays unchanged while pages 5 and 7 are recreated.
     */
    fun onDataInsert(fromPosition: Int) {
        synchronized(this) {
            positionFilter = object: (Int) -> Int {
                override fun invoke(position: Int): Int {
                    return if (position >=fromPosition) PagerAdapter.POSITION_NONE else PagerAdapter.POSITION_UNCHANGED
                }

            }
            viewController?.setRecommendDataChange(false)
            notifyDataSetChanged()
            positionFilter = null
        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so a row never scrolled starts on its
     * recommended feed.
     */
    fun setCurrentVPosition(vPosition: Int): Int {
        currentVPosition = vPosition
        loadRequested = false
        return similarFeedsPosition.get(vPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        val viewPager = ViewPager(parent.context)
        viewPager.layoutParams = ViewPager.LayoutParams()
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                pagerHelperRef.get()?.onPageScrollStateChanged(state)
            }

            // positions is the index of the page on the left during the scroll, and only the row
            // matching currentVPosition reacts.
            override fun onPageScrolled(positions: Int, offset: Float, offsetPixels: Int) {
                val adapter = viewPager.adapter as? HorizontalPlayerListAdapter
                adapter?.apply {
                    val vPosition = adapter.vPosition
                    val lastItem = adapter.getItemData(adapter.count - 1)
                    // Scrolling between page 0 and page 1 is reported with target horizontal index
                    // 1.
                    if (currentVPosition == vPosition && positions == 0) {
                        pagerHelperRef.get()?.onPageScrolled(offsetPixels, PlayerPosition(vPosition, positions + 1))
                    }
                    // True while scrolling between the last two pages, e.g. count 5 and positions
                    // 3, unless the last item's id is -1.
                    if (currentVPosition == vPosition && positions + 2 == adapter.count && (lastItem?.id != -1L)) {
                        debug(VerticalPlayerListAdapter::class.java, "onScroll {$positions} {$offsetPixels}")
                        if (!loadRequested) {
                            val currentItem = adapter.getItemData(positions)
                            // When the current item has no author, an empty UserProfile is sent
                            // instead.
                            ScrollManager.getInstance().notifyLoadData(PlayerPosition(vPosition, positions + 1),
                                    currentItem?.author ?: UserProfile(0L, ""))
                            loadRequested = true
                        }
                        ScrollManager.getInstance().notifyScroll(offsetPixels)
                    } else if (currentVPosition == vPosition && positions < adapter.count - 2) {
                        loadRequested = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                val adapter = viewPager.adapter as HorizontalPlayerListAdapter
                val vPosition = adapter.vPosition
                // Saved for every row, not only the current one, so a rebound row returns to its
                // last page.
                similarFeedsPosition.put(vPosition, position)
                if (vPosition == currentVPosition) {
                    pagerHelperRef.get()?.onPagerSelected(vPosition, position)
                }
                val currentItem = (viewPager.adapter as HorizontalPlayerListAdapter).getItemData(position)
                // An item with id -2 sends page and block show statistics.
                when(currentItem?.id) {
                    -2L -> {
                        StatisticsForPage.sendUserEndPageShowStatistic()
                        StatisticsForBlock.sendUserEndpageBlockShowStatistic("follow_userbloc")
                    }
                }
            }
        })

        // Keeps the second-to-last page in place while the last page slides over it
        viewPager.setPageTransformer(false, object: ViewPager.PageTransformer {
            // Page tags supply the page's position and its row's item count. The condition holds
            // whenever feedCount is at most 1 or itemCount exceeds 2. While the second-to-last
            // page moves left (position from 0 to -1), translationX cancels that move; at position
            // -0.5 with width 1080 it shifts 540 right, so the last page slides over a still page.
            override fun transformPage(page: View, position: Float) {
                val playerPos = page.getTag(R.id.tag_position) as PlayerPosition
                val itemCount = page.getTag(R.id.tag_item_count) as Int
                val feedCount = getRecommendFeed(playerPos.vPosition)?.author?.feedCount ?: 0
                if ((feedCount > 1 && itemCount > 2) || feedCount <= 1) {
                    if (position >= -1 && position <= 0) {
                        if (playerPos.hPosition == itemCount - 2) {
                            page.translationX = page.width * -position
                        }
                    }
                }
            }
        })

        val holder =  PlayerListViewHolder(viewPager)
        // The helper holds the holder only weakly.
        pagerHelperRef.get()?.addPlayerListViewHelper(WeakReference(holder))
        return holder
    }

    /**
     * Positions outside the feed list bind nothing.
     */
    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        val feed = getRecommendFeed(position)
        feed?.apply {
            val similarFeeds = similarFeedsMap.get(position)
            val similarPosition = similarFeedsPosition.get(position)
            (holder as PlayerListViewHolder).bind(this, similarFeeds, position, similarPosition, feedActionRef,
                    pagerHelperRef, playerViewPool)
        }
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    /**
     * When the controller flags changed data, the flag is cleared before notifyDataSetChanged,
     * whose own call back into getCount then skips this branch.
     */
    override fun getCount(): Int {
        if (viewController?.isRecommendDataChange() == true) {
            viewController.setRecommendDataChange(false)
            notifyDataSetChanged()
        }
        return recommendFeeds.size
    }

    /**
     * The holder is read from the view's tag; positionFilter is set only inside the two refresh
     * methods, otherwise the base class decides.
     */
    override fun getItemPosition(item: Any): Int {
        if (item is View) {
            val viewHolder = item.getTag(R.id.tag_view_holder)
            if (viewHolder is PlayerListViewHolder) {
                return positionFilter?.invoke(viewHolder.vPosition) ?: super.getItemPosition(item)
            }
        }
        return super.getItemPosition(item)

    }

    /**
     * hPosition 0 gives the recommended feed and hPosition n gives similar feed n-1; with 3
     * similar feeds, hPosition 3 gives index 2 and hPosition 4 or a negative value gives null.
     */
    fun getItemData(vPosition: Int, hPosition: Int): Feed? {
        val itemCount = count - 1
        if (vPosition < 0 || itemCount < vPosition) {
            return null
        }
        if (hPosition == 0) {
            return recommendFeeds[vPosition]
        }

        val similarFeeds = similarFeedsMap.get(vPosition)
        val similarCount = similarFeeds?.size ?: 0
        return if (1 <= hPosition && similarCount >= hPosition) {
            similarFeeds?.get(hPosition - 1)
        } else {
            null
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // The object for each vertical page is expected to be its inner ViewPager.
        currentPager = obj as ViewPager
    }

    /**
     * Returns true when a similar feed exists after hPosition, but moves the pager only if
     * playerPos is the current row and the page shown; otherwise the caller just learns that more
     * exists.
     */
    fun nextSimilarFeed(playerPos: PlayerPosition): Boolean {
        playerPos.apply {
            val similarFeeds = similarFeedsMap.get(vPosition)
            if (!similarFeeds.isNullOrEmpty() && (similarFeeds?.size ?: 0) > hPosition) {
                if (currentVPosition == vPosition && currentPager?.currentItem == hPosition) {
                    currentPager?.setCurrentItem(hPosition + 1)
                }
                return true
            }
        }
        return false
    }

    private fun getRecommendFeed(index: Int): Feed? {
        // Uses count, so the check can also trigger getCount's pending notify.
        return if (index in 0..(count - 1)) {
            recommendFeeds[index]
        } else {
            null
        }
    }

    /**
     * Scrolls the primary row's inner pager with animation; does nothing before setPrimaryItem has
     * run.
     */
    fun setCurrentPageItem(hPosition: Int) {
        currentPager?.setCurrentItem(hPosition, true)
    }

    companion object
}
