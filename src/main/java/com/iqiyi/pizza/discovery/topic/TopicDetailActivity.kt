/*
 * Shows a detail page for a topic, a scene or a sticker, with its header and a three-column grid
 * of feeds, on top of BaseDetailActivity with TopicDetailViewModel as the view model and
 * DiscoveryDetailViewModel as the controller. onCreate reads the subject from intent extras or a
 * redirect, then builds the views, subscribes observers to the controller's LiveData streams and
 * starts a refresh behind a loading state. Several members are internal so that the helper objects
 * built with this activity (observers, listeners, permission callbacks) can reach them. The record
 * and share buttons branch on which subject is present, and page-show and share-block reports are
 * guarded by flags so each fires once per instance.
 */
package com.iqiyi.pizza.discovery.topic

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseDetailActivity
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageShowReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getColorCompat
import com.iqiyi.pizza.util.getDrawableCompat
import com.iqiyi.pizza.util.getThumbnailUrl
import com.iqiyi.pizza.util.launchCoroutine
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showFormattedToast
import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.atomic.AtomicBoolean

class TopicDetailActivity : BaseDetailActivity<TopicDetailViewModel, DiscoveryDetailViewModel>(), 
        View.OnClickListener {

    companion object

    /**
     * Returned by getViewModelClass, while the field named viewModelClass holds the controller
     * class returned by getViewControllerClass.
     */
    private val stateClass = TopicDetailViewModel::class.java

    private val viewModelClass = DiscoveryDetailViewModel::class.java

    /**
     * Created on first access through RedirectManagerProvider; parseIntent touches it first by
     * calling init before super.onCreate, and finish destroys it.
     */
    internal val redirectManager: RedirectManager by lazy(RedirectManagerProvider(this))

    /**
     * Feed ids handed to BlockStatisticHelper on each exposure pass; startLoadFeeds assigns the
     * same set back, so ids accumulate across passes for this instance.
     */
    private var exposedFeedIds : MutableSet<Int> = mutableSetOf()

    /**
     * Cleared after the first share tap so reportShareBlock runs once per activity instance.
     */
    private var firstShare = true

    /**
     * onResume sends the page-show report only while this is true and then clears it, so returning
     * to the page does not report again.
     */
    internal var needsTrackResume = AtomicBoolean(true)

    override fun getViewModelClass(): Class<TopicDetailViewModel> = stateClass

    override fun getViewControllerClass(): Class<DiscoveryDetailViewModel> = viewModelClass

    /**
     * Checks topic, then scene, then sticker, and loads feeds for the first subject present by its
     * id; with none of them set, nothing loads here.
     */
    override fun onViewsReady() {
        with(viewController) {
            when {
                hasTopic() -> loadFeeds(topic!!.id)
                hasScene() -> loadFeeds(scene!!.id)
                hasSticker() -> loadFeeds(sticker!!.id)
                else -> Unit
            }
        }
    }

    /**
     * The toolbar layout is inflated and attached into tb_title first, because tv_share only
     * exists after this inflation.
     */
    override fun onInflaterReady(inflater: LayoutInflater) {
        inflater.inflate(R.layout.layout_toolbar_topic_detail, findViewById<Toolbar>(R.id.tb_title), true)
        findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
    }

    override fun onLayoutManagerReady(layoutManager: LinearLayoutManager) {
    }

    override fun getCollapsingLayoutRes() = R.layout.layout_collapsing_topic_detail

    override fun getContentLayoutRes() =  R.layout.layout_extra_topic_detail

    override fun bindFeedView(view: View, item: Feed, position: Int) {
        // Column width is the screen width minus 30dp split over three columns, and the height
        // keeps a 151:115 ratio with integer math; a 1080px screen at density 3 gives (1080 - 90)
        // / 3 = 330, then 330 * 151 / 115 = 433.
        val columnHeightWithoutGap = (DisplayUtils.getScreenWidth(this) - 30.dpToPxInt()) / 3 * 151 / 115

        // The start tag appears only on the first cell and only when that feed is the topic's or
        // scene's sample; the label is the topic one when the topic sample matches, otherwise the
        // scene one.
        if ((position == 0) && item.id != null &&
                (item.id == viewController.topic?.sampleFeedId || item.id == viewController.scene?.sampleFeedId)) {
            view.findViewById<TextView>(R.id.tv_tag_start).setVisibleOrGone(true)
            view.findViewById<TextView>(R.id.tv_tag_start).text = getString(
                    if (item.id == viewController.topic?.sampleFeedId) {
                        R.string.topic_launch
                    } else {
                        R.string.scene_sample
                    })
        } else {
            // Explicitly hidden in every other case so the tag never depends on an earlier binding
            // of the same view.
            view.findViewById<TextView>(R.id.tv_tag_start).setVisibleOrGone(false)
        }

        // Each cover gets the computed height before the image loads, and its click listener
        // carries the position and feed of this binding.
        view.findViewById<RoundImageView>(R.id.iv_cover).let {
            val params = it.layoutParams
            params.height = columnHeightWithoutGap
            it.layoutParams = params
            it.loadWithDrawable(item.getThumbnailUrl(), getDrawableCompat(R.color.gingerbreadPlaceholder))

            it.setOnClickListener(FeedItemClickListener(this, position, item))
        }
    }

    /**
     * Five controller streams each get their own observer, all tied to this activity as lifecycle
     * owner, so LiveData stops delivering once the activity is destroyed.
     */
    private fun observeData() {
        viewController.run {
            dataState.observe(this@TopicDetailActivity, TopicDetailObserver(this@TopicDetailActivity))
            resultState.observe(this@TopicDetailActivity, SceneDetailObserver(this@TopicDetailActivity))
            pager.observe(this@TopicDetailActivity, SceneReadyObserver(this@TopicDetailActivity))
            loadState.observe(this@TopicDetailActivity, TopicResourceObserver(this@TopicDetailActivity))
            loadingState.observe(this@TopicDetailActivity, TopicRecordStatusObserver(this@TopicDetailActivity))
        }
    }

    override fun onContentInflated() {
        findViewById<TextView>(R.id.tv_empty).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,
                R.mipmap.ic_feed_empty), null, null)
        // The scene-specific empty text is used only when there is a scene and no topic; a topic,
        // alone or with a scene, gets the topic text.
        findViewById<TextView>(R.id.tv_empty).text = resources.getString(when (viewController.run{ !hasTopic() && hasScene()}) {
            true -> R.string.scene_ref_feed_empty
            false -> R.string.topic_detail_feed_empty
        })
    }

    /**
     * Extras are read first, and a valid redirect then overrides topic or scene by its type:
     * "topic" or "5" builds a Topic from the shared id, "scene" or "8" a Scene with default
     * fields. An empty type becomes null through takeIf and matches no branch, as does any other
     * type, so the extras stand.
     */
    private fun parseIntent() {
        redirectManager.init()
        with(viewController) {
            topic = intent.getParcelableExtra("extra_topic_info")
            scene = intent.getParcelableExtra("extra_scene_info")
            sourceInfo = intent.getParcelableExtra("extra_source_info")
            if (redirectManager.isValid()) {
                when (redirectManager.type?.takeIf { it.isNotEmpty() }) {
                    "topic", "5" -> topic = Topic(redirectManager.sharedId)
                    "scene", "8" -> scene = Scene(redirectManager.sharedId, null, null, null, null, 0, null, 0, 0,
                            "", "", null, emptyList(), "", null, false, "")
                }
            }
        }
    }


    /**
     * Scene is checked before sticker, and topic is not checked at all; with both a topic and a
     * scene this yields "scene_velist", while onResume reports "tag_velist" because it checks
     * topic first.
     */
    internal fun resolvePageName() = when {
        viewController.hasScene() -> { "scene_velist" }
        viewController.hasSticker() -> { "sticker_home" }
        else -> { "tag_velist" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /** parse intent info, init state */
        parseIntent()
        super.onCreate(savedInstanceState)
        setupViews()
        observeData()
        fetchData()
    }

    /**
     * Only a true reset triggers fetchData inside the coroutine; false does nothing.
     */
    private fun loadFeeds(reset: Boolean) = launchCoroutine {
        if (reset) {
            fetchData()
        }
    }

    override fun onResume() {
        super.onResume()
        launchOnMain {
        }
        // Topic wins over scene; with neither set, no page show is sent, but the flag is still
        // cleared.
        if (needsTrackResume.get()) {
            if (viewController.hasTopic()) {
                PageShowReporter.reportPageShow("tag_velist", viewController.sourceInfo)
            } else if (viewController.hasScene()) {
                PageShowReporter.reportPageShow("scene_velist", viewController.sourceInfo)
            }

            needsTrackResume.set(false)
        }
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // The block-display report uses the tag or scene block name by the same topic-first order;
        // rSeat is passed as null when sourceInfo is absent.
        if (viewController.hasTopic()) {
            DisplayBlockReporter.reportSceneVelocity("tag_vetblk",
                    viewController.sourceInfo?.rSeat)
        } else if (viewController.hasScene()) {
            DisplayBlockReporter.reportSceneVelocity("scene_vetblk",
                    viewController.sourceInfo?.rSeat)
        }

        // Exposure tracking starts only when feeds exist and the list view is present. The list's
        // own layout manager, built in setupViews, supplies the visible positions.
        if (viewController.feeds.size != 0 && findViewById<RecyclerView>(R.id.rv_list) != null) {
            (findViewById<RecyclerView>(R.id.rv_list).layoutManager as? LinearLayoutManager)?.let { startLoadFeeds(it) }
        }
    }

    override fun finish() {
        super.finish()
        // The redirect manager is destroyed after the base finish, on the same instance
        // parseIntent initialised.
        redirectManager.destroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_record_same -> {
                when {
                    viewController.hasTopic() -> {
                        val count = PizzaManager.getPendingCount()
                        // Publishing is refused once pending uploads reach the concurrency limit;
                        // with the count equal to the limit, the toast shows and login is never
                        // requested.
                        if (count >= PrefSettings.PUBLISH_CONCURRENCY) {
                            showFormattedToast(R.string.publish_num_max)
                            return
                        }

                        PizzaManager.loginOrRenew(this, JoinTopicAction(this))
                    }

                    viewController.hasScene() -> {
                        // The pingback seat follows the button's current label, which
                        // updateRecordText sets: the start-use label reports "same_video", any
                        // other label reports "use_model".
                        if (findViewById<TextView>(R.id.tv_record_same).text == resources.getString(R.string.scene_start_use)) {
                            PingbackReporter.reportPageBlockSeat("scene_velist", "scene_velblk", "same_video", viewController.scene?.id.toString())
                        } else {
                            PingbackReporter.reportPageBlockSeat("scene_velist", "scene_velblk", "use_model", viewController.scene?.id.toString())
                        }

                        PizzaManager.loginOrRenew(this, PrepareOrDownloadAction(viewController))
                    }

                    else -> {
                        viewController.hasSticker()
                    }
                }
            }

            R.id.tv_share -> {
                with(viewController) {
                    // Here scene is checked before topic, the reverse of the data choices below,
                    // so a page holding both reports the scene block and id.
                    if (viewController.hasScene()) {
                        PingbackReporter.reportPageBlockSeat(resolvePageName(), "scene_vetblk", "share_btn", viewController.scene?.id.toString())
                    } else if (viewController.hasTopic()) {
                        PingbackReporter.reportPageBlockSeat(resolvePageName(), "tag_vetblk", "share_btn", viewController.topic?.id.toString())
                    }
                }

                // The share carries the first feed or null when the list is empty.
                val feed = viewController.run { if (feeds.size == 0) null else feeds[0] }
                val topic = if (viewController.hasTopic()) viewController.topic else null
                // With both subjects present, the page info is "tag_velist" and both topic and
                // scene go into ShareData; setupViews hides the share button when neither is
                // present.
                val pageInfo = if (viewController.hasTopic()) "tag_velist" else "scene_velist"
                val scene = if (viewController.hasScene()) viewController.scene else null
                val data = ShareData(feed, topic, null, false, 1, pageInfo, null, null, scene)
                ShareBottomSheetDialog(this, data).apply {
                    setShareListener(ShareListener(viewController, this, this@TopicDetailActivity))
                    show()
                }

                if (firstShare) {
                    DisplayBlockReporter.reportShareBlock(this@TopicDetailActivity.resolvePageName())
                    firstShare = false
                }
            }
        }
    }

    private fun setupViews() {
        bindTopic()
        bindListeners()
        // Feeds use the topic item layout in three columns, and the layout manager is passed back
        // through LayoutManagerConsumer.
        setupFeedList(R.layout.item_feed_topic, 3, LayoutManagerConsumer(this))

        if (!viewController.hasTopic() && !viewController.hasScene()) {
            // Invisible rather than gone, so the toolbar layout keeps its space when there is
            // nothing to share.
            findViewById<TextView>(R.id.tv_share).setVisibleOrInvisible(false)
        }
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.tv_record_same).setOnClickListener(this)
        findViewById<AppBarLayout>(R.id.abl_header).addOnOffsetChangedListener(AppBarStateHandler(this))
        findViewById<LoadingView>(R.id.lv_loading).setLoadingListener(LoadingRetryListener(this))
    }

    /**
     * Uses the topic's cover at a 360x360 size suffix and stores it on the controller, or falls
     * back to the first feed's cover when the URL is null or empty. The shoot check runs even when
     * there is no topic.
     */
    internal fun bindTopic() {
        viewController.topic?.run {
            findViewById<TextView>(R.id.tv_topic_name).text = title
            findViewById<TextView>(R.id.tv_topic_name).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_topic_detail, 0, 0, 0)
            findViewById<TextView>(R.id.tv_desc).text = desc
            if (!coverUrl.isNullOrEmpty()) {
                viewController.coverUrl = coverUrl
                findViewById<RoundImageView>(R.id.iv_cover).loadWithDrawable(coverUrl!!.appendSizeSuffix(360, 360, 0),
                        ColorDrawable(getColorCompat(R.color.gingerbreadPlaceholder)))
            } else {
                bindFirstFeedCover()
            }
        }

        ControlRepo.checkVideoShoot(false, RecordSameVisibilityToggler(this))
    }

    /**
     * Same header binding as bindTopic for a scene, plus the record button label taken from the
     * scene's isDownload flag.
     */
    internal fun bindScene() {
        viewController.scene?.run {
            findViewById<TextView>(R.id.tv_topic_name).text = title
            findViewById<TextView>(R.id.tv_topic_name).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_scene_ref,
                    0, 0, 0)
            findViewById<TextView>(R.id.tv_desc).text = description
            updateRecordText(isDownload)
            if (!coverUrl.isNullOrEmpty()) {
                viewController.coverUrl = coverUrl
                findViewById<RoundImageView>(R.id.iv_cover).loadWithDrawable(coverUrl!!.appendSizeSuffix(360, 360, 0),
                        ColorDrawable(getColorCompat(R.color.gingerbreadPlaceholder)))
            } else {
                bindFirstFeedCover()
            }
        }

        ControlRepo.checkVideoShoot(false, RecordSameVisibilityUpdater(this))
    }

    /**
     * Does nothing when there are no feeds yet; any failure while loading the first feed's cover
     * is logged instead of thrown.
     */
    internal fun bindFirstFeedCover() = viewController.run {
        if (feeds.isNotEmpty()) {
            runCatching {
                findViewById<RoundImageView>(R.id.iv_cover).loadWithDrawable(
                        feeds[0].staticCoverUrl.appendSizeSuffix(360, 360, 0), ColorDrawable(
                        getColorCompat(R.color.gingerbreadPlaceholder)))
            }.onFailure {
                Logger2.warn(Boolean::class.java, "yes", it)
            }
        }
    }

    private fun fetchData() {
        // The loading state is shown before refresh so the view is already in loading when results
        // arrive.
        showLoading()
        viewController.refresh()
    }

    private fun showLoading() {
        handleStatus(Status.LOADING)
        // The record button is made invisible while loading, keeping its layout space.
        findViewById<TextView>(R.id.tv_record_same).setVisibleOrInvisible(false)
    }

    internal fun showError() {
        handleStatus(Status.ERROR)
        findViewById<TextView>(R.id.tv_record_same).setVisibleOrInvisible(false)
    }

    /**
     * True gives the start-use label and false the start-record label; onClick reads this label
     * back to pick its pingback.
     */
    internal fun updateRecordText(intent: Boolean) = findViewById<TextView>(R.id.tv_record_same).run {
        text = when (intent) {
            true -> resources.getString(R.string.scene_start_use)
            false -> resources.getString(R.string.scene_aggregation_start_record)
        }
    }

    internal fun startCaptureIntent(callback : (Intent) -> Unit) {
        // The camera action is built lazily from CameraLaunchProvider, so the capture intent is
        // prepared only if the permission chain ends by invoking it.
        val openCameraAction: () -> Unit by lazy(CameraLaunchProvider(this, callback))
        requestCameraPermission(openCameraAction)
    }

    /**
     * Camera is requested first; its grant callback is RecordAudioPermissionRequest, which holds
     * StoragePermissionRequest, which holds CameraPermissionCheck, which finally runs callback.
     * The microphone rationale is one lazy value shared by all three and built at most once.
     */
    internal fun requestCameraPermission(callback : () -> Unit) {
        val micRationale = lazy(RecordAudioRationaleProvider(this))
        val storagePermCallback = CameraPermissionCheck(this, callback, micRationale)
        val micPermCallback = StoragePermissionRequest(this, storagePermCallback, micRationale)
        val recordPermCallback = RecordAudioPermissionRequest(this, micRationale, micPermCallback)
        val cameraRationale = getString(R.string.permission_rationale_camera)
        requestPermission(android.Manifest.permission.CAMERA, cameraRationale, recordPermCallback,
                CameraRationaleCallback(this, cameraRationale))
    }

    internal fun requestLocationPermissions(granted: ((Array<out String>?) -> Unit)?,
                                           denied: ((Array<out String>?) -> Unit)?) {
        // From JELLY_BEAN on, coarse and fine location are requested together; on older versions
        // granted is called at once with null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            requestPermissions(arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION), null, granted, denied) {}
        } else {
            granted?.invoke(null)
        }
    }

    /**
     * Passes the layout manager, three columns, the current feeds and the shared id set to the
     * statistics helper; any exception is logged under "runSafe" and never reaches onFirstResume.
     */
    internal fun startLoadFeeds(manager: LinearLayoutManager) {
        runCatching {
            val feedItems = viewController.feeds
            val visibleIds = exposedFeedIds
            BlockStatisticHelper.statisticVisibleBlocks(this@TopicDetailActivity, manager,
                    3, feedItems, visibleIds, ItemExposureTracker(this@TopicDetailActivity))
            exposedFeedIds = visibleIds
        }.exceptionOrNull()?.let {
            Logger2.warn(TopicDetailActivity::class.java, "runSafe", it)
        }
    }
}
