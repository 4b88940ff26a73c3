/*
 * Hosts one tab of the local media picker as a three-column grid. onCreate takes the controller
 * from the activity-scoped view model and reads the tab and debug flags from the arguments.
 * onCreateView builds the adapter over the controller's list for that tab. onViewCreated then
 * attaches the LiveData observers and starts the first page load. The binder, the click listeners
 * and the scroll listener read and write this fragment's public fields, so those fields are the
 * state shared across the package.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.LoadMoreAdapter
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util2.DensityUtils

class LocalMediaFragment : Fragment() {

    companion object {
        /**
         * The arguments travel in the Bundle so they survive fragment re-creation, and these keys
         * must match the ones read back in onCreate.
         */
        fun newInstance(tabUsage: Int, videoDebug: Boolean = false): LocalMediaFragment {
            return LocalMediaFragment().apply {
                val arg = Bundle().apply {
                    putInt("tab_usage", tabUsage)
                    putBoolean("tag_video_debug", videoDebug)
                }
                arguments = arg
            }
        }
    }
    /**
     * Set in onCreate, which must run before onCreateView or observeViewModel touch it.
     */
    lateinit var viewController: LocalMediaViewController
    /**
     * Built in onCreateView; the scroll listener reads its item count and loading flag.
     */
    lateinit var loadMoreAdapter: LoadMoreAdapter<VideoEditModel>
    /**
     * Chooses the binding mode: 0 binds items as videos, and any other value binds them as
     * pictures in MediaItemBinder.
     */
    var tabUsage = 0
    var videoDebug = false

    private val spanCount = 3
    var layoutManager = GridLayoutManager(context, spanCount)
    /**
     * Written by LoadMoreScrollListener on every scroll event and stays -1 until the first one.
     */
    var lastVisiblePosition = -1

    /**
     * The observers use this fragment as lifecycle owner, so they stop receiving updates once it
     * is destroyed.
     */
    private fun observeViewModel() {
        viewController.videoSelectionResult.observe(this, VideoSelectionLimitObserver(this))
        viewController.pictureSelectionResult.observe(this, PictureSelectionLimitObserver(this))
        viewController.videoLoadStatus.observe(this, VideoLoadObserver(this))
        viewController.pictureLoadStatus.observe(this, PictureLoadObserver(this))
        viewController.videoItemChanged.observe(this, VideoItemChangedObserver(this))
        // Resets both selection counters to 0 each time the view is created.
        viewController.videoSelectedIndex.value = 0
        viewController.pictureSelectedIndex.value = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the host activity, so fragments of the same activity get the
        // same view model instance; activity!! throws if the fragment is not attached.
        viewController = ViewModelProviders.of(activity!!)
                .get(SelectLocalMediaViewModel::class.java).getController(LocalMediaViewController::class.java)
        arguments?.apply {
            // Missing arguments fall back to tab 0 with debug off.
            tabUsage = getInt("tab_usage", 0)
            videoDebug = getBoolean("tag_video_debug", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_local_media_list, container, false)
        val list = viewController.getMediaList(tabUsage)
        val binder = MediaItemBinder(this)
        // The adapter wraps the controller's list for this tab, with MediaItemBinder filling each
        // row and NoOpAction as its extra callback.
        loadMoreAdapter = LoadMoreAdapter(R.layout.item_local_video_or_pic, list, binder, NoOpAction)
        view.findViewById<RecyclerView>(ViewIds.rv_media_list).layoutManager = layoutManager
        view.findViewById<RecyclerView>(ViewIds.rv_media_list).adapter = loadMoreAdapter
        view.findViewById<RecyclerView>(ViewIds.rv_media_list).addOnScrollListener(LoadMoreScrollListener(this))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are attached before resetPageAndLoad, so they are already in place when
        // the first page's status is posted.
        observeViewModel()
        viewController.resetPageAndLoad(tabUsage)
    }

    /**
     * Limits the exposure report to one send per fragment instance, on the first time the tab
     * becomes visible.
     */
    private var exposureStatic = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && exposureStatic) {
            DisplayBlockReporter.reportUploadHp("upload_item")
            exposureStatic = false
        }
    }

    // The item's aspect ratio (either orientation) must not exceed the larger of the screen ratio and 2
    fun isAspectSupported(videoModel: VideoEditModel): Boolean {
        // currentDpi holds the screen's height-to-width ratio, and the limit is the larger of that
        // ratio and 2, with 1e-5 slack on each check. On a 1080x2340 screen the ratio is about
        // 2.17, so a 1000x2000 item (ratios 0.5 and 2.0) passes while a 1000x2500 item (ratio 2.5)
        // fails. A zero width or height makes one ratio infinite or NaN, so that item is rejected.
        // context!! throws when the fragment is detached.
        val currentSize = DensityUtils.getScreenHeight(context!!).toFloat()
        val currentDpi = currentSize / DensityUtils.getScreenWidth(context!!)
        if (currentDpi > 2) {
            return ((currentDpi - videoModel.width.toFloat() / videoModel.height) > -1e-5 &&
                    (currentDpi - videoModel.height.toFloat() / videoModel.width) > -1e-5)
        } else {
            return ((2 - videoModel.width.toFloat() / videoModel.height) > -1e-5 &&
                    (2 - videoModel.height.toFloat() / videoModel.width) > -1e-5)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
