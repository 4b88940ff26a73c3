/*
 * Binds one feed into a full-screen player page and keeps its controls in step with playback and
 * with like and follow requests. The init block wires the surface callbacks and all click
 * listeners once, then registers the holder with the PlayerPagerHelper. bindData fills the views
 * for a feed at a PlayerPosition, and reset or release clears that state for reuse. Player and
 * request callbacks reach every registered holder, so most of them first compare their position,
 * feed id or author uid with the bound ones. Like and follow use a pending flag plus an
 * end-of-animation action, so a result that arrives mid-animation is applied once the Lottie
 * animation finishes.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.animation.Animator
import android.graphics.Bitmap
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
import com.iqiyi.pizza.app.listener.NoDoubleClickListener
import com.iqiyi.pizza.app.view.LikeView
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.formatDescription
import com.iqiyi.pizza.ext.getMarqueeMusicName
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.loadCover
import com.iqiyi.pizza.ext.loadAvatar
import com.iqiyi.pizza.ext.loadRoundedCornerImage
import com.iqiyi.pizza.ext.ellipsizedString
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.ext.measureMaxWidth
import com.iqiyi.pizza.ext.isVisible
import com.iqiyi.pizza.ext.fitVideoViewSize
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.player.text.UnScrollableLinkMovementMethod
import com.iqiyi.pizza.recommend.video.FeedAction
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper
import com.iqiyi.pizza.recommend.video.helper.PlayerViewHelper
import com.iqiyi.pizza.utils.FastDisableClickListener
import com.iqiyi.pizza.utils.debug
import kotlinx.android.synthetic.main.item_player_pager.view.*
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.text.startsWith
import com.airbnb.lottie.LottieAnimationView

/**
 * Both collaborators are held weakly, so every use goes through get() and does nothing once the
 * referent is gone.
 */
class PlayerPagerViewHolder(itemView: View,
                            internal val feedActionRef: WeakReference<FeedAction>,
                            internal val pagerHelperRef: WeakReference<PlayerPagerHelper>) :
        PagerViewHolder(itemView),
        PlayerViewHelper {

    /**
     * Null before bindData and after reset or release; click handlers then skip their feed action
     * but still record their statistics.
     */
    var feed: Feed? = null
    /**
     * Loaded lazily on first use and played after a successful follow. When it ends it hides the
     * follow button, rewinds the Lottie view to speed 1 and progress 0, and clears followPending,
     * so the button accepts clicks again.
     */
    internal val followBtnScaleOutAnimation by lazy {
        AnimationUtils.loadAnimation(itemView.context, R.anim.anim_scale_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    itemView.lav_follow.setVisible(false)
                    itemView.lav_follow.clearAnimation()
                    itemView.lav_follow.speed = 1F
                    itemView.lav_follow.progress = 0F
                    followPending = false
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
    }
    /**
     * The lav_follow animator listener runs this once when a Lottie run ends and then clears it;
     * result handlers set it so their effect waits for a running animation.
     */
    var followAnimationEndAction: (() -> Unit)? = null
    /**
     * Set by a LOADING like state and cleared by the SUCCESS or ERROR end action. While it is
     * true, like taps only replay the animation and send no new request.
     */
    internal var likePending = false
    var likeAnimationEndAction: (() -> Unit)? = null
    /**
     * Same role as likePending for follow clicks, set on LOADING and cleared by the error end
     * action or by the scale-out animation's end.
     */
    private var followPending = false
    /**
     * A single mutable object updated in place with set(); (-1, -1) means unbound. Callbacks
     * compare it with the position carried by each event.
     */
    var position: PlayerPosition = PlayerPosition(-1, -1)
    /**
     * Both fades are loaded lazily and reused by setPauseBtnVisible.
     */
    private val pauseBtnShowAnimator by lazy { AnimationUtils.loadAnimation(itemView.context, R.anim.anim_fade_in) }
    private val pauseBtnHideAnimator by lazy { AnimationUtils.loadAnimation(itemView.context, R.anim.anim_fade_out) }


    init {
        with(itemView) {
            // The surface callbacks read position when they fire, not when the listener was
            // created, so a rebound holder reports its current position.
            txv_player_surface.surfaceTextureListener =
                    object : TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?,
                                                                 width: Int, height: Int) {
                            debug(PlayerPagerViewHolder::class.java, "$position.onSurfaceTextureSizeChanged")
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
                            // no-op
                        }

                        // Returning true lets the TextureView release the SurfaceTexture itself
                        // after this callback, so the helper must stop rendering into it here.
                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                            debug(PlayerPagerViewHolder::class.java, "$position.onSurfaceTextureDestroyed")
                            pagerHelperRef.get()?.onPagerTextureViewDestroy(position, surface)
                            return true
                        }

                        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?,
                                                               width: Int, height: Int) {
                            debug(PlayerPagerViewHolder::class.java, "$position.onSurfaceTextureAvailable")
                            pagerHelperRef.get()?.onPagerTextureViewAvailable(position, surface,
                                    width, height)
                        }
                    }

            // Prefers the full author object and falls back to the bare uid. The click statistic
            // is recorded even when no feed is bound.
            val toUserProfilePage: () -> Unit = {
                feed?.also {
                    if (it.author != null) {
                        feedActionRef.get()?.onAuthorClick(position, it.author!!)
                    } else if (it.uid != null) {
                        feedActionRef.get()?.onAuthorClick(position, it.uid!!)
                    }
                }
                StatisticsRepo.onClickView(buildClickStatistic("myhome_btn"))
            }
            // The avatar and the user name share this one NoDoubleClickListener instance.
            val toUserProfileClick = NoDoubleClickListener(toUserProfilePage)

            // Without the full-display flag, the bottom guideline is moved 50 dp up from the
            // bottom edge.
            if (!PrefSettings.FULL_DISPLAY_SCREEN) {
                guideline_bottom.setGuidelineEnd(50.dip2Pix())
            }

            iv_author_avatar.setOnClickListener(toUserProfileClick)
            // While a follow is pending, a click only restarts the Lottie animation if it has
            // stopped, and sends nothing. Otherwise the follow goes through needLoginPage: a user
            // who agreed to the privacy policy and is logged in follows the author; anyone else
            // gets the privacy dialog. Every click that is not pending records follow_btn.
            lav_follow.setOnClickListener {
                if (followPending) {
                    if (!lav_follow.isAnimating) {
                        lav_follow.playAnimation()
                    }
                    return@setOnClickListener
                }

                pagerHelperRef.get()?.needLoginPage(context) {
                    if (PrefSettings.PRIVACY_POLICY_AGREED && PassportUtils.isLogin()) {
                        feed?.let {
                            it.author?.let {
                                feedActionRef.get()?.followUser(position, it)
                            }
                        }
                    } else {
                        PrivacyDialogActivity.launch(itemView.context)
                    }
                }
                StatisticsRepo.onClickView(buildClickStatistic("follow_btn"))
            }
            // Runs and clears followAnimationEndAction once per finished Lottie run; this is how
            // SUCCESS and ERROR results wait for an animation in progress.
            lav_follow.addAnimatorListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    followAnimationEndAction?.invoke()
                    followAnimationEndAction = null
                }
            })

            // Shared by the Lottie view and the count text. A pending like only replays an idle
            // animation. Otherwise the toggle goes through needLoginPage and
            // FeedAction.toggleFeedLike.
            val doLike: () -> Unit = {
                if (likePending) {
                    if (!lav_like.isAnimating) {
                        lav_like.playAnimation()
                    }
                } else {
                    pagerHelperRef.get()?.needLoginPage(context) {
                        if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportUtils.isLogin()) {
                            PrivacyDialogActivity.launch(itemView.context)
                        } else {
                            feed?.let {
                                feedActionRef.get()?.toggleFeedLike(position, it)
                            }
                        }
                    }
                    // The seat name is chosen from isLiked as it stands at tap time, before any
                    // result arrives.
                    StatisticsRepo.onClickView(buildClickStatistic(
                            if (feed?.isLiked == true) "likevideo_btn" else "unlikevideo_btn"))
                }
            }
            lav_like.setOnClickListener { doLike() }
            tv_like.setOnClickListener { doLike() }
            // Forward speed is restored first, because ERROR handling plays the animation
            // backwards at speed -1. Then the pending like action runs and is cleared.
            lav_like.addAnimatorListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    lav_like.speed = 1F
                    likeAnimationEndAction?.invoke()
                    likeAnimationEndAction = null
                }
            })

            // A comment tap records both a click and a display of the comment list block.
            tv_comment.setOnClickListener {
                feed?.let { feedActionRef.get()?.onCommentClick(position, it) }
                StatisticsRepo.onClickView(buildClickStatistic("comment_btn"))
                StatisticsRepo.onBlockDisplay(buildBlockStatistic("comment_itemlist"))
            }

            // One FastDisableClickListener instance is shared by the share text and the share
            // icon.
            val share = object : FastDisableClickListener() {
                override fun onViewClick(v: View?) {
                    feed?.let { feedActionRef.get()?.onShareClick(position, it) }
                    StatisticsRepo.onBlockDisplay(buildBlockStatistic("share_itemlist"))
                    StatisticsRepo.onClickView(buildClickStatistic("share_btn"))
                }
            }
            tv_share.setOnClickListener(share)
            iv_share.setOnClickListener(share)

            tv_user_name.setOnClickListener(toUserProfileClick)

            // Link handling moves from the TextView's movement method to the touch listener set
            // next.
            tv_player_description.movementMethod = null
            tv_player_description.setOnTouchListener(UnScrollableLinkMovementMethod(tv_player_description))

            // The album name and the album cover share this listener.
            val toAlbumDetailClick = View.OnClickListener {
                feed?.let { feedActionRef.get()?.onAlbumClick(position, it) }
            }
            tv_album_name.setOnClickListener(toAlbumDetailClick)
            iv_album_cover.setOnClickListener(toAlbumDetailClick)

            tv_music_name.setOnClickListener {
                feed?.let { feedActionRef.get()?.onMusicClick(position, it) }
            }

            like_view.setLikeViewListener(object : LikeView.LikeViewListener {

                // Always records a double_click statistic. It requests a like only when the feed
                // is not already liked, so repeated taps never unlike. It always returns true.
                override fun isLikeTapAllowed(): Boolean {
                    StatisticsRepo.onClickView(buildClickStatistic("double_click"))
                    if (feed?.isLiked != true) {
                        pagerHelperRef.get()?.needLoginPage(context) {
                            if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportUtils.isLogin()) {
                                PrivacyDialogActivity.launch(itemView.context)
                            } else {
                                feed?.let {
                                    feedActionRef.get()?.toggleFeedLike(position, it)
                                }
                            }
                        }
                    }
                    return true
                }

                // Toggles pause or resume through FeedAction and always returns true.
                override fun isLikeEnabled(): Boolean {
                    feed?.let { feedActionRef.get()?.pauseOrResumeVideo(position, it) }
                    return true
                }

                override fun onLikeEnd() {
                    // no-op
                }

                // Marks the feed as not interesting through FeedAction, behind the same
                // needLoginPage gate.
                override fun onLikeStart() {
                    pagerHelperRef.get()?.needLoginPage(context) {
                        if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportUtils.isLogin()) {
                            PrivacyDialogActivity.launch(itemView.context)
                        } else {
                            feed?.let { feedActionRef.get()?.notInterestFeed(position, it) }
                        }
                    }
                }
            })

            // Runs once per holder, not per bind; the weak reference keeps the helper from holding
            // the holder alive.
            pagerHelperRef.get()?.addPlayerViewHelper(WeakReference(this@PlayerPagerViewHolder))
        }
    }

    /**
     * Returns the holder to its unbound state: position (-1, -1), static cover shown, thumbnail
     * bitmap recycled and hidden. Both pending flags and end actions are cleared, so a late
     * animation end cannot act on the next feed.
     */
    override fun reset() {
        this.position.set(-1, -1)
        itemView.iv_player_video_cover.setVisible(true)

        recycleThumbBitmap()
        itemView.iv_video_thumb.visibleOrGone(false)

        this.feed = null
        followAnimationEndAction = null
        followPending = false
        likeAnimationEndAction = null
        likePending = false
        itemView.lav_follow.clearAnimation()
        itemView.lav_follow.progress = 0F
        itemView.lav_like.progress = 0F
    }

    /**
     * Clears click listeners only on direct children of itemView, plus the LikeView listener;
     * views nested deeper keep theirs. Pending flags and animation state are left as they are.
     */
    override fun release() {
        position.set(-1, -1)
        feed = null
        recycleThumbBitmap()

        (itemView as? ViewGroup)?.let {
            for (i in 0 until it.childCount) {
                with(it.getChildAt(i)) {
                    setOnClickListener(null)
                    if (this is LikeView) {
                        this.setLikeViewListener(null)
                    }
                }
            }
        }
    }

    override fun canReuse(): Boolean {
        return true
    }

    /**
     * Recycles the bitmap behind iv_video_thumb only when it is a BitmapDrawable with a bitmap
     * that is not yet recycled. The drawable stays set on the view, so the thumbnail must stay
     * hidden afterwards.
     */
    private fun recycleThumbBitmap() {
        val drawable = itemView.iv_video_thumb.drawable
        if (drawable != null && drawable is BitmapDrawable) {
            val curBitmap = drawable.bitmap
            if (curBitmap != null && !curBitmap.isRecycled) {
                curBitmap.recycle()
            }
        }
    }

    /**
     * Fills every view from the given feed and rewinds the follow and like animations, so a
     * recycled holder shows nothing left from its previous feed. Callbacks match this holder only
     * after this call sets its position.
     */
    fun bindData(vPosition: Int, hPosition: Int, feed: Feed) {
        this.position.set(vPosition, hPosition)
        // The tag is the same PlayerPosition object that later set() calls mutate, so it always
        // shows this holder's current position.
        itemView.setTag(R.id.tag_position, this.position)
        this.feed = feed

        debug(PlayerPagerViewHolder::class.java, "$position.bindData $feed")

        // The static cover stays visible until onPlayStart for this position hides it.
        itemView.iv_player_video_cover.setVisible(true)
        itemView.iv_video_thumb.visibleOrGone(false)

        itemView.iv_player_video_cover.loadCover(feed.staticCoverUrl)
        itemView.iv_author_avatar.loadAvatar(feed.author?.avatar?.picSize(96, 96, 0))
        // The end action is cleared before the cancel, so any end callback the cancel triggers
        // finds nothing to run for the previous feed.
        followAnimationEndAction = null
        itemView.lav_follow.clearAnimation()
        if (itemView.lav_follow.isAnimating) {
            itemView.lav_follow.cancelAnimation()
        }
        itemView.lav_follow.speed = 1F
        itemView.lav_follow.progress = 0F
        // The follow button is shown only when the viewer does not already follow the author.
        itemView.lav_follow.setVisible(!feed.isFollowedByMe())

        // Missing statistics show as 0.
        itemView.tv_like.text = (feed.statistics?.likeCount ?: 0).toString()
        // The frame range comes from the current like state. For example, a liked feed gets frames
        // 37 to 81 and an unliked one 0 to 37; progress 0 places the view at the start of that
        // range.
        if (feed.isLiked) {
            itemView.lav_like.setMinAndMaxFrame(37, 81)
        } else {
            itemView.lav_like.setMinAndMaxFrame(0, 37)
        }
        itemView.lav_like.progress = 0F
        itemView.tv_comment.text = (feed.statistics?.commentCount ?: 0).toString()
        // With no recommendation description, the row shows the POI name with a location icon and
        // opens the location on click. Otherwise it shows the description with no icon and no
        // click.
        itemView.tv_location.text = if (feed.recInfo?.description.isNullOrEmpty()) {
            itemView.tv_location.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.ic_player_location, 0, 0, 0)
            itemView.tv_location.setOnClickListener {
                this.feedActionRef.get()?.onLocationClick(this.position, feed)
            }
            feed.poi?.name.ellipsizedString(itemView.tv_location.paint, 11)
        } else {
            itemView.tv_location.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            itemView.tv_location.setOnClickListener(null)
            feed.recInfo?.description.ellipsizedString(itemView.tv_location.paint, 11)
        }
        // Visibility depends on the final text, so a null or empty source hides the row.
        itemView.tv_location.visibility = if (TextUtils.isEmpty(itemView.tv_location.text)) View.GONE else View.VISIBLE
        // Adds "@" unless the nickname is empty or already starts with it: "abc" becomes "@abc",
        // while "@abc" and "" stay as they are.
        itemView.tv_user_name.text = feed.author?.nickname.orEmpty().let {
            if (it.isNotEmpty() && !it.startsWith("@")) {
                return@let "@".plus(it)
            } else {
                return@let it
            }
        }
        // Author mentions and topics in the description go to FeedAction; null profiles or topics
        // are ignored.
        itemView.tv_player_description.text = feed.formatDescription(
                { profile -> profile?.let { feedActionRef.get()?.onAuthorClick(position, it) } },
                { topic -> topic?.let { feedActionRef.get()?.onTopicClick(position, it) } })
        itemView.tv_player_description.visibility = if (TextUtils.isEmpty(itemView.tv_player_description.text)) View.GONE else View.VISIBLE
        // Uses the name from albumInfo and falls back to albumName. The album group shows, and its
        // cover loads, only when the resulting text is not empty.
        itemView.tv_album_name.text = (feed.albumInfo?.name ?: feed.albumName).ellipsizedString(itemView.tv_album_name.paint, 10)
        val isAlbumShow = !TextUtils.isEmpty(itemView.tv_album_name.text)
        itemView.group_album.visibleOrGone(isAlbumShow)
        if (isAlbumShow) {
            itemView.iv_album_cover.loadRoundedCornerImage(
                    feed.albumInfo?.coverUrl?.picSize(360, 360),
                    4.dip2Pix())
        }

        itemView.tv_music_name.let { textView ->
            val tv_music_name = textView

            (tv_music_name.layoutParams as ConstraintLayout.LayoutParams).let {
                // The width is fixed before the text is built, because getMarqueeMusicName is
                // given layoutParams.width and fits the name to it.
                it.width = tv_music_name.paint.measureMaxWidth(10) + 37.dip2Pix()
            }
            tv_music_name.text = feed.getMarqueeMusicName(tv_music_name.paint, tv_music_name.layoutParams.width)
            tv_music_name.visibility = if (TextUtils.isEmpty(tv_music_name.text)) View.GONE else View.VISIBLE
        }
        // The music animation follows the visibility of the music name.
        itemView.lav_music.visibleOrGone(itemView.tv_music_name.isVisible())
    }

    /**
     * Only the holder at the event's position resizes its surface, and the resize runs in a UI
     * coroutine.
     */
    override fun onFirstPacketReady(position: PlayerPosition, videoInfo: PlayerVideoInfo) {
        if (position == this.position) {
            launch(UI) {
                fitVideoSurface(videoInfo)
            }
        }
    }

    /**
     * Gets the target size from AppContext.fitVideoViewSize using the video's width and height.
     * layoutParams is reassigned only when the size differs, since assigning it requests a new
     * layout.
     */
    private fun fitVideoSurface(info: PlayerVideoInfo) {
        val fitSize = AppContext.fitVideoViewSize(info.width, info.height)
        val surfaceParm = itemView.txv_player_surface.layoutParams as ConstraintLayout.LayoutParams
        if (surfaceParm.width != fitSize.x || surfaceParm.height != fitSize.y) {
            surfaceParm.width = fitSize.x
            surfaceParm.height = fitSize.y
            itemView.txv_player_surface.layoutParams = surfaceParm
        }
    }

    /**
     * Every registered holder gets this call. The holder at the playing position hides its static
     * cover, and the others show theirs. The comparison runs inside the coroutine, against the
     * position held at that moment.
     */
    override fun onPlayStart(position: PlayerPosition) {
        launch(UI) {
            if (position == this@PlayerPagerViewHolder.position) {
                debug(PlayerPagerViewHolder::class.java, "${this@PlayerPagerViewHolder.position}.onPlayStart hide video cover")
                itemView.iv_player_video_cover.setVisible(false)
            } else {
                debug(PlayerPagerViewHolder::class.java, "${this@PlayerPagerViewHolder.position}.onPlayStart show video cover")
                itemView.iv_player_video_cover.setVisible(true)
            }
        }
    }

    override fun position(): PlayerPosition {
        return position
    }

    /**
     * Only the holder at the requested position gives out its texture. The TextureView itself
     * returns null until its surface is available.
     */
    override fun getAvailableSurface(position: PlayerPosition): SurfaceTexture? {
        if (position == this.position)
            return itemView.txv_player_surface.surfaceTexture

        return null
    }

    /**
     * Animated changes set the final visibility first and then run the fade. Non-animated changes
     * clear any running fade, so it cannot finish over the new state.
     */
    override fun setPauseBtnVisible(visible: Boolean, animated: Boolean) {
        debug(PlayerPagerViewHolder::class.java, "$position.setPauseBtnVisible $visible $animated")
        launch(UI) {
            if (animated) {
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

    /**
     * With success true and status SUCCESS, any holder showing this feed id refreshes its frames
     * and count, whatever its position. With success false, only the holder at the event's
     * position reacts. LOADING marks the like pending and plays forward. SUCCESS waits for the
     * running animation to end, then calls itself again with success true. ERROR plays backwards
     * and clears the pending flag at the end. Other statuses do nothing.
     */
    override fun onLikeStateChanged(position: PlayerPosition, feedId: Long, status: Status, success: Boolean) {
        feed?.let { feed ->
            if (feed.id == feedId) {
                if (success && status == Status.SUCCESS) {
                    if (feed.isLiked) {
                        this.itemView.lav_like.setMinAndMaxFrame(37, 81)
                    } else {
                        this.itemView.lav_like.setMinAndMaxFrame(0, 37)
                    }
                    itemView.lav_like.progress = 0F
                    this.itemView.tv_like.text = (feed.statistics?.likeCount ?: 0).toString()
                } else if (!success && this.position == position) {
                    when (status) {
                        Status.LOADING -> {
                            likePending = true
                            likeAnimationEndAction = null
                            itemView.lav_like.speed = 1F
                            itemView.lav_like.playAnimation()
                            this.itemView.tv_like.text = (feed.statistics?.likeCount ?: 0).toString()
                        }
                        Status.SUCCESS -> {
                            // The re-entry passes !success, which is true, so it lands in the
                            // first branch and syncs frames and count after the tap animation
                            // finishes.
                            likeAnimationEndAction = {
                                likePending = false
                                onLikeStateChanged(position, feedId, status, !success)
                            }
                            // With nothing animating, the action runs now; otherwise the lav_like
                            // listener runs it when the animation ends.
                            if (!itemView.lav_like.isAnimating) {
                                likeAnimationEndAction?.invoke()
                                likeAnimationEndAction = null
                            }
                        }
                        Status.ERROR -> {
                            // A running animation is reversed in place from its current frame; an
                            // idle one is started with negative speed.
                            if (itemView.lav_like.isAnimating) {
                                itemView.lav_like.pauseAnimation()
                                itemView.lav_like.speed = -1F
                                itemView.lav_like.resumeAnimation()
                            } else {
                                itemView.lav_like.speed = -1F
                                itemView.lav_like.playAnimation()
                            }
                            this.itemView.tv_like.text = (feed.statistics?.likeCount ?: 0).toString()
                            likeAnimationEndAction = { likePending = false }
                            if (!itemView.lav_like.isAnimating) {
                                likeAnimationEndAction?.invoke()
                                likeAnimationEndAction = null
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts only when the bound feed's author has this uid. Animations run only when silent is
     * false and the position matches.
     */
    override fun onFollowStateChanged(position: PlayerPosition, uid: Long, status: Status, silent: Boolean) {
        feed?.let { feed ->
            feed.author?.let { author ->
                if (author.uid == uid) {
                    when (status) {
                        Status.LOADING -> {
                            if (!silent && this.position == position) {
                                followPending = true
                                followAnimationEndAction = null
                                itemView.lav_follow.clearAnimation()
                                itemView.lav_follow.playAnimation()
                            }
                        }
                        Status.SUCCESS -> {
                            if (!silent && this.position == position) {
                                // On success, the scale-out view animation runs after the Lottie
                                // run; its end hides the button and clears followPending.
                                followAnimationEndAction = { itemView.lav_follow.startAnimation(followBtnScaleOutAnimation) }
                                if (!itemView.lav_follow.isAnimating) {
                                    followAnimationEndAction?.invoke()
                                    followAnimationEndAction = null
                                }
                            } else {
                                // Silent events and events for other positions skip the animation
                                // and only sync visibility with isFollowedByMe.
                                itemView.lav_follow.cancelAnimation()
                                itemView.lav_follow.clearAnimation()
                                itemView.lav_follow.setVisible(!feed.isFollowedByMe())
                            }
                        }
                        Status.ERROR -> {
                            if (!silent && this.position == position) {
                                // On error, the Lottie animation plays backwards, and when it ends
                                // the button is rewound and accepts clicks again.
                                followAnimationEndAction = {
                                    itemView.lav_follow.clearAnimation()
                                    itemView.lav_follow.speed = 1F
                                    itemView.lav_follow.progress = 0F
                                    followPending = false
                                }
                                if (itemView.lav_follow.isAnimating) {
                                    itemView.lav_follow.pauseAnimation()
                                    itemView.lav_follow.speed = -1F
                                    itemView.lav_follow.resumeAnimation()
                                } else {
                                    itemView.lav_follow.speed = -1F
                                    itemView.lav_follow.playAnimation()
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * show true puts the bitmap into the thumbnail and shows it. show false hides both the
     * thumbnail and the static cover before recycling the bitmap, so the recycled bitmap is never
     * drawn.
     */
    override fun onSnapshot(bitmap: Bitmap?, position: PlayerPosition, show: Boolean) {
        if (this.position == position) {
            debug(PlayerPagerViewHolder::class.java, "onSnapshot $show")
            launch(UI) {
                if (show) {
                    itemView.iv_video_thumb.setImageBitmap(bitmap)
                    itemView.iv_video_thumb.visibleOrGone(true)
                } else {
                    itemView.iv_video_thumb.visibleOrGone(false)
                    itemView.iv_player_video_cover.visibleOrGone(false)
                    recycleThumbBitmap()
                }
            }
        }
    }

    override fun onShareGuideshow(position: PlayerPosition) {
        // Plays the bounce on the UI dispatcher without checking the position argument.
        launch(UI) { itemView.iv_share.playBounce() }
    }

    private fun buildClickStatistic(rseat: String): ClickStatistic {
        // feed?.id.toString() gives the string "null" when no feed is bound; the feed object is
        // passed along as well.
        return ClickStatistic("homepage_rec", "player_itemlist", rseat, null, feed?.id.toString(), "", feed)
    }

    /**
     * Each buildBlockStatistic call replaces this list instead of adding to it.
     */
    var itemList: MutableList<String> = ArrayList()

    internal fun buildBlockStatistic(block: String): DisplayBlockStatistic {
        // Each call starts a new list holding only the current feed's id, with "null" for a
        // missing feed.
        itemList = ArrayList<String>().apply { add(feed?.id.toString()) }
        return DisplayBlockStatistic("homepage_rec", "rec_item", block, listOf(-1), itemList)
    }


    /**
     * Factory of fade-in animation, invoke-method always returns a new instance of Animation,
     * therefore every time would load from XML.
     */
    internal class PauseFadeInFactory internal constructor(
            private val view: View) : () -> Animation {

        override fun invoke(): Animation = loadFadeInAnimation()

        /**
         * Load animation from XML.
         */
        fun loadFadeInAnimation(): Animation =
                AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_in)

    }

    /**
     * Factory of fade-out animation, invoke-method always returns a new instance of Animation,
     * therefore every time would load from XML.
     */
    internal class PauseFadeOutFactory internal constructor(
            private val view: View) : () -> Animation {

        override fun invoke(): Animation = loadFadeOutAnimation()

        /**
         * Load animation from XML.
         */
        fun loadFadeOutAnimation(): Animation =
                AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_out)

    }

    /**
     * Captures the arguments of a like state change as a () -> Unit. Invoking it resets the like
     * frames from the feed's isLiked and clears the holder's likePending.
     */
    internal class LikeStateUpdater internal constructor(private val feed: Feed,
                                                         private val holder: PlayerPagerViewHolder,
                                                         private val feedId: Long,
                                                         private val fromOther: Boolean,
                                                         private val status: Status,
                                                         private val position: PlayerPosition
    )
        : () -> Unit
    {
        override fun invoke() {
            updateLikeState()
        }

        /**
         * Update the like animation frames for the feed's like state
         */
        internal fun updateLikeState() = with(holder) {
            // liked: change frame to 37-81
            if (feed?.isLiked == true) {
                // lav_like is looked up by id on each call instead of through the synthetic view
                // property.
                itemView.findViewById<LottieAnimationView>(R.id.lav_like).setMinAndMaxFrame(37, 81)
            }
            // not liked: change frame to 0-37
            else {
                itemView.findViewById<LottieAnimationView>(R.id.lav_like).setMinAndMaxFrame(0, 37)
            }
            itemView.findViewById<LottieAnimationView>(R.id.lav_like).progress = 0f
            // Clearing likePending here lets the next tap send a new request.
            likePending = false
        }
    }
}
