/*
 * Shows a half-screen list of albums to pick one for a publish, with a fixed placeholder entry (id
 * -1) at the top meaning no album. Construction inflates the layout, subscribes to the view
 * model's album results and then asks it to load, so the list, loading animation and retry text
 * are driven by that observer. SUCCESS refills the shared albums list as the placeholder plus the
 * loaded albums and pushes it into the adapter. ERROR either offers retry or, when a newly created
 * album is pending in selectedAlbum, shows the placeholder with that album. Picking a row reports
 * a click statistic, passes the album to onAlbumSelected and dismisses the sheet.
 */
package com.iqiyi.pizza.publish.view

import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.publish.PublishViewModel
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.loadRoundedCustom
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Bottom sheet for choosing the album of a publish; the first entry (id -1) stands for "no album".
 */
class PublishAlbumDialog(val context: BaseLifecycleActivity<PublishViewModel>,
                         private val viewModel: PublishViewModel,
                         val onAlbumSelected: ((Album) -> Unit)?) : HalfScreenDialog(context) {

    /**
     * Backing list handed to the adapter at setup and refilled in place by the observer; after
     * each refill index 0 holds the placeholder.
     */
    private val albums: MutableList<Album> = ArrayList()

    private var statisticBlock: String = ""
    private var statisticSeat: String = ""
    /**
     * Built with the initial block and seat; each click handler overwrites block and seat on this
     * one shared object before submitting it.
     */
    private var clickStatistic = ClickStatistic("publish",
                statisticBlock, statisticSeat, null, null, "", null)

    /**
     * Inflated with no parent; every view lookup goes through it, and the null-safe calls leave
     * the dialog inert if it is null.
     */
    private var contentView: View? = LayoutInflater.from(context).inflate(
            R.layout.dialog_bottom_sheet_album, null)

    private var albumAdapter: ItemListAdapter<Album>? = null

    /**
     * Album created while no list was shown; it is held until the next load result and cleared
     * after SUCCESS or after being inserted on ERROR.
     */
    private var selectedAlbum: Album? = null

    init {
        contentView?.let {
            // The container behind the layout is made transparent so only the layout's own
            // background shows.
            setContentView(it)
            (it.parent as View).setBackgroundColor(AndroidUtils.getColor(context, android.R.color.transparent))

            // The observer is attached before the first loadMore so the result of that request
            // reaches it.
            observeAlbums()
            showLoading()

            setupRetryText()
            // The adapter starts on the still-empty albums list; rows appear once a result refills
            // it.
            setupAlbumList(albums)

            it.findViewById<TextView>(ViewIds.tv_create_album).setOnClickListener {
                // Creation starts only when the check reports it allowed; the create screen is
                // started for a result on the host activity and the sheet is closed.
                ControlRepo.checkAlbumCreate(fun(allowed: Boolean) {
                    if (allowed) {
                        context.startActivityForResult(Intent(context, AlbumCreateActivity::class.java),
                                AlbumCreateActivity.albumRequestCode)
                        dismiss()
                    }
                })
                // Reported on every tap, whatever the check decides.
                clickStatistic.block = "create_album"
                clickStatistic.seat = "new_album"
                StatisticsReporter.submitClickStatistic(clickStatistic)
            }
        }
    }

    // Inserts the album right after the "no album" entry; without a list yet it is kept and the albums are reloaded.
    fun addNewAlbum(newAlbum: Album) {
        // A non-empty item list always starts with the placeholder, so index 1 is the top real
        // album, e.g. [none, A, B] becomes [none, new, A, B].
        val items = albumAdapter?.getItems() ?: ArrayList()
        val newItems = items.toMutableList()
        if (newItems.isNotEmpty()) {
            newItems.add(1, newAlbum)
            albumAdapter?.setItems(newItems)
            // Scrolls to the top so the placeholder and the new entry just below it are in view.
            contentView?.findViewById<RecyclerView>(ViewIds.rv_album_list)?.smoothScrollToPosition(0)
        } else {
            // With no items, add(1, …) would throw, so the album is parked and a new load is
            // started; the observer then places it.
            selectedAlbum = newAlbum
            showLoading()
        }
    }

    private fun setupAlbumList(albumList: List<Album>) {
        albumAdapter = ItemListAdapter(R.layout.item_publish_album,
                albumList, { view: View, album: Album, position: Int ->

            if (album.id == -1L) {
                // The placeholder loads an empty URL so only the no-album drawable shows.
                view.findViewById<ImageView>(ViewIds.iv_album_cover).loadRoundedCustom(
                        "",
                        radius = dpToPxInt(6),
                        placeHolder = R.mipmap.ic_album_cover_no_album)
            } else {
                // The cover URL gets a 120x120 size suffix; a null coverUrl is passed on as null.
                val cover = album.coverUrl?.let { UrlUtils2.appendSizeSuffix(it, 120, 120, 1) }
                view.findViewById<ImageView>(ViewIds.iv_album_cover).loadRoundedCustom(
                        cover,
                        radius = dpToPxInt(6),
                        placeHolder = R.drawable.bg_cover_rounded_corner
                )
            }

            val isPrivate = album.isPrivate()
            view.findViewById<ImageView>(ViewIds.iv_private).setVisibleOrGone(isPrivate)

            view.findViewById<TextView>(ViewIds.tv_album_title).text = album.name

            // The bottom spacer shows only on the last row, e.g. position 3 of 4 items.
            view.findViewById<View>(ViewIds.v_bottom).setVisibleOrGone(position == albumAdapter!!.itemCount - 1)

            // Every row, the placeholder included, reports the click, hands its album to
            // onAlbumSelected and closes the sheet, so the no-album choice arrives as the id -1
            // album.
            view.findViewById<ConstraintLayout>(ViewIds.v_item).setOnClickListener {
                clickStatistic.block = "create_album"
                clickStatistic.seat = "album_item"
                StatisticsReporter.submitClickStatistic(clickStatistic)
                onAlbumSelected?.invoke(album)
                dismiss()
            }
        })

        contentView?.findViewById<RecyclerView>(ViewIds.rv_album_list)?.let {
            val layoutManager = LinearLayoutManager(it.context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            it.layoutManager = layoutManager
            it.adapter = albumAdapter
        }
    }

    /**
     * Used at start, on retry and when a new album is parked; each call issues one loadMore.
     */
    private fun showLoading() {
        contentView?.findViewById<LottieAnimationView?>(ViewIds.loading)?.setVisibleOrGone(true)
        viewModel.loadMore()
    }

    private fun setupRetryText() {
        contentView?.let {
            it.findViewById<TextView>(ViewIds.tv_retry_comment).apply {
                // A transparent highlight keeps the tapped span from being tinted.
                highlightColor = AppContext.sharedInstance.resources.getColor(android.R.color.transparent)

                val text = text
                val clickTarget = AppContext.sharedInstance.getString(R.string.click_retry)
                // Only the first occurrence of the retry phrase becomes clickable; if it starts at
                // index 6 and is 4 characters long the span covers 6 to 10, end exclusive. If it
                // is absent the text stays plain.
                val clickStart = if (text.contains(clickTarget)) text.indexOf(clickTarget) else -1
                val clickEnd = if (clickStart >= 0) clickStart + clickTarget.length else -1
                if (clickStart >= 0 && clickEnd >= 0) {
                    val retryText: SpannableString = SpannableString(text)
                    retryText.setSpan(
                            object : NoUnderlineClickableSpan() {
                                override fun onClick(widget: View) {
                                    // Hides the retry text, then reloads; the observer shows the
                                    // list on success or offers retry again on an error with no
                                    // pending album.
                                    contentView?.findViewById<TextView?>(ViewIds.tv_retry_comment)?.setVisibleOrGone(false)
                                    showLoading()
                                }
                            },
                            clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    this.text = retryText
                    // Without LinkMovementMethod the TextView does not pass taps to the
                    // ClickableSpan.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

    /**
     * Uses invisible rather than gone, so the hidden loading view and list keep their layout space
     * while the retry text shows.
     */
    private fun showRetry() {
        contentView?.let {
            it.findViewById<TextView>(ViewIds.tv_retry_comment).setVisibleOrInvisible(true)
            it.findViewById<LottieAnimationView>(ViewIds.loading).setVisibleOrInvisible(false)
            it.findViewById<RecyclerView>(ViewIds.rv_album_list).setVisibleOrInvisible(false)
        }
    }

    private fun observeAlbums() {
        viewModel.albumResult.observe(context, Observer { albumResResource ->
            if (albumResResource?.status == Status.ERROR) {
                // With no pending new album, an error only offers retry.
                if (selectedAlbum == null) {
                    showRetry()
                } else {
                    albums.clear()
                    // Placeholder entry: id -1, the localized no-album name and public status, the
                    // same one the SUCCESS branch builds.
                    albums.add(Album(
                            -1L,
                            -1L,
                            null,
                            0,
                            context.getString(R.string.publish_album_no_album),
                            null,
                            null,
                            null,
                            null,
                            Feed.Status.PUBLIC.ordinal,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null))
                    // Inserts the pending album after the placeholder through the same path as a
                    // live insert, then clears it.
                    addNewAlbum(selectedAlbum!!)
                    selectedAlbum = null
                    contentView?.findViewById<LottieAnimationView>(ViewIds.loading)?.setVisibleOrGone(false)
                    contentView?.findViewById<TextView>(ViewIds.tv_retry_comment)?.setVisibleOrGone(false)
                    contentView?.findViewById<RecyclerView>(ViewIds.rv_album_list)?.setVisibleOrGone(true)
                }
            } else if (albumResResource?.status == Status.SUCCESS && albumResResource != null) {
                // A SUCCESS without data or without albumList leaves the loading state unchanged.
                val newAlbums = albumResResource.data?.albumList

                if (newAlbums != null) {
                    albums.clear()
                    albums.add(Album(
                            -1L,
                            -1L,
                            null,
                            0,
                            context.getString(R.string.publish_album_no_album),
                            null,
                            null,
                            null,
                            null,
                            Feed.Status.PUBLIC.ordinal,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null))
                    // An empty album list still shows the placeholder alone.
                    if (newAlbums.isNotEmpty()) {
                        albums.addAll(newAlbums)
                    }
                    // setItems receives the albums list itself, the same object passed to the
                    // adapter at setup.
                    albumAdapter?.setItems(albums)
                    // A parked album is dropped; the reloaded list is shown as returned.
                    selectedAlbum = null
                    contentView?.findViewById<LottieAnimationView>(ViewIds.loading)?.setVisibleOrGone(false)
                    contentView?.findViewById<RecyclerView>(ViewIds.rv_album_list)?.setVisibleOrGone(true)
                }
            }
        })
    }

}
