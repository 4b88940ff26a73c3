/*
 * Drives one RecyclerView with three row kinds: a publish panel at position 0, an empty-state view
 * at position 1, and the caller's items from position 2 on, each item bound through the supplied
 * init lambda. The adapter keeps the current upload list and, once the panel is bound, a weak
 * reference to its PublishViewHolder. That holder renders the uploads in a nested non-scrolling
 * list and remembers each row view by upload id. Progress, success and failure calls coming
 * through the adapter therefore update one row in place instead of rebinding it. Cancel and retry
 * taps on a row post events carrying that upload's id.
 */
package com.iqiyi.pizza.app.base

import com.iqiyi.pizza.util2.runSafe
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.util.loadRoundedCustom
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.item_following_publish.view.*
import kotlinx.android.synthetic.main.view_publish_page.view.*
import java.lang.ref.WeakReference

/**
 * Adapter for multiple type items in one RecyclerView
 */
class PublishListAdapter<T>(private val layoutRes: Int, private var items: List<T>,
                            private val init: (view: View, item: T, position: Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same list instance lasts for the adapter's life: updatePublishInfos refills it, and the
     * panel reads it each time position 0 is bound.
     */
    private var publishInfos: MutableList<PublishPageInfo> = arrayListOf()
    /**
     * Set when position 0 is bound. It is weak so the adapter does not keep the holder alive.
     * Until it is set, or after it is collected, the mark and progress calls below do nothing.
     */
    private var holderRef: WeakReference<PublishViewHolder>? = null

    fun updatePublishInfos(publishInfoList: List<PublishPageInfo>) {
        // Clears and refills the list rather than replacing it, then rebinds only position 0,
        // which runs renderList on the new contents.
        publishInfos.clear()
        publishInfos.addAll(publishInfoList)
        notifyItemChanged(0)
    }

    fun markPublishSuccess(id: String) {
        holderRef?.get()?.markPublishSuccess(id)
    }

    fun markPublishFailed(id: String) {
        // Logs the failure even when no panel holder is available to show it.
        Logger2.error(PublishViewHolder::class.java, "onPublishFail: $id")
        holderRef?.get()?.markPublishFailed(id)
    }

    /**
     * Two fixed rows come before the items. With 3 items the count is 5 and position 4 shows
     * items[2]; with no items only the panel and the empty view remain.
     */
    override fun getItemCount(): Int = items.size + 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                // Shifts the position past the two fixed rows. The cast lets one holder type serve
                // any T.
                holder.bind(items[position - 2] as Any, position)
            }
            is EmptyViewHolder -> {
                holder.bind()
            }
            is PublishViewHolder -> {
                holder.renderList(publishInfos)
                // Replaces any earlier reference, so only the most recently bound panel receives
                // updates.
                holderRef = WeakReference(holder)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // init is cast to take Any so the non-generic ItemViewHolder can call it. Only T
            // values from items ever reach bind.
            0 -> ItemViewHolder(parent.inflate(layoutRes), init as (View, Any, Int) -> Unit)
            1 -> EmptyViewHolder(parent.inflate(R.layout.content_following_empty_state))
            else -> PublishViewHolder(parent.inflate(R.layout.view_publish_page))
        }
    }

    fun updatePublishProgress(id: String, progress: Int) {
        holderRef?.get()?.updateProgress(id, progress)
    }

    /**
     * Must agree with onCreateViewHolder: type 2 builds the panel, 1 the empty view, and 0 an item
     * holder.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> 2
        1 -> 1
        else -> {
            0
        }
    }

    /**
     * ViewHolder for normal layout
     */
    class ItemViewHolder(view: View,
                         private val init: (view: View, item: Any, position: Int) -> Unit) : RecyclerView.ViewHolder(view) {

        fun bind(item: Any, position: Int) {
            init(itemView, item, position)
        }
    }

    /**
     * ViewHolder for empty layout
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The empty-state layout needs no data, so binding does nothing.
         */
        fun bind() {

        }
    }

    /**
     * ViewHolder for publishing
     */
    class PublishViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Row views keyed by upload id, filled as the nested list binds its rows. The update
         * methods skip any id whose row was never bound.
         */
        private val views = mutableMapOf<String, View>()

        /**
         * Forces a full bar and the success look and hides cancel, but leaves the retry button's
         * visibility unchanged.
         */
        fun markPublishSuccess(id: String) = runSafe {
            views[id]?.run {
                pb_publish_progress.progress = 100
                pb_publish_progress.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publish_success)
                tv_publish_status.text = itemView.context.getString(R.string.publish_result_success)
                iv_publish_cancel.setVisibleOrInvisible(false)
            }
        }

        fun renderList(publishInfoList: List<PublishPageInfo>) {
            itemView.following_dynamic_publish.apply {
                // A fresh nested adapter is built on each render, so the rows rebind from the
                // given list.
                adapter = ItemListAdapter(R.layout.item_following_publish, publishInfoList, { view, item, i ->
                    view.tag = item.id
                    // Overwrites any earlier entry for this id, so later updates reach the view
                    // that currently shows it.
                    views[item.id] = view
                    view.iv_publish_cover.loadRoundedCustom(item.publishModel.localCoverUrl, 5)
                    // Statuses 1, 3 and 4 show the stored progress with a bar style and text for
                    // that state. Status 5 always shows 100. Any other value leaves the bar and
                    // text as they were.
                    when (item.status) {
                        1 -> {
                            // 等待上传
                            view.pb_publish_progress.apply {
                                progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publishing)
                                progress = item.progress
                            }
                            view.tv_publish_status.text = itemView.context.getString(R.string.publish_state_waiting)
                        }
                        3 -> {
                            // 上传中
                            view.pb_publish_progress.apply {
                                progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publishing)
                                progress = item.progress
                            }
                            view.tv_publish_status.text = itemView.context.getString(R.string.publish_state_publishing)
                        }
                        4 -> {
                            // 发表失败
                            view.pb_publish_progress.apply {
                                progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publish_fail)
                                progress = item.progress
                            }
                            view.tv_publish_status.text = itemView.context.getString(R.string.publish_result_fail)
                        }
                        5 -> {
                            view.pb_publish_progress.apply {
                                progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publish_success)
                                progress = 100
                            }
                            view.tv_publish_status.text = itemView.context.getString(R.string.publish_result_success)
                        }
                    }
                    updateButtons(view, item.status)
                    setClickListeners(view, item)
                })
                // Vertical scrolling is turned off, so the nested rows only move with the outer
                // list.
                layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }
        }

        /**
         * Status 5 hides cancel and retry but leaves the share buttons untouched. Statuses not
         * listed here change no buttons.
         */
        private fun updateButtons(view: View, status: Int) {
            when (status) {
                1,
                3 -> {
                    view.iv_publish_cancel.setVisibleOrInvisible(true)
                    view.iv_publish_retry.setVisibleOrInvisible(false)
                    view.iv_publish_share.setVisibleOrInvisible(false)
                    view.iv_publish_share_moment.setVisibleOrInvisible(false)
                    view.iv_publish_share_wechat.setVisibleOrInvisible(false)
                }
                4 -> {
                    view.iv_publish_cancel.setVisibleOrInvisible(true)
                    view.iv_publish_retry.setVisibleOrInvisible(true)
                    view.iv_publish_share.setVisibleOrInvisible(false)
                    view.iv_publish_share_moment.setVisibleOrInvisible(false)
                    view.iv_publish_share_wechat.setVisibleOrInvisible(false)
                }
                5 -> {
                    view.iv_publish_cancel.setVisibleOrInvisible(false)
                    view.iv_publish_retry.setVisibleOrInvisible(false)
                }
            }
        }

        private fun setClickListeners(view: View, info: PublishPageInfo) {
            // Each listener captures this row's info, so a tap posts that upload's id.
            view.iv_publish_cancel.setOnClickListener(CancelClickListener(info))
            view.iv_publish_retry.setOnClickListener(RetryClickListener(info))
        }

        fun updateProgress(id: String, progress: Int) = runSafe {
            views[id]?.run {
                // Values of 100 or more are ignored, so a full bar comes only from
                // markPublishSuccess. A lower value also resets the text to publishing: for
                // example, a waiting row given 30 switches to publishing.
                if (progress < 100) {
                    pb_publish_progress.progress = progress
                    tv_publish_status.text = context.getString(R.string.publish_state_publishing)
                }
            }
        }

        fun markPublishFailed(id: String) = runSafe {
            views[id]?.run {
                // Keeps the current progress value and the cancel button; only the bar style, the
                // text and the retry button change.
                pb_publish_progress.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_progress_publish_fail)
                tv_publish_status.text = itemView.context.getString(R.string.publish_result_fail)
                iv_publish_retry.setVisibleOrInvisible(true)
            }
        }
    }
}
