/*
 * Shows saved drafts in two tabs, video drafts and scene drafts. Each tab has its own RecyclerView
 * backed by a LoadMoreAdapter, and LiveData observers on DraftListViewModel fill those adapters.
 * onCreate builds the views, binds the observers and then asks the view model to load. onResume
 * loads again, so every return to the page refreshes both lists. The checked tab radio button
 * decides which list and empty message updateEmptyState shows. Deletes arrive as a RangeItem event
 * or through the companion and all end in clearDraft.
 */
package com.iqiyi.pizza.profile

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.event.RangeItem
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.profile.task.DraftListViewModel
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setOnChildAttachListener
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Draft list activity.
 */
class DraftListActivity : BaseSwipeBackActivity<DraftListViewModel>(), EventSubscriber {

    private val selectedIds = mutableSetOf<Int>()
    private var feedFirstLoad = true
    private var protoFirstLoad = true

    override fun getViewModelClass(): Class<DraftListViewModel> = DraftListViewModel::class.java
    /**
     * Both adapters stay null until setupRecyclerViews runs; readers use safe calls, so a null
     * adapter never counts as empty.
     */
    private var videoAdapter: LoadMoreAdapter<VideoEditDataModel>? = null
    private var protoAdapter: LoadMoreAdapter<VideoEditDataModel>? = null

    /**
     * The activity is the lifecycle owner, so LiveData delivers only while it is at least started
     * and drops these observers on destroy.
     */
    private fun bindViewModels() {
        viewModel.draftVideos.observe(this, DraftFeedObserver(this))
        viewModel.draftAlbums.observe(this, DraftProtoObserver(this))
    }

    private fun setupRecyclerViews() {
        // One DeleteItemAction instance is shared by both tabs' binders.
        val clickListener = DeleteItemAction(this)

        // Both adapters inflate the same item layout and start with an empty list; only the binder
        // differs, DraftItemBinder for video drafts and DraftItemBinder2 for scene drafts.
        videoAdapter = LoadMoreAdapter(
                layoutId = R.layout.item_draft,
                items = mutableListOf(),
                itemBinder = DraftItemBinder(this, clickListener))
        protoAdapter = LoadMoreAdapter<VideoEditDataModel>(
                layoutId = R.layout.item_draft,
                items = mutableListOf(),
                itemBinder = DraftItemBinder2(this, clickListener))

        // Both refresh layouts finish load-more during setup, so neither starts in a loading
        // state.
        with (findViewById<SmartRefreshLayout>(ViewIds.srl_draft_list)) { finishLoadMore() }
        with (findViewById<SmartRefreshLayout>(ViewIds.srl_draft_list_proto)) { finishLoadMore() }

        // Only the video list gets a scroll listener; each list gets its own click action.
        with (findViewById<RecyclerView>(ViewIds.rv_draft_list)) {
            layoutManager = LinearLayoutManager(this@DraftListActivity).apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = videoAdapter
            setOnChildAttachListener(DraftClickAction(this@DraftListActivity))
            addOnScrollListener(DraftScrollListener())
        }

        with (findViewById<RecyclerView>(ViewIds.rv_draft_list_proto)) {
            layoutManager = LinearLayoutManager(this@DraftListActivity).apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = protoAdapter
            setOnChildAttachListener(SceneClickAction(this@DraftListActivity))
        }
    }

    private fun setupTabListener() {
        with (findViewById<RadioGroup>(ViewIds.rg_tab)) {
            setOnCheckedChangeListener(TabCheckedListener(this@DraftListActivity))
        }
    }

    /**
     * The title is blanked so the toolbar shows no text.
     */
    private fun setupToolbar() {
        with (findViewById<Toolbar>(ViewIds.tb_title)) {
            title = ""
        }
        with (findViewById<Toolbar>(ViewIds.tb_title)) {
            setNavigationOnClickListener(CloseClickListener(this@DraftListActivity))
        }
        with (findViewById<TextView>(ViewIds.tv_clear)) {
            setOnClickListener(ClearDraftsClickListener(this@DraftListActivity))
        }
    }

    /**
     * The toolbar gets its status bar margin before listeners, adapters and tab labels are set up;
     * the tab group and first indicator are shown last.
     */
    private fun initViews() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, false, true)

        val actionBar = findViewById<Toolbar>(ViewIds.tb_title)
        AndroidUtils.applyStatusBarMargin(this, actionBar)

        setupToolbar()
        setupTabListener()
        setupRecyclerViews()
        updateTabLabels()

        findViewById<RadioGroup>(ViewIds.rg_tab).setVisibleOrGone(true)
        findViewById<View>(ViewIds.v_indicator1).setVisibleOrGone(true)
    }

    /**
     * The checked tab picks the list. For example, with the feed tab checked, an empty video
     * adapter and 3 scene drafts, the video empty text shows and both lists are hidden. The clear
     * button stays visible because not every draft is gone.
     */
    private fun updateEmptyState() {
        if (findViewById<RadioButton>(ViewIds.rb_feed).isChecked) {
            val showEmpty = videoAdapter?.getItems()?.isEmpty() == true

            findViewById<TextView>(ViewIds.tv_message_empty).setVisibleOrInvisible(showEmpty)
            if (showEmpty) {
                findViewById<TextView>(ViewIds.tv_message_empty).text = getString(R.string.draft_empty_video)
            }
            findViewById<SmartRefreshLayout>(ViewIds.srl_draft_list).setVisibleOrInvisible(!showEmpty)
            findViewById<SmartRefreshLayout>(ViewIds.srl_draft_list_proto).setVisibleOrInvisible(false)
        } else {
            val showEmpty = protoAdapter?.getItems()?.isEmpty() == true
            findViewById<TextView>(ViewIds.tv_message_empty).setVisibleOrInvisible(showEmpty)
            if (showEmpty) {
                findViewById<TextView>(ViewIds.tv_message_empty).text = getString(R.string.draft_empty_scene)
            }
            findViewById<SmartRefreshLayout>(ViewIds.srl_draft_list).setVisibleOrInvisible(false)
            findViewById<SmartRefreshLayout>(ViewIds.srl_draft_list_proto).setVisibleOrInvisible(!showEmpty)
        }

        // The clear button hides only when both adapters exist and are both empty.
        val dataEmpty = videoAdapter?.getItems()?.isEmpty() == true && protoAdapter?.getItems()?.isEmpty() == true
        findViewById<TextView>(ViewIds.tv_clear).setVisibleOrGone(!dataEmpty)
    }

    /**
     * draft_type is reported each time; the block report follows the checked tab. A LiveData value
     * that is still null compares unequal to 0, so its block is reported then too.
     */
    private fun trackDraftType() {
        DisplayBlockReporter.instance.reportDraftPa("draft_type")
        if (findViewById<RadioButton>(ViewIds.rb_feed).isChecked) {
            if (viewModel.draftVideos.value?.size != 0) {
                DisplayBlockReporter.instance.reportDraftPa("video_blk")
            }
        } else {
            if (viewModel.draftAlbums.value?.size != 0) {
                DisplayBlockReporter.instance.reportDraftPa("vscene_blk")
            }
        }
    }

    /**
     * EventBus calls this on the main thread; the event's end carries the tab and its start the
     * draft id, matching clearDraft's order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delDraft(event: RangeItem) {
        clearDraft(event.end, event.start)
    }

    /**
     * The views, and with them the adapters, are set up before observers are bound and before
     * loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draft_list)

        initViews()
        bindViewModels()
        viewModel.loadDrafts(this)
    }

    /**
     * Drafts load on every resume, so on first launch loadDrafts runs twice: once from onCreate
     * and once here.
     */
    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportDraftPage()
        viewModel.loadDrafts(this)
    }

    override fun onFirstResume() {
        super.onFirstResume()
        trackDraftType()
    }

    /**
     * Builds the permission chain from the inside out. CAMERA is asked first; on grant
     * RequestMicPermission asks RECORD_AUDIO, and that grant runs StartCameraPermissionCheck. The
     * camera launcher and the mic rationale text are lazy, so each is made only when a step first
     * needs it. The single micRationale holder is shared by both later steps.
     */
    private fun requestCameraPermission(callback: (Intent) -> Unit) {
        val openCameraAction = lazy(CameraActionProvider(this, callback))
        val micRationale = lazy(RecordAudioRationaleProvider(this))

        val startCameraPermissionCheck = StartCameraPermissionCheck(this, openCameraAction, micRationale)
        val requestMicPermission = RequestMicPermission(this, micRationale, startCameraPermissionCheck)

        val cameraRationale = getString(R.string.permission_rationale_camera)
        requestPermission(Manifest.permission.CAMERA, cameraRationale, requestMicPermission, ShowCameraRationale(this, cameraRationale))
    }

    /**
     * Below Jelly Bean nothing is requested and onGranted runs at once with a null array, so
     * callbacks must accept null. From Jelly Bean on, both location permissions are asked together
     * with no rationale text.
     */
    private fun requestLocationPermission(onGranted: ((Array<String>?) -> Unit)?, onDenied: ((Array<String>?) -> Unit)?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                    null,
                    onGranted,
                    onDenied,
                    NoOpAction)
        } else {
            onGranted?.invoke(null)
        }
    }

    /**
     * Tab 0 removes a video draft and any other value removes a scene draft; a false result shows
     * the clear-failure toast.
     */
    private fun clearDraft(tab: Int, id: Int) {
        if (tab == 0) {
            if (!viewModel.removeDraftVideo(this, id)) {
                AndroidUtils.showToastWithGravity(this, getString(R.string.draft_clear_fail))
            }
        } else {
            if (!viewModel.removeDraftAlbum(this, id)) {
                AndroidUtils.showToastWithGravity(this, getString(R.string.draft_clear_fail))
            }
        }
    }

    /**
     * Each tab label's format gets an empty string as its argument.
     */
    private fun updateTabLabels() {
        findViewById<RadioButton>(ViewIds.rb_feed).text = String.format(getString(R.string.draft_tab_feed), "")
        findViewById<RadioButton>(ViewIds.rb_proto).text = String.format(getString(R.string.draft_tab_proto), "")
    }

    /**
     * The draft list's helpers (observers, binders, click actions) reach its private state here.
     */
    companion object {
        fun getViewModel(activity: DraftListActivity) = activity.viewModel
        fun getVideoAdapter(activity: DraftListActivity) = activity.videoAdapter
        fun getProtoAdapter(activity: DraftListActivity) = activity.protoAdapter
        fun updateEmptyStateOf(activity: DraftListActivity) = activity.updateEmptyState()
        fun refreshTabLabels(activity: DraftListActivity) = activity.updateTabLabels()
        fun clearDraftFor(activity: DraftListActivity, tab: Int, id: Int) = activity.clearDraft(tab, id)
        /**
         * The Intent receiver lambda becomes a plain (Intent) -> Unit applied to the Intent the
         * camera chain hands back.
         */
        fun requestCameraFor(activity: DraftListActivity, setup: Intent.() -> Unit) =
                activity.requestCameraPermission { it.setup() }
        fun requestLocationFor(activity: DraftListActivity, onGranted: ((Array<String>?) -> Unit)?,
                               onDenied: ((Array<String>?) -> Unit)?) = activity.requestLocationPermission(onGranted, onDenied)
    }
}
