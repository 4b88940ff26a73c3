/*
 * Binds one feed item of a vertically paged video player to its item view and mirrors player
 * events onto that view. PlayerFeedViewHolder registers itself as a PlayerEventListener with the
 * PlayerView3 it reaches through a weak reference. That controller calls back with a
 * PlayerPosition, and the holder compares it with currentPosition to decide whether an event is
 * meant for it. Click listeners installed once in init read the current feed and position when
 * clicked, so bindFeed only swaps data and resets animation state. Follow and like share one
 * pattern: an in-progress flag plus a callback that is deferred until the Lottie animation ends or
 * is cancelled.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.BounceImageView
import com.iqiyi.pizza.app.view.ExpandableTextView
import com.iqiyi.pizza.app.view.LikeView
import com.iqiyi.pizza.app.view.NotNeedFocusMarqueeTextView
import com.iqiyi.pizza.app.view.a.ItemHolder
import com.iqiyi.pizza.feed.menu.FeedActionState
import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.text.ClickableLinkTouchListener
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.common.PlayerEventListener
import com.iqiyi.pizza.player.common.PlayerView3
import com.iqiyi.pizza.player.common.state.FeedState
import com.iqiyi.pizza.player.common.state.NormalFeedState
import com.iqiyi.pizza.player.common.state.PrivateFeedState
import com.iqiyi.pizza.player.common.state.UnavailableFeedState
import com.iqiyi.pizza.player.common.state.ViolationFeedState
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.DisplayHelper
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.buildTopicIconText
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.ellipsizeToWidth
import com.iqiyi.pizza.util.getMarqueeAudioName
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadAvatar
import com.iqiyi.pizza.util.loadRounded
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.measureCharWidth
import com.iqiyi.pizza.util.reportExposure
import com.iqiyi.pizza.util.setOnClickBlock
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import java.lang.ref.WeakReference

/**
 * Holds one row of the player list; it is rebound through bindFeed and cleared through reset, and
 * the same instance stays registered as a player listener while it is reused.
 */
class PlayerFeedViewHolder(itemView: View, playerViewControllerRef: WeakReference<PlayerView3>) : ItemHolder(itemView), PlayerEventListener {

    /**
     * Held weakly, so every call into the controller goes through get() and silently does nothing
     * once the controller has been collected.
     */
    internal val playerControllerRef = playerViewControllerRef

    /**
     * Mutated in place with set() rather than replaced, so the object handed out by position()
     * keeps reflecting the latest binding; (-1, -1) marks an unbound holder.
     */
    val currentPosition: PlayerPosition = PlayerPosition(-1, -1)

    /**
     * Written only by bindFeed and cleared by reset; listeners treat null as "nothing bound" and
     * skip their action.
     */
    var feed: Feed? = null
        private set

    /**
     * Decides what the share button shows and what ShareClickListener does; it is recomputed in
     * bindFeed and switched back to share in onPlaybackStopped.
     */
    internal var playerFeedState = FeedActionState.STATE_SHARE

    /**
     * Within this class it is only assigned here, from isAutoPlaying() at construction, and it is
     * read only to suppress the pause button fade-in.
     */
    internal var isPlayerLandscape = false

    init {
        // A collected controller yields false.
        isPlayerLandscape = playerControllerRef.get()?.isAutoPlaying() ?: false
        itemView.run {

            val onAvatarClickListener = AvatarClickListener()
            val onNicknameClickListener = NicknameClickListener()
            // When full-display mode is off, the card corners and margins are flattened so the
            // surface and the loading bar span the full width.
            if (!PrefSettings.FULL_DISPLAY_SCREEN) {
                // 关闭全面屏时，将播放器视图的margin重置为0
                findViewById<CardView>(ViewIds.cv_surface).radius = 0F
                // The params are mutated and reassigned so that the view picks up the new margin.
                findViewById<CardView>(ViewIds.cv_surface).layoutParams = (findViewById<CardView>(ViewIds.cv_surface).layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = 0
                }
                findViewById<View>(ViewIds.v_video_loading).layoutParams = (findViewById<View>(ViewIds.v_video_loading).layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                }
            }
            // Listeners are created once per holder and look up feed and currentPosition only when
            // clicked, so rebinding the holder does not require new listeners.
            findViewById<ImageView>(ViewIds.iv_author_avatar).setOnClickListener(onAvatarClickListener)
            findViewById<TextView>(ViewIds.tv_user_name).setOnClickListener(onNicknameClickListener)
            // Follow clicks are ignored while a follow request or its animation is still running;
            // see FollowClickListener.
            findViewById<LottieAnimationView>(ViewIds.lv_follow).setOnClickListener(FollowClickListener(itemView))
            // Ends or cancels of the follow animation are the point where followCallback runs and
            // followInProgress is cleared.
            findViewById<LottieAnimationView>(ViewIds.lv_follow).addAnimatorListener(FollowAnimatorListener())
            findViewById<TextView>(ViewIds.tv_location).setOnClickListener(LocationClickListener())
            findViewById<ExpandableTextView>(ViewIds.tv_player_description).run {
                // Removing the movement method leaves link taps to ClickableLinkTouchListener
                // alone, so text spans are not handled twice and the text does not scroll.
                movementMethod = null
                setOnTouchListener(ClickableLinkTouchListener(this))
            }
            findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_album_name).setOnClickListener(AlbumNameClickListener())
            findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music_name).setOnClickListener(MusicNameClickListener())
            findViewById<BounceImageView>(ViewIds.iv_player_feed_share).setOnClickBlock(ShareClickListener())
            // The heart animation and the count label share one listener, so a tap on either one
            // sends the same like request.
            val onLikeClickListener = LikeClickListener(itemView)
            findViewById<LottieAnimationView>(ViewIds.lav_like).setOnClickListener(onLikeClickListener)
            findViewById<TextView>(ViewIds.tv_player_like_count).setOnClickListener(onLikeClickListener)
            // Like results that arrive while the heart is still animating are applied by this
            // listener once the animation stops.
            findViewById<LottieAnimationView>(ViewIds.lav_like).addAnimatorListener(LikeAnimationListener(itemView))
            findViewById<TextView>(ViewIds.tv_player_comment_count).setOnClickListener(CommentCountClickListener())
            // A single instance serves the comment box, the @ icon and the emoticon icon; the
            // tapped view's id is passed on so the controller can tell them apart.
            val onCommentInputClick = PositionSelectedLambda()
            findViewById<TextView>(ViewIds.tv_player_comment).setOnClickListener(onCommentInputClick)
            findViewById<TextView>(ViewIds.tv_player_comment).reportExposure()
            findViewById<ImageView>(ViewIds.iv_player_at).reportExposure()
            findViewById<ImageView>(ViewIds.iv_player_emoticon).reportExposure()
            findViewById<ImageView>(ViewIds.iv_player_at).setOnClickListener(onCommentInputClick)
            findViewById<ImageView>(ViewIds.iv_player_emoticon).setOnClickListener(onCommentInputClick)
            // Uses the fully qualified top-level LikeViewListener of this package, because the
            // simple name inside this class resolves to the private inner class of the same name,
            // which takes different arguments.
            findViewById<LikeView>(ViewIds.like_view).setLikeViewListener(com.iqiyi.pizza.player.common.viewholder.LikeViewListener(this@PlayerFeedViewHolder, itemView))
            findViewById<TextureView>(ViewIds.txv_player_surface).surfaceTextureListener = SurfaceTextureListener()
            findViewById<TextView>(ViewIds.tv_close_autoplay).setOnClickListener(CloseAutoplayClickListener())

            // The controller receives the holder through a WeakReference as well, so neither side
            // keeps the other alive.
            playerControllerRef.get()?.addPlayerListener(WeakReference(this@PlayerFeedViewHolder))
        }
    }

    /**
     * Returns the live, in-place-mutated position object, not a copy.
     */
    override fun position(): PlayerPosition {
        return currentPosition
    }

    /**
     * Recycles the Bitmap currently shown in the thumbnail view; the check on isRecycled skips a
     * second recycle when this runs twice in a row, for example in reset followed by release.
     * Callers hide the view or give it a new bitmap right after, so the recycled bitmap is not
     * drawn.
     */
    private fun recycleThumbnail() {
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).drawable?.let { drawable ->
            (drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    /**
     * When the player is released, the static cover comes back and the screenshot thumbnail is
     * freed and hidden, whichever position the event carries.
     */
    override fun onPlayerReleased(position: PlayerPosition) {
        launchWithContext(mainDispatcher()) {
            itemView.run {
                findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(true)
                findViewById<ImageView>(ViewIds.iv_video_thumb).run {
                    recycleThumbnail()
                    setVisibleOrGone(false)
                }
            }
        }
    }

    /**
     * Handles the result of removing the video from an album. It acts only when the feed id equals
     * uid, the share button is in the collected state, and addedToAlbumIdByUser is at most 0,
     * where null counts as -1. Example: addedToAlbumIdByUser = 5 skips the block, while null or 0
     * enters it.
     */
    override fun onPlaybackStopped(position: PlayerPosition, uid: Long, status: Status, fromUser: Boolean) {
        feed?.id?.takeIf { it == uid }?.takeIf { playerFeedState == FeedActionState.STATE_COLLECTED && (feed?.addedToAlbumIdByUser ?: -1L) <= 0L }?.let {
            when (status) {
                Status.LOADING -> {
                    // While the request is loading, collectInProgress is raised.
                    collectInProgress = true
                }
                Status.SUCCESS -> {
                    // On success the button falls back to share and is redrawn at once.
                    playerFeedState = FeedActionState.STATE_SHARE
                    updateShareState(playerFeedState)
                    // When the result comes from the user, collectInProgress is left raised on
                    // success; only non-user results clear it here.
                    if (!fromUser) {
                        collectInProgress = false
                    }
                }
                Status.ERROR -> {
                    collectInProgress = false
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns the holder to its unbound state; position (-1, -1) makes every position-filtered
     * callback ignore it until the next bindFeed.
     */
    override fun reset() {
        feed = null
        currentPosition.set(-1, -1)
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(true)
        recycleThumbnail()
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(false)
        // Drops any deferred follow callback so that it cannot fire on the next feed bound here.
        followCallback = null
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
        // Rewinds both Lottie views to their first frame so that a recycled holder does not show
        // the previous feed's follow or like state.
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).progress = 0f
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0f
    }

    /**
     * Mirrors the last value passed to setControlsVisible.
     */
    var closeAutoplay = false
        private set

    /**
     * Shows the close-autoplay label and hides the comment bar, divider and loading bar, or the
     * reverse.
     */
    override fun setControlsVisible(visible: Boolean) {
        closeAutoplay = visible
        itemView.run {
            findViewById<TextView>(ViewIds.tv_close_autoplay).run {
                setVisibleOrInvisible(visible)
            }
            findViewById<ConstraintLayout>(ViewIds.cl_comment).setVisibleOrInvisible(!visible)
            findViewById<View>(ViewIds.v_video_divider).setVisibleOrInvisible(!visible)
            findViewById<View>(ViewIds.v_video_loading).setVisibleOrInvisible(!visible)
        }
    }

    /**
     * Writes the index it receives straight into the comment-count label.
     */
    override fun onPlayerIndexChanged(position: PlayerPosition, index: Int) {
        itemView.findViewById<TextView>(ViewIds.tv_player_comment_count).text = index.toString()
    }

    /**
     * Created lazily on first use, so holders that never animate do not build these objects; the
     * factories capture this holder's itemView.
     */
    private val followBtnScaleOutAnimation: Animation by lazy(ScaleOutAnimationFactory(this, itemView))
    private val pauseBtnShowAnimator: Animation by lazy(PauseFadeInAnimationFactory(itemView))
    private val pauseBtnHideAnimator: Animation by lazy(PauseFadeOutAnimationFactory(itemView))
    private val loadingAnimator: AnimatorSet by lazy(LoadingAnimatorFactory(itemView))

    /**
     * The flag is raised when a request starts and cleared by the animation listener, and clicks
     * are refused while it is set.
     */
    internal var followInProgress = false
    private var likeInProgress = false
    private var collectInProgress = false

    /**
     * A follow-up action deferred until the running animation ends; it is invoked and then nulled
     * by the animation listener or directly when nothing is animating.
     */
    internal var followCallback: (() -> Unit)? = null
    internal var likeCallback: (() -> Unit)? = null

    /**
     * Applies like results for the bound feed, matched by feed id. Results from the user only
     * resync the frame range and the count. Other results must also match currentPosition, and
     * they drive the heart animation: loading plays it forward, success queues the final frame
     * range, and error plays it backwards.
     */
    override fun onPlaybackStateChanged(position: PlayerPosition, uid: Long, status: Status, fromUser: Boolean) {
        feed.takeIf { feed?.id == uid }?.let { cFeed ->
            when {
                fromUser && status == Status.SUCCESS -> {
                    // A liked feed uses frames 37 to 81 and an unliked one 0 to 37; setting
                    // progress to 0 then parks the view at the start of the chosen range.
                    if (cFeed.isLiked) {
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
                    } else {
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
                    }
                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0f
                    itemView.findViewById<TextView>(ViewIds.tv_player_like_count).text = cFeed.statistics?.likeCount?.toString() ?: "0"
                }
                !fromUser && position == currentPosition -> {
                    when (status) {
                        Status.LOADING -> {
                            // Marks the like as running and drops any stale callback before
                            // playing forward from the current range.
                            likeInProgress = true
                            likeCallback = null
                            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).run {
                                speed = 1f
                                playAnimation()
                            }
                            itemView.findViewById<TextView>(ViewIds.tv_player_like_count).text = cFeed.statistics?.likeCount?.toString() ?: "0"
                        }
                        Status.SUCCESS -> {
                            // The frame range and count are applied only after the heart animation
                            // stops, so a running animation is not cut short by a range change.
                            likeCallback = {
                                if (cFeed.isLiked) {
                                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
                                } else {
                                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
                                }
                                itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0f
                                itemView.findViewById<TextView>(ViewIds.tv_player_like_count).text = cFeed.statistics?.likeCount?.toString() ?: "0"
                            }
                            // When nothing is animating, no end event will come, so the callback
                            // is run and cleared here.
                            if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                                likeCallback?.invoke()
                                likeCallback = null
                            }
                        }
                        Status.ERROR -> {
                            // A running animation is reversed in place, by pausing, flipping speed
                            // to -1 and resuming; an idle one is played backwards from its current
                            // frame.
                            if (itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                                itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).apply {
                                    pauseAnimation()
                                    speed = -1f
                                    resumeAnimation()
                                }
                            } else {
                                itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).apply {
                                    speed = -1f
                                    playAnimation()
                                }
                            }
                            itemView.findViewById<TextView>(ViewIds.tv_player_like_count).text = cFeed.statistics?.likeCount?.toString() ?: "0"
                            // An empty callback, which still lets the animation-end path in
                            // LikeAnimationListener clear likeInProgress.
                            likeCallback = {
                            }
                            if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                                likeCallback?.invoke()
                                likeCallback = null
                            }
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Every holder is reported as recyclable.
     */
    override fun canRecycle(): Boolean {
        return true
    }

    /**
     * Binds a feed at (hotIndex, subIndex). The position is stored first because the description's
     * link lambdas and later callbacks read currentPosition. The method chooses a FeedState,
     * resets the follow animation, fills author, location, description, album, music, like and
     * comment views, and then derives the share-button state from the chosen FeedState.
     */
    fun bindFeed(hotIndex: Int, subIndex: Int, feed: Feed) {
        currentPosition.set(hotIndex, subIndex)
        this.feed = feed
        val userProfile = playerControllerRef.get()?.getUserProfile()
        // Both comparisons treat null as a value: with no profile and no author uid, null == null,
        // so the feed counts as the user's own and the follow button is hidden.
        isAuthorSelf = userProfile?.uid == feed.author?.uid
        isAlbumAuthor = feed.albumInfo?.uid == userProfile?.uid

        // Another user's private feed takes precedence over the video state.
        if (feed.isOtherPrivate()) {
            videoStatus = PrivateFeedState(feed)
        } else {
            videoStatus = when (feed.getVideoState()) {
                // Normal and unaudited videos show as violations when the audit was refused, and
                // as normal otherwise.
                Feed.VideoState.NORMAL, Feed.VideoState.UNAUDIT -> {
                    if (feed.isAuditRefuse()) {
                        ViolationFeedState(feed)
                    } else {
                        NormalFeedState(feed)
                    }
                }
                // Deleted and offline videos also report the source info as an unplayable item,
                // once per bind.
                Feed.VideoState.DELETE -> {
                    UnavailableFeedState(feed).apply {
                        playerControllerRef.get()?.getSourceInfo()?.apply {
                            PageStatisticReporter.reportDeletePlayer(this)
                            DisplayBlockReporter.reportUnplayerItems(this)
                        }
                    }
                }
                Feed.VideoState.OFFLINE -> {
                    ViolationFeedState(feed).apply {
                        playerControllerRef.get()?.getSourceInfo()?.apply {
                            PageStatisticReporter.reportDeletePlayer(this)
                            DisplayBlockReporter.reportUnplayerItems(this)
                        }
                    }
                }
                else -> videoStatus
            }
        }
        // The invalid-hint text and the cover are handed to the state, with an empty callback.
        videoStatus?.bindInvalidView(itemView.findViewById(ViewIds.tv_invalid_hint), itemView.findViewById(ViewIds.iv_player_video_cover)) { }

        // 是否昵称, 头像，关注, 专辑等信息
        followCallback = null
        // The follow animation is cleared and cancelled before speed and progress are reset, so
        // that an animation from the previous feed does not fire its end callback against this
        // one.
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
        if (itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).isAnimating) {
            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).cancelAnimation()
        }
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).speed = 1f
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).progress = 0f
        // The follow button is shown only for other authors the user does not already follow.
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setViewVisible(!isAuthorSelf && !feed.isFollowedByMe())
        itemView.findViewById<ImageView>(ViewIds.iv_author_avatar).loadAvatar(feed.author?.avatar?.appendSizeSuffix(96, 96, 0))
        itemView.findViewById<TextView>(ViewIds.tv_location).run {
            // The POI name is cut to the width of 11 characters; with no name the label collapses
            // to GONE.
            text = feed.poi?.name.ellipsizeToWidth(paint, 11)
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        // Prefixes "@" unless the name is empty or already contains "@". Example: "abc" becomes
        // "@abc", "a@b" stays "a@b", and "" stays empty.
        itemView.findViewById<TextView>(ViewIds.tv_user_name).text = feed.author?.nickname.orEmpty().let {
            if (it.isNotEmpty() && !it.contains("@")) {
                "@$it"
            } else {
                it
            }
        }
        itemView.findViewById<ExpandableTextView>(ViewIds.tv_player_description).run {
            // Mention and topic taps in the description go to the controller with the holder's
            // current position.
            text = feed.buildTopicIconText(
                    { user -> playerControllerRef.get()?.onPlayUser(currentPosition, user) },
                    { topic -> playerControllerRef.get()?.onPlayTopic(currentPosition, topic) }
            )
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }

        var isAlbumShown = false
        itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_album_name).run {
            // albumInfo.name is preferred over albumName and is trimmed to 10 character widths.
            text = (feed.albumInfo?.name ?: feed.albumName).ellipsizeToWidth(paint, 10)
            // The album is shown only when a name exists and the controller is present and not
            // autoplaying; a collected controller gives null, which is not equal to false, so the
            // album stays hidden.
            isAlbumShown = TextUtils.isEmpty(text).not() && playerControllerRef.get()?.isAutoPlaying() == false
            itemView.findViewById<Group>(ViewIds.group_album).setVisibleOrGone(isAlbumShown)
            if (isAlbumShown) {
                itemView.findViewById<ImageView>(ViewIds.iv_album_cover).loadRounded(feed.albumInfo?.coverUrl?.appendSizeSuffix(360, 360), 4.dpToPxInt())
            }
        }
        // Unlike the listeners from init, this one captures the feed at bind time, so it is
        // replaced on each bind.
        AlbumClickListener(feed).let {
            itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_album_name).setOnClickListener(it)
            itemView.findViewById<ImageView>(ViewIds.iv_album_cover).setOnClickListener(it)
        }
        // The series label is visible only during autoplay.
        itemView.findViewById<TextView>(ViewIds.tv_player_series).setVisibleOrGone(playerControllerRef.get()?.isAutoPlaying() ?: false)
        itemView.findViewById<TextView>(ViewIds.tv_player_series).setOnClickListener(SeriesClickListener())
        // The share label is lifted 16dp when nothing sits beneath it and 81dp when the album
        // group is shown or autoplay is on.
        if (!isAlbumShown && playerControllerRef.get()?.isAutoPlaying() == false) {
            itemView.findViewById<TextView>(ViewIds.tv_share).apply {
                (layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 16.dpToPxInt()
            }
        } else {
            itemView.findViewById<TextView>(ViewIds.tv_share).apply {
                (layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 81.dpToPxInt()
            }
        }
        itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music_name).apply {
            (layoutParams as ConstraintLayout.LayoutParams).width = paint.measureCharWidth(10) + 37.dpToPxInt()
            text = feed.getMarqueeAudioName(paint, layoutParams.width)
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        // The music animation follows the visibility of the music label chosen just above.
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_music).setVisibleOrGone(itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music_name).isVisible())

        // Depends on videoStatus and isAlbumAuthor set earlier in this method; with no state the
        // button falls back to share.
        playerFeedState = videoStatus?.resolveState(isAlbumAuthor) ?: FeedActionState.STATE_SHARE
        updateShareState(playerFeedState)
        itemView.findViewById<TextView>(ViewIds.tv_player_like_count).text = feed.statistics?.likeCount?.toString() ?: "0"
        // The same frame-range choice as in onPlaybackStateChanged, so a freshly bound heart rests
        // at the start of the range that matches isLiked.
        if (feed.isLiked) {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
        } else {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
        }
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0f
        itemView.findViewById<TextView>(ViewIds.tv_player_comment_count).text = feed.statistics?.commentCount?.toString() ?: "0"
    }

    /**
     * Runs reset, then detaches the loading listeners and the click listeners of the item view's
     * direct children, including the LikeView listener.
     */
    override fun release() {
        reset()
        loadingAnimator.removeAllListeners()
        (itemView as? ViewGroup)?.let {
            // Only the immediate children of itemView are visited; views nested deeper keep their
            // listeners.
            for (index: Int in 0 until it.childCount) {
                it.getChildAt(index).setOnClickListener(null)
                if (it.getChildAt(index) is LikeView) {
                    (it.getChildAt(index) as LikeView).setLikeViewListener(null)
                }
            }
        }
    }

    /**
     * Plays the bounce on the share button, only for the holder at the matching position.
     */
    override fun onShareGuideshow(position: PlayerPosition) {
        if (position == currentPosition) {
            launchWithContext(mainDispatcher()) {
                itemView.findViewById<BounceImageView>(ViewIds.iv_player_feed_share).playBounce()
            }
        }
    }

    /**
     * Hides the static cover once the player is prepared; invisible keeps its layout space.
     */
    override fun onPlayerPrepared(position: PlayerPosition) {
        launchWithContext(mainDispatcher()) {
            itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(false)
        }
    }

    private var isAuthorSelf = false

    internal var videoStatus: FeedState? = null

    private var isAlbumAuthor = false

    /**
     * Swaps the share button's icon and label between share, remove-from-album and delete; any
     * other state leaves both unchanged.
     */
    private fun updateShareState(state: FeedActionState) {
        when (state) {
            FeedActionState.STATE_SHARE -> {
                itemView.findViewById<BounceImageView>(ViewIds.iv_player_feed_share).setImageResource(R.mipmap.ic_player_share)
                itemView.findViewById<TextView>(ViewIds.tv_share).text = itemView.context.getString(R.string.recommend_player_share)
            }
            FeedActionState.STATE_COLLECTED -> {
                itemView.findViewById<BounceImageView>(ViewIds.iv_player_feed_share).setImageResource(R.mipmap.ic_player_has_colloected)
                itemView.findViewById<TextView>(ViewIds.tv_share).text = itemView.context.getString(R.string.player_remove_album)
            }
            FeedActionState.STATE_DELETE -> {
                itemView.findViewById<BounceImageView>(ViewIds.iv_player_feed_share).setImageResource(R.mipmap.ic_player_deleted)
                itemView.findViewById<TextView>(ViewIds.tv_share).text = itemView.context.getString(R.string.player_delete)
            }
            else -> {
            }
        }
    }

    /**
     * Resizes the video surface for the matching holder to the video's dimensions.
     */
    override fun onPlayerAction(position: PlayerPosition, videoInfo: PlayerVideoInfo) {
        if (position == currentPosition) {
            launchWithContext(mainDispatcher()) {
                resizeSurface(videoInfo)
            }
        }
    }

    /**
     * DisplayHelper.computeFitSize turns the video width and height into a target size; the layout
     * params are written back only when it differs, which avoids a relayout for an unchanged size.
     */
    private fun resizeSurface(videoInfo: PlayerVideoInfo) {
        val point = DisplayHelper.computeFitSize(AppContext.instance, videoInfo.width, videoInfo.height)
        val params = itemView.findViewById<TextureView>(ViewIds.txv_player_surface).layoutParams as ConstraintLayout.LayoutParams
        // Only relayout when the computed size actually differs
        if (params.width != point.x || params.height != point.y) {
            params.width = point.x
            params.height = point.y
            itemView.findViewById<TextureView>(ViewIds.txv_player_surface).layoutParams = params
        }
    }

    /**
     * Replaces the thumbnail with the player's screenshot. The old bitmap is recycled before the
     * new one is set, and the thumbnail is visible only while autoplaying.
     */
    override fun onScreenshotTaken(bitmap: Bitmap?, position: PlayerPosition, isAutoPlaying: Boolean) {
        if (position == currentPosition) {
            launchWithContext(mainDispatcher()) {
                recycleThumbnail()
                itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).run {
                    setImageBitmap(bitmap)
                    setVisibleOrGone(isAutoPlaying)
                }
            }
        }
    }

    /**
     * Returns the TextureView's SurfaceTexture only for the matching position and null otherwise,
     * which may also be null before the texture is available.
     */
    override fun getSurfaceTexture(position: PlayerPosition): SurfaceTexture? {
        return currentPosition.takeIf { position == currentPosition }?.let {
            itemView.findViewById<TextureView>(ViewIds.txv_player_surface).surfaceTexture
        }
    }

    /**
     * The hint gets the title or "", and the comment box gets the title or the default hint string
     * when the title is null or empty.
     */
    override fun onTitleChanged(position: PlayerPosition, title: CharSequence?) {
        itemView.findViewById<TextView>(ViewIds.tv_comment_hint)?.let {
            it.text = title ?: ""
        }
        if (title.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.tv_player_comment)?.let {
                it.text = itemView.context.getString(R.string.comment_hint_2)
            }
        } else {
            itemView.findViewById<TextView>(ViewIds.tv_player_comment)?.let {
                it.text = title
            }
        }
    }

    /**
     * The pause button fades in only for a user action outside landscape and only when it is
     * hidden; any other call fades it out if it is visible, so repeated calls do not restart the
     * animation.
     */
    override fun setPauseBtnVisible(visible: Boolean, fromUser: Boolean) {
        launchWithContext(mainDispatcher()) {
            if (visible && fromUser && !isPlayerLandscape) {
                itemView.findViewById<ImageView>(R.id.iv_player_bottom_play).takeIf { !it.isVisible() }
                        ?.let {
                            it.startAnimation(pauseBtnShowAnimator)
                        }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_player_bottom_play).takeIf { it.isVisible() }
                        ?.let {
                            it.startAnimation(pauseBtnHideAnimator)
                        }
            }
        }
    }

    /**
     * Matches only on vPosition, so holders that share a vertical index all react. Showing the
     * player stops the loading animation; hiding it starts the animation only when it is not
     * already running.
     */
    override fun setPlayerVisible(position: PlayerPosition, visible: Boolean) {
        if (position.vPosition != currentPosition.vPosition) {
            return
        }
        launchWithContext(mainDispatcher()) {
            if (visible) {
                loadingAnimator.cancel()
                itemView.findViewById<View>(ViewIds.v_video_loading).setVisibleOrInvisible(false)
            } else if (!loadingAnimator.isRunning) {
                itemView.findViewById<View>(ViewIds.v_video_loading).setVisibleOrInvisible(true)
                loadingAnimator.start()
            }
        }
    }

    /**
     * Applies follow results for the bound feed, matched by the author's uid rather than the feed
     * id, so it applies wherever the holder shows that author. Non-user results at this position
     * drive the follow animation, while other successes just snap the button to the follow state.
     */
    override fun onPlaybackProgress(position: PlayerPosition, uid: Long, status: Status, fromUser: Boolean) {
        feed?.takeIf { it.author?.uid == uid }?.let { cFeed ->
            when (status) {
                Status.LOADING -> {
                    if (!fromUser && position == currentPosition) {
                        // Marks the follow as running and drops any stale callback before playing
                        // forward from the start.
                        followInProgress = true
                        followCallback = null
                        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
                        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).speed = 1f
                        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).playAnimation()
                    }
                }
                Status.SUCCESS -> {
                    if (!fromUser && position == currentPosition) {
                        // The scale-out runs after the Lottie animation finishes; when nothing is
                        // animating it runs at once.
                        followCallback = {
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).startAnimation(followBtnScaleOutAnimation)
                        }
                        if (!itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).isAnimating) {
                            followCallback?.invoke()
                            followCallback = null
                        }
                    } else {
                        // Results from elsewhere cancel any animation and set visibility straight
                        // from the feed's follow flag.
                        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).run {
                            cancelAnimation()
                            clearAnimation()
                            setViewVisible(!cFeed.isFollowedByMe())
                        }
                    }
                }
                Status.ERROR -> {
                    if (!fromUser && position == currentPosition) {
                        // On failure the button's visibility is restored from the feed once the
                        // reverse animation ends; the animation is reversed in place when running,
                        // or played backwards otherwise.
                        followCallback = {
                            feed?.let {
                                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setViewVisible(!it.isFollowedByMe())
                            }
                        }
                        if (itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).isAnimating) {
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).run {
                                pauseAnimation()
                                speed = -1f
                                resumeAnimation()
                            }
                        } else {
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).speed = -1f
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).playAnimation()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shows the view or collapses it to GONE.
     */
    private fun View.setViewVisible(visible: Boolean) {
        setVisibleOrGone(visible)
    }

    /**
     * Completes the deferred follow step when the follow animation stops, and always clears the
     * in-progress flag and the callback afterwards.
     */
    private inner class FollowAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            followCallback?.invoke()
            followInProgress = false
            followCallback = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            // Visible when the follow flag equals followInProgress: followed and in progress gives
            // visible, not followed and idle gives visible, not followed and in progress gives
            // hidden.
            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setViewVisible(!(feed?.isFollowedByMe()
                    ?: false).xor(followInProgress))
            followCallback?.invoke()
            followInProgress = false
            followCallback = null
        }

        override fun onAnimationRepeat(animation: Animator?) {
            // On each repeat, the same test as in onAnimationCancel stops a looping animation: it
            // zeroes repeatCount, hides the button, rewinds and cancels it, and clears the follow
            // state without running the callback.
            if (!(feed?.isFollowedByMe() ?: false).xor(followInProgress)) {
                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).run {
                    repeatCount = 0
                    visibility = View.GONE
                    progress = 0f
                    clearAnimation()
                    if (isAnimating) {
                        cancelAnimation()
                    }
                }
                followInProgress = false
                followCallback = null
            }
        }
    }

    /**
     * Sends a follow request for the author only when a feed is bound, it is not already followed,
     * and no request or animation is running.
     */
    private inner class FollowClickListener(private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentFeed = feed ?: return
            if (followInProgress || currentFeed.isFollowedByMe() || itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).isAnimating) {
                return
            }
            currentFeed.author?.let { author ->
                playerControllerRef.get()?.onFollowClick(currentPosition, author)
            }
        }
    }

    /**
     * The action follows playerFeedState: share, remove from album or delete the bound feed; other
     * states do nothing.
     */
    private inner class ShareClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            when (playerFeedState) {
                FeedActionState.STATE_SHARE -> {
                    feed?.let { playerControllerRef.get()?.onShareClick(currentPosition, it) }
                }
                FeedActionState.STATE_COLLECTED -> {
                    feed?.let { playerControllerRef.get()?.removeFromAlbum(currentPosition, it) }
                }
                FeedActionState.STATE_DELETE -> {
                    feed?.let { playerControllerRef.get()?.onDeleteClick(currentPosition, it) }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Refuses taps while a like request is pending or the heart is still animating, which prevents
     * overlapping requests.
     */
    private inner class LikeClickListener(private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (likeInProgress || itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                return
            }
            feed?.let { playerControllerRef.get()?.onLikeClick(currentPosition, it) }
        }
    }

    /**
     * Every stop of the heart animation, whether end, cancel or repeat, resets speed to 1, so a
     * reverse play does not carry into the next forward one, and then runs and clears the deferred
     * like callback.
     */
    private inner class LikeAnimationListener(private val itemView: View) : AnimatorListenerAdapter() {

        private fun setAnimationEnd() {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).speed = 1f
            likeCallback?.invoke()
            likeInProgress = false
            likeCallback = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            setAnimationEnd()
        }

        override fun onAnimationEnd(animation: Animator?) {
            setAnimationEnd()
        }

        override fun onAnimationRepeat(animation: Animator?) {
            setAnimationEnd()
        }
    }

    /**
     * Publishes the bound feed for the release icon and hides the like list for the delete icon;
     * other view ids are ignored.
     */
    private inner class LikeViewListener(private val itemView: View) : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_like_list_release -> feed?.let { playerControllerRef.get()?.onPrivacyClick(currentPosition, it) }
                R.id.iv_like_list_delete -> itemView.findViewById<LikeView>(ViewIds.like_view).visibility = View.INVISIBLE
            }
        }
    }

    private inner class CommentCountClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            feed?.let { playerControllerRef.get()?.showComments(currentPosition, it) }
        }
    }

    /**
     * Passes the tapped view's id to the controller, so one instance serves the comment box and
     * its icons.
     */
    private inner class PositionSelectedLambda : (View) -> Unit {
        override fun invoke(view: View) {
            feed?.let { playerControllerRef.get()?.onPlayFeedWithType(currentPosition, it, view.id) }
        }
    }

    /**
     * Asks the controller to stop autoplay.
     */
    private inner class CloseAutoplayClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            playerControllerRef.get()?.stopAutoPlay()
        }
    }

    private inner class AlbumNameClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            feed?.let {
                playerControllerRef.get()?.onAlbumClick(currentPosition, it)
            }
        }
    }

    /**
     * Uses the feed captured when it was created in bindFeed, not the holder's current feed.
     */
    private inner class AlbumClickListener(private val feed: Feed) : View.OnClickListener {
        override fun onClick(v: View?) {
            playerControllerRef.get()?.onAlbumClick(currentPosition, feed)
        }
    }

    /**
     * Asks the controller to reset the player.
     */
    private inner class SeriesClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            playerControllerRef.get()?.resetPlayer()
        }
    }

    /**
     * Tapping the location opens the bound feed through onClickFeed.
     */
    private inner class LocationClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            feed?.let {
                playerControllerRef.get()?.onClickFeed(currentPosition, it)
            }
        }
    }

    /**
     * The avatar and the nickname both open the author's page through onPlayUser.
     */
    private inner class AvatarClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            feed?.author?.let {
                playerControllerRef.get()?.onPlayUser(currentPosition, it)
            }
        }
    }

    /**
     * Tapping the music label passes the bound feed to onMusicClick.
     */
    private inner class MusicNameClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            feed?.let {
                playerControllerRef.get()?.onMusicClick(currentPosition, it)
            }
        }
    }

    private inner class NicknameClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            feed?.author?.let {
                playerControllerRef.get()?.onPlayUser(currentPosition, it)
            }
        }
    }

    /**
     * Only availability is forwarded; size changes and frame updates are ignored.
     */
    private inner class SurfaceTextureListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

        /**
         * Returning true lets TextureView release the SurfaceTexture itself when the view is
         * destroyed.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            return true
        }

        /**
         * Hands the new surface to the controller tagged with the current position, which may
         * still be (-1, -1) if the texture appears before bindFeed.
         */
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            playerControllerRef.get()?.onSurfaceAvailable(currentPosition, surface, width, height)
        }
    }
}
