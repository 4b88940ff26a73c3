/*
 * A bottom sheet that lists the user's albums so one can be picked while publishing, with a fixed
 * "no album" entry (id -1) always at the top. The init block hooks an observer to the view model's
 * album LiveData, asks for a refresh, and then builds the RecyclerView adapter. Each result from
 * the observer rebuilds the shared `albums` list and switches between the loading, list and retry
 * views. `addAlbum` adds a newly created album straight after the placeholder, or keeps it in
 * `pendingAlbum` and reloads if there is no list yet. Choosing a row passes its album to
 * `selectAction` and closes the sheet.
 */
package com.iqiyi.pizza.publish.view

import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.CommonRecyclerViewAdapter
import com.iqiyi.pizza.app.view.NoTitlebarBottomSheetDialog
import com.iqiyi.pizza.data.ControlRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.loadRoundedCornerImageAlongWithCenterCrop
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.publish.PublishViewModel

class AlbumsBottomSheetDialog(
    var context: BaseLifecycleActivity<PublishViewModel>,
    var viewModel: PublishViewModel,
    var selectAction: ((album: Album) -> Unit)? = null
) : NoTitlebarBottomSheetDialog(context) {

    private var albums = mutableListOf<Album>()
    private var mAdapter: CommonRecyclerViewAdapter<Album>? = null
    private var block = ""
    private var seat = ""
    /**
     * One statistic object is reused for every click, and its block and seat are set again before
     * each report.
     */
    private var clickStatistic = ClickStatistic("publish", block, seat, null, null, "", null)
    // Album created while the list was still empty; inserted once the list has been reloaded
    private var pendingAlbum: Album? = null
    private var baseView: View? = null

    init {
        baseView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_album, null)
        baseView?.let {
            setContentView(it)
            (it.parent as View).setBackgroundColor(context.color(android.R.color.transparent))
            // The observer is registered before the refresh is requested, so the result of that
            // refresh is handled here.
            observeAlbums()
            loadAlbums()
            setupRetryLink()
            setupAdapter(albums)
            it.findViewById<TextView>(R.id.tv_create_album).setOnClickListener {
                // The create activity opens and the sheet closes only when the repo's callback
                // allows it. The click statistic below is sent at once, whatever that callback
                // later decides.
                ControlRepo.allowAlbumCreate { isAllow ->
                    if (isAllow) {
                        context.startActivityForResult(Intent(context, AlbumCreateActivity::class.java), AlbumCreateActivity.REQUEST_CODE_CREATE)
                        dismiss()
                    }
                }
                clickStatistic.block = "create_album"
                clickStatistic.seat = "new_album"
                StatisticsRepo.onClickView(clickStatistic)
            }
        }
    }

    private fun setupRetryLink() {
        baseView?.let {
            // A transparent highlight stops a coloured block from showing while the link span is
            // pressed.
            it.findViewById<TextView>(R.id.tv_retry_comment).highlightColor = AppContext.resources.getColor(android.R.color.transparent)
            val originText = it.findViewById<TextView>(R.id.tv_retry_comment).text
            val retryText = AppContext.getString(R.string.click_retry)
            // The clickable range covers only the retry phrase inside the full text. For example,
            // a phrase found at index 10 with length 4 gives a span from 10 to 14. If the phrase
            // is missing, both ends are -1 and no span is set.
            val linkTextStart = if (originText.contains(retryText)) originText.indexOf(retryText) else -1
            val linkTextEnd = if (originText.contains(retryText)) linkTextStart + retryText.length else -1
            if (linkTextStart >= 0 && linkTextEnd >= 0) {
                val spannableString = SpannableString(originText).apply {
                    this
                        .setSpan(object : NoUnderlineClickableSpan() {
                            override fun onClick(widget: View) {
                                // A retry hides the error text and shows the loading animation
                                // again until the observer gets a new result.
                                baseView?.findViewById<TextView>(R.id.tv_retry_comment)?.visibleOrGone(false)
                                loadAlbums()
                            }
                        }, linkTextStart, linkTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                it.findViewById<TextView>(R.id.tv_retry_comment).text = spannableString
                // Without LinkMovementMethod the TextView would not send touches to the clickable
                // span.
                it.findViewById<TextView>(R.id.tv_retry_comment).movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun setupAdapter(albums: MutableList<Album>) {
        mAdapter = CommonRecyclerViewAdapter(
            R.layout.item_publish_album,
            albums
        ) { viewHolder: View,
            album: Album,
            pos: Int ->
            if (album.id == -1L) {
                viewHolder.findViewById<ImageView>(R.id.iv_album_cover)
                    .loadRoundedCornerImageAlongWithCenterCrop("", 6.dip2Pix(), noAlbum = R.mipmap.ic_album_cover_no_album)
            } else {
                viewHolder.findViewById<ImageView>(R.id.iv_album_cover)
                    .loadRoundedCornerImageAlongWithCenterCrop(album.coverUrl?.picSize(120, 120, 1), 6.dip2Pix(), noAlbum = R.drawable.bg_cover_rounded_corner)
            }
            viewHolder.findViewById<ImageView>(R.id.iv_private).visibleOrGone(album.isPrivate())
            viewHolder.findViewById<TextView>(R.id.tv_album_title).text = album.name
            // The bottom spacer shows only on the row bound at the last position, judged by the
            // adapter's item count at bind time.
            viewHolder.findViewById<View>(R.id.v_bottom).visibleOrGone(pos == mAdapter!!.itemCount - 1)
            viewHolder.findViewById<ConstraintLayout>(R.id.v_item).setOnClickListener {
                clickStatistic.block = "create_album"
                clickStatistic.seat = "album_item"
                StatisticsRepo.onClickView(clickStatistic)
                // The placeholder (id -1) is passed to `selectAction` like any other album.
                selectAction?.invoke(album)
                dismiss()
            }
        }
        baseView?.let {
            it.findViewById<RecyclerView>(R.id.rv_album_list)?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                    orientation = RecyclerView.VERTICAL
                }
                recyclerView.adapter = mAdapter
            }
        }
    }

    private fun loadAlbums() {
        // The loading animation stays visible until the observer handles the next success, or an
        // error that has a pending album.
        baseView?.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(true)
        viewModel.refreshAlbums()
    }

    private fun observeAlbums() {
        viewModel
            .observablePublishedAlbums
            .observe(context, Observer { resource ->
                if (resource?.status == Status.ERROR) {
                    // With no pending album, an error shows the retry view. Otherwise the list is
                    // rebuilt as the placeholder plus the pending album, even though the load
                    // failed.
                    if (pendingAlbum == null) {
                        showErrorState()
                    } else {
                        albums.clear()
                        // The placeholder uses id -1, which the adapter checks, and its privacy is
                        // set to the ordinal of Feed.Status PUBLIC.
                        albums.add(Album(id = -1, name = context.getString(R.string.publish_album_no_album), privacy = Feed.Status.valueOf("PUBLIC").ordinal))
                        addAlbum(pendingAlbum!!)
                        // The pending album is cleared only after `addAlbum` has been given it.
                        pendingAlbum = null
                        baseView?.let {
                            it.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(false)
                            it.findViewById<TextView>(R.id.tv_retry_comment)?.visibleOrGone(false)
                            it.findViewById<RecyclerView>(R.id.rv_album_list)?.visibleOrGone(true)
                        }
                    }
                } else if (resource?.status == Status.SUCCESS) {
                    // A success with null data or a null album list changes nothing, so the
                    // loading animation stays on.
                    resource?.data?.let {
                        it.albumList?.let { albumList ->
                            albums.clear()
                            // The placeholder is always added first, so an empty server list still
                            // leaves one selectable row.
                            albums.add(Album(id = -1, name = context.getString(R.string.publish_album_no_album), privacy = Feed.Status.valueOf("PUBLIC").ordinal))
                            if (albumList.isNotEmpty()) {
                                albums.addAll(albumList)
                            }
                            mAdapter?.setData(albums)
                            // On success any pending album is dropped, and the reloaded list is
                            // shown as it came back.
                            pendingAlbum = null
                            baseView?.let {
                                it.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(false)
                                it.findViewById<RecyclerView>(R.id.rv_album_list)?.visibleOrGone(true)
                            }
                        }
                    }
                }
            })
    }

    private fun showErrorState() {
        baseView?.let {
            // Shows only the retry text, hiding both the loading animation and the list.
            it.findViewById<TextView>(R.id.tv_retry_comment).setVisible(true)
            it.findViewById<LottieAnimationView>(R.id.loading).setVisible(false)
            it.findViewById<RecyclerView>(R.id.rv_album_list).setVisible(false)
        }
    }

    fun addAlbum(newAlbum: Album) {
        // Works on a copy of the adapter's current items, not on `albums`.
        var currentAlbums = mAdapter?.items?.toMutableList() ?: mutableListOf()
        if (currentAlbums.isNotEmpty()) {
            // Index 1 puts the new album straight after the placeholder. For example, [no album,
            // A, B] becomes [no album, new, A, B].
            currentAlbums.add(1, newAlbum)
            mAdapter?.setData(currentAlbums)
            baseView?.let {
                it.findViewById<RecyclerView>(R.id.rv_album_list)?.let {
                    // Scrolls to the top so the new album, just under the placeholder, comes into
                    // view.
                    it.smoothScrollToPosition(0)
                }
            }
        } else {
            // With no list loaded yet, the album is kept and a reload is started. The observer
            // then places it.
            pendingAlbum = newAlbum
            loadAlbums()
        }
    }


}
