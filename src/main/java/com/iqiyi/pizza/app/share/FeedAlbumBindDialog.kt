/*
 * Shows a full-height, bottom-anchored list of the user's albums so a feed can be placed in one,
 * with the selected album moved to the top. Construction inflates the layout, attaches
 * AlbumAdapter and calls loadAlbums. loadAlbums observes a LiveData from
 * FeedRepository.getLightAlbums until the first non-loading result arrives or the dialog detaches.
 * The dialog and adapter share selectedAlbumId: bindFeed sets it from the feed and re-sorts, and
 * addAlbum sets it to an album that handleActivityResult receives from AlbumCreateActivity. The
 * host has to pass its activity results to handleActivityResult, because the dialog cannot receive
 * them itself.
 */
package com.iqiyi.pizza.app.share

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.ActivityDialog
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.loadRounded
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2

class FeedAlbumBindDialog(context: Context) : ActivityDialog(context),
        Observer<Resource<List<LightAlbum>>> {

    /**
     * Host hooks: onAlbumBound reports a binding, and startActivityForResult lets the dialog start
     * screens through the host, since a dialog has no activity-result callback of its own.
     */
    interface AlbumCallback {

        fun onAlbumBound(feed: Feed, album: LightAlbum?)
        fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle? = null)
    }

    internal var feed: Feed? = null
    internal val albumAdapter = AlbumAdapter()
    /**
     * handleActivityResult adds an album only for results that carry this code together with
     * RESULT_OK.
     */
    internal val requestCode = 110
    /**
     * Kept so the observer can be removed before the source is replaced and on detach, because
     * observeForever is not tied to any lifecycle.
     */
    private var albumsSource: LiveData<Resource<List<LightAlbum>>>? = null
    internal var callback: AlbumCallback? = null
    private var shareData: ShareData? = null

    /**
     * -1 means no album is selected; the adapter reads this value both for ordering and for the
     * check marks.
     */
    internal var selectedAlbumId = -1L

    init {
        setContentView(R.layout.dialog_feed_bind_album)
        findViewById<RecyclerView>(ViewIds.rv_albums)!!.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(AlbumSpacingDecoration())
            adapter = albumAdapter
            // The adapter is always empty during construction, so albums start loading as soon as
            // the dialog is built.
            if (albumAdapter.itemCount <= 0) {
                loadAlbums()
            }
        }

        findViewById<LoadingView>(ViewIds.lv_album_loading)!!.setLoadingListener(LoadingRetryListener(this))
        findViewById<TextView>(ViewIds.tv_new_album)!!.setOnClickListener(AlbumButtonClickListener(this, context))
        findViewById<Button>(ViewIds.btn_ok)!!.setOnClickListener(ConfirmButtonClickListener(this))
    }

    /**
     * Unsubscribes after the first result whose status is not LOADING, so each loadAlbums call
     * ends with one outcome. A null resource also unsubscribes and leaves the loading view
     * unchanged.
     */
    override fun onChanged(resource: Resource<List<LightAlbum>>?) {
        if (resource?.status != Status.LOADING) {
            albumsSource?.removeObserver(this)
        }
        if (resource?.status == Status.SUCCESS) {
            // A successful result with null data is shown as an empty list.
            val subAlbums = resource.data ?: emptyList()
            albumAdapter.setAlbums(subAlbums)
            findViewById<LoadingView>(ViewIds.lv_album_loading)!!.hideAll()
        } else if (resource?.status == Status.ERROR) {
            findViewById<LoadingView>(ViewIds.lv_album_loading)!!.showError()
        }
        // Loading state, do nothing
    }

    /**
     * Makes the window transparent and undimmed, then sizes it to the real display height minus
     * the status bar, anchored at the bottom. For example, a 2340px display with an 80px status
     * bar gives a window 2260px tall.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))
            setDimAmount(0f)
            val pt = Point()
            (this.windowManager).defaultDisplay.getRealSize(pt)
            val statusHeight = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)
            Logger2.debug(FeedAlbumBindDialog::class.java, "onCreate, statusBarHeight: $statusHeight")
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, pt.y - statusHeight)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Drops the forever-observer so that a load still in flight cannot update a dialog that has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        albumsSource?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * Without a non-empty passport token it shows the error state and does not load. Otherwise it
     * removes the old observer before swapping in a new source, so only one source feeds the
     * adapter.
     */
    internal fun loadAlbums() {
        if (PassportDataHelper.getPassportAuthToken()?.takeIf { it.isNotEmpty() } == null) {
            findViewById<LoadingView>(ViewIds.lv_album_loading)!!.showError()
            return
        }
        findViewById<LoadingView>(ViewIds.lv_album_loading)!!.showLoading()
        albumsSource?.removeObserver(this)
        albumsSource = FeedRepository.getLightAlbums()
        albumsSource?.observeForever(this)
    }

    /**
     * Preselects the album the feed already belongs to. If the albums have not arrived yet,
     * setAlbums re-sorts later using this same id.
     */
    fun bindFeed(feed: Feed) {
        this.feed = feed
        selectedAlbumId = feed.addedToAlbumIdByUser
        albumAdapter.reorderSelectedFirst(true)
    }

    fun setShareData(shareData: ShareData?) {
        this.shareData = shareData
    }

    fun setCallback(callback: AlbumCallback?) {
        this.callback = callback
    }

    /**
     * Results without the album extra are ignored. A created album is wrapped as a LightAlbum,
     * inserted first and selected.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data == null || !data.hasExtra(AlbumCreateActivity.RESULT_ALBUM)) {
                return
            }
            val newAlbum = data.getParcelableExtra<Album>(AlbumCreateActivity.RESULT_ALBUM)
            val lightAlbum = LightAlbum(newAlbum)
            albumAdapter.addAlbum(lightAlbum)
        }
    }

    inner class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

        val owner: FeedAlbumBindDialog get() = this@FeedAlbumBindDialog

        private val albums = mutableListOf<LightAlbum>()

        /**
         * Out-of-range positions return null, and onBindViewHolder then skips binding.
         */
        private fun getAlbumAt(position: Int): LightAlbum? {
            return if (position < 0 || albums.size <= position) null else albums[position]
        }

        fun setAlbums(newAlbums: List<LightAlbum>) {
            albums.clear()
            albums.addAll(newAlbums)
            reorderSelectedFirst(true)
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_share_chose_album, parent, false)
            return AlbumViewHolder(view)
        }

        /**
         * The album is already at index 0, so no re-sort is needed; the notify call only refreshes
         * the check marks.
         */
        fun addAlbum(album: LightAlbum) {
            albums.add(0, album)
            selectedAlbumId = album.id
            reorderSelectedFirst(false)
        }

        /**
         * Moves albums whose id matches to the front and keeps the others in their relative order.
         * For example, ids [3,7,9] with 7 selected become [7,3,9]. If several albums match, the
         * last one found ends up first. With false, it only refreshes the list.
         */
        fun reorderSelectedFirst(reorder: Boolean) {
            if (reorder) {
                val newList = mutableListOf<LightAlbum>()
                newList.addAll(albums)
                albums.clear()
                for (album in newList) {
                    if (album.id == selectedAlbumId) {
                        albums.add(0, album)
                    } else {
                        albums.add(album)
                    }
                }
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val album = getAlbumAt(position) ?: return
            holder.itemView.findViewById<ImageView>(ViewIds.iv_album_cover)
                    .loadRounded(album.coverUrl, 6.dpToPxInt(),
                            placeHolder = R.mipmap.bg_album_cover_default)
            holder.itemView.findViewById<ImageView>(ViewIds.iv_private_mark).setVisibleOrGone(album.isPrivate())
            holder.itemView.findViewById<TextView>(ViewIds.tv_album_name).text = album.name
            // The check mark mirrors selectedAlbumId, and the album id is stored as the view's
            // tag.
            holder.itemView.findViewById<ImageView>(ViewIds.iv_album_checked).isSelected = album.id == selectedAlbumId
            holder.itemView.findViewById<ImageView>(ViewIds.iv_album_checked).tag = album.id
        }

        fun findAlbumById(id: Long): LightAlbum? {
            return albums.firstOrNull { it.id == id }
        }

        inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val adapter: AlbumAdapter get() = this@AlbumAdapter

            /**
             * Each holder gets one click listener when it is created, not one on every bind.
             */
            init {
                itemView.setOnClickListener(AlbumItemClickListener(this@AlbumViewHolder, itemView))
            }
        }

    }

    /**
     * Adds a 33dp gap below each item. The item whose adapter position equals the last index gets
     * no gap.
     */
    private class AlbumSpacingDecoration : RecyclerView.ItemDecoration() {

        private val spacing = 33.dpToPxInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemCount = parent.adapter?.itemCount ?: 0
            val params = view.layoutParams as RecyclerView.LayoutParams
            // A view with no adapter position (-1) also lands here when the adapter is empty,
            // because itemCount - 1 is then -1, so it gets no gap.
            if (params.viewAdapterPosition == itemCount - 1) {
                outRect.set(0, 0, 0, 0)
            } else {
                outRect.set(0, 0, 0, spacing)
            }
        }
    }
}
