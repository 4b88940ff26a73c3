/*
 * Shows a user's albums in a profile tab, with paged loading, album creation and editing, privacy
 * toggling, and show and click statistics. The list data and request state live in
 * ProfileAlbumsViewController, taken from this fragment's MainViewModel. onViewCreated copies the
 * arguments into the controller, builds the adapter over the controller's currentAlbums list,
 * registers the LiveData observers and then requests the first page. Page results arrive with
 * first and second values: both zero means a full refresh, anything else is a changed range.
 * Scrolling to the end asks for the next page, and scroll positions drive item-show statistics,
 * which fetchedPositions keeps from repeating.
 */
package com.iqiyi.pizza.profile.fragment

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.ultrapulltorefresh.LoadMoreRecyclerAdapter
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.setMargins
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.profile.helper.GridSpacingItemDecoration
import com.iqiyi.pizza.profile.viewcontroller.ProfileAlbumsViewController
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.utils.EditDisplayUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.StringUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The OnClickListener is attached only to the add-album button in onViewCreated, so onClick always
 * means "create an album".
 */
class ProfileAlbumFragment : Fragment(), View.OnClickListener {

    companion object {

        const val KEY_USER_ID = "key_uid"

        const val KEY_SUBJECTIVE = "key_subjective"

        const val REQUEST_CODE = 33

        /**
         * The uid is written only when non-null. A missing key is read back by initArguments as -1
         * and then turned into null.
         */
        fun newInstance(isSubjective: Boolean, uid: Long? = null): ProfileAlbumFragment {
            val fragment = ProfileAlbumFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_SUBJECTIVE, isSubjective)
            uid?.let { bundle.putLong(KEY_USER_ID, it) }
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Lazy so the ViewModel is looked up only once the fragment is in use. The first access is in
     * initArguments during onViewCreated.
     */
    private val viewController by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java).getViewController(ProfileAlbumsViewController::class.java)
    }

    /**
     * Null until initAdapter runs, so every use goes through a null check.
     */
    private var albumAdapter: LoadMoreRecyclerAdapter<Album>? = null
    /**
     * Last visible adapter position from the latest onScrolled. The idle-scroll handler compares
     * it with itemCount to detect the list end.
     */
    private var lastIndex: Int = 0
    /**
     * Kept in step with setUserVisibleHint. sendItemShowStatistics reports items only while this
     * is true.
     */
    private var mIsVisibleToUser: Boolean = false
    /**
     * Read only when building clickStatistic below. Clicks write the real position straight into
     * that object.
     */
    private var clickPosition: Int = 0
    private var feed = null as Feed?
    var gr_height = 0
    private val placeholderDrawable = ColorDrawable(AppContext.color(R.color.gingerbreadPlaceholder))

    /**
     * Positions reported by the latest show-statistics window that contained unreported items.
     * They are skipped on the next scroll callbacks.
     */
    private val fetchedPositions = mutableSetOf<Int>()

    private var block = ""
    private var seat = ""

    /**
     * Built once, while seat and block are still empty. Each row click overwrites seat, block,
     * position and r on this same object before sending it.
     */
    private var clickStatistic = ClickStatistic("my_home", seat, block, clickPosition, null, "", feed)

    /**
     * Checks the network before opening the create screen. The new album comes back through
     * onActivityResult under REQUEST_CODE.
     */
    override fun onClick(v: View?) {
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                it.toast(getString(R.string.bad_network_need_retry))
            } else {
                startActivityForResult(Intent(context, AlbumCreateActivity::class.java), REQUEST_CODE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The result is read only for a successful create. A missing extra leaves the list
            // untouched.
            val album = data?.getParcelableExtra<Album>(AlbumCreateActivity.RESULT_ALBUM)
            album?.let {
                // The adapter was built over this same list, so inserting at index 0 and notifying
                // the whole set shows the new album on top.
                viewController.currentAlbums.add(0, it)
                albumAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must reach the controller before the adapter, the button visibility and
        // getAlbums read isSubjective and uid.
        initArguments()
        initAdapter()

        view.findViewById<LinearLayout>(R.id.btn_profile_albumadd).visibleOrGone(viewController.isSubjective)
        view.findViewById<LinearLayout>(R.id.btn_profile_albumadd).setOnClickListener(this)
        // The 40dp top margin leaves room for the add button, which is shown only for the owner.
        // measure applies the same margin.
        view.findViewById<SmartRefreshLayout>(R.id.srl_profile_album).setMargins(0, if (viewController.isSubjective) 40.dip2Pix() else 0, 0, 0)
        // Sets the empty views before any data arrives and installs the retry listener on the
        // loading view.
        updateEmptyState()

        // Observers are registered before the first request, so the page result is handled by the
        // code in initObserver.
        initObserver()
        viewController.getAlbums(viewController.uid)
    }

    private fun initArguments() {
        arguments?.let {
            viewController.isSubjective = it.getBoolean(KEY_SUBJECTIVE)
            // -1 is the default when no uid was passed. For example, newInstance(true) with no uid
            // reads -1, and uid becomes null.
            it.getLong(KEY_USER_ID, -1).let {
                viewController.uid = if (it >= 0) it else null
            }
        }
    }

    private fun initAdapter() {
        // The binder runs for each bound row and fills the row and its click handlers from that
        // row's album.
        albumAdapter = LoadMoreRecyclerAdapter(R.layout.item_album, viewController.currentAlbums) { view, item, position ->
            bindAlbumItem(view, item, position)
            bindItemClicks(view, item, position)
        }
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_album_list).let {
            it.layoutManager = layoutManager
            it.adapter = albumAdapter
            // One column with 12dp spacing, which stacks the albums vertically.
            it.addItemDecoration(GridSpacingItemDecoration(1, 12.dip2Pix(), true))
            it.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Load-more is checked only when scrolling stops and something past position 0
                    // was visible. A list showing only its first row never pages.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            lastIndex > 0) {
                        val index = lastIndex + 1
                        // lastIndex + 1 equals itemCount only when the last adapter position is
                        // visible. For example, with 10 items, lastIndex 9 gives 10 == 10.
                        if (albumAdapter != null && index == albumAdapter!!.itemCount) {
                            // hasMore and isLoadingMore stop duplicate page requests. Status 1 is
                            // set before the request starts.
                            if (albumAdapter!!.hasMore() && !albumAdapter!!.isLoadingMore()) {
                                albumAdapter!!.changeLoadMoreStatus(1)
                                viewController.getAlbums(viewController.uid)
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    var first = layoutManager.findFirstCompletelyVisibleItemPosition()
                    var last = layoutManager.findLastCompletelyVisibleItemPosition()
                    // When the last fully visible position equals the album count, it points one
                    // past the albums, so it is stepped back. For example, with 5 albums, 5
                    // becomes 4.
                    when (last) {
                        viewController.currentAlbums.size -> {
                            if (last != 0) {
                                last -= 1
                            }
                        }
                    }
                    sendItemShowStatistics(first, last)
                    // Uses the last partly visible position, unlike the completely visible range
                    // used for statistics.
                    lastIndex = layoutManager.findLastVisibleItemPosition()
                }

            })
        }
    }


    /**
     * Reports positions in the half-open range first until last. For example, first 2 and last 5
     * reports 2, 3 and 4. A position is skipped while it is still in fetchedPositions.
     */
    private fun sendItemShowStatistics(first: Int, last: Int) {
        if (first > last || last < 0) {
            //no op
            return
        }
        val not_first = mutableSetOf<Int>()
        not_first.clear()
        debug(javaClass, "profileAlbum first$first*profileAlbum last$last")
        for (position in first until last) {
            if (!fetchedPositions.contains(position)) {
                // A position is marked as seen even when the fragment is hidden and nothing is
                // sent.
                not_first.add(position)

                // A stale position can index past currentAlbums. The exception is caught and
                // logged, so the remaining positions are still handled.
                try {
                    if (mIsVisibleToUser) {
                        StatisticsForBlock.sendWorkItemListBlockShowStatistic("album_itemlist",
                                arrayListOf(),
                                viewController.currentAlbums[position].id.toString())
                    }
                } catch (e: Throwable) {
                    warn(ProfileAlbumFragment::class.java, "runSafe", e)
                }
            }
        }

        // The window replaces fetchedPositions only when it held an unreported position. A
        // position that scrolls out and back in is reported again.
        if (not_first.size != 0) {
            fetchedPositions.clear()
            for (position in first until last) {
                fetchedPositions.add(position)
            }
        }

    }

    /**
     * Shows the empty image and text only when the controller has no albums. Retry reloads with
     * the same uid.
     */
    private fun updateEmptyState() {
        val isAlbumEmpty = viewController.isAlbumEmpty()
        view?.findViewById<ImageView>(R.id.iv_album_empty)?.setVisible(isAlbumEmpty)
        view?.findViewById<TextView>(R.id.tv_album_empty)?.setVisible(isAlbumEmpty)
        view?.findViewById<LoadingView>(R.id.lv_profile_album)?.setLoadingListener(object : LoadingView.LoadingListener {
            override fun retryLoad(): Boolean {
                viewController.getAlbums(viewController.uid)
                return true
            }
        })
    }


    fun initObserver() {
        viewController.observableAlbums.observe(this, Observer { resources ->
            if (resources?.status == Status.SUCCESS && resources.data != null) {
                val nullCheck = resources.data!!
                // Both values zero marks a full refresh. Any other pair is the range a page load
                // changed.
                if (nullCheck.first == 0 && nullCheck.second == 0) {
                    fetchStatusUpdate(Status.SUCCESS)

                    //refresh

                    albumAdapter?.run {
                        notifyDataSetChanged()
                    }
                } else {
                    fetchStatusUpdate(Status.SUCCESS)
                    //load more
                    albumAdapter?.run {
                        // Notifies second minus first rows starting at first. For example, first
                        // 10 and second 20 refreshes rows 10 to 19.
                        notifyItemRangeChanged(nullCheck.first, nullCheck.second - nullCheck.first)
                        // more page
                        if (viewController.hasMore) {
                            // Status 0 is set when more pages remain.
                            changeLoadMoreStatus(0)
                            this@ProfileAlbumFragment.view?.findViewById<SmartRefreshLayout>(R.id.srl_profile_album)?.finishLoadMoreWithNoMoreData()

                        } else { //no more
                            // Status 3 is set once the controller reports no more pages.
                            changeLoadMoreStatus(3)
                            this@ProfileAlbumFragment.view?.findViewById<SmartRefreshLayout>(R.id.srl_profile_album)?.finishLoadMoreWithNoMoreData()
                            val recyclerView = this@ProfileAlbumFragment.view?.findViewById<RecyclerView>(R.id.rv_album_list)
                            val manager = recyclerView?.layoutManager as LinearLayoutManager
                            // If the list is empty while scrolled past the top, it scrolls back up
                            // by 48dp.
                            if ((manager.findFirstVisibleItemPosition() > 0) && viewController.isAlbumEmpty()) { // empty
                                recyclerView?.smoothScrollBy(0, (-48).dip2Pix())
                            }
                        }
                    }
                }
            } else if (resources?.status == Status.ERROR) {
                // On error the adapter takes status 2. fetchStatusUpdate shows the failure view
                // only when the list is empty.
                fetchStatusUpdate(Status.ERROR)
                albumAdapter?.changeLoadMoreStatus(2)
            }
        })
        // A non-null value opens the create screen in edit mode with that album as "album_info". A
        // null value opens it blank.
        viewController.observableStartAlbumCreate.observe(this, Observer {
            val intent = Intent(context, AlbumCreateActivity::class.java)
            it?.let {
                intent.putExtra("album_info", it)//编辑
            }
            startActivityForResult(intent, AlbumCreateActivity.REQUEST_CODE_EDIT)
        })
        // The controller sends a single position to redraw, such as one album after a change.
        viewController.observableNotifyItem.observe(this, Observer {
            it?.let {
                albumAdapter?.run {
                    notifyItemChanged(it)
                }
            }
        })
        viewController.observableToast.observe(this, Observer { message ->
            message?.let { AppContext.toast(it.toString()) }
        })
    }

    /**
     * Binding is repeated for recycled rows, so every view is set on each call, including
     * visibility.
     */
    private fun bindAlbumItem(view: View, album: Album, pos: Int) {
        view.findViewById<TextView>(R.id.tv_album_title).text = album.name

        //cover
        view.findViewById<RoundImageView>(R.id.iv_album_cover).loadImageWithPlaceholder(
                album.coverUrl?.picSize(360, 360), placeholderDrawable)
        view.findViewById<TextView>(R.id.tv_album_description).text = album.description
        view.findViewById<TextView>(R.id.tv_album_videocount).run {
            // A missing statistics object shows a count of 0.
            this.text = AppContext.getString(R.string.profile_video_count, album.statistics?.feedCount ?: 0)
        }

        view.findViewById<TextView>(R.id.iv_album_playcount).run {
            this.text = album.statistics?.playCount.countFormat("0")
        }

        view.findViewById<ImageView>(R.id.iv_album_lock).run {
            val privacy = album.privacy
            // The lock shows for a null privacy or any value other than 0.
            this.visibleOrGone(privacy == null || privacy != 0)
        }


        var privacy = album.privacy
        view.findViewById<ImageView>(R.id.iv_album_playicon).run {
            // The play icon and play count show only when privacy is exactly 0, so each row shows
            // either the lock or the play details.
            this.visibleOrGone(privacy != null && privacy == 0)
        }
        view.findViewById<TextView>(R.id.iv_album_playcount).run {
            this.visibleOrGone(privacy != null && privacy == 0)
        }

        // Only non-owners hide the more button. For the owner it keeps the layout's own
        // visibility.
        if (!viewController.isSubjective) {
            view.findViewById<ImageView>(R.id.iv_album_more).visibleOrGone(false) //hide
        }
    }

    private fun bindItemClicks(view: View, album: Album, pos: Int) {
        // Opens the album first, then fills the shared clickStatistic with this row's values and
        // sends it.
        view.setOnClickListener {
            openAlbum(viewController.isSubjective, album)

            //update data
            clickStatistic.apply {
                this.seat = "album_item"
                this.block = "album_itemlist"
                this.position = pos
                this.r = album.id.toString()
            }

            StatisticsRepo.onClickView(clickStatistic)
        }
        view.findViewById<ImageView>(R.id.iv_album_more).setOnClickListener {
            context?.let {
                // The first entry's label depends on privacy. A null or non-zero value shows
                // profile_privacy_open, and 0 shows profile_privacy_close.
                val items: Array<CharSequence> = arrayOf(if (album.privacy == null || album.privacy != 0) {
                    it.getString(R.string.profile_privacy_open)
                } else {
                    it.getString(R.string.profile_privacy_close)
                }, it.getString(R.string.profile_edit))
                AlertDialog.Builder(it)
                        .setItems(items) { dialog, position ->
                            when (position) {
                                0 -> {
                                    // Passes true exactly when the label shown was
                                    // profile_privacy_open, so the action matches the text.
                                    viewController.updateAlbum(album, album.privacy == null || album.privacy != 0)
                                }
                                1 -> {
                                    // editAlbum is expected to answer through
                                    // observableStartAlbumCreate, which opens the edit screen.
                                    viewController.editAlbum(album)
                                }
                                else -> dialog.dismiss()
                            }
                        }.create().show()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (gr_height > 0) {
            measure(gr_height)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is updated before reporting, so scroll statistics respect the new visibility
        // right away.
        mIsVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            // Reports the rows already on screen when the tab becomes visible. This does nothing
            // while there is no view yet.
            sendVisibleStatistics()
        }
    }

    /**
     * LOADING and ERROR change the views only when the list is empty, so existing rows stay
     * visible. SUCCESS always hides the loader and refreshes the empty views.
     */
    fun fetchStatusUpdate(status: Status?) {
        status?.run {
            val isAlbumEmpty = viewController.isAlbumEmpty()
            when (this) {
                Status.LOADING -> {
                    //loading view
                    if (isAlbumEmpty) {
                        view?.findViewById<LoadingView>(R.id.lv_profile_album)?.loading()
                        view?.findViewById<ImageView>(R.id.iv_album_empty)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.tv_album_empty)?.visibility = View.GONE
                    }
                }
                Status.SUCCESS -> {
                    //hide loading view
                    view?.findViewById<LoadingView>(R.id.lv_profile_album)?.success()
                    view?.findViewById<ImageView>(R.id.iv_album_empty)?.setVisible(isAlbumEmpty)
                    view?.findViewById<TextView>(R.id.tv_album_empty)?.setVisible(isAlbumEmpty)
                }
                Status.ERROR -> {
                    //error view
                    if (isAlbumEmpty) {
                        view?.findViewById<LoadingView>(R.id.lv_profile_album)?.failed()
                        view?.findViewById<ImageView>(R.id.iv_album_empty)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.tv_album_empty)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Grows the refresh layout to the given height minus the owner's top margin, plus one pixel.
     * For example, a 1000px height with a 40dp margin of 120px gives 881px. Smaller heights are
     * ignored.
     */
    fun measure(height: Int) {
        if (gr_height < height) {
            gr_height = height
            val margin = if (viewController.isSubjective) 40.dip2Pix() else 0
            // The layout is changed only while the fragment is attached to an activity.
            activity?.run {
                this@ProfileAlbumFragment.view?.findViewById<SmartRefreshLayout>(R.id.srl_profile_album)?.run {
                    layoutParams.height = height - margin + 1
                    setMargins(0, margin, 0, 0)
                    requestLayout()
                }
            }
        }
    }

    /**
     * Enlarges the empty-state image to 150dp with a 150dp top margin. onExpand sets it back to
     * 90dp with a 70dp margin.
     */
    fun onCollapsed() {
        view?.findViewById<ImageView>(R.id.iv_album_empty)?.run {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = EditDisplayUtils.dip2px(150)
                height = EditDisplayUtils.dip2px(150)
                topMargin = EditDisplayUtils.dip2px(150)
            }.run {
                // Assigning layoutParams again makes the view apply the changed sizes.
                layoutParams = this
            }
        }
    }

    fun onExpand() {
        view?.findViewById<ImageView>(R.id.iv_album_empty)?.run {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = EditDisplayUtils.dip2px(90)
                height = EditDisplayUtils.dip2px(90)
                topMargin = EditDisplayUtils.dip2px(70)
            }.run {
                layoutParams = this
            }
        }
    }

    /**
     * With DEV_FEATURE on, the owner gets the detail screen and others go to the player. With it
     * off, every user gets the detail screen.
     */
    private fun openAlbum(isSubjective: Boolean, album: Album) {
        if (BuildConfig.DEV_FEATURE) {
            if (isSubjective) {
                context?.let {
                    val intent = Intent(it, AlbumDetailActivity::class.java)
                    intent.putExtra("extra_album_info", album)
                    val categoryName = StringUtils.findCategoryNameWithId(PizzaRepo.categoryList, album.categoryId)
                    intent.putExtra("extra_category_name", categoryName)
                    // A context that is not an Activity needs NEW_TASK to start an activity.
                    if (it !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(intent)
                }
            } else {
                // An album with no feeds only shows a toast. If showing the toast throws, the
                // error is logged and the player still opens.
                if ((album.statistics?.feedCount ?: 0L) <= 0) {
                    try {
                        context?.let {
                            it.toast(getString(R.string.album_no_video))
                        }
                        return
                    } catch (e: Throwable) {
                        warn(Boolean::class.java, "yes", e)
                    }
                }
                // The source names match the block and seat used in the click statistic.
                val params = PlayerParams(
                        sourceInfo = SourceInfo("my_home", "album_itemlist", "album_item"),
                        album = album
                )
                PlayerActivity.start(activity, params)
            }
        } else {
            context?.let {
                val intent = Intent(it, AlbumDetailActivity::class.java)
                intent.putExtra("extra_album_info", album)
                val categoryName = StringUtils.findCategoryNameWithId(PizzaRepo.categoryList, album.categoryId)
                intent.putExtra("extra_category_name", categoryName)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }
    }

    /**
     * Reports the currently visible rows in the same half-open range as scrolling does. It neither
     * reads nor updates fetchedPositions, so these rows may be reported again on scroll.
     */
    private fun sendVisibleStatistics() {
        view?.findViewById<RecyclerView>(R.id.rv_album_list)?.let {
            val layoutManager = it.layoutManager as LinearLayoutManager
            var first = layoutManager.findFirstCompletelyVisibleItemPosition()
            var last = layoutManager.findLastCompletelyVisibleItemPosition()

            if (first > last || last < 0) {
                //no op
                return
            }

            // Steps back past a position one beyond the albums, as onScrolled does.
            if (last == viewController.currentAlbums.size && last != 0) {
                last -= 1
            }

            for (position in first until last) {
                try {
                    StatisticsForBlock.sendWorkItemListBlockShowStatistic("album_itemlist",
                            arrayListOf(),
                            viewController.currentAlbums[position].id.toString())
                } catch (e: Throwable) {
                    warn(ProfileAlbumFragment::class.java, "runSafe", e)
                }
            }
        }
    }
}
