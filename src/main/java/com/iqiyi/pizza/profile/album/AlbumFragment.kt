/*
 * Shows a user's albums in a scrolling list, with pull-to-refresh and load-more, and opens an
 * album's detail screen or a privacy/edit menu for each row. The host starts a fetch through the
 * callback set with setOnPullRefreshAction, which receives the reason for the fetch. The host then
 * hands the result back by calling setArguments with a status code and an album list. The albums
 * list, the refreshReason field and the adapter are shared between the scroll and refresh
 * listeners and setArguments. refreshReason records which kind of fetch is pending, so the
 * matching finish call runs on the refresh layout.
 */
package com.iqiyi.pizza.profile.album

import android.os.Parcelable
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.CommonListPopupWindow
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.ultrapulltorefresh.LoadMoreRecyclerAdapter
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.ext.loadRoundedCornerImage
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.utils.EditDisplayUtils
import com.iqiyi.pizza.utils.StringUtils
import com.iqiyi.pizza.utils.debug
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_album.*

import kotlin.jvm.JvmStatic

class AlbumFragment : Fragment() {
    private val albums = mutableListOf<Album>()
    private var albumAdapter: LoadMoreRecyclerAdapter<Album>? = null
    /**
     * Set by the host through setOnPullRefreshAction; while it is null, pulling or scrolling to
     * the end starts no fetch.
     */
    private var pullRefreshAction: ((refreshReason: Int) -> Unit)? = null
    private var enablePullToRefresh = false

    /**
     * Updated on every scroll event and read when scrolling stops to decide whether the end of the
     * list has been reached.
     */
    private var lastVisiblePosition = 0

    private var listener: OnAlbumChooseListener? = null

    /**
     * Holds REFRESH_REASON_REFRESH or REFRESH_REASON_LOAD_MORE for the fetch in progress.
     * setArguments uses it to pick between replacing and appending albums and between the refresh
     * and load-more finish calls.
     */
    private var refreshReason = 0

    companion object {
        const val REFRESH_REASON_REFRESH = 0
        const val REFRESH_REASON_LOAD_MORE = 1

        const val KEY_REFRESH = "refresh"

        const val KEY_FETCH_RESULT_STATUS = "fetch_success"

        const val KEY_ALBUM_LIST = "album_list"

        @JvmStatic
        fun newInstance(enablePullToRefresh: Boolean, isSubject:Boolean): AlbumFragment {
            // Both flags are written to fields, not to the arguments bundle, before any view
            // exists.
            return AlbumFragment().apply {
                this.enablePullToRefresh = enablePullToRefresh
                this.isSubject = isSubject
            }
        }
    }

    interface OnAlbumChooseListener {
        fun onAlbumDetail(album: Album)

        fun onAlbumEdit(album: Album)

        fun onAlbumPrivacyChange(album: Album)
    }

    private var isSubject = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The listener is only kept when the hosting context implements the interface; otherwise
        // menu choices in the popup are ignored.
        if (context is OnAlbumChooseListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            // The binder runs for each bound row and installs fresh click listeners each time, so
            // every listener captures that row's current item.
            albumAdapter = LoadMoreRecyclerAdapter(R.layout.item_album, albums) { view, item, position ->
                view.findViewById<TextView>(R.id.tv_album_title).text = item.name
                view.findViewById<RoundImageView>(R.id.iv_album_cover)
                    .loadRoundedCornerImage(item.coverUrl,
                      12, 
                        placeholder = R.mipmap.bg_album_cover_default)
                view.findViewById<TextView>(R.id.tv_album_description).text = item.description
                // A missing statistics object or count shows as 0.
                view.findViewById<TextView>(R.id.tv_album_videocount).text = "${item.statistics?.feedCount?:0}个视频"
                view.findViewById<TextView>(R.id.iv_album_playcount).text = "${item.statistics?.playCount?:0}"

                if (item.privacy != 0) {
                    view.findViewById<ImageView>(R.id.iv_album_lock).visibleOrGone(true)
                } else {
                    view.findViewById<ImageView>(R.id.iv_album_lock).visibleOrGone(false)
                }

                // The more button is shown only when isSubject is set.
                if(!isSubject){
                    view.findViewById<ImageView>(R.id.iv_album_more).visibleOrGone(false)
                } else {
                    view.findViewById<ImageView>(R.id.iv_album_more).visibleOrGone(true)
                }

                // Each bound row gets its own popup variable. The more-button handler dismisses
                // any popup already open before building a new one.
                var popupWindow: CommonListPopupWindow? = null

                view.setOnClickListener {
                    context?.let{ context ->
                        val intent = Intent(context, AlbumDetailActivity::class.java)
                        intent.putExtra("extra_album_info", item as Parcelable)
                        intent.putExtra("extra_category_name", StringUtils.findCategoryNameWithId(
                                PizzaRepo.getCategoryList(), item.categoryId))
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                }

                view.findViewById<ImageView>(R.id.iv_album_more).setOnClickListener {
                    popupWindow?.dismiss()

                    context?.let { context ->
                        var menuList = ArrayList<String>()
                        if (item.privacy != 0) { //不是公开
                            menuList.add(context.getString(R.string.profile_privacy_open))
                        } else {
                            menuList.add(context.getString(R.string.profile_privacy_close))
                        }
                        menuList.add(context.getString(R.string.profile_edit))

                        // The callback indexes match the order of menuList above: 0 is the privacy
                        // toggle and 1 is edit. Reordering the menu means changing the when
                        // branches too.
                        popupWindow = CommonListPopupWindow(activity?.window, view.findViewById<ImageView>(R.id.iv_album_more),
                                menuList) { _, index ->
                            when (index) {
                                0 -> {
                                    listener?.onAlbumPrivacyChange(item)
                                }
                                1 -> {
                                    listener?.onAlbumEdit(item)
                                }
                            }
                        }
                        popupWindow?.showAtLeft(view.findViewById<ImageView>(R.id.iv_album_more))
                    }
                }
            }

            val layoutManager = LinearLayoutManager(it)
            rv_album_list.layoutManager = layoutManager
            rv_album_list.adapter = albumAdapter

            rv_album_list.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // findLastVisibleItemPosition is zero-based. For example, with itemCount
                        // 11, a last visible index of 10 gives 11, which equals the count, so the
                        // end is in view and a load-more fetch is requested.
                        val lastVisibleItemPosition = lastVisiblePosition + 1
                        if (lastVisibleItemPosition == albumAdapter?.itemCount) {
                            albumAdapter?.changeLoadMoreStatus(1)

                            refreshReason = REFRESH_REASON_LOAD_MORE
                            pullRefreshAction?.invoke(refreshReason)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                }
            })

            // initRefreshLayout uses ptr_frame_album without a null check, so it must run after
            // the view is created, as it does here.
            initRefreshLayout()

            // Sets the empty-state views for whatever albums were already delivered before the
            // view existed.
            if(albums.isEmpty()){
                iv_album_empty?.visibility = View.VISIBLE
                tv_album_empty?.visibility = View.VISIBLE
            }
            else{
                iv_album_empty?.visibility = View.GONE
                tv_album_empty?.visibility = View.GONE
            }

        }
    }

    /**
     * Only the list is cleared; the empty-state views keep their current visibility until the next
     * setArguments or view creation.
     */
    fun clearData(){
        albums.clear()
        albumAdapter?.notifyDataSetChanged()
    }
    fun setState(isSubject:Boolean){
        this.isSubject = isSubject
    }
    /**
     * This override is the channel through which fetch results arrive, so it may run many times.
     * It may also run before the view exists, which is why each view access is null-safe. Status
     * values other than -1, 0 and 1 only refresh the empty state.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        val fetchSuccess =
            if (args != null) {
                args.getInt(KEY_FETCH_RESULT_STATUS, 0)
            } else {
                0
            }
        debug(javaClass, "fetchResultStatus: $fetchSuccess")

        // -1: fetch failed, 0: nothing more to load, 1: albums delivered in KEY_ALBUM_LIST
        when (fetchSuccess) {
            -1 -> {
                if (refreshReason == REFRESH_REASON_REFRESH) {
                    context?.let {
                        it.toast(resources.getString(R.string.recommendation_public_feed_hint_pull_refresh_fail))
                    }

                    ptr_frame_album?.finishRefresh()
                } else {
                    context?.let {
                        it.toast(resources.getString(R.string.album_load_more_failure))
                    }
                    // Ends loading with no delay, marked as failed and without the no-more-data
                    // flag, so the user can try loading more again.
                    ptr_frame_album?.finishLoadMore(0, false, false)
                }

            }

            0 -> {
                // A load-more that returns nothing marks the list as complete. A refresh with
                // nothing new just stops the refresh animation and keeps the current albums.
                if (refreshReason == REFRESH_REASON_LOAD_MORE) {
                    albumAdapter?.changeLoadMoreStatus(3)
                    ptr_frame_album?.finishLoadMoreWithNoMoreData()
                } else {
                    ptr_frame_album?.finishRefresh()
                }
            }

            1 -> {
                if(refreshReason == REFRESH_REASON_LOAD_MORE) {
                    albumAdapter?.changeLoadMoreStatus(0)
                    ptr_frame_album?.finishLoadMoreWithNoMoreData()
                }

                val newFeeds: MutableList<Album>? = args?.getParcelableArrayList<Album>(KEY_ALBUM_LIST)?.toMutableList()
                debug(javaClass, "setArguments, currentFeeds size: ${albums.size}, newFeeds size: ${newFeeds?.size}")

                // A missing or empty list leaves the current albums untouched, even on refresh.
                if(newFeeds?.size ?: 0 == 0) {
                    //do nothing
                } else {
                    // List equality compares elements with Album.equals. An identical result from
                    // a refresh is skipped, but on load-more the same items are appended again.
                    if (newFeeds == albums && refreshReason != REFRESH_REASON_LOAD_MORE) {
                        //do nothing
                    } else {
                        // A refresh replaces the list and a load-more appends to it. For example,
                        // 10 shown albums plus a 5-album load-more give 15, while a refresh
                        // returning 8 albums leaves exactly 8.
                        if (refreshReason == REFRESH_REASON_REFRESH) {
                            albums.clear()
                        }

                        // The not-null assertion holds because the size check above already passed
                        // for this list.
                        albums.addAll(newFeeds!!)
                        albumAdapter?.notifyDataSetChanged()
                    }
                }

                // Called for both reasons once results are handled, so a pending refresh animation
                // always stops.
                ptr_frame_album?.finishRefresh()
            }
        }

        if(albums.isEmpty()){
            iv_album_empty?.visibility = View.VISIBLE
            tv_album_empty?.visibility = View.VISIBLE
        }
        else{
            iv_album_empty?.visibility = View.GONE
            tv_album_empty?.visibility = View.GONE
        }
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh is only enabled when newInstance asked for it; the listener is installed
        // either way.
        ptr_frame_album.isEnabled = enablePullToRefresh
        ptr_frame_album.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {

                // Marks the pending fetch as a refresh before calling the host, so the later
                // setArguments call replaces the list instead of appending.
                refreshReason =
                        REFRESH_REASON_REFRESH
                pullRefreshAction?.invoke(refreshReason)
            }
        })
    }

    /**
     * Setting this to null stops both the pull and the scroll triggers from requesting data.
     */
    fun setOnPullRefreshAction(pullRefreshAction: ((Int) -> Unit)?) {
        this.pullRefreshAction = pullRefreshAction
    }

    fun refreshUI(){
        albumAdapter?.notifyDataSetChanged()
    }

    fun onCollapsed(){
        // The synthetic view property is null when no view exists, so this resize is skipped
        // before view creation or after the view is destroyed.
        if(iv_album_empty != null) {
            val params = iv_album_empty.layoutParams as ConstraintLayout.LayoutParams
            // The collapsed state uses a larger empty-state image: 150dp square, 150dp below its
            // anchor, compared with 90dp and 70dp in onExpand.
            params.width = EditDisplayUtils.dip2px(150)
            params.height = EditDisplayUtils.dip2px(150)
            params.topMargin = EditDisplayUtils.dip2px(150)
            iv_album_empty.layoutParams = params
        }
    }

    fun onExpand(){
        if(iv_album_empty != null){
            val params = iv_album_empty.layoutParams as ConstraintLayout.LayoutParams
            params.width = EditDisplayUtils.dip2px(90)
            params.height = EditDisplayUtils.dip2px(90)
            params.topMargin = EditDisplayUtils.dip2px(70)
            iv_album_empty.layoutParams = params
        }
    }

    fun disablePullToRefresh() {
        // Unlike onCollapsed, this accesses the layout without a null check, so it needs the view
        // to exist.
        ptr_frame_album.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
