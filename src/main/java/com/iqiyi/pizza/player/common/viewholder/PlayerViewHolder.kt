/*
 * Binds one Feed to a page of the vertical/horizontal video pager and passes the page's clicks and
 * texture lifecycle to an IPlayerViewController that it holds only weakly. The init block wires
 * every listener once and registers the holder with the controller. After that, bindData records
 * the page's PlayerPosition, picks a BaseModeHandler from the feed's privacy and video state, and
 * fills the views. The controller then calls back through the IPlayerView methods, which filter by
 * position or by id. They resize the surface, toggle the cover and the pause icon, run the loading
 * line and drive the like and follow animations, using busy flags and deferred end actions. reset
 * returns the holder to an unbound state for reuse, and release also detaches listeners.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.SimpleAnimatorListener
import com.iqiyi.pizza.app.view.LikeView
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.Feed.VideoState
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.ellipsizedString
import com.iqiyi.pizza.ext.fastDisableClick
import com.iqiyi.pizza.ext.fitVideoViewSize
import com.iqiyi.pizza.ext.formatDescription
import com.iqiyi.pizza.ext.getMarqueeMusicName
import com.iqiyi.pizza.ext.getUI
import com.iqiyi.pizza.ext.isVisible
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.loadAvatar
import com.iqiyi.pizza.ext.measureMaxWidth
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.showInputCommentViewByControlStrategy
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.player.base.ShareState
import com.iqiyi.pizza.player.common.IPlayerView
import com.iqiyi.pizza.player.common.IPlayerViewController
import com.iqiyi.pizza.player.common.handle.BaseModeHandler
import com.iqiyi.pizza.player.common.handle.DeletedModeHandler
import com.iqiyi.pizza.player.common.handle.NormalModeHandler
import com.iqiyi.pizza.player.common.handle.OfflineModeHandler
import com.iqiyi.pizza.player.common.handle.PrivateModeHandler
import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.player.text.UnScrollableLinkMovementMethod
import com.iqiyi.pizza.recommend.video.viewholder.PlayerPagerViewHolder
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.statistic.StatisticsForPage
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn

import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.layout_video_feed_player.view.*

class PlayerViewHolder(itemView: View, playerViewControllerRef: WeakReference<IPlayerViewController>) : PagerViewHolder(itemView),
                                                                                                        IPlayerView {

    /**
     * 当前数据源
     */
    var feed: Feed? = null

    // Mutable (vertical, horizontal) pair that bindData and reset update in place rather than
    // replace, so the listeners created once in init always read the current page. The value (-1,
    // -1) means unbound, and no real page position compares equal to it.
    val position: PlayerPosition = PlayerPosition(-1, -1)

    // Every use goes through get()?., so once the controller has been collected, clicks and
    // callbacks silently do nothing instead of keeping it alive.
    private val controllerRef = playerViewControllerRef

    // True from a remote follow LOADING until the scale-out or the error rewind finishes. While it
    // is set, a tap only replays the animation and sends no second follow request.
    private var isFollowAnimating: Boolean = false
    // Same role as isFollowAnimating for the like button. It is set on remote LOADING and cleared
    // by the end action queued on SUCCESS or ERROR.
    internal var isLikeAnimating: Boolean = false
    // Set while an album-removal result for this feed is LOADING, and cleared on ERROR, or on
    // SUCCESS unless the change came from another page.
    private var isAlbumCollecting: Boolean = false

    // All three are derived from the controller: the album flag in init, the other two on each
    // bindData. They choose statistics page names, the share-button state and follow-button
    // visibility.
    private var isOwnAlbum = false
    private var isSelfAuthor = false
    private var isAlbumPlayer = false

    // Work deferred until the follow or like animation finishes. It is queued on SUCCESS or ERROR,
    // run and cleared by the animator listeners in init, or run at once if nothing is animating,
    // so it fires at most once.
    private var followEndAction: (() -> Unit)? = null
    private var likeEndAction: (() -> Unit)? = null

    // Played after a successful follow. When it ends it hides the follow button, rewinds the
    // button's animation to frame 0 at forward speed and clears isFollowAnimating, so the next tap
    // is treated as a fresh follow.
    private val followBtnScaleOutAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(itemView.context,
                R.anim.anim_scale_out).apply {
            setAnimationListener(object
                : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    itemView.lv_follow.updateFollowLayout(false)
                    itemView.lv_follow.clearAnimation()
                    itemView.lv_follow.speed = 1f
                    itemView.lv_follow.progress = 0f
                    isFollowAnimating = false
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
        }
    }
    // Created on first use by the delegate objects, so pages that never show the pause icon or the
    // loading line build no animation.
    private val pauseBtnShowAnimator: Animation by lazy(PauseFadeInAnimation(itemView))
    private val pauseBtnHideAnimator: Animation by lazy(PauseFadeOutAnimation(itemView))
    private val loadingAnimator: AnimatorSet by lazy(LoadingAnimation(itemView))

    // Chosen anew in every bindData and null before the first one. With no handler, like and
    // comment taps count as handled (?: true), while share taps count as refused (?: false).
    private var modeHandler: BaseModeHandler? = null

    // Decides what the right-hand button does: share the video, remove it from the album, or
    // delete it.
    private var shareState: ShareState = ShareState.STATE_SHARE

    // Keeps the icon in step with shareState. Both bindData and onFeedAlbumChanged call it right
    // after changing the state.
    private fun updateShareIcon(state: ShareState) {
        when (state) {
            ShareState.STATE_SHARE -> itemView.iv_player_feed_share.setImageResource(R.mipmap.ic_player_share)
            ShareState.STATE_COLLECTED -> itemView.iv_player_feed_share.setImageResource(R.mipmap.ic_player_has_colloected)
            ShareState.STATE_DELETE -> itemView.iv_player_feed_share.setImageResource(R.mipmap.ic_player_deleted)
        }
    }

    init {
        // Read once at construction. If the controller is already gone, the holder behaves as the
        // home player.
        isAlbumPlayer = (controllerRef.get()?.isAlbumPlayer() == true)
        // Shared by avatar and nickname. It prefers the full author object and falls back to the
        // bare uid. The click statistic is sent even when no feed is bound.
        val onClickListener = View.OnClickListener {
            feed?.apply {
                if (author != null) {
                    controllerRef.get()?.onAuthorClick(position, author!!)
                } else if (uid != null) {
                    controllerRef.get()?.onAuthorClick(position, uid!!)
                }
            }
            StatisticsRepo.onClickView(createClickStatistic("myhome_btn"))
        }
        // Without the full-display setting, the surface card loses its corner radius and bottom
        // margin and the loading line loses its side margins. The params are reassigned so that
        // the view requests a new layout.
        if (!PrefSettings.FULL_DISPLAY_SCREEN) {
            itemView.cv_surface.radius = 0f
            val surfaceParams = itemView.cv_surface.layoutParams as ConstraintLayout.LayoutParams
            surfaceParams.bottomMargin = 0
            itemView.cv_surface.layoutParams = surfaceParams

            val miniLoadingParams = itemView.v_video_loading.layoutParams as ConstraintLayout.LayoutParams
            miniLoadingParams.leftMargin = 0
            miniLoadingParams.rightMargin = 0
            itemView.v_video_loading.layoutParams = miniLoadingParams
        }
        //作者头像
        itemView.iv_author_avatar.setOnClickListener(onClickListener)
        //作者昵称
        itemView.tv_author_name.setOnClickListener(onClickListener)
        //点击关注
        itemView.lv_follow.setOnClickListener {
            // A tap during an in-flight follow only restarts the animation if it has stopped. It
            // neither repeats the request nor logs another click.
            if (isFollowAnimating) {
                if (!itemView.lv_follow.isAnimating) {
                    itemView.lv_follow.playAnimation()
                }
            } else {
                controllerRef.get()?.needLoginPage(itemView.context) {
                    // Inside the block given to needLoginPage, the follow is sent only when the
                    // privacy policy is agreed and the user is logged in; in every other case the
                    // privacy dialog opens.
                    if (PrefSettings.PRIVACY_POLICY_AGREED && PassportUtils.isLogin()) {
                        feed?.author?.also {
                            controllerRef.get()?.followUser(position, it)
                        }
                    } else {
                        PrivacyDialogActivity.launch(itemView.context)
                    }
                }
                StatisticsRepo.onClickView(createClickStatistic("follow_btn"))
            }
        }
        //添加关注动画结束监听
        itemView.lv_follow.addAnimatorListener(object : SimpleAnimatorListener() {
            // Runs the queued follow end action and clears it so the next animation end does not
            // repeat it.
            override fun onAnimationEnd(animation: Animator?) {
                followEndAction?.invoke()
                followEndAction = null
            }
        })
        //位置
        itemView.tv_location.setOnClickListener {
            feed?.also {
                controllerRef.get()?.onLocationClick(position, it)
            }
        }
        //播放器描述文字
        itemView.tv_player_description.setMovementMethod(null);
        itemView.tv_player_description.setOnTouchListener(UnScrollableLinkMovementMethod(itemView.tv_player_description))
        //专辑
        itemView.tv_album_name.setOnClickListener {
            feed?.also {
                controllerRef.get()?.onAlbumClick(position, it)
            }
        }
        //音乐名
        itemView.tv_music_name.setOnClickListener {
            feed?.also {
                controllerRef.get()?.onMusicClick(position, it)
            }
        }

        //分享
        itemView.iv_player_feed_share.fastDisableClick {
            // The branch follows shareState. Share asks the mode handler first and logs an extra
            // statistic in offline or deleted mode. Collected removes the feed from the album only
            // when the feed has an id. Delete deletes the feed.
            when {
                shareState == ShareState.STATE_SHARE -> {
                    if (modeHandler is OfflineModeHandler || modeHandler is DeletedModeHandler) {
                        StatisticsForClick.sendUnplayerItemlistClickStatistic("share_videobtn")
                    }
                    // The handler may refuse sharing for its mode. In that case neither the click
                    // statistic nor onShareClick is sent.
                    val shouldSend = modeHandler?.handleShareClick() ?: false
                    if (shouldSend) {
                        StatisticsRepo.onClickView(createClickStatistic("share_btn"))
                        feed?.also { controllerRef.get()?.onShareClick(position, it) }
                    }
                }
                shareState == ShareState.STATE_COLLECTED && feed?.id != null -> {
                    feed?.also {
                        controllerRef.get()?.removeFeedFromAlbum(position, it)
                    }
                }
                shareState == ShareState.STATE_DELETE -> {
                    feed?.also {
                        controllerRef.get()?.deleteFeed(position, it)
                    }
                }
            }
        }
        //点赞
        val likeListener = View.OnClickListener {
            // The like tap runs only if the mode handler accepts it. While a like result is
            // pending, it just replays the animation.
            val isHandled = modeHandler?.handleLikeClick() ?: true
            if (isHandled) {
                if (isLikeAnimating) {
                    //动画未在运行时再播放一次
                    if (!itemView.lav_like.isAnimating) {
                        itemView.lav_like.playAnimation()
                    }
                } else {
                    controllerRef.get()?.needLoginPage(itemView.context) {
                        // The toggle proceeds when the policy is agreed or the user is not logged
                        // in. Only a logged-in user without agreement is sent to the privacy
                        // dialog.
                        if (PrefSettings.PRIVACY_POLICY_AGREED || !PassportUtils.isLogin()) {
                            feed?.also {
                                if (modeHandler is OfflineModeHandler || modeHandler is DeletedModeHandler) {
                                    StatisticsForClick.sendUnplayerItemlistClickStatistic("cancel_likebtn")
                                }
                                controllerRef.get()?.toggleFeedLike(position, it)
                            }
                        } else {
                            PrivacyDialogActivity.launch(itemView.context)
                        }
                    }
                    // Logged only in normal mode. The seat name is taken from feed.isLiked as it
                    // reads right after the toggle request is issued.
                    if (modeHandler is NormalModeHandler) {
                        val liked = if (feed?.isLiked == true) "likevideo_btn" else "unlikevideo_btn"
                        StatisticsRepo.onClickView(createClickStatistic(liked))
                    }
                }
            }
        }

        // Restricts the like animation to frames 1–16, so progress 0 and 1 are its two end states.
        // Playing at speed -1 runs from the liked frame back to the unliked one.
        itemView.lav_like.setMinAndMaxFrame(1, 16)
        itemView.lav_like.setOnClickListener(likeListener)
        itemView.tv_player_like_count.setOnClickListener(likeListener)
        //添加点赞后动画结束监听
        itemView.lav_like.addAnimatorListener(object : SimpleAnimatorListener() {
            // Restores forward speed after each run, so a later playAnimation goes forward unless
            // a callback sets the speed again.
            override fun onAnimationEnd(animation: Animator?) {
                itemView.lav_like.speed = 1f
                likeEndAction?.invoke()
                likeEndAction = null
            }
        })
        //评论
        val commentListener = View.OnClickListener {
            // The offline/deleted statistic is logged before the handler is asked, so it is sent
            // even when the handler refuses the comment tap.
            if (modeHandler is OfflineModeHandler || modeHandler is DeletedModeHandler) {
                StatisticsForClick.sendUnplayerItemlistClickStatistic("comment_videobtn")
            }
            val isHandled = modeHandler?.handleCommentClick() ?: true
            if (isHandled) {
                feed?.also {
                    controllerRef.get()?.onCommentClick(position, it)
                }
                StatisticsRepo.onClickView(createClickStatistic("comment_btn"))
                StatisticsRepo.onBlockDisplay(createBlockStatistic("comment_itemlist"))
            }
        }
        itemView.iv_player_feed_comment.setOnClickListener(commentListener)
        itemView.tv_player_comment_count.setOnClickListener(commentListener)
        //输入框
        itemView.tv_input_comment.setOnClickListener {
            // The input box shares the comment-click check with the comment icon but adds the
            // login and privacy gate before opening input.
            val handleNext = modeHandler?.handleCommentClick() ?: true
            if (handleNext) {
                controllerRef.get()?.needLoginPage(itemView.context) {
                    if (PrefSettings.PRIVACY_POLICY_AGREED || !PassportUtils.isLogin()) {
                        feed?.apply { controllerRef.get()?.onInputCommentClick(position, this) }
                    } else {
                        PrivacyDialogActivity.launch(itemView.context)
                    }
                }
            }
        }
        itemView.tv_input_comment.showInputCommentViewByControlStrategy()
        itemView.like_view.setLikeViewListener(object : LikeView.LikeViewListener {
            // A double tap can only like, never unlike. The toggle is sent only when the handler
            // does not refuse (a null handler counts as allowed) and the feed is not already
            // liked. The method returns true in every case.
            override fun isLikeTapAllowed(): Boolean {
                StatisticsRepo.onClickView(createClickStatistic("double_click"))
                if (modeHandler?.handleLikeClick() != false && feed?.isLiked != true) {
                    controllerRef.get()?.needLoginPage(itemView.context) {
                        if (PrefSettings.PRIVACY_POLICY_AGREED && PassportUtils.isLogin()) {
                            feed?.apply { controllerRef.get()?.toggleFeedLike(position, this) }
                        } else {
                            PrivacyDialogActivity.launch(itemView.context)
                        }
                    }
                }
                return true
            }

            // A single tap on the overlay pauses or resumes the current video through the
            // controller and always reports true.
            override fun isLikeEnabled(): Boolean {
                feed?.apply { controllerRef.get()?.pauseOrResumeVideo(position, this) }
                return true
            }

            // Marks the feed as not of interest after the same login and privacy gate as the like
            // button. onLikeEnd then asks the controller to scroll.
            override fun onLikeStart() {
                controllerRef.get()?.needLoginPage(itemView.context) {
                    if (PrefSettings.PRIVACY_POLICY_AGREED || !PassportUtils.isLogin()) {
                        feed?.apply { controllerRef.get()?.notInterestFeed(position, this) }
                    } else {
                        PrivacyDialogActivity.launch(itemView.context)
                    }
                }
            }

            override fun onLikeEnd() {
                controllerRef.get()?.veticalScroll()
            }
        })
        //视频播放
        itemView.txv_player_surface.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Texture events are passed to the controller with this page's position, so it can
            // attach or detach the player for the matching page.
            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
                debug(PlayerPagerViewHolder::class.java, "$position.onSurfaceTextureSizeChanged")
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture?) {
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
                debug(PlayerPagerViewHolder::class.java, "$position.onSurfaceTextureDestroyed")
                controllerRef.get()?.onPlayerTextureViewDestroy(position, surfaceTexture)
                // Returning true lets the TextureView release the SurfaceTexture after this call,
                // so the controller must stop rendering to it here.
                return true
            }

            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
                debug(PlayerPagerViewHolder::class.java, "$position.onSurfaceTextureAvailable")
                controllerRef.get()?.onPlayerTextureViewAvailable(position, surfaceTexture, width, height)
            }
        }


        //取消自动播放
        itemView.tv_close_autoplay.setOnClickListener {
            controllerRef.get()?.cancelAutoplay()
        }

        // Registers this holder, held weakly, so that the controller can send it the IPlayerView
        // callbacks below.
        controllerRef.get()?.addPlayerView(WeakReference(this))
    }

    // Binds a feed to a page. The position is stored first so that callbacks arriving during or
    // after binding are matched against the new page.
    fun bindData(vPosition: Int, hPosition: Int, data: Feed) {

        position.set(vPosition, hPosition)
        feed = data
        val mine = controllerRef.get()?.userInfo()
        // Kotlin compares nullable uids by value, so missing user info together with a missing
        // author (null == null) counts as self-authored and hides the follow button.
        isSelfAuthor = (mine?.uid == data.author?.uid)
        isOwnAlbum = (data.albumInfo?.uid == mine?.uid)

        //当前数据源对应的Handle
        if (data.isOtherPrivate()) {
            modeHandler = PrivateModeHandler(data)
        } else {
            when (data.videoState) {
                VideoState.NORMAL -> {
                    modeHandler = if (data.isAuditRefuse()) {
                        OfflineModeHandler(data)
                    } else {
                        NormalModeHandler(data)
                    }
                }
                VideoState.DELETE -> {
                    modeHandler = DeletedModeHandler(data)
                    controllerRef.get()?.sourceInfo()?.also {
                        StatisticsForPage.sendDeletPlayerPageShowStatistic(it)
                        StatisticsForBlock.sendUnplayerItemlistBlockShowStatistic(it)
                    }
                }
                VideoState.OFFLINE -> {
                    modeHandler = OfflineModeHandler(data)
                    controllerRef.get()?.sourceInfo()?.also {
                        StatisticsForPage.sendDeletPlayerPageShowStatistic(it)
                        StatisticsForBlock.sendUnplayerItemlistBlockShowStatistic(it)
                    }
                }
                VideoState.UNAUDIT -> {
                    modeHandler = if (data.isAuditRefuse()) {
                        OfflineModeHandler(data)
                    } else {
                        NormalModeHandler(data)
                    }
                }
            }
        }
        // The handler decides the invalid-content hint and the cover for its mode. The completion
        // callback is empty.
        modeHandler?.handleVideoCover(itemView.tv_invalid_hint, itemView.iv_player_video_cover) {}

        //重置状态
        followEndAction = null
        isFollowAnimating = false
        itemView.lv_follow.clearAnimation()
        if (itemView.lv_follow.isAnimating) {
            itemView.lv_follow.cancelAnimation()
        }
        itemView.lv_follow.speed = 1f
        itemView.lv_follow.progress = 0f
        //底部关注按钮
        itemView.lv_follow.updateFollowLayout(!isSelfAuthor && !data.isFollowedByMe())
        //作者头像
        itemView.iv_author_avatar.loadAvatar(data.author?.avatar?.picSize(96, 96, 0))
        //作者名称
        itemView.tv_author_name.apply {
            // Caps the name width at the screen width minus 147 dp. For example, on a 1080 px
            // screen where 147 dp is 441 px, maxWidth becomes 639 px.
            var width = context.resources.displayMetrics.widthPixels - 147.dip2Pix()
            maxWidth = width
            // Falls back to the author uid as text. The text is null when there is no author at
            // all.
            text = (data.author?.nickname ?: data.author?.uid?.toString())
        }
        //位置
        itemView.tv_location.apply {
            // The place name is ellipsized with the view's own paint, and the view is hidden when
            // no place is set.
            text = data.poi?.name.ellipsizedString(paint, 11)
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        //播放器描述文字
        itemView.tv_player_description.apply {
            // Mention and topic taps inside the description call the controller with the current
            // position, and null targets are ignored.
            text = data.formatDescription(
                {
                    it?.apply {
                        controllerRef.get()?.onAuthorClick(position, it)
                    }
                },
                {
                    it?.apply { controllerRef.get()?.onTopicClick(position, it) }
                })
            updateForRecyclerView(text, 283.dip2Pix(), 0)
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        //视频专辑
        itemView.tv_album_name.apply {
            // Prefers the album object's name over the plain albumName field. The label is always
            // hidden inside the album player.
            text = (data.albumInfo?.name ?: data.albumName).ellipsizedString(paint, 10)
            visibility = if (TextUtils.isEmpty(text) || isAlbumPlayer) View.GONE else View.VISIBLE
        }
        //音乐
        itemView.tv_music_name.apply {
            (layoutParams as ConstraintLayout.LayoutParams).width = paint.measureMaxWidth(10) + 37.dip2Pix()
            // The width is fixed first (measureMaxWidth(10) plus 37 dp), and the marquee text is
            // then built for exactly that width. The music icon follows the label's visibility.
            text = data.getMarqueeMusicName(paint, layoutParams.width)
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        itemView.lav_music.visibleOrGone(itemView.tv_music_name.isVisible())

        //分享按钮
        val state = modeHandler?.handleRightButtonUI(isOwnAlbum) ?: ShareState.STATE_SHARE
        // The handler maps the mode and album ownership to share, collected or delete. With no
        // handler, the button falls back to share.
        shareState = state
        updateShareIcon(shareState)
        //点赞数
        itemView.tv_player_like_count.setText((data.statistics?.likeCount ?: 0).toString())
        //点赞
        itemView.lav_like.progress = if (data.isLiked) 1f else 0f
        //评论数
        itemView.tv_player_comment_count.setText((data.statistics?.commentCount ?: 0).toString())
    }

    // Only the page whose full position matches resizes its surface. The resize is posted through
    // launch(getUI()).
    override fun onFirstPacketReady(position: PlayerPosition, playerVideoInfo: PlayerVideoInfo) {
        if (position == this.position) {
            launch(getUI()) {
                adjustVideoSurfaceSize(playerVideoInfo)
            }
        }
    }


    // fitVideoViewSize turns the video's width and height into the view size. The params are
    // reassigned only when that size differs, which avoids an extra layout pass.
    private fun adjustVideoSurfaceSize(playerVideoInfo: PlayerVideoInfo) {
        val size: Point = AppContext.fitVideoViewSize(playerVideoInfo.width, playerVideoInfo.height)
        itemView.txv_player_surface.apply {
            val txvParam = (layoutParams as ConstraintLayout.LayoutParams)
            if (txvParam.width != size.x || txvParam.height != size.y) {
                txvParam.width = size.x
                txvParam.height = size.y
                layoutParams = txvParam
            }
        }
    }

    // Every registered holder receives this. The matching page hides its cover and every other
    // page shows its own. The comparison runs inside the posted block, so it uses the position
    // current at that time.
    override fun onPlayStart(position: PlayerPosition) {
        launch(getUI()) {
            if (position == this@PlayerViewHolder.position) {
                itemView.iv_player_video_cover.setVisible(false)
            } else {
                itemView.iv_player_video_cover.setVisible(true)
            }
        }
    }

    // Only the page at the requested position hands out its texture; every other page returns
    // null.
    override fun getAvailableSurface(position: PlayerPosition): SurfaceTexture? {
        return if (position == this.position)
            itemView.txv_player_surface.surfaceTexture
        else null
    }

    override fun position(): PlayerPosition = position

    // clearAnimation stops any running fade before a new one starts, so a show and a hide never
    // overlap. Without animation, the icon simply switches visibility.
    override fun setPauseBtnVisible(visible: Boolean, animate: Boolean) {
        launch(getUI()) {
            if (animate) {
                itemView.iv_pause.setVisible(visible)
                if (visible) {
                    itemView.iv_pause.clearAnimation()
                    itemView.iv_pause.startAnimation(pauseBtnShowAnimator)
                } else {
                    itemView.iv_pause.clearAnimation()
                    itemView.iv_pause.startAnimation(pauseBtnHideAnimator)
                }
            } else {
                itemView.iv_pause.clearAnimation()
                itemView.iv_pause.setVisible(visible)
            }
        }
    }

    override fun onInputCommentChanged(position: PlayerPosition, comment: CharSequence?) {
        // A null comment clears the input box to empty text.
        itemView.tv_input_comment.text = (comment ?: "")
    }

    // Only the vertical index is compared, so every horizontal page of that row reacts. Starting
    // makes the line visible once and is skipped if already running. Stopping cancels the animator
    // without hiding the view, and any thrown error is logged.
    override fun showOrHideLoadingLine(position: PlayerPosition, isLoading: Boolean) {
        if (position.vPosition == this.position.vPosition) {
            launch(getUI()) {
                if (isLoading) {
                    runCatching {
                        if (!loadingAnimator.isRunning) {
                            itemView.v_video_loading.setVisible(true)
                            loadingAnimator.start()
                        }
                    }.onFailure {
                        warn(Boolean::class.java, "yes", it)
                    }
                }
                if (!isLoading) {
                    runCatching {
                        if (loadingAnimator.isRunning) {
                            loadingAnimator.cancel()
                        }
                    }.onFailure {
                        warn(Boolean::class.java, "no", it)
                    }
                }
            }
        }
    }

    // The local branch matches by feed id alone and updates every page showing that feed. It snaps
    // the icon to liked (1) or unliked (0) and sets the speed so that the next tap plays the other
    // way: liked gives -1.
    override fun onLikeStateChanged(position: PlayerPosition, feedId: Long, status: Status, isLocal: Boolean) {
        if (feed?.id != null && feed?.id == feedId) {
            if (isLocal && status == Status.SUCCESS) {
                itemView.lav_like.progress = if (feed?.isLiked == true) 1f else 0f
                itemView.lav_like.speed = if (feed?.isLiked == true) -1f else 1f
                itemView.tv_player_like_count.text = (feed?.statistics?.likeCount ?: 0).toString()
            } else if (!isLocal && this.position == position) {
                // The remote branch runs only for this page. LOADING plays toward the new state:
                // isLiked false gives -1, a rewind to unliked. SUCCESS clears isLikeAnimating when
                // the animation ends. ERROR plays toward the state isLiked now reports and
                // refreshes the count.
                when (status) {
                    Status.LOADING -> {
                        isLikeAnimating = true
                        likeEndAction = null
                        itemView.lav_like.speed = if (feed?.isLiked == false) -1f else 1f
                        itemView.lav_like.playAnimation()
                        itemView.tv_player_like_count.text = (feed?.statistics?.likeCount ?: 0).toString()
                    }
                    Status.SUCCESS -> {
                        likeEndAction = {
                            likeEndAction = null
                            isLikeAnimating = false
                        }
                        if (!itemView.lav_like.isAnimating) {
                            likeEndAction?.invoke()
                            likeEndAction = null
                        }
                    }
                    Status.ERROR -> {
                        itemView.lav_like.apply {
                            // Pausing before changing the speed lets a running animation turn
                            // around from its current frame instead of restarting.
                            if (this.isAnimating) {
                                pauseAnimation()
                                speed = if (feed?.isLiked == true) 1f else -1f
                                resumeAnimation()
                            } else {
                                speed = if (feed?.isLiked == true) 1f else -1f
                                playAnimation()
                            }
                        }
                        itemView.tv_player_like_count.text = (feed?.statistics?.likeCount ?: 0).toString()
                        likeEndAction = {
                            isLikeAnimating = false
                        }
                        if (!itemView.lav_like.isAnimating) {
                            likeEndAction?.invoke()
                            likeEndAction = null
                        }
                    }
                }
            }
        }
    }

    override fun onFollowStateChanged(position: PlayerPosition, feedId: Long,
                                      status: Status, isLocal: Boolean) {
        // feedId is compared against the author's uid. LOADING for this page starts the follow
        // animation. SUCCESS defers the scale-out until the animation ends. Local results or other
        // pages just stop animating and show the button only if isFollowedByMe() is false.
        if (feed?.author?.uid != null && feed?.author?.uid == feedId) {
            when (status) {
                Status.LOADING -> {
                    if (!isLocal && this.position == position) {
                        isFollowAnimating = true
                        followEndAction = null
                        itemView.lv_follow.clearAnimation()
                        itemView.lv_follow.playAnimation()
                    }
                }
                Status.SUCCESS -> {
                    if (!isLocal && this.position == position) {
                        followEndAction = {
                            itemView.lv_follow.startAnimation(followBtnScaleOutAnimation)
                        }
                        if (!itemView.lv_follow.isAnimating) {
                            followEndAction?.invoke()
                            followEndAction = null
                        }
                    } else {
                        itemView.lv_follow.cancelAnimation()
                        itemView.lv_follow.clearAnimation()
                        itemView.lv_follow.updateFollowLayout(feed?.isFollowedByMe() == false)
                    }
                }
                Status.ERROR -> {
                    if (!isLocal && this.position == position) {
                        // On error the button plays back to frame 0. The queued action then resets
                        // the speed and progress and clears isFollowAnimating, so the user can tap
                        // again.
                        followEndAction = {
                            itemView.lv_follow.clearAnimation()
                            itemView.lv_follow.speed = 1f
                            itemView.lv_follow.progress = 0f
                            isFollowAnimating = false
                        }
                        itemView.lv_follow.apply {
                            if (this.isAnimating) {
                                pauseAnimation()
                                speed = -1f
                                resumeAnimation()
                            } else {
                                speed = -1f
                                playAnimation()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onFeedAlbumChanged(position: PlayerPosition, feedId: Long, status: Status,
                           fromOther: Boolean) {
        // Acts only while the collected icon is shown and the feed has no positive
        // addedToAlbumIdByUser (a null value counts as -1). A success switches the button back to
        // share.
        if (feed?.id != null && feed?.id == feedId && shareState == ShareState.STATE_COLLECTED) {
            if ((feed?.addedToAlbumIdByUser ?: -1L) <= 0) {
                when (status) {
                    Status.LOADING -> isAlbumCollecting = true
                    Status.SUCCESS -> {
                        shareState = ShareState.STATE_SHARE
                        updateShareIcon(shareState)
                        if (!fromOther) {
                            isAlbumCollecting = false
                        }
                    }
                    Status.ERROR -> isAlbumCollecting = false
                }
            }
        }
    }

    // When visible, the snapshot is shown over the surface. When hidden, the thumbnail's current
    // bitmap is recycled, so that bitmap must not be drawn anywhere else afterwards.
    override fun onSnapshot(snapshot: Bitmap?, position: PlayerPosition, visible: Boolean) {
        if (this.position == position) {
            launch(getUI()) {
                if (visible) {
                    itemView.iv_video_thumb.setImageBitmap(snapshot)
                    itemView.iv_video_thumb.visibleOrGone(true)
                } else {
                    itemView.iv_video_thumb.visibleOrGone(false)
                    clearThumbBitmap()
                }
            }
        }
    }

    override fun onShareGuideshow(position: PlayerPosition) {
        launch(getUI()) {
            itemView.iv_player_feed_share.bounce()
        }
    }

    // Autoplay mode shows only the close-autoplay button and hides the interaction controls. The
    // views are changed directly, so this must be called on the main thread.
    override fun setAutoplayState(auto: Boolean) {
        itemView.tv_close_autoplay.setVisible(auto)
        itemView.iv_player_feed_share.setVisible(!auto)
        itemView.tv_player_like_count.setVisible(!auto)
        itemView.lav_like.setVisible(!auto)
        itemView.tv_player_comment_count.setVisible(!auto)
        itemView.iv_player_feed_comment.setVisible(!auto)
        itemView.tv_input_comment.setVisible(!auto)
        itemView.v_video_divider.setVisible(!auto)
        itemView.v_video_loading.setVisible(!auto)
    }

    // Returns the holder to the unbound position (-1, -1), so position-filtered callbacks ignore
    // it, and recycles the thumbnail bitmap before hiding it. isFollowAnimating is left as is; the
    // next bindData clears it.
    override fun reset() {
        feed = null
        position.set(-1, -1)
        itemView.iv_player_video_cover.setVisible(true)
        clearThumbBitmap()
        itemView.iv_video_thumb.visibleOrGone(false)
        followEndAction = null
        itemView.lv_follow.clearAnimation()
        itemView.lv_follow.progress = 0f
        itemView.lav_like.progress = 0f
        likeEndAction = null
        isLikeAnimating = false
    }

    // After reset, click listeners and LikeView listeners are removed from the direct children of
    // itemView only; nested views are not visited.
    override fun release() {
        reset()
        loadingAnimator.removeAllListeners()
        if (itemView is ViewGroup) {
            val vg = (itemView as ViewGroup)
            val childCount = vg.childCount
            for (i in 0..(childCount - 1)) {
                val child: View = vg.getChildAt(i)
                child.setOnClickListener(null)
                if (child is LikeView) {
                    child.setLikeViewListener(null)
                }
            }
        }
    }

    override fun canReuse() = true

    // Called on the follow button. When shown, the author name ends 6 dp before the button. When
    // hidden, the name is anchored to the end of v_follow with an 18 dp margin.
    private fun View.updateFollowLayout(isFollowing: Boolean) {
        visibleOrGone(isFollowing)
        itemView.tv_author_name.apply {
            val authorNameParams = layoutParams as ConstraintLayout.LayoutParams
            if (isFollowing) {
                authorNameParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                authorNameParams.endToStart = R.id.lv_follow
                authorNameParams.marginEnd = 6.dip2Pix()
            } else {
                authorNameParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                authorNameParams.endToEnd = R.id.v_follow
                authorNameParams.marginEnd = 18.dip2Pix()
            }
            layoutParams = authorNameParams
        }
    }

    // Recycles only a BitmapDrawable's bitmap that is not already recycled; any other drawable is
    // left untouched.
    private fun clearThumbBitmap() {
        itemView.iv_video_thumb.drawable?.apply {
            if (this is BitmapDrawable) {
                bitmap?.apply {
                    if (!isRecycled) {
                        recycle()
                    }
                }
            }
        }
    }

    // The block id is the page's vertical index, which is -1 while unbound. The page name depends
    // on whether this is the album player.
    private fun createBlockStatistic(block: String): DisplayBlockStatistic {
        val rpage = if (isAlbumPlayer) "album_player" else "play_home"
        val rSeat = controllerRef.get()?.sourceInfo()?.rSeat
        val blockId = position.vPosition
        return DisplayBlockStatistic(rpage, rSeat, block, blockId, arrayListOf())
    }

    // In the album player the entity id is the feed's album id; otherwise it is the feed id.
    // Either is sent as text.
    private fun createClickStatistic(rseat: String) : ClickStatistic {
        val rpage = if (isAlbumPlayer) "album_player" else "play_home"
        val rblock = "player_itemlist"
        val entityId = if (isAlbumPlayer) feed?.albumId.toString() else feed?.id.toString()
        return ClickStatistic(rpage, rblock, rseat, null, entityId, "", feed)
    }
}
