/*
 * Hosts a ViewPager whose adapter is built in onViewCreated from a PlayerViewModel and a
 * PlayerFeedViewModel, and then reacts to LiveData from the latter. Author ids, and selecting page
 * 1, push a profile user id into the adapter. Like results refresh the player list, and a false
 * follow state shows a toast. Page selection also sets swipe-back and the status bar mode on the
 * host activity, and records the selected page for currentPage.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.fragment_player.*

class CommonPlayerFragment : Fragment(), ViewPager.OnPageChangeListener {

    companion object Factory {
        fun create(): CommonPlayerFragment {
            return CommonPlayerFragment()
        }
    }

    // Last page set through setCurrentPage or onPageSelected; it starts at 0 and is never read
    // back from the pager itself.
    val currentPage: Int
        get() = currentPageInternal

    // ========================================== Controller ==========================================

    private var currentPageInternal: Int = 0
    // Each lazy runs its provider only on first read, which first happens in onViewCreated when
    // the adapter is built.
    private val viewModelLazy = lazy(ActivityViewModelProvider(this))
    // Kept by that PlayerViewModel, so the activity and its pages share one controller.
    private val viewControllerLazy = lazy(PlayerViewModelProvider(this))
    private val viewModel: PlayerViewModel by viewModelLazy
    private val viewController: PlayerFeedViewModel by viewControllerLazy

    internal fun viewModelOf(): PlayerViewModel = viewModel
    // Null until onViewCreated; every use goes through ?. so a callback arriving earlier does
    // nothing.
    private var controller: PlayerPagerAdapter? = null

    // ========================================= Initialization ==========================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller = PlayerPagerAdapter(childFragmentManager, viewModel, viewController)
        vp_common_player.adapter = controller
        vp_common_player.currentItem = 0
        // The listener is added after currentItem is set to 0, so that initial placement does not
        // reach onPageSelected here.
        vp_common_player.addOnPageChangeListener(this)
        // Paging is allowed only while isFeedNotOwnedByUser() is true, and this is checked once,
        // when the view is created.
        vp_common_player.setScrollEnabled(viewController.isFeedNotOwnedByUser())
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers are bound to this fragment's lifecycle; a null author id is skipped.
        viewController.authorIdState.observe(this, Observer { authorId ->
            authorId?.let { controller?.setProfileUserId(it) }
        })

        viewController.likeResult.observe(this, Observer { controller?.refreshPlayerList() })
        viewController.canFollowState.observe(this, Observer { canFollow ->
            if (canFollow == false) {
                getString(R.string.user_page_private_hint)
                        .let { AndroidUtils.showToastWithGravity(AppContext, it) }
            }
        })
    }

    // =========================================== Callback ==============================================

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // On page 0, swipe-back follows isPlayerReady(), and a null adapter counts as not ready;
        // every other page turns it off. A host that is not a BaseSwipeBackActivity is left
        // untouched.
        if (activity is BaseSwipeBackActivity<*>) {
            if (position == 0) {
                (activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(controller?.isPlayerReady() == true)
            } else {
                (activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(false)
            }
        }

        // Recorded before updateStatusBar, which reads the pager's currentItem rather than this
        // field.
        currentPageInternal = position
        updateStatusBar()

        // Any exception, such as currentPosition falling outside feeds, is swallowed so that
        // selection still completes; a feed with a null uid leaves the profile unchanged.
        kotlin.runCatching {
            if (position == 1) {
                val feed: Feed = with(viewController) { feeds[currentPosition] }
                feed.uid?.let { controller?.setProfileUserId(it) }
            }
        }
    }

    // ==================================== Status Bar ====================================

    private fun updateStatusBar() {
        // Page 0 gets the false mode. Any other page gets the true mode, and so does a null
        // currentItem once the view is gone, since null != 0.
        activity?.let { activity ->
            val currentItem = vp_common_player?.currentItem
            if (currentItem != 0) {
                StatusBarHelper.setStatusBarMode(activity, true, true)
                return
            }

            StatusBarHelper.setStatusBarMode(activity, false, true)
        }
    }


    // =========================================== Fragment Lifecycle ===========================================

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    // ================================== Method ==================================

    fun setCurrentPage(page: Int) {
        // The field is set before scrolling so that currentPage reports the target at once;
        // onPageSelected later writes the same value. The pager is used without a null check, so
        // this call needs the inflated view.
        currentPageInternal = page
        vp_common_player.setCurrentItem(page, true)
    }

    fun pauseCurrentPlayer() {
        controller?.refreshPlayerList()
    }
}
