/*
 * Adapts a list for RecyclerView, optionally framing it with a header row at position 0 and a
 * load-more footer as the last row. getItemCount and getItemViewType together decide the layout:
 * the build flag adds the header, showFooter adds the footer, and onBindViewHolder shifts adapter
 * positions back to list indices. Rows are filled by the caller's init callback. The footer's look
 * follows loadMoreStatus, which callers set through changeLoadMoreStatus as paging proceeds, and
 * hasMore and isLoadingMore report that state back.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.statistic.StatisticsForBlock

/**
 * Header and item rows are both filled by init: the header gets a null item, and every row gets
 * its adapter position, not its list index.
 */
class HeaderFooterRecyclerAdapter<T>(val headerRId: Int,
                                     val layoutRId: Int,
                                     var items: List<T>,
                                     var showFooter: Boolean = true,
                                     var fromWhere : String? = null,
                                     var init: ((view: View, item: T?, position : Int) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // When set, position 0 is a header and item positions are shifted by one
    private val featFlag = BuildConfig.DEV_FEATURE

    /**
     * Replaces the whole list and rebinds every row, including the header and footer.
     */
    fun setData(list : List<T>){
        items = list
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Footer states for changeLoadMoreStatus; FooterHolder.bind treats any value other than
         * the first three like LOAD_NOTHING_MORE.
         */
        const val LOAD_FINISH = 0
        const val LOADING_MORE = 1
        const val LOAD_FAILURE = 2
        const val LOAD_NOTHING_MORE = 3
        private val NORMAL_TYPE = 0
        private var FOOTER_TYPE = 1
        private var HEADER_TYPE = 2
    }

    /**
     * Starts as LOAD_FINISH, so the footer stays hidden until changeLoadMoreStatus sets another
     * state.
     */
    private var loadMoreStatus = LOAD_FINISH
    /**
     * Any unknown view type falls back to the item layout, and the footer always uses the shared
     * view_recycler_footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        viewType == FOOTER_TYPE -> {
            FooterHolder(parent.inflate(R.layout.view_recycler_footer))
        }
        viewType == HEADER_TYPE ->{
            HeaderHolder(parent.inflate(headerRId))
        }
        viewType == NORMAL_TYPE ->{
            ViewHolder(parent.inflate(layoutRId))
        }
        else -> {
            ViewHolder(parent.inflate(layoutRId))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                init?.invoke(holder.itemView,null, position)
            }
            is ViewHolder -> {
                // With the header on, adapter position 3 maps to items[2].
                val index = if (featFlag) position - 1 else position
                init?.invoke(holder.itemView, items[index], position)
                // Without fromWhere no statistic is sent; only user_endpage is reported, with the
                // list index rather than the adapter position.
                fromWhere ?: return
                when (fromWhere) {
                    "user_endpage" -> StatisticsForBlock.sendUserEndpageBlockShowStatistic("recommend_userblock", index)
                }
            }
            is FooterHolder -> {
                // A footer at position 1 follows at most one row: the header alone, or a single
                // item when there is no header. The footer binds as LOAD_FINISH, so it is hidden.
                if (position == 1) {
                    holder.bind(LOAD_FINISH)
                } else {
                    holder.bind(loadMoreStatus)
                }
            }
        }
    }

    /**
     * Adds one row for the header (build flag) and one for the footer (showFooter); for example, 3
     * items give 5 rows with both on, 4 with one on, and 3 with neither.
     */
    override fun getItemCount(): Int = if(featFlag && showFooter){
        items.size + 2
    }else if(!featFlag && !showFooter){
        items.size
    }else{
        items.size + 1
    }
    /**
     * Stays true until the status becomes LOAD_NOTHING_MORE, and any later status sets it back to
     * true.
     */
    private var hasMore = true
    /**
     * The footer check comes first, so with an empty list and no header, position 0 is the footer;
     * with the header, 3 items and the footer, the header is at 0, items at 1 to 3 and the footer
     * at 4.
     */
    override fun getItemViewType(position: Int): Int = if ((position + 1 == itemCount) && showFooter){
        FOOTER_TYPE
    }else if(position == 0){
        if(featFlag){
            HEADER_TYPE
        }else{
            NORMAL_TYPE
        }
    } else{
        NORMAL_TYPE
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager gets a span lookup: the footer takes spanCount spans, and item
        // and header rows take one span each.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = when (getItemViewType(position)) {
                    NORMAL_TYPE -> {
                        1
                    }
                    FOOTER_TYPE ->
                        layoutManager.spanCount
                    else -> 1
                }
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * LOAD_FINISH hides the whole footer; the loading state shows text and spins the loading
         * icon, while failure and every other state show their text with the icon stopped and
         * hidden.
         */
        fun bind(loadMoreStatus: Int) {
            when (loadMoreStatus) {
                LOAD_FINISH -> {
                    itemView.visibleOrGone(false)
                }
                LOADING_MORE -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.visibleOrGone(true)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).visibleOrGone(true)
                    val aniRotate = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).animation = aniRotate
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).startAnimation(aniRotate)
                }
                LOAD_FAILURE -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.visibleOrGone(true)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).apply {
                        clearAnimation()
                        visibleOrGone(false)
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_load_more).text = itemView.context.resources.getString(R.string.album_load_more_none)
                    itemView.visibleOrGone(true)
                    itemView.findViewById<ImageView>(R.id.iv_load_more_loading).apply {
                        clearAnimation()
                        visibleOrGone(false)
                    }
                }
            }
        }
    }

    /**
     * Refreshes only the last row, which holds the footer when showFooter is true.
     */
    fun changeLoadMoreStatus(status: Int) {
        loadMoreStatus = status
        hasMore = loadMoreStatus != LOAD_NOTHING_MORE
        notifyItemChanged(itemCount -1)
    }

    fun hasMore(): Boolean {
        return hasMore
    }

    fun isLoadingMore(): Boolean {
        return loadMoreStatus == LOADING_MORE
    }
}
