package com.iqiyi.pizza.music

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible as visibleOrInvisible
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_music_category.*

class MusicCategoryActivity : BaseLifecycleActivity<MusicListViewModel>(),
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        MusicGroupFragment.OnFragmentInteractionListener,
        SearchMusicFragment.OnSearchActionListener {

    companion object {
        private const val LOAD_MODE_REFRESH = 0

        private const val LOAD_MODE_LOADMORE = 1

        private const val KEY_RELATED_MUSIC_LOCAL_PATH = "key_music_local_path"
    }

    internal var musicAdapter: MusicAdapter? = null

    internal val musicViewController: MusicCategoryViewController
        get() = viewController

    internal var loadMode = LOAD_MODE_REFRESH

    var showMusicRef = true
        private set

    internal var sourceInfo: SourceInfo? = null

    internal var pendingFavoriteSync = false

    internal var musicListFragment: MusicGroupFragment? = null

    internal var searchFragment: SearchMusicFragment? = null

    internal var lastVisibleItem = 0

    private var scrollState = 0

    override fun getViewModelClass() = MusicListViewModel::class.java

    private val viewController by lazy {
        MusicCategoryViewController(this, viewModel)
    }

    internal var categoryPagerAdapter: CategoryPagerAdapter? = null

    // 被选中的页面
    internal var selectedIndex = -1

    // The list the playing row belongs to (the adapter's source type), set by MusicPickListener.
    internal var tabIndex = 0

    internal val musicCallback = MusicPickListener(this)

    private var playerCallback: PlayerCallback? = null

    internal var musicPlayer: AudioPlayer? = null

    interface PlayerCallback {

        fun onResumed()

        fun onPaused()
    }

    fun setPlayerCallback(listener: PlayerCallback) {
        this.playerCallback = listener
    }

    private fun initRecyclerView() {
        // 设置为粗体
        val tp = rb_top.paint
        tp.isFakeBoldText = true

        musicAdapter = MusicAdapter(this, showMusicRef, viewController)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = 1
        rv_music_list.adapter = musicAdapter
        rv_music_list.layoutManager = layoutManager
        // Without an item animator, per-row updates such as play and favorite state redraw without
        // change animations.
        rv_music_list.itemAnimator = null
        rv_music_list.addOnScrollListener(MusicScrollListener(layoutManager))
        musicAdapter?.setListener(musicCallback)

        rg_music_lists.setOnCheckedChangeListener(CategoryCheckedListener())
    }

    private fun initLoadingAll() {
        lv_net_err_music_all.showLoading()
        lv_net_err_music_all?.setLoadingListener(LoadingRetryListener(this))
    }

    private fun initLoadingMusic() {
        lv_net_err_music.showLoading()
        lv_net_err_music?.setLoadingListener(RetryClickListener(this))
    }

    private fun initPlayer() {
        musicPlayer = AudioPlayer.attach(this)
        musicPlayer?.setStateListener(PlayerStateListener(this))
    }

    private fun adjustToolbarMargin() {
        val params = cl_toolbar.layoutParams as ConstraintLayout.LayoutParams
        // The toolbar is pushed down by the status bar height so it is not drawn under it.
        params.topMargin = AndroidUtils.getStatusBarHeight(this);
    }

    private fun initViews() {
        adjustToolbarMargin()
        btn_close_music.setOnClickListener(this)
        et_search.setOnClickListener(this)
        initViewPager()
        addPageRadioButton()
        initRecyclerView()

        viewController.sourcePage = "music_select"
    }

    private fun addPageRadioButton() {
        val button = RadioButton(this)
        button.setButtonDrawable(R.drawable.selector_radio_button_music_page)
        // This is the page indicator, checked at once so the first page shows as selected.
        rg_music_category_pages.addView(button)
        rg_music_category_pages.check(button.id)
    }

    private fun initViewPager() {
        categoryPagerAdapter = CategoryPagerAdapter(supportFragmentManager, CategorySelectListener(this))

        // Requires musicCategories to already hold a value, because `!!` throws otherwise. Later
        // updates arrive through the observer in observeViewModel.
        if (viewController.musicCategories.value!!.isNotEmpty()) {  // Set tags list to our adapter.
            categoryPagerAdapter?.setCategories(viewController.musicCategories.value!!)
        }
        vp_music_categories.adapter = categoryPagerAdapter
        vp_music_categories.addOnPageChangeListener(this@MusicCategoryActivity)
    }

    private fun observeViewModel() {
        viewController.apply {
            musicCategories.observe(this@MusicCategoryActivity, Observer { categories ->
                // Set tag list to our adapter when tag list data changed.
                if (categories != null) {
                    categoryPagerAdapter?.setCategories(categories)
                }
            })

            refreshLiveData.observe(this@MusicCategoryActivity, Observer {
                handleResource(it)
            })

            loadMoreLiveData.observe(this@MusicCategoryActivity, Observer {
                handleResource(it)
            })

            selectedAudioLiveData.observe(this@MusicCategoryActivity, AudioObserver3(this@MusicCategoryActivity))

            // 收藏动作完成，如果是搜索列表的收藏状态有变需要改变播放列表的收藏状态
            collectResultLiveData.observe(this@MusicCategoryActivity, PlayProgressObserver(this@MusicCategoryActivity))

            toastLiveData.observe(this@MusicCategoryActivity, ActivityToastObserver(this@MusicCategoryActivity))

            collectStateLiveData.observe(this@MusicCategoryActivity, ActivityAdapterRefreshObserver(this@MusicCategoryActivity))

            // The first load starts only after every observer is registered.
            restartRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_category)
        StatusBarHelper.instance.setStatusBarTheme(this, true)

        // This runs before initViews because initRecyclerView passes showMusicRef to MusicAdapter.
        readIntentExtras()
        initViews()
        initLoadingAll()
        initLoadingMusic()
        // Views and adapters exist before observers start, and observeViewModel ends with the
        // first restartRefresh, so results are never delivered to a missing adapter.
        observeViewModel()
        initPlayer()
    }

    private fun readIntentExtras() {
        showMusicRef = intent.getBooleanExtra("SHOW_MUSIC_REF", true)
        sourceInfo = intent.getParcelableExtra("sourceInfo")
    }

    override fun onDestroy() {
        // The player is nulled after release, so late callbacks using `musicPlayer?.` do nothing.
        musicPlayer?.release()
        musicPlayer = null
        viewController.cancelUseTimer()
        viewController.scheduleDelayTask(false)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        viewController.loadTags()
        playerCallback?.onResumed()
        // Resuming never starts playback by itself. The player is left in the paused state.
        musicPlayer?.state = AudioPlayer.PlayerState.STATE_PAUSE
    }

    override fun onPause() {
        super.onPause()
        playerCallback?.onPaused()
        // Pauses only when something is playing, so an idle player is not touched.
        if (musicPlayer?.isPlaying() == true) {
            musicPlayer?.pause()
        }
    }

    override fun onFirstResume() {
        super.onFirstResume()
        reportFavoriteShown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 carries a related track. Playback is attempted only when result data is
        // present.
        if (requestCode == 1) {
            if (data != null) {
                val info = data.getParcelableExtra<Audio>("key_music_model")
                val musicPath = data.getStringExtra(KEY_RELATED_MUSIC_LOCAL_PATH)
                val musicInfo = MusicInfo.fill(info)
                musicCallback.onRelatedMusic(musicInfo, musicPath)
            }
        }
    }

    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fl_music_fragment)
        // This only handles the two fragments opened through showFragment. It undoes the
        // visibility changes made there and resets loadMode so the next result replaces the list.
        if (fragment is MusicGroupFragment || fragment is SearchMusicFragment) {
            supportFragmentManager.popBackStack()
            fl_music_fragment.visibleOrGone(false)
            srl_music_list.visibleOrGone(true)
            btn_close_music.visibleOrGone(true)
            loadMode = LOAD_MODE_REFRESH
            // Favorites are reloaded when coming back, so the list reflects favorite changes made
            // inside the fragment.
            if (rb_favorite.isChecked) {
                viewController.restartLoadMore()
            }
            KeyboardUtils2.instance.hideSoftInput(this@MusicCategoryActivity)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_close_music  -> finish()
            R.id.et_search -> {
                openSearch()
            }
        }
    }

    private fun openSearch() {
        PingbackReporter.reportPageBlockS("music_select", "music_catelist",
                "search_music", null)
        searchFragment = SearchMusicFragment.create(viewModel)
        searchFragment?.listener = musicCallback
        // Playback stops and rows are reset before the search page covers the list, so no row
        // stays marked as playing underneath.
        musicPlayer?.reset()
        musicAdapter?.resetPlayStates()
        showFragment(searchFragment ?: throw NullPointerException())
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Expects one radio child per page. Only one is added in addPageRadioButton, so a position
        // past the child count has no child to check.
        rg_music_category_pages.check(rg_music_category_pages.getChildAt(position).id)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onButtonClicked(button: Int) {
        when (button) {
            R.id.iv_music_back -> {
                onBackPressed()
            }
        }
    }

    override fun onSearchActionClicked(button: Int) {
        when (button) {
            R.id.tv_search_or_cancel -> {
                onBackPressed()
            }
        }
    }

    internal fun handleResource(it: Resource<List<Audio>>?) {
        if (it != null) {
            if (it.status == Status.SUCCESS) {
                lv_net_err_music.hideAll()
                lv_net_err_music_all.hideAll()
                var data = it.data
                if (rb_top.isChecked) {
                    data = it.data?.filter { it.state == 0 }
                }
                when (loadMode) {
                    LOAD_MODE_REFRESH -> {
                        // Refresh mode replaces the list and load-more mode appends to it. On the
                        // top tab only items whose state is 0 are kept, so a page can come back
                        // shorter than the server sent or empty.
                        musicAdapter?.setData(if (rb_top.isChecked) 0 else 1, MusicInfo.fill(data as MutableList<Audio>))
                        if (rb_favorite.isChecked) {
                            // Favorites decide between states 1 and 3 by loadMoreEnabled, while
                            // the top tab uses refreshEnabled and chooses between 0 and 3.
                            musicAdapter?.setLoadState(
                                    if (viewController.loadMoreEnabled) 1
                                    else 3
                            )
                            // An empty favorites list shows the empty view only when the network
                            // is available. Otherwise it shows the error view, so going offline is
                            // not mistaken for having no favorites.
                            if (data.isNullOrEmpty()) {
                                rv_music_list.visibleOrInvisible(false)
                                if (NetworkUtils2.isNetworkAvailable(this@MusicCategoryActivity)) {
                                    cl_favorite_empty.visibleOrInvisible(true)
                                    lv_net_err_music_all.hideAll()
                                } else {
                                    lv_net_err_music.showError()
                                }
                            } else {
                                rv_music_list.visibleOrInvisible(true)
                                lv_net_err_music.hideAll()
                                lv_net_err_music_all.hideAll()
                                DisplayBlockReporter.instance.reportMusicLike(sourceInfo)
                                cl_favorite_empty.visibleOrInvisible(false)
                            }
                        }

                        if (rb_top.isChecked) {
                            musicAdapter?.setLoadState(
                                    if (viewController.refreshEnabled) 0
                                    else 3
                            )
                            rv_music_list.visibleOrInvisible(true)
                            if (data.isNullOrEmpty()) {
                                lv_net_err_music.showError()
                            } else {
                                lv_net_err_music.hideAll()
                                cl_favorite_empty.visibleOrInvisible(false)
                                DisplayBlockReporter.instance.reportMusicHot(sourceInfo)
                            }
                        }
                        srl_music_list?.finishLoadMoreWithNoMoreData()
                    }
                    LOAD_MODE_LOADMORE -> {
                        musicAdapter?.appendData(MusicInfo.fill(data as MutableList<Audio>))
                        if (rb_top.isChecked) {
                            if (viewController.refreshEnabled) {
                                musicAdapter?.setLoadState(1)
                                srl_music_list?.finishLoadMore()
                            } else {
                                musicAdapter?.setLoadState(3)
                                srl_music_list?.finishLoadMoreWithNoMoreData()
                            }
                        } else {
                            if (viewController.loadMoreEnabled) {
                                musicAdapter?.setLoadState(1)
                                srl_music_list?.finishLoadMore()
                            } else {
                                musicAdapter?.setLoadState(3)
                                srl_music_list?.finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                }
            } else if (it.status == Status.ERROR) {
                // The list-level error is skipped while the full-screen error view is showing, so
                // the two never stack.
                if (!lv_net_err_music_all.isVisible()) {
                    lv_net_err_music.showError()
                }
                rv_music_list.visibleOrInvisible(false)
                musicAdapter?.setLoadState(0)
                AndroidUtils.showToast(this, resources.getString(R.string.album_load_more_failure))
                srl_music_list?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun reportFavoriteShown() {
        pendingFavoriteSync = true
        PageStatisticReporter.reportMusicSelect(sourceInfo)
        // The favorites block is reported only when the top tab is not the one showing.
        if (!rb_top.isChecked) {
            DisplayBlockReporter.instance.reportMusicLike(sourceInfo)
        }
    }

    internal fun showFragment(fragment: Fragment) {
        fl_music_fragment.visibleOrGone(true)
        srl_music_list.visibleOrGone(false)
        btn_close_music.visibleOrGone(false)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Adding to the back stack lets onBackPressed find this fragment in fl_music_fragment and
        // restore the list.
        transaction.replace(R.id.fl_music_fragment, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Returns null when the path is empty, when the MediaStore query returns no cursor, or when
    // anything throws, including a null duration. The cursor is only checked for existence and is
    // always closed in finally.
    internal fun queryMusicModel(musicModel: MusicInfo, musicLocalPath: String): MusicModel? {
        if (musicLocalPath.isEmpty()) {
            return null
        }
        val musicModel1 = MusicModel()
        var cursor: Cursor? = null
        try {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = null
            val selection = null
            val selectionArgs = null
            val orderBy = MediaStore.Audio.Media.TITLE_KEY
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, orderBy) ?: return null
            musicModel1.musicId = musicModel.musicId
            musicModel1.fileId = musicModel.fileId
            musicModel1.musicPath = musicLocalPath
            // createTime is the moment the model is built, not the file's own time.
            musicModel1.createTime = System.currentTimeMillis()
            musicModel1.musicDuration = musicModel.duration?.toLong() ?: throw NullPointerException()
            musicModel1.musicItemType = 0
            musicModel1.musicName = musicModel.name
        } catch (e: Exception) {
            Logger2.warn(javaClass, "query downloaded music file error", e)
            return null
        } finally {
            cursor?.close()
        }
        return musicModel1
    }

    private inner class MusicScrollListener(
            private val linearLayoutManager: LinearLayoutManager
    ) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

            // Switch to load-more mode once the list is scrolled to its last item.
            if (lastVisibleItem + 1 == musicAdapter?.itemCount
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && (if (rb_top.isChecked) viewController.refreshEnabled else viewController.loadMoreEnabled))
            {
                loadMode = LOAD_MODE_LOADMORE
            }
        }
    }

    private inner class CategoryCheckedListener : RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // orderId and loadMode are set before the restart calls below, so the new request uses
            // the new tab and its result replaces the list instead of being appended.
            viewController.orderId = checkedId
            loadMode = LOAD_MODE_REFRESH
            when (checkedId) {
                R.id.rb_favorite -> {
                    DisplayBlockReporter.instance.reportMusicLike(sourceInfo)
                }
            }
            // Back to the top so the replaced list does not open at the old scroll offset.
            rv_music_list.scrollToPosition(0)
            when (checkedId) {
                // Favorites load through restartLoadMore and every other tab through
                // restartRefresh. onBackPressed repeats the favorites branch.
                R.id.rb_favorite -> {
                    viewController.restartLoadMore()
                }
                else -> {
                    viewController.restartRefresh()
                }
            }
        }
    }


}
