/*
 * Shows one tab of co-shoot scene sections in a RecyclerView with pull-to-refresh and load-more.
 * The data comes from an activity-scoped view model, and the tab_usage argument picks which
 * sections it shows. onCreate resolves the view model and the tab first, onCreateView builds the
 * adapter from getSceneTypes, and onViewCreated binds observers for the prime and advanced
 * resources and shows the loading view. Tapping a scene runs onSceneClicked, which loads a local
 * config, unzipping or downloading as needed, then opens a preview screen chosen by scene level.
 * Download-state events from elsewhere update matching scenes, and views are looked up through a
 * cache that is emptied when the view is destroyed.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.share.sdk.videoedit.utils.EditZipUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.event.SceneTaggedItem
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.SceneType
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.Md5Util
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.util2.SceneLoader
import com.iqiyi.pizza.log.HydraLogger
import com.iqiyi.pizza.scene.ProtoPreviewActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoShootTabFragment : BaseDetailFragment(), EventSubscriber {

    /**
     * Tab selector read from the tab_usage argument in onCreate, 0 when absent. Every
     * getSceneTypes and resetSelectedScene call passes it, so it must be set before the view is
     * created.
     */
    internal var tabUsage: Int = 0

    internal lateinit var viewController: CoShootViewModel2

    internal lateinit var loadMoreAdapter: LoadMoreAdapter<SceneType>

    internal var loadingMore = false

    /**
     * Positions that were completely visible at the previous reportVisibleScenes call. It is null
     * until the first call, so that first call reports every visible position.
     */
    private var visibleRange: IntRange? = null

    /**
     * Created lazily by getCachedView and emptied when the view is destroyed, so lookups after a
     * new view is created find the new views.
     */
    private var viewCache: HashMap<Int, View?>? = null

    internal var selectedPosition = -1

    override fun onFragmentViewDestroyed() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved through the activity's ViewModelProviders scope, so the view model outlives
        // this fragment's views. It must be set here because setupRecyclerView, called from
        // onCreateView, already reads it.
        viewController = ViewModelProviders.of(activity!!).get(CoShootViewModel::class.java)
                .get(CoShootViewModel2::class.java)
        arguments?.let {
            tabUsage = it.getInt("tab_usage", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter is attached before the view is returned, so loadMoreAdapter exists by the
        // time onViewCreated binds the observers.
        return inflater.inflate(R.layout.fragment_co_shoot_tab, container, false).also {
            setupRecyclerView(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModels()
        // The loading indicator stays until applyLoadResult hides it or swaps in the empty or
        // error state. resetSelectedScene runs last, after the observers and loading view are
        // ready.
        bindLoadingView(view)
        viewController.resetSelectedScene(tabUsage)
    }

    private fun bindLoadingView(view: View) {
        (view.findViewById<LoadingView>(ViewIds.lv_dis_connect_loading))?.showLoading()
        (view.findViewById<LoadingView>(ViewIds.lv_dis_connect_loading))?.loadingListener = SceneListRetryListener(this)
    }

    private fun setupRecyclerView(view: View) {
        val sceneTypes = viewController.getSceneTypes(tabUsage)
        // Sections come from getSceneTypes(tabUsage). handleSceneDownloadStateUpdateEvent uses
        // indexes from that same call as adapter positions, so both must keep the same order.
        loadMoreAdapter = LoadMoreAdapter(R.layout.section_scene_works, sceneTypes, itemBinder = WorksInSceneBinder(this))
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        view.findViewById<RecyclerView>(ViewIds.rv_scene_list).layoutManager = layoutManager
        view.findViewById<RecyclerView>(ViewIds.rv_scene_list).adapter = loadMoreAdapter

        view.findViewById<RecyclerView>(ViewIds.rv_scene_list).addOnScrollListener(WorksScrollListener(this, layoutManager))
        view.findViewById<SmartRefreshLayout>(ViewIds.ptr_scene).setOnRefreshListener(SceneRefreshListener(this))
    }

    private fun bindViewModels() {
        viewController.primeResource.observe(this, PrimeTabResourceObserver(this))
        viewController.advancedResource.observe(this, AdvancedTabResourceObserver(this))
    }

    /**
     * Handles a tap on a scene. A scene marked downloaded is loaded from its folder; if its config
     * can't be loaded, the zip stored there is unzipped and loading is retried, and only if that
     * fails is it downloaded again. A scene not yet downloaded needs network and a zipUrl before
     * its download starts. Every download path returns early, so only a loaded config reaches
     * bindLocalPaths and the level-based launch.
     */
    internal fun onSceneClicked(view: View, scene: Scene) {
        if (scene.isDownload) {
            PingbackReporter.reportModelListClick(scene.id.toString(), "getin_modelbtn")
            // Example: scene id 42 gives <scenesDir>/42, and the zip is expected at
            // <scenesDir>/42/<MD5 hex of zipUrl>.
            val sdcardPath = AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath + File.separator + scene.id
            val zipMd5 = scene.zipUrl?.let { Md5Util.md5Hex(it) }
            if (!SceneLoader.instance.loadConfig(scene, sdcardPath)) {
                // unzip to sdcard
                try {
                    Logger2.debug(javaClass, "download scene, unzip file path: $sdcardPath")
                    if (zipMd5 != null) {
                        EditZipUtils.upZipFile(File(sdcardPath, zipMd5), sdcardPath)
                    }
                } catch (e: IOException) {
                    Logger2.warn(CoShootTabFragment::class.java, "unzip scene files failure: ", e)
                }

                if (!SceneLoader.instance.loadConfig(scene, sdcardPath)) {
                    // With no zipUrl there is nothing to download again, so a malformed-scene
                    // toast is shown instead.
                    if (scene.zipUrl.isNullOrEmpty()) {
                        HydraLogger.errorWithTag(CoShootTabFragment::class.java.simpleName, "scene", "scene doesn't exist or zip url is empty.")
                        context?.let { AndroidUtils.showToastWithGravity(it, resources.getString(R.string.scene_malformed)) }
                        return
                    }

                    downloadScene(view, scene)
                    return
                }
            }
        } else {
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                context?.let { AndroidUtils.showToastWithGravity(it, getString(R.string.network_unavailable)) }
                return
            }
            if (scene.zipUrl.isNullOrEmpty()) {
                context?.let { AndroidUtils.showToastWithGravity(it, resources.getString(R.string.scene_malformed)) }
                HydraLogger.errorWithTag(CoShootTabFragment::class.java.simpleName, "scene", "scene doesn't exist or zip url is empty.")
                return
            }
            PingbackReporter.reportModelListClick(scene.id.toString(), "use_modelbtn")
            downloadScene(view, scene)
            return
        }

        // Reached only after loadConfig has succeeded for a downloaded scene.
        SceneLoader.instance.bindLocalPaths(scene)

        // Level 0 opens ProtoPreviewActivity and level 1 opens CoRecordPreviewActivity. Any other
        // level does nothing after the paths are bound.
        when (scene.level) {
            0 -> {
                PingbackReporter.reportModelListClick(scene.id.toString(), "getin_modelbtn")
                context?.let {
                    val intent = Intent(it, ProtoPreviewActivity::class.java).apply {
                        putExtra("scene_proto", scene as Parcelable)
                        putExtra("source_info", SourceInfo(pageId = "basic_scenes",
                                block = "model_listbloc",
                                rSeat = "getin_modelbtn"))
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (it !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    it.startActivity(intent)
                }
            }

            1 -> {
                activity?.let {
                    CoRecordPreviewActivity.start(it, scene, SourceInfo(pageId = "basic_scenes",
                            block = "model_listbloc",
                            rSeat = "getin_modelbtn"))
                }
            }
        }
    }

    /**
     * Maps a load Resource onto the UI. SUCCESS with null data sets adapter state 3 and shows the
     * empty view only when this tab has no sections. SUCCESS with data hides the overlay and sets
     * state 0, LOADING sets state 1, and every other status takes the error branch.
     */
    internal fun applyLoadResult(resource: Resource<Int>) {
        when {
            resource.status == Status.SUCCESS -> {
                if (resource.data == null) {
                    loadMoreAdapter.setLoadState(3)
                    if (viewController.getSceneTypes(tabUsage).isEmpty()) {
                        (getCachedView(ViewIds.lv_dis_connect_loading) as LoadingView).showEmpty(context!!.getString(R.string.coshoot_content_empty))
                    } else {
                        (getCachedView(ViewIds.lv_dis_connect_loading) as LoadingView).hideAll()
                    }
                } else {
                    (getCachedView(ViewIds.lv_dis_connect_loading) as LoadingView).hideAll()
                    loadMoreAdapter.setLoadState(0)
                }
                (getCachedView(ViewIds.ptr_scene) as SmartRefreshLayout?)?.finishRefresh()
                (getCachedView(ViewIds.ptr_scene) as SmartRefreshLayout?)?.finishLoadMoreWithNoMoreData()
            }
            resource.status == Status.LOADING -> {
                loadMoreAdapter.setLoadState(1)
            }
            else -> {
                // error
                if (resource.data == 0) {
                    (getCachedView(ViewIds.lv_dis_connect_loading) as LoadingView).showError()
                    setVisibleOrInvisible(getCachedView(ViewIds.rv_scene_list) as RecyclerView, false)
                } else {
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        context?.let { AndroidUtils.showToastWithGravity(it, getString(R.string.network_unavailable)) }
                    }
                }
                // On every error, after either branch above, the adapter state is reset to 0 and
                // the load-more failure toast is shown.
                loadMoreAdapter.setLoadState(0)
                context?.let {
                    AndroidUtils.showToastWithGravity(it, resources.getString(R.string.album_load_more_failure))
                }

                (getCachedView(ViewIds.ptr_scene) as SmartRefreshLayout?)?.finishRefresh()
                (getCachedView(ViewIds.ptr_scene) as SmartRefreshLayout?)?.finishLoadMore(0, false, false)
            }
        }
    }

    /**
     * Runs on the main thread because it changes scene flags and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSceneDownloadStateUpdateEvent(event: SceneTaggedItem) {
        if (event.tag == this) {
            return
        }
        // 下载状态变更属于本流程，不更新item

        if (event !is SceneTaggedItem.SceneItem || event.scene == null) {
            return
        }

        // Example: if the scene sits in section 2, only that scene gets isDownload = event.enabled
        // and adapter position 2 is refreshed. The return stops at the first section that contains
        // the id.
        viewController.getSceneTypes(tabUsage).withIndex().forEach { indexedType ->
            val scenes = indexedType.value.sceneList.filter {
                it.id == event.scene!!.id
            }.firstOrNull()

            scenes?.let {
                it.isDownload = event.enabled
                loadMoreAdapter.notifyItemChanged(indexedType.index)
                return
            }
        }
    }

    /**
     * Replaces the tapped view's click listener with a downloading toast, so repeated taps don't
     * start another download. SceneDownloadCallback receives this fragment, the view and the
     * scene.
     */
    private fun downloadScene(view: View, scene: Scene) {
        view.setOnClickListener(DownloadingToastListener(this))
        SceneLoader.instance.downloadScene(scene, SceneDownloadCallback(this, view, scene))
    }

    /**
     * Reports each position that became completely visible since the previous call. Example: a
     * previous range of 0..3 and a current range of 2..5 report only 4 and 5, then 2..5 is stored.
     */
    internal fun reportVisibleScenes(layoutManager: LinearLayoutManager) {
        val currentRange = IntRange(layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition())
        val recentRange = visibleRange?.let {
            IntRange(it.start, it.endInclusive)
        }
        currentRange.filter {
            recentRange?.contains(it) != true
        }.forEach {
            DisplayBlockReporter.instance.reportBasicScenes(it)
        }
        visibleRange = currentRange
    }

    /**
     * Looks up a view by id in the current view and caches the result; returns null without
     * caching when the fragment has no view. A null findViewById result is stored as null and
     * looked up again on the next call.
     */
    fun getCachedView(id: Int): View? {

        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache?.set(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view cache after the view is destroyed, so getCachedView won't hand back
        // views from the old hierarchy.
        this.onFragmentViewDestroyed()
    }

    companion object {
        /**
         * Puts tabUsage in the arguments so onCreate can read it back, including when the fragment
         * is recreated from saved state.
         */
        fun newInstance(tabUsage: Int): CoShootTabFragment {
            val fragment = CoShootTabFragment()
            val args = Bundle()
            args.putInt("tab_usage", tabUsage)
            fragment.arguments = args
            return fragment
        }
    }
}
