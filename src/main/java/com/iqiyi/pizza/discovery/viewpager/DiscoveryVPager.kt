/*
 * Auto-scrolling image carousel. setDataList loads FocusImage items into the nested adapter, can
 * start a Timer whose task advances a page every three seconds, and posts IndicatorBuilder to draw
 * one dot per page. Touching a page pauses the timer, and releasing it resumes the timer.
 * Detaching cancels the timer, and reattaching restarts it if scrolling was on. mLastIndex,
 * pageCount and mPointList are shared with the page listener, the indicator builder and the
 * next-page runnable.
 */
package com.iqiyi.pizza.discovery.viewpager

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util2.Logger2
import java.util.Timer
import java.util.TimerTask

class DiscoveryVPager : LoopViewPager {

    companion object {

        /**
         * Sets both the first delay and the period, so pages turn at 3s, 6s and 9s after start.
         */
        private var intervalMillis = 3000L

        /**
         * One 5dp value sets each dot's width, its height and the gap between dots.
         */
        private val indicatorLimit = 5.dpToPxInt()

        fun getIndicatorSize(): Int {
            return indicatorLimit
        }

    }

    internal var context: Context? = null

    /**
     * Index of the enabled dot, and the page the next auto-advance starts from. A value of -1
     * means no dot is enabled yet.
     */
    internal var mLastIndex = 0
    internal var pageCount = 0
    internal var autoPlay = false
    internal val mPointList: ArrayList<View> = arrayListOf()

    val curPosition: Int
        get() = mLastIndex

    private lateinit var mAdapter: FocusImageAdapter

    /**
     * A cancelled Timer cannot schedule again, so timerCancelled tells updateAutoScroll to build a
     * new one.
     */
    internal var timer = Timer()
    internal var task: TimerTask? = null
    private var timerCancelled = false
    /**
     * Last requested scroll state, kept across detach so that reattaching can resume scrolling.
     */
    private var scrolling = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        setBoundaryCaching(true)
        this.context = context
        mAdapter = FocusImageAdapter(context, this)
        adapter = mAdapter
        addOnPageChangeListener(PageChangeListener(this))
    }

    fun clearPointViews() {
        mPointList.clear()
        mLastIndex = -1
    }

    @Synchronized
    fun updateAutoScroll(start: Boolean = true) {
        Logger2.debug(javaClass, "TimerTask ------- $start")
        // Cancels the old task first, so repeated calls restart the countdown instead of stacking
        // tasks.
        task?.cancel()
        scrolling = start
        if (start) {
            if (timerCancelled) {
                timer = Timer()
                timerCancelled = false
            }
            task = AutoScrollTimerTask(this)
            timer.schedule(task, intervalMillis, intervalMillis)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only if scrolling was requested and a detach tore down the timer.
        if (scrolling && timerCancelled) {
            updateAutoScroll()
        }
    }

    override fun onDetachedFromWindow() {
        // Uses the same monitor as the synchronized methods, so a restart cannot interleave with
        // this cancel.
        synchronized(this) {
            timer.cancel()
            timerCancelled = true
        }
        super.onDetachedFromWindow()
    }

    @Synchronized
    fun setDataList(list: List<FocusImage>, pointsParent: LinearLayout?, startTimer: Boolean, listener: FocusImageAdapter.OnItemClickListener?) {
        Logger2.debug(javaClass, "setDataList ---- ${list.size}, $startTimer")
        mAdapter.setData(list)
        mAdapter.listener = listener
        // Leaves mLastIndex at -1 until IndicatorBuilder runs, so an early tick moves to item 0.
        clearPointViews()
        pageCount = list.size
        if (startTimer) {
            updateAutoScroll()
        }
        // The dots are built in a posted runnable. With a null layout no dots exist, and page
        // changes leave mLastIndex unchanged.
        pointsParent?.post(IndicatorBuilder(this, pointsParent))
    }

    class FocusImageAdapter(internal val context: Context, val viewPager: DiscoveryVPager) : PagerAdapter() {

        private val dataList: ArrayList<FocusImage> = arrayListOf()

        private val viewCache: ArrayList<View> = arrayListOf()

        var listener: OnItemClickListener? = null

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Without a visible container, no view is inflated and the position itself is returned
            // as the page key.
            return if (context == null || !container.isVisible()) {
                position
            } else {
                val view = if (position < viewCache.size) viewCache[position] else LayoutInflater.from(context).inflate(R.layout.item_discovery_card, null)
                if (position < viewCache.size) {
                    viewCache.add(position, view)
                }
                val item = dataList[position]
                bindItem(view, item, position)
                container.addView(view)
                view
            }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Clearing viewCache keeps views bound to the old data from being reused.
         */
        fun setData(list: List<FocusImage>) {
            this.dataList.clear()
            this.dataList.addAll(list)
            viewCache.clear()
            notifyDataSetChanged()
        }

        private fun bindItem(view: View, item: FocusImage, position: Int) {
            val ivAlbumCover = view.findViewById<ImageView>(ViewIds.iv_album_cover)
            ivAlbumCover.loadWithDrawable(item.url, ColorDrawable(AndroidUtils.getColor(context, R.color.gingerbreadPtrBgFail)))
            val ivSuperscriptCover = view.findViewById<ImageView>(ViewIds.iv_superscript_cover)
            ivSuperscriptCover.loadWithDrawable(item.superscriptFile, null)
            view.setOnClickListener(ItemClickListener(this, item, position))
            // The touch listener pauses auto-scroll on press and resumes it on release or cancel.
            // It returns false, so the click still fires.
            view.setOnTouchListener(ItemTouchListener(this))
        }

        internal fun notifyItemClick(item: FocusImage, position: Int) {
            listener?.onItemClick(item, position)
        }

        interface OnItemClickListener {

            fun onItemClick(item: FocusImage, position: Int)

        }

    }

}
