/*
 * Shows the user's published albums in a full-height bottom sheet and lets them pick one for a
 * feed. Building the dialog sets up the list, the retry loader, the create-album button and the
 * confirm button, and starts loading albums from FeedRepo. The dialog, its adapter and the row
 * holders all read and write one shared field, selectedAlbumId. setFeed seeds that field from the
 * feed, and confirming reports the choice through callback. The host must pass its activity
 * results to onActivityResult, because album creation is started through
 * callback.startActivityForResult with albumCreateRequestCode.
 */
package com.iqiyi.pizza.app.share

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.VolumeBaseDialog
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.util.getStatusBarHeight
import com.iqiyi.pizza.ext.loadRoundedCornerImage
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.debug

class FeedBindAlbumBottomSheetDialog(context: Context) :
    VolumeBaseDialog(context), Observer<Resource<List<LightAlbum>?>> {

    private var currentFeed: Feed? = null

    /**
     * -1 means no album is chosen. Tapping the row that is already chosen sets it back to -1.
     */
    private var selectedAlbumId: Long = -1L

    private val adapter by lazy { AlbumChoseAdapter() }

    internal var callback: EditFeedAlbumHelper? = null

    internal var shareData: ShareData? = null

    /**
     * Kept so a reload can detach from the old source before observing a new one, and so
     * onDetachedFromWindow can detach it.
     */
    private var albumsLiveData: LiveData<Resource<List<LightAlbum>?>>? = null

    /**
     * onActivityResult only reacts to results that carry this request code.
     */
    private val albumCreateRequestCode = 110

    init {
        setContentView(R.layout.dialog_feed_bind_album)
        findViewById<RecyclerView>(R.id.rv_albums)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_albums)!!.addItemDecoration(AlbumSpacingDecoration())
        findViewById<RecyclerView>(R.id.rv_albums)!!.adapter = adapter
        // The adapter starts with an empty list, so a load begins here.
        if (adapter.itemCount <= 0) {
            loadAlbums()
        }
        findViewById<LoadingView>(R.id.lv_album_loading)!!.setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                // Each retry starts a fresh load and returns true.
                loadAlbums()
                return true
            }
        })
        findViewById<TextView>(R.id.tv_new_album)!!.setOnClickListener {
            StatisticsForClick.sendCollectionItemlistClickStatistic("new_albumbtn")
            callback?.startActivityForResult(Intent(context, AlbumCreateActivity::class.java), albumCreateRequestCode)
        }
        findViewById<Button>(R.id.btn_ok)!!.setOnClickListener {
            StatisticsForClick.sendCollectionItemlistClickStatistic("add_confirmbtn")
            // With no feed set, confirm does nothing and the dialog stays open. Example: the feed
            // is in album 5. If the user keeps 5, no callback is sent. If the user clears the
            // choice (-1), onAlbumChosen receives whatever album has id -1, normally null.
            currentFeed?.run {
                if (selectedAlbumId != addedToAlbumIdByUser) {
                    callback?.onAlbumChosen(this, adapter.getLightAlbumById(selectedAlbumId))
                }
                dismiss()
            }
        }
    }

    fun setFeed(feed: Feed) {
        this.currentFeed = feed
        // The feed's current album becomes the selection, and the resort moves it to the top of
        // the list.
        selectedAlbumId = feed.addedToAlbumIdByUser
        adapter.notifyDataSetChanged(true)
    }

    fun setShareData(shareData: ShareData?) {
        this.shareData = shareData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            // Make whole window transparent
            it.decorView.setBackgroundColor(0x00000000)
            it.findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundColor(context.color(R.color.transparent))
            // Set dim area transparent
            it.setDimAmount(0.0f)

            // Set width to full screen
            val size = Point()
            // getRealSize includes the system bars. Subtracting the status bar lets the sheet fill
            // the rest of the screen, e.g. 2340 - 80 = 2260 px tall.
            it.windowManager.defaultDisplay.getRealSize(size)
            // Set height to full screen
            val screenHeight = size.y
            // Remember to minus status bar height.
            val statusBarHeight = getStatusBarHeight(AppContext)
            debug(FeedBindAlbumBottomSheetDialog::class.java, "onCreate, statusBarHeight: $statusBarHeight")
            it.setLayout(MATCH_PARENT, screenHeight - statusBarHeight)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    private fun loadAlbums() {
        // Without a numeric user id, the error state is shown and no request is made.
        if (PassportUtils.getUserId()?.toLongOrNull() == null) {
            findViewById<LoadingView>(R.id.lv_album_loading)!!.showError()
            return
        }
        findViewById<LoadingView>(R.id.lv_album_loading)!!.showLoading()
        // Detaching from the previous LiveData first keeps a retry from leaving two live
        // observers.
        albumsLiveData?.removeObserver(this)
        albumsLiveData = FeedRepo.getLightPublishedAlbums()
        albumsLiveData?.observeForever(this)
    }

    override fun onChanged(v: Resource<List<LightAlbum>?>?) {
        // Any status other than LOADING ends the subscription, so only the first success or error
        // is handled. A null value also ends it, because its status is null and not LOADING.
        if (v?.status != Status.LOADING) {
            albumsLiveData?.removeObserver(this)
        }
        if (v?.status == Status.SUCCESS) {
            // Null data is treated as an empty list. setAlbums resorts the list, so the selected
            // album moves to the top.
            adapter.setAlbums(v.data ?: emptyList())
            findViewById<LoadingView>(R.id.lv_album_loading)!!.hideAll()
        } else if (v?.status == Status.ERROR) {
            findViewById<LoadingView>(R.id.lv_album_loading)!!.showError()
        }
    }

    override fun onDetachedFromWindow() {
        // observeForever is not tied to a lifecycle, so the observer must be removed by hand when
        // the dialog leaves the window.
        albumsLiveData?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    fun setCallback(callback: EditFeedAlbumHelper?) {
        this.callback = callback
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A newly created album is inserted at the top and selected. The no-resort notify is used
        // because the album is already first.
        if (requestCode == albumCreateRequestCode && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(AlbumCreateActivity.RESULT_ALBUM)) {
            val album = data.getParcelableExtra(AlbumCreateActivity.RESULT_ALBUM) as Album
            val loadAlbum = LightAlbum(album)
            adapter.addAndChoseAlbum(loadAlbum)
        }
    }

    interface EditFeedAlbumHelper {

        fun onAlbumChosen(feed: Feed, chosenAlbum: LightAlbum?)

        fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle? = null)

    }

    /**
     * Inner class, so every row binding and click reads and writes the dialog's selectedAlbumId.
     */
    inner class AlbumChoseAdapter : RecyclerView.Adapter<AlbumChoseAdapter.AlbumChoseViewHolder>() {

        private val albums = mutableListOf<LightAlbum>()

        fun setAlbums(albums: List<LightAlbum>) {
            this.albums.clear()
            this.albums.addAll(albums)
            notifyDataSetChanged(true)
        }

        fun addAndChoseAlbum(album: LightAlbum) {
            albums.add(0, album)
            this@FeedBindAlbumBottomSheetDialog.selectedAlbumId = album.id
            notifyDataSetChanged(false)
        }

        /**
         * When resort is true, the album whose id equals selectedAlbumId moves to index 0 and the
         * others keep their order. Example: [A1, A2, A3] with 2 selected becomes [A2, A1, A3].
         * Either way, all rows are rebound afterwards.
         */
        fun notifyDataSetChanged(resort: Boolean) {
            if (resort) {
                val temp = mutableListOf<LightAlbum>()
                temp.addAll(albums)
                albums.clear()
                temp.forEach {
                    if (it.id == selectedAlbumId) {
                        albums.add(0, it)
                    } else {
                        albums.add(it)
                    }
                }
            }
            super.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumChoseViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_share_chose_album, parent, false)
            return AlbumChoseViewHolder(view)
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        override fun onBindViewHolder(holder: AlbumChoseViewHolder, position: Int) {
            // Positions outside the list bind nothing.
            getAlbumAt(position)?.let {
                holder.itemView
                    .findViewById<ImageView>(R.id.iv_album_cover)
                    .loadRoundedCornerImage(
                        it.coverUrl,
                        6.dip2Pix(),
                        placeholder = R.mipmap.bg_album_cover_default
                    )
                holder.itemView
                    .findViewById<ImageView>(R.id.iv_private_mark)
                    .visibleOrGone(it.isPrivate())
                holder.itemView
                    .findViewById<TextView>(R.id.tv_album_name)
                    .text = it.name

                holder.itemView.findViewById<ImageView>(R.id.iv_album_checked)
                    .isSelected = it.id == selectedAlbumId
                // The row's album id is stored on the check mark so the click handler can read it
                // back without a position lookup.
                holder.itemView.findViewById<ImageView>(R.id.iv_album_checked)
                    .tag = it.id
            }
        }

        private fun getAlbumAt(index: Int): LightAlbum? {
            return if (index < 0 || albums.size <= index) {
                null
            } else {
                albums[index]
            }
        }

        /**
         * Returns null when no album has that id, for example -1.
         */
        fun getLightAlbumById(albumId: Long): LightAlbum? {
            return albums.firstOrNull { it.id == albumId }
        }

        inner class AlbumChoseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    StatisticsForClick.sendCollectionItemlistClickStatistic("album_listbtn")
                    // The tag is always set to a Long in onBindViewHolder before a row can be
                    // clicked.
                    val tag = itemView.findViewById<ImageView>(R.id.iv_album_checked).tag as Long
                    // Tapping the chosen row clears the choice, and tapping any other row selects
                    // it.
                    this@FeedBindAlbumBottomSheetDialog.selectedAlbumId = if (tag == this@FeedBindAlbumBottomSheetDialog.selectedAlbumId) -1 else tag
                    // This calls the base no-argument notify, so rows are redrawn in place and the
                    // list is not reordered on a tap.
                    notifyDataSetChanged()
                }
            }
        }
    }

    private class AlbumSpacingDecoration : RecyclerView.ItemDecoration() {

        private val spacing = 33.dip2Pix()

        /**
         * Adds spacing below every item except the last, so there is no gap after the final row.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemCount = parent.adapter?.itemCount ?: 0
            // viewLayoutPosition is used because the decoration runs during layout.
            val position: Int = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (position == itemCount - 1) {
                outRect.set(0, 0, 0, 0)
            } else {
                outRect.set(0, 0, 0, spacing)
            }
        }
    }

}
