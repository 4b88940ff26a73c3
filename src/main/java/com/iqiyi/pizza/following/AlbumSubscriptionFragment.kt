/*
 * Hosts the subscribed-album list as a child AlbumFeedFragment, built lazily by
 * SubscribedAlbumFragmentInitializer, and feeds that child only through its arguments bundle. When
 * the view is created, it styles the empty-state text, adds the child under the tag
 * subscribed_album, observes the MainViewModel's albumResult and registers on the EventBus;
 * onDestroyView removes the observer, the child and the registration. Load requests go out as
 * setPageIndex calls on the view model. Each result comes back through AlbumObserver into
 * handleAlbumResource, which writes a fetch_success code, the album list and nextIndex. The view
 * model must be set through newInstance before the view exists, or nothing is observed.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.album.feed.AlbumFeedFragment
import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.setVisibleOrGone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.iqiyi.pizza.ext.requireView

/**
 * A simple [Fragment] subclass.
 * Use the [AlbumSubscriptionFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class AlbumSubscriptionFragment : Fragment(), EventSubscriber {

    /**
     * Created on first access; the initializer wires the child's page and refresh callbacks back
     * to this fragment, so one instance is added, refetched and removed.
     */
    private val subscribedAlbumFragment: AlbumFeedFragment by lazy(SubscribedAlbumFragmentInitializer(this@AlbumSubscriptionFragment))

    /**
     * Set in onAttach from the host context and cleared in onDetach; clicks on the empty state are
     * passed to it.
     */
    internal var listener: OnFragmentInteractionListener? = null

    /**
     * Assigned only in newInstance; every load request and the observation go through it
     * null-safely.
     */
    internal var viewModel: MainViewModel? = null

    /**
     * 下一页订阅专辑的索引，服务器告知没有更多时为-1。
     */
    internal var nextIndex = 0
        private set

    /**
     * Kept so onDestroyView can remove exactly the observer registered in observeAlbums.
     */
    private var albumObserver: Observer<Resource<AlbumResult>>? = null

    // 记录当前页是否对用户可见
    private var userVisible: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        listener = context
    }

    override fun onCreateView(inflater: LayoutInflater,
                                       container: ViewGroup?,
                                       savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_album_subscription, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Relies on observeAlbums having set albumObserver during onViewCreated.
        viewModel?.albumResult?.removeObserver(albumObserver!!)
        // Removing the lazily created child lets the next onViewCreated add the same instance
        // again under the same tag; commitAllowingStateLoss lets this commit after state has been
        // saved.
        val transaction = childFragmentManager.beginTransaction()
        transaction.remove(subscribedAlbumFragment)
        transaction.commitAllowingStateLoss()
        // Pairs with the register call at the end of onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // The page view is reported only while this page is marked visible to the user.
        if (userVisibleHint) {
            PageStatisticReporter.reportSubscribeHome()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context, neither the empty view nor the observer is set up, but the EventBus
        // registration below still happens.
        if (context != null) {
            initEmptyView()
            observeAlbums()
        }

        EventBus.getDefault().register(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }


    /**
     *  重置订阅专辑列表的参数，标记为未拉取。
    */
    internal fun resetArguments() {
        val tagAlbumsFragment = subscribedAlbumFragment
        // A fresh bundle replaces all of the child's arguments, so any album_feeds from the last
        // result are dropped too.
        val bundle = Bundle()
        val fetchResult = 0
        bundle.putInt("fetch_success", fetchResult)
        tagAlbumsFragment.arguments = bundle
    }

    private fun observeAlbums() {
        albumObserver = AlbumObserver(this@AlbumSubscriptionFragment)
        viewModel?.albumResult?.observe(this, albumObserver!!)
    }

    private fun initEmptyView() {

        val tvNoSubscribedAlbum = requireView().findViewById<TextView>(ViewIds.tv_no_subscribed_album)
        // The span below colors indices 10 and 11 (the end index 12 is exclusive), so the string
        // resource must be at least 12 characters long or setSpan throws.
        val spanString = SpannableString(resources.getString(R.string.subscription_album_empty))
        // 对空页面提示中的部分文字高亮处理
        spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.gingerbreadColorAccent)),
                10, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvNoSubscribedAlbum.text = spanString
        // Clicks on the empty-state text reach the host's onEmptyStateClick.
        requireView().findViewById<TextView>(ViewIds.tv_no_subscribed_album).setOnClickListener(EmptyStateClickListener(this@AlbumSubscriptionFragment))
        // The child is added before any result arrives, so handleAlbumResource always has it to
        // write to.
        showAlbumFragment(subscribedAlbumFragment)
    }

    /**
     *  订阅专辑列表已添加时，重新拉取订阅专辑。
     */
    fun refreshSubscribedAlbums() {
        if (childFragmentManager.findFragmentByTag("subscribed_album") != null) {
            subscribedAlbumFragment.fetchAlbums()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumUpdatedEvent(event: AlbumTaggedItem) {
        // Events carrying this fragment as their tag are ignored, so its own updates do not
        // trigger a reload; only the AlbumItemAlt subtype reloads from the first page.
        if (event.tag == this) {
            return
        }
        if (event is AlbumTaggedItem.AlbumItemAlt) {
            viewModel?.setPageIndex(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProfileUpdatedEvent(event: TimedItem) {
        if (event.tag == this) {
            return
        }
        // Same self-tag filter as above; only TimedItemZero reloads from the first page.
        if (event is TimedItem.TimedItemZero) {
            viewModel?.setPageIndex(null)
        }
    }

    private fun showAlbumFragment(fragment: Fragment) {
        requireView().findViewById<FrameLayout>(ViewIds.fl_album_list_container)
                .visibility = View.VISIBLE
        val transaction = childFragmentManager.beginTransaction()
        // Uses the tag that refreshSubscribedAlbums looks up to tell whether the child has been
        // added.
        transaction.add(R.id.fl_album_list_container, fragment, "subscribed_album")
        transaction.commit()
    }

    internal fun handleAlbumResource(resource: Resource<AlbumResult>) {
        // LOADING changes nothing, so the child keeps its previous arguments until the request
        // finishes.
        if (resource.status == Status.LOADING) {
            return
        }
        val tagAlbumsFragment = subscribedAlbumFragment
        val bundle = Bundle()
        if (resource.status == Status.ERROR) {
            // On error the child gets fetch_success -1 and no album list.
            bundle.putInt("fetch_success", -1)
        } else if (resource.status == Status.SUCCESS) {
            bundle.putInt("fetch_success", 1)
            val feedResult = resource.data
            // A success with null data still sends fetch_success 1, but without album_feeds.
            feedResult?.let {
                // An empty list leaves nextIndex unchanged and only swaps which container is
                // visible.
                if (it.albumList.isEmpty()) {
                    // 空状态
                    requireView().findViewById<View>(ViewIds.cl_album_empty).setVisibleOrGone(true)
                    requireView().findViewById<View>(ViewIds.fl_album_list_container).setVisibleOrGone(false)
                } else {
                    subscribedAlbumFragment.onFeedsChanged()
                    requireView().findViewById<View>(ViewIds.fl_album_list_container).setVisibleOrGone(true)
                    requireView().findViewById<View>(ViewIds.cl_album_empty).setVisibleOrGone(false)
                    // Example: a page with hasMore true and index 20 sets nextIndex to 20 for the
                    // next AlbumLoadCallback request; hasMore false sets -1, so the next load
                    // calls resetArguments instead.
                    nextIndex = if (it.hasMore) {
                        it.index
                    } else {
                        -1
                    }
                    // Copied into an ArrayList because putParcelableArrayList takes that type.
                    val albumFeeds = ArrayList(it.albumList)
                    bundle.putParcelableArrayList("album_feeds", albumFeeds)
                }
            }
        }
        // Written on every non-loading result, replacing the child's arguments as a whole.
        tagAlbumsFragment.arguments = bundle
    }

    interface OnFragmentInteractionListener {
        fun onEmptyStateClick()
    }

    companion object {
        /**
         * The model is stored only in a field, not in the arguments bundle.
         */
        fun newInstance(model: MainViewModel): AlbumSubscriptionFragment {
            val fragment = AlbumSubscriptionFragment()
            fragment.viewModel = model
            return fragment
        }
    }

}
