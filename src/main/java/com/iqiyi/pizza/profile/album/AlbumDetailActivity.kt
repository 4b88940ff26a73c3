/*
 * Shows one album: a header with cover, author and subscribe or edit button, and a list of the
 * album's feeds below it. onCreate fills viewController.album from a shared-link id or from intent
 * extras. It then binds the header, wires listeners, observes the view controller's LiveData and
 * calls reload. The activity and viewController share album, sourceTag and feeds. initAlbumData
 * must run before setupViews, because bindAlbumInfo reads viewController.album and returns early
 * while it is null.
 */
package com.iqiyi.pizza.profile.album

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailActivity
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.ExpandableTextView
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.publish.view.mentions.edit.util.IgnoreMentionFormatParserConverter
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.formatTimeAgo
import com.iqiyi.pizza.util.loadCircleImage
import com.iqiyi.pizza.util.loadResource
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setPlayCount
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2

/**
 * Screen for one album. The album comes from a shared link or from intent extras, and its feed
 * list is loaded through viewController.
 */
class AlbumDetailActivity : BaseDetailActivity<AlbumDetailViewModel, AlbumDetailViewController>() {

    override fun getViewModelClass(): Class<AlbumDetailViewModel> = AlbumDetailViewModel::class.java

    override fun getViewControllerClass(): Class<AlbumDetailViewController> = AlbumDetailViewController::class.java

    /**
     * Lazy, but init is called in initAlbumData on every onCreate, so it exists before isValid or
     * sharedId is read. It is released in finish.
     */
    internal val redirectManager: RedirectManager by lazy { RedirectManager(this) }

    /**
     * Converts each feed description in bindFeedView before it is shown.
     */
    private val fpc: IgnoreMentionFormatParserConverter by lazy { IgnoreMentionFormatParserConverter(this, 0) }

    private var feed: Feed? = null

    private var position: Int = 0

    /**
     * Starts with the same three source strings that reportPageView sends. It is internal and var,
     * so other classes in this package can read or replace it.
     */
    internal var sourceInfo = SourceInfo("my_home", "album_blk", "album_item")

    override fun getCollapsingLayoutRes(): Int {
        return R.layout.layout_collapsing_album_detail
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.layout_extra_album_detail
    }

    /**
     * The inflated toolbar layout is attached to the tb_title toolbar. Clicks on tv_share go to
     * this activity's onClick.
     */
    override fun onInflaterReady(inflater: LayoutInflater) {
        inflater.inflate(R.layout.layout_toolbar_topic_detail, findViewById<Toolbar>(ViewIds.tb_title), true)
        findViewById<TextView>(ViewIds.tv_share).setOnClickListener(this)
    }

    /**
     * redirectManager.init has to run before isValid and sharedId are read. Only the intent branch
     * sets sourceTag, so after a shared link it keeps whatever value viewController already holds.
     */
    private fun initAlbumData() {
        redirectManager.init()

        viewController.apply {
            //from Scheme Intent
            if (redirectManager.isValid()) {
                // Only the shared id is known here, and every other argument is 0, 0L or null.
                // bindAlbumInfo, run next in setupViews, therefore has almost nothing to show.
                album = Album(redirectManager.sharedId, 0L, null, 0, null, null, null, null, null, null,
                        null, null, null, 0, null, null)
            } else {//from App and Share
                // getParcelableExtra returns null when the extra is missing. album then stays
                // null, bindAlbumInfo returns at once and the share button does nothing.
                album = intent.getParcelableExtra("extra_album_info")
                sourceTag = intent.getStringExtra("extra_category_name")
            }
        }
    }

    private fun setupViews() {
        findViewById<TextView>(ViewIds.tv_title).text = resources.getString(R.string.album_detail_action_bar_title)
        bindAlbumInfo()
        setupListeners()
        // Runs after bindAlbumInfo and setupListeners, so the header and its click handling are in
        // place before the feed list is set up.
        setupFeedList(R.layout.item_video_in_album, 2, LayoutManagerCallback(this))
    }

    override fun onLayoutManagerReady(layoutManager: LinearLayoutManager) {

    }

    /**
     * The subscribe or edit button is handled by this activity's onClick. The app bar and loading
     * listeners are given the activity itself.
     */
    private fun setupListeners() {
        findViewById<Button>(ViewIds.btn_subscribe_or_edit).setOnClickListener(this)
        findViewById<AppBarLayout>(ViewIds.abl_header).addOnOffsetChangedListener(AppBarStateListener(this))
        findViewById<LoadingView>(ViewIds.lv_loading).setLoadingListener(LoadingRetryListener(this))
    }

    /**
     * Called from every onResume, so each return to the screen sends another page view. album_id
     * is added only when an album is known, otherwise extraMap is sent empty.
     */
    private fun reportPageView() {
        val displayPageStatistic = DisplayPageStatistic(
                "album_home",
                null,
                "my_home",
                "album_blk",
                "album_item"
        )
        val extraMap = HashMap<String, Any>()
        viewController.album?.let {
            extraMap["album_id"] = it.id
        }
        StatisticsRepo.submitDisplayPageStatistic(displayPageStatistic, extraMap)
    }

    private fun observeViewModel() {
        // Every LiveData is observed with this activity as lifecycle owner, so the observers stop
        // receiving values once it is destroyed. PrivacyDialogObserver is passed as one shared
        // object, not built per activity.
        viewController.run {
            loginSuccessEvent.observe(this@AlbumDetailActivity, EditAlbumObserver(this@AlbumDetailActivity))
            detailState.observe(this@AlbumDetailActivity, AlbumFetchErrorObserver(this@AlbumDetailActivity))
            loginRequiredEvent.observe(this@AlbumDetailActivity, PrivacyDialogObserver)
            subscribeState.observe(this@AlbumDetailActivity, BooleanStateObserver(this@AlbumDetailActivity))
            refreshRequest.observe(this@AlbumDetailActivity, SubscribeNotificationObserver(this@AlbumDetailActivity))
            subscribedState.observe(this@AlbumDetailActivity, UnsubscribeConfirmObserver(this@AlbumDetailActivity))
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the redirect state is released only when the activity
        // finishes itself.
        redirectManager.destroy()
    }

    /** 初始化专辑的信息 **/
    internal fun bindAlbumInfo() {

        // With no album the header keeps its inflated defaults. The owner test compares strings,
        // for example uid 123L becomes "123" and matches a passport uid of "123".
        val album = viewController.album ?: return  //获取专辑数据

        //判断当前用户是否为专辑作者
        if (album.uid.toString() == PassportDataHelper.getPassportUid()) {
            // For the owner only the text changes; the button keeps the background and text colors
            // from the layout.
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).text = resources.getString(R.string.album_detail_edit)
        } else {
            //这里是判断用户有没有订阅
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).text = resources.getString(if (album.isSubscribed == true){
                R.string.album_has_subscribed
            }else{
                R.string.album_detail_subscribe
            })

            // isSubscribed == true counts null as not subscribed, so a null flag shows the
            // subscribe text with accent background and white text. These three settings match
            // updateSubscribeButton and must stay in step with it.
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).setBackgroundColor(resources.getColor(if (album.isSubscribed == true) {
                R.color.gingerbreadPtrBgFail
            } else {
                R.color.gingerbreadColorAccent
            }))
            //修改字体颜色
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).setTextColor(resources.getColor(if (album.isSubscribed == true) {
                R.color.gingerbreadTextMinor
            } else {
                R.color.white
            }))
        }

        //加载图片
        findViewById<RoundImageView>(ViewIds.iv_cover).loadWithDrawable(
                album.coverUrl?.appendSizeSuffix(360, 360, 0),
                ColorDrawable(AndroidUtils.getColor(this, R.color.gingerbreadPlaceholder))
        )
        //专辑名称
        findViewById<TextView>(ViewIds.tv_album_title).text = album.name

        findViewById<ImageView>(ViewIds.iv_avatar).loadCircleImage(album.author?.avatar?.appendSizeSuffix(128, 128, 0))

        findViewById<TextView>(ViewIds.tv_author_name).text = album.author?.nickname

        findViewById<TextView>(ViewIds.tv_create_time).text = String.format(resources.getString(R.string.album_updated_time),
                album.lastUpdatedTime?.let { formatTimeAgo(it, System.currentTimeMillis()) })

        findViewById<ExpandableTextView>(ViewIds.tv_album_description).setText(album.description)

        // Shows the category name taken from the intent, or the view controller's current value
        // after a shared link.
        findViewById<TextView>(ViewIds.tv_category).text = viewController.sourceTag

        // feedCount may be null, because statistics is read through a safe call.
        findViewById<TextView>(ViewIds.tv_video_count).text = String.format(resources.getString(R.string.album_detail_video_count),
                album.statistics?.feedCount)
        //  用户信息点击事件
        album.author?.let {
            // The avatar and the author name share one listener. With no author, neither view gets
            // a click listener.
            val clickListener = UserProfileClickListener(it,this)
            findViewById<ImageView>(ViewIds.iv_avatar).setOnClickListener(clickListener)
            findViewById<TextView>(ViewIds.tv_author_name).setOnClickListener(clickListener)
        }
    }

    override fun onContentInflated() {
        // The empty-state icon goes above the text, and both come from the app-wide resources.
        findViewById<TextView>(ViewIds.tv_empty).setCompoundDrawablesWithIntrinsicBounds(null,
                AppContext.sharedInstance.resources.getDrawable(R.mipmap.ic_feed_empty), null, null)
        findViewById<TextView>(ViewIds.tv_empty).text = AppContext.sharedInstance.resources.getString(R.string.album_detail_feed_empty)

    }

    /**
     * For the owner the button only calls checkLoginStatus. For others it submits a click
     * statistic, then calls checkLoginAndSubscribeAlbum. The share button acts only when an album
     * is loaded.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_subscribe_or_edit -> {
                val album = viewController.album
                if (album?.uid.toString() == PassportDataHelper.getPassportUid()) {
                    viewController.checkLoginStatus()
                } else {
                    //如果没订阅，那么就发送事件
                    if (viewController.album?.isSubscribed == false) {
                        // clickStatistic is one shared object, so seat and r are overwritten
                        // before each submit. r is "null" when the album is missing.
                        clickStatistic.seat = "like_album"
                        clickStatistic.r = viewController.album?.id.toString()
                        StatisticsRepo.submitClickStatistic(clickStatistic)
                    }
                    viewController.checkLoginAndSubscribeAlbum()
                }
            }
            R.id.tv_share -> {
                //分享
                viewController.album?.let { showShareDialog(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: album data first, then views that read it, then observers, then reload.
        initAlbumData()
        setupViews()
        observeViewModel()
        viewController.reload()
    }

    /**
     * The same set object is handed to BlockStatisticHelper on every loadVideos call, so its
     * contents last for the activity's life.
     */
    private var selectedIds = mutableSetOf<Int>()

    override fun bindFeedView(v: View, item: Feed, position: Int) {
        // Has three cases. A normal item that is not another user's private item gets its real
        // cover. Another user's private item gets the permission image. Any other item gets the
        // invalid image.
        if (item.isNormal() && !item.isOtherPrivate()) {
            v.findViewById<RoundImageView>(ViewIds.iv_cover).loadWithDrawable(
                    (item.dynamicCoverUrl.takeIf {
                        it.isNotEmpty()
                    } ?: item.staticCoverUrl).appendSizeSuffix(180, 240, 1),
                    ColorDrawable(AndroidUtils.getColor(this, R.color.gingerbreadPlaceholder))
            )
            // The lock follows the item's privacy in this branch. The other branches hide it.
            v.findViewById<ImageView>(ViewIds.iv_private_lock).setVisibleOrGone(item.isPrivate())
        } else if (item.isOtherPrivate()) {
            v.findViewById<RoundImageView>(ViewIds.iv_cover).loadResource(R.mipmap.ic_player_permission_light)
            v.findViewById<ImageView>(ViewIds.iv_private_lock).setVisibleOrGone(false)
        } else {
            v.findViewById<RoundImageView>(ViewIds.iv_cover).loadResource(R.mipmap.ic_player_invalid_light)
            v.findViewById<ImageView>(ViewIds.iv_private_lock).setVisibleOrGone(false)
        }
        //update info
        v.findViewById<TextView>(ViewIds.tv_album_video_description).text = fpc.convert(item.description)
        v.findViewById<TextView>(ViewIds.tv_name).text = item.title
        v.findViewById<TextView>(ViewIds.tv_works_stats).setPlayCount(item.statistics?.playCount.formatCount())
        v.setOnClickListener(AlbumPlayClickListener(this, position))
    }

    /**
     * Used only as the starting seat of clickStatistic.
     */
    private var keyword = ""

    /**
     * Property initializers run in declaration order, so this takes position 0 and feed null as
     * they are at construction. Later changes to feed or position do not reach it; only onClick
     * changes seat and r.
     */
    internal var clickStatistic = ClickStatistic(
            pageId = "album_home",
            block = "videoal_itemlist",
            seat = keyword,
            position = position,
            pageEventId = "",
            r = "",
            feedInfo = feed
    )

    override fun onResume() {
        super.onResume()
        reportPageView()

    }

    /**
     * The fourth argument is true when the current user owns the album, using the same uid string
     * comparison as bindAlbumInfo. The listener also receives the dialog.
     */
    private fun showShareDialog(album: Album) {

        val shareData = ShareData(
                null,
                null,
                null,
                album.uid.toString() == PassportDataHelper.getPassportUid(),
                1,
                "album_home",
                album,
                "my_home"
        )
        val dialog = ShareBottomSheetDialog(this, shareData)
        dialog.setShareListener(AlbumShareListener(this, dialog))
        dialog.show()
    }

    /**
     * Sets the same text and colors as bindAlbumInfo does for a non-owner, without checking
     * ownership itself.
     */
    internal fun updateSubscribeButton(isSubscribe: Boolean) {
        if (isSubscribe) {
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).setBackgroundColor(resources.getColor(R.color.gingerbreadPtrBgFail))
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).text = resources.getString(R.string.album_has_subscribed)
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).setTextColor(resources.getColor(R.color.gingerbreadTextMinor))
        } else {
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).setBackgroundColor(resources.getColor(R.color.gingerbreadColorAccent))
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).text = resources.getString(R.string.album_detail_subscribe)
            findViewById<Button>(ViewIds.btn_subscribe_or_edit).setTextColor(resources.getColor(R.color.white))
        }
    }

    internal fun loadVideos(layoutManager: LinearLayoutManager) {
        // Any exception from the statistics helper is logged under "runSafe" instead of being
        // thrown to the caller. It scans viewController.feeds with a span count of 2.
        runCatching {
            BlockStatisticHelper.instance.statisticVisibleBlocks(
                    context = this,
                    layoutManager = layoutManager,
                    spanCount = 2, entityList = viewController.feeds,
                    statisticBlockSet = selectedIds,
                    callBack = MusicStatisticsReporter(this)
            )
        }.exceptionOrNull()?.let {
            Logger2.e(AlbumDetailActivity::class.java, "runSafe", it)
        }
    }

    override fun onViewsReady() {
        // A null album passes a null id to loadFeeds.
        viewController.loadFeeds(viewController.album?.id)
    }

    companion object
}
