/*
 * Shows a profile's albums in a vertical list and keeps the list, the empty-state views and the
 * loading view in step with ProfileAlbumViewController. The controller is fetched lazily from
 * viewControllerOwner, so newInstance must set the owner before the view is created. onViewCreated
 * then copies the arguments into the controller, builds the adapter over the controller's albums
 * list, registers LiveData observers and calls refreshFeeds. Row binding and clicks go through
 * bindAlbumView and bindItemClick, whose listeners call back into openAlbum, clickStatistic and
 * viewController. Albums returned from AlbumCreateActivity come back through onActivityResult and
 * are put at the top of the same list.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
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
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.profile.viewcontroller.ProfileAlbumViewController
import com.iqiyi.pizza.profile.ui.GridSpacingItemDecoration
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setMargins
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.CategoryHelper
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.repository.ControlRepo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ProfileAlbumsFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * The owner is stored on the instance, not in the bundle; only the flag and uid travel as
         * arguments. A null uid leaves key_uid out, which applyArguments reads as -1 and turns
         * into a null profileUid.
         */
        fun newInstance(subjective: Boolean, owner: ViewControllerOwner?, uid: Long?): ProfileAlbumsFragment {
            val fragment = ProfileAlbumsFragment()
            fragment.viewControllerOwner = owner
            val argBundle = Bundle()
            argBundle.putBoolean("key_subjective", subjective)
            uid?.let { argBundle.putLong("key_uid", it) }
            fragment.arguments = argBundle
            return fragment
        }
    }

    /**
     * Resolved on first use through viewControllerOwner with !!, so the owner must be assigned
     * before anything touches viewController, or that first access throws.
     */
    internal val viewController: ProfileAlbumViewController by lazy {
        viewControllerOwner!!.getController(ProfileAlbumViewController::class.java)
    }
    internal var viewControllerOwner: ViewControllerOwner? = null
    /**
     * One drawable is shared as the placeholder by every bound row.
     */
    private val placeholderDrawable =
        ColorDrawable(AndroidUtils.getColor(AppContext.sharedInstance, R.color.gingerbreadPlaceholder))
    internal var adapter: LoadMoreAdapter<Album>? = null
    private var userVisible = false
    private var currentPosition = 0
    private val idSet = mutableSetOf<Int>()
    internal var albumCount = 0
    private var feed: Feed? = null
    private var seat = ""
    private var block = ""
    /**
     * Built once from the initial values of block, seat, currentPosition and feed, so later
     * changes to those fields don't reach it. AlbumItemClickListener overwrites its fields on
     * every click before submitting, so it holds the values of the last click.
     */
    internal val clickStatistic = ClickStatistic("my_home", block, seat, currentPosition, null, "", feed)
    /**
     * Largest height applied so far; updateListHeight ignores values that aren't larger, and
     * onResume replays it.
     */
    private var listHeight: Int = 0

    /**
     * Must run before anything reads refreshing or profileUid, which is why onViewCreated calls it
     * first. A missing or negative key_uid gives a null profileUid, for example the default -1.
     */
    private fun applyArguments() {
        arguments?.apply {
            viewController?.apply {
                refreshing = getBoolean("key_subjective")
                val uid = getLong("key_uid", -1)
                profileUid = if (uid >= 0) uid else null
            }
        }
    }

    /**
     * Shows the empty-state image and text only when the controller has no albums, and attaches
     * the retry listener to the loading view. onActivityResult calls it again so the empty state
     * reflects a newly added album.
     */
    private fun setupLoadingView() {
        val refresh = viewController.hasNoAlbums()
        view?.findViewById<ImageView>(ViewIds.iv_album_empty)?.apply {
            setVisibleOrInvisible(refresh)
        }
        view?.findViewById<TextView>(ViewIds.tv_album_empty)?.apply {
            setVisibleOrInvisible(refresh)
        }
        view?.findViewById<LoadingView>(ViewIds.lv_profile_album)?.apply {
            setLoadingListener(ProfileRetryListener(this@ProfileAlbumsFragment))
        }
    }

    /**
     * The adapter is given viewController.albums, and the methods here that edit that list,
     * clearAlbums and onActivityResult, call notifyDataSetChanged afterward.
     */
    private fun setupAlbumList() {
        adapter = LoadMoreAdapter(R.layout.item_album, viewController.albums, itemBinder = AlbumItemClickHandler(this))
        val albumLayoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(ViewIds.rv_album_list).layoutManager = albumLayoutManager
        view!!.findViewById<RecyclerView>(ViewIds.rv_album_list).adapter = adapter
        view!!.findViewById<RecyclerView>(ViewIds.rv_album_list)
            .addItemDecoration(GridSpacingItemDecoration(1, 12.dpToPxInt(), true))
        view!!.findViewById<RecyclerView>(ViewIds.rv_album_list)
            .setOnScrollListener(AlbumScrollListener(this, albumLayoutManager))
    }

    /**
     * Empties the controller's list in place; the empty-state views are not updated here.
     */
    fun clearAlbums() {
        viewController.albums.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Removes this fragment's earlier observers before adding new ones, so calling it again
     * doesn't stack duplicate observers on the same LiveData.
     */
    fun observeViewModel() {
        viewController.statsLiveData.removeObservers(this)
        viewController.albumLiveData.removeObservers(this)
        viewController.countLiveData.removeObservers(this)
        viewController.messageLiveData.removeObservers(this)
        viewController.statsLiveData.observe(this, AlbumCountObserver(this))
        viewController.albumLiveData.observe(this, AlbumCreateObserver(this))
        viewController.countLiveData.observe(this, ItemChangedObserver(this))
        // One observer per page: the main tab and the home pager's profile page share this controller.
        viewController.messageLiveData.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) = ToastObserver2.onChanged(t)
        })
    }

    /**
     * Sets the empty-state image to 150 dp square with a 150 dp top margin; setEmptySmallLayout is
     * the 90 dp square, 70 dp margin counterpart. Reassigning layoutParams makes the view lay out
     * again.
     */
    fun setEmptyLargeLayout() {
        view?.findViewById<ImageView>(ViewIds.iv_album_empty)?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.width = DensityUtils.dpToPx(150)
            params.height = DensityUtils.dpToPx(150)
            params.topMargin = DensityUtils.dpToPx(150)
            view!!.findViewById<ImageView>(ViewIds.iv_album_empty).layoutParams = params
        }
    }

    fun setEmptySmallLayout() {
        view?.findViewById<ImageView>(ViewIds.iv_album_empty)?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.width = DensityUtils.dpToPx(90)
            params.height = DensityUtils.dpToPx(90)
            params.topMargin = DensityUtils.dpToPx(70)
            view!!.findViewById<ImageView>(ViewIds.iv_album_empty).layoutParams = params
        }
    }

    /**
     * Only grows: a height no larger than listHeight returns at once. The height is stored before
     * the activity check, so a value that arrives while detached is still replayed by onResume.
     * Example: with refreshing true and 40.dpToPxInt() giving 120, newHeight 800 makes the refresh
     * layout 681 px tall with a 120 px top margin.
     */
    fun updateListHeight(newHeight: Int) {
        if (listHeight >= newHeight) return
        listHeight = newHeight
        val headerHeight = if (viewController.refreshing) {
            40.dpToPxInt()
        } else 0
        if (activity == null) {
            return
        }
        view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_album)?.apply {
            layoutParams.height = newHeight - headerHeight + 1
            setMargins(0, headerHeight, 0, 0)
            requestLayout()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Album returned by AlbumCreateActivity
        if (requestCode == AlbumCreateActivity.albumRequestCode && resultCode == Activity.RESULT_OK) {
            // A null intent or missing extra leaves the list untouched.
            val album = data?.getParcelableExtra<Album?>(AlbumCreateActivity.RESULT_ALBUM)
            album?.let {
                // New albums go to the top; setupLoadingView then checks hasNoAlbums again so the
                // empty state is hidden.
                viewController.albums.add(0, it)
                adapter?.notifyDataSetChanged()
                setupLoadingView()
            }
        }
    }

    /**
     * Handles the add-album button. It stops early without a context, or with a retry toast when
     * offline; otherwise the fragment, wrapped in AlbumCreateLauncher, goes to
     * ControlRepo.checkAlbumCreate.
     */
    override fun onClick(v: View?) {
        val ctx = context ?: return

        // Checks network
        if (!NetworkUtils2.isNetworkAvailable(ctx)) {
            AndroidUtils.showToast(ctx, getString(R.string.bad_network_need_retry))
            return
        }

        ControlRepo.checkAlbumCreate(AlbumCreateLauncher(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile_album, container, false)


    /**
     * listHeight is reset to 0 before replaying, because updateListHeight ignores a height equal
     * to the stored one.
     */
    override fun onResume() {
        super.onResume()
        if (listHeight > 0) {
            val recordedHeight = listHeight
            listHeight = 0
            updateListHeight(recordedHeight)
        }
    }

    /**
     * Order matters: arguments must be in the controller before the list, the add button and the
     * top margin read refreshing, and observers are registered before refreshFeeds is called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyArguments()
        setupAlbumList()
        view.findViewById<LinearLayout>(ViewIds.btn_profile_albumadd)
                .setVisibleOrGone(viewController.refreshing)
        view.findViewById<LinearLayout>(ViewIds.btn_profile_albumadd)
                .setOnClickListener(this)
        view.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_album).apply {
            // The top margin is 40 dp when refreshing is true, otherwise 0; updateListHeight uses
            // the same offset.
            val headerHeight = if (viewController.refreshing) {
                40.dpToPxInt()
            } else null
            setMargins(0, headerHeight ?: 0, 0, 0)
        }
        setupLoadingView()
        observeViewModel()
        viewController.refreshFeeds(viewController.profileUid)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }

    fun setUid(uid: Long) {
        viewController.switchProfileUid(uid)
    }

    /**
     * The cover URL gets the 360 by 360 size suffix only when present, the feed count falls back
     * to 0 without statistics, and a nonzero privacy shows the lock while hiding the play icon and
     * play count. The more button is hidden when refreshing is false; otherwise its visibility is
     * left as the layout has it.
     */
    internal fun bindAlbumView(view: View, album: Album, position: Int) {
        view.findViewById<TextView>(ViewIds.tv_album_title).text = album.name
        val coverUrl = album.coverUrl?.let { UrlUtils2.appendSizeSuffix(it, 360, 360, 0) }
        view.findViewById<RoundImageView>(ViewIds.iv_album_cover).loadWithDrawable(coverUrl, placeholderDrawable)
        view.findViewById<TextView>(ViewIds.tv_album_description).text = album.description
        view.findViewById<TextView>(ViewIds.tv_album_videocount).text =
            AppContext.sharedInstance.getString(R.string.profile_video_count, album.statistics?.feedCount ?: 0)
        view.findViewById<TextView>(ViewIds.iv_album_playcount).text = album.statistics?.playCount.formatCount("0")
        view.findViewById<ImageView>(ViewIds.iv_album_lock).setVisibleOrGone(album.privacy != 0)
        view.findViewById<ImageView>(ViewIds.iv_album_playicon).setVisibleOrGone(album.privacy == 0)
        view.findViewById<TextView>(ViewIds.iv_album_playcount).setVisibleOrGone(album.privacy == 0)
        if (!viewController.refreshing) {
            view.findViewById<ImageView>(ViewIds.iv_album_more).setVisibleOrGone(false)
        }
    }

    /**
     * New listeners are created on each bind so each one captures that row's own album and
     * position.
     */
    internal fun bindItemClick(view: View, album: Album, position: Int) {
        view.setOnClickListener(AlbumItemClickListener(this, album, position))
        view.findViewById<ImageView>(ViewIds.iv_album_more).setOnClickListener(AlbumMoreClickListener(
            this,
            album))
    }


    /**
     * A null status is ignored. LOADING and ERROR only change the views while the list is empty,
     * so with albums on screen they leave it as it is; SUCCESS always hides the loading view and
     * shows the empty state only when no albums remain.
     */
    fun onStatusChanged(status: Status?) {
        status?.apply {
            val refresh = viewController.hasNoAlbums()
            when (this) {
                Status.LOADING -> {
                    if (refresh) {
                        view?.findViewById<LoadingView>(ViewIds.lv_profile_album)?.showLoading()
                        view?.findViewById<ImageView>(ViewIds.iv_album_empty)?.setVisibility(View.GONE)
                        view?.findViewById<TextView>(ViewIds.tv_album_empty)?.setVisibility(View.GONE)
                    }
                }
                Status.SUCCESS -> {
                    view?.findViewById<LoadingView>(ViewIds.lv_profile_album)?.hideAll()
                    view?.findViewById<ImageView>(ViewIds.iv_album_empty)?.setVisibleOrInvisible(refresh)
                    view?.findViewById<TextView>(ViewIds.tv_album_empty)?.setVisibleOrInvisible(refresh)
                }
                Status.ERROR -> {
                    if (refresh) {
                        view?.findViewById<LoadingView>(ViewIds.lv_profile_album)?.showError()
                        view?.findViewById<ImageView>(ViewIds.iv_album_empty)?.setVisibility(View.GONE)
                        view?.findViewById<TextView>(ViewIds.tv_album_empty)?.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * With DEV_FEATURE off, every album opens AlbumDetailActivity. With it on, member true opens
     * the detail screen, while member false plays the album in PlayerActivity unless its feed
     * count is 0 or below; for example, null statistics count as 0 and only show the
     * album_no_video toast.
     */
    internal fun openAlbum(member: Boolean, album: Album) {
        if (BuildConfig.DEV_FEATURE) {
            if (member) {
                val ctx = this.context ?: return
                val intent = Intent(ctx, AlbumDetailActivity::class.java)
                val category =
                    CategoryHelper.instance.findCategoryNameById(PizzaManager.instance.categories, album.categoryId)
                intent.putExtra("extra_album_info", album as Parcelable)
                intent.putExtra("extra_category_name", category)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            } else {
                if ((album.statistics?.feedCount ?: 0L) <= 0) {
                    // The return inside try ends the method once the toast is shown; if showing it
                    // throws, the error is logged and the player still opens.
                    try {
                        val ctx = this.context ?: return
                        AndroidUtils.showToast(ctx, getString(R.string.album_no_video))
                        return
                    } catch (e: Throwable) {
                        Logger2.warn(Boolean::class.java, "yes", e)
                    }
                }
                val params = PlayerParams(
                    source = SourceInfo(
                        if (member) "my_home" else "person_home", "album_blk", "album_item"), sourceAlbumInfo = album)
                PlayerActivity.start(activity, params)
            }
        } else {
            val ctx = this.context ?: return
            val intent = Intent(ctx, AlbumDetailActivity::class.java)
            val category =
                CategoryHelper.instance.findCategoryNameById(PizzaManager.instance.categories, album.categoryId)
            intent.putExtra("extra_album_info", album as Parcelable)
            intent.putExtra("extra_category_name", category)
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
