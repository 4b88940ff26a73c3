/*
 * Binds one recommended feed item to a pager page. It also provides the TextureView surface that
 * the player renders into, and it reflects play, pause, snapshot, like and follow updates pushed
 * to it through PlayerView2. The init block attaches listeners once per holder and registers the
 * holder with the pager helper through a weak reference. bindData then records a page/item
 * position and the Feed, and reset or release return the holder to the unbound (-1, -1) state.
 * Most player callbacks compare their position with the bound one and hand UI work to coroutines
 * on the main dispatcher. Like and follow updates keep loading flags and pending callbacks that
 * run immediately or once the related Lottie animation stops.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.constraint.Guideline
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
import com.iqiyi.pizza.app.callback.ThrottledClickListener
import com.iqiyi.pizza.app.view.BounceImageView
import com.iqiyi.pizza.app.view.ExpandableTextView
import com.iqiyi.pizza.app.view.LikeView
import com.iqiyi.pizza.app.view.NotNeedFocusMarqueeTextView
import com.iqiyi.pizza.app.view.a.ItemHolder
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.text.ClickableLinkTouchListener
import com.iqiyi.pizza.recommend.video.RecommendPlayerListener
import com.iqiyi.pizza.recommend.video.player.PlayerCallback
import com.iqiyi.pizza.recommend.video.player.PlayerView2
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.buildClickableText
import com.iqiyi.pizza.util.computeFitSize
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.ellipsizeToWidth
import com.iqiyi.pizza.util.getMarqueeAudioName
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadAvatar
import com.iqiyi.pizza.util.loadCoverWithCallback
import com.iqiyi.pizza.util.loadRounded
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.measureCharWidth
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util2.Logger2
import java.lang.ref.WeakReference

class FeedPlayerViewHolder(itemView: View,
                           private val feedActionRef: WeakReference<RecommendPlayerListener>,
                           private val pagerHelperRef: WeakReference<PlayerCallback>)
    : ItemHolder(itemView), PlayerView2 {

    /**
     * Set to true when this holder's own like request enters LOADING; reset puts it back to false.
     */
    private var isLikeLoading = false

    /**
     * Set to true when this holder's own follow request enters LOADING; reset puts it back to
     * false.
     */
    private var isFollowLoading = false

    /**
     * (-1, -1) marks an unbound holder. The instance is changed in place through set(), so the
     * object stored as the R.id.tag_position tag in bindData always reflects the current value.
     * For example, after bindData(2, 5, feed), callbacks carrying any position other than (2, 5)
     * are ignored.
     */
    var position = PlayerPosition(-1, -1)
        private set

    /**
     * The lazy delegates build each animation on first use, so holders that never touch an
     * animation never allocate it.
     */
    private val followBtnScaleOutAnimation: Animation by lazy(ScaleOutAnimationFactory(this, itemView))

    private val pauseBtnShowAnimator: Animation by lazy(PauseFadeInAnimationFactory(itemView))

    private val pauseBtnHideAnimator: Animation by lazy(PauseFadeOutAnimationFactory(itemView))

    /**
     * Replaced with a fresh single-element list on every createDisplayStatistic call rather than
     * added to.
     */
    private var statisticTags: MutableList<String> = ArrayList()

    override fun position(): PlayerPosition = position

    var feed: Feed? = null
        private set

    /**
     * Holds an action that must wait until the follow animation finishes. It is set back to null
     * when a new follow request starts, when it has been run directly, and on bind or reset.
     */
    var followCallback: (() -> Unit)? = null

    /**
     * Same role as followCallback, but for the like animation and updateLikeStatus.
     */
    var likeCallback: (() -> Unit)? = null

    /**
     * Recycle thumb bitmap [ViewIds.iv_video_thumb] in [itemView].
     */
    private fun recycleThumbBitmap() {
        // Only a BitmapDrawable's bitmap is recycled; any other drawable is left alone. Already
        // recycled bitmaps are skipped, so calling this from both reset and release does no harm.
        val thumbView = itemView.findViewById<ImageView>(ViewIds.iv_video_thumb)
        val drawable = thumbView.drawable
        if (drawable != null && drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
        }
    }

    override fun showLoading(position: PlayerPosition) {

        // The position is passed into the coroutine and is not compared with the bound position
        // here.
        launchWithContext(mainDispatcher(), block = ShareGuideCoroutine(this, position))
    }

    override fun release() {
        // Clears the binding first, then removes click listeners from the direct children only.
        // Views nested deeper keep their listeners, and a LikeView child also loses its LikeView
        // listener.
        position.set(-1, -1)
        feed = null
        recycleThumbBitmap()

        // Detach listeners from the direct children.
        if (itemView is ViewGroup) {
            for (i in 0 until (itemView as ViewGroup).childCount) {
                val childView = (itemView as ViewGroup).getChildAt(i)
                childView.setOnClickListener(null)
                if (childView is LikeView) {
                    childView.setLikeViewListener(null)
                }
            }
        }
    }

    /**
     * Restores the unbound look: cover shown, thumb recycled and gone, pending callbacks and
     * loading flags cleared. Setting progress to 0 moves each Lottie view to the first frame of
     * its current range.
     */
    override fun reset() {
        position.set(-1, -1)
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(true)
        recycleThumbBitmap()
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(false)
        feed = null
        followCallback = null
        isFollowLoading = false
        likeCallback = null
        isLikeLoading = false
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).clearAnimation()
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).progress = 0.0F
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0.0F
    }

    override fun canRecycle(): Boolean = true

    override fun updateLikeStatus(position: PlayerPosition, feedId: Long, status: Status, fromOther: Boolean) {
        // Does nothing when the holder is unbound or shows a different feed than feedId.
        val feed = this.feed ?: return
        if (feed.id != feedId) return
        // A successful change made elsewhere only resyncs the view from the feed. A liked feed
        // uses frames 37–81 and an unliked one uses 0–37, and progress 0 shows the first frame of
        // that range, for example frame 37 when isLiked is true.
        if (fromOther && status == Status.SUCCESS) {
            if (feed.isLiked) {
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
            } else {
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
            }
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0.0F
            itemView.findViewById<TextView>(ViewIds.tv_like).text = (feed.statistics?.likeCount ?: 0).toString()
        } else if (!fromOther && this.position == position) {
            when (status) {
                Status.LOADING -> {
                    isLikeLoading = true
                    likeCallback = null
                    // Forward speed is set explicitly because the ERROR branch leaves the view at
                    // -1.
                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).speed = 1.0F
                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).playAnimation()
                    itemView.findViewById<TextView>(ViewIds.tv_like).text = (feed.statistics?.likeCount ?: 0).toString()
                }
                Status.SUCCESS -> {
                    // Runs now or once the running like animation ends.
                    likeCallback = LikeAnimationAction(feed, this, feedId, fromOther, status, position)
                    if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                        likeCallback?.invoke()
                        likeCallback = null
                    }
                }
                Status.ERROR -> {
                    // A running animation is reversed in place from its current frame with pause,
                    // speed -1 and resume. A stopped one is played backward from scratch.
                    if (itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).pauseAnimation()
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).speed = -1.0F
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).resumeAnimation()
                    } else {
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).speed = -1.0F
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).playAnimation()
                    }
                    itemView.findViewById<TextView>(ViewIds.tv_like).text = (feed.statistics?.likeCount ?: 0).toString()
                    // Stored after the reverse starts, so this action runs here only if no
                    // animation is running. Otherwise it stays pending in likeCallback.
                    likeCallback = ResetLikeStateAction(this, feedId, fromOther, status, position)
                    if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).isAnimating) {
                        likeCallback?.invoke()
                        likeCallback = null
                    }
                }
                else -> Unit
            }
        }
    }

    fun bindData(pageIndex: Int, itemIndex: Int, feed: Feed) {
        // Position is set before anything else so that player callbacks arriving during the bind
        // already match this item.
        position.set(pageIndex, itemIndex)
        itemView.setTag(R.id.tag_position, position)
        this.feed = feed
        Logger2.debug(FeedPlayerViewHolder::class.java, "$position.bindData $feed")
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(true)
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(false)
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).loadCoverWithCallback(feed.staticCoverUrl)
        itemView.findViewById<ImageView>(ViewIds.iv_author_avatar)
            .loadAvatar(feed.author?.avatar?.appendSizeSuffix(96, 96, 0))

        // Drops any pending follow action and stops the animation left from the previously bound
        // feed before the Lottie view is reused.
        followCallback = null
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).clearAnimation()
        if (itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).isAnimating) {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).cancelAnimation()
        }
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).speed = 1.0F
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).progress = 0.0F
        // Invisible rather than gone, so an already followed author keeps the button's layout
        // space.
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).setVisibleOrInvisible(!feed.isFollowedByMe())

        itemView.findViewById<TextView>(ViewIds.tv_like).text = (feed.statistics?.likeCount ?: 0).toString()
        if (feed.isLiked) {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
        } else {
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
        }
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0.0F
        itemView.findViewById<TextView>(ViewIds.tv_comment).text = (feed.statistics?.commentCount ?: 0).toString()

        // Recommendation text takes the place of the location when present.
        val locationView = itemView.findViewById<TextView>(ViewIds.tv_location)
        // A non-empty recommendation description wins. The location icon and click handler are
        // removed so that text is not shown as a tappable place. Both branches ellipsize with the
        // same value, 11, and empty resulting text hides the view.
        val locationText = if (!feed.recInfo?.description.isNullOrEmpty()) {
            locationView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            locationView.setOnClickListener(null)
            ellipsizeToWidth(feed.recInfo?.description, locationView.paint, 11)
        } else {
            locationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_player_location, 0, 0, 0)
            locationView.setOnClickListener(LocationClickListener(this, feed))
            ellipsizeToWidth(feed.poi?.name, locationView.paint, 11)
        }
        locationView.text = locationText
        locationView.visibility = if (TextUtils.isEmpty(locationView.text)) View.GONE else View.VISIBLE

        val nickname = feed.author?.nickname ?: ""
        // Adds a leading "@" once: "abc" becomes "@abc", "@abc" stays unchanged, and an empty
        // nickname stays empty.
        val userName = if (nickname.isNotEmpty() && !nickname.startsWith("@")) "@$nickname" else nickname
        itemView.findViewById<TextView>(ViewIds.tv_user_name).text = userName

        val descriptionView = itemView.findViewById<ExpandableTextView>(ViewIds.tv_player_description)
        descriptionView.text = buildClickableText(feed, TopicCallback(this, feed), MentionCallback(this, feed))
        descriptionView.visibility = if (TextUtils.isEmpty(descriptionView.text)) View.GONE else View.VISIBLE

        val albumNameView = itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_album_name)
        // The album object's name is preferred over the feed's plain albumName field.
        val albumName = feed.albumInfo?.name ?: feed.albumName
        albumNameView.text = ellipsizeToWidth(albumName, albumNameView.paint, 10)
        val hasAlbum = !TextUtils.isEmpty(albumNameView.text)
        itemView.findViewById<Group>(ViewIds.group_album).setVisibleOrGone(hasAlbum)
        if (hasAlbum) {
            itemView.findViewById<ImageView>(ViewIds.iv_album_cover)
                .loadRounded(feed.albumInfo?.coverUrl?.appendSizeSuffix(360, 360), 4.dpToPxInt())
        }
        // The share label sits 16dp above its anchor without an album and 87dp with one, which
        // makes room for the album group.
        if (!hasAlbum) {
            (itemView.findViewById<TextView>(ViewIds.tv_share).layoutParams as ConstraintLayout.LayoutParams)
                .bottomMargin = 16.dpToPxInt()
        } else {
            (itemView.findViewById<TextView>(ViewIds.tv_share).layoutParams as ConstraintLayout.LayoutParams)
                .bottomMargin = 87.dpToPxInt()
        }

        val musicNameView = itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music_name)
        val musicParams = musicNameView.layoutParams as ConstraintLayout.LayoutParams
        // Width is the value measureCharWidth(10) returns plus 37dp. It must be set before
        // getMarqueeAudioName, which reads layoutParams.width, the same object as musicParams.
        musicParams.width = musicNameView.paint.measureCharWidth(10) + 37.dpToPxInt()
        musicNameView.text = getMarqueeAudioName(feed, musicNameView.paint, musicNameView.layoutParams.width)
        musicNameView.visibility = if (TextUtils.isEmpty(musicNameView.text)) View.GONE else View.VISIBLE
        // The music animation mirrors the music name's visibility, so this has to run after the
        // line that sets it.
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_music)
            .setVisibleOrGone(itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music_name).isVisible())
    }

    override fun onPlayStart(position: PlayerPosition) {
        // Start events for any other position belong to another holder and are dropped.
        if (position == this.position) {
            launchWithContext(mainDispatcher(), block = PlayOnStartCoroutine(this))
        }
    }

    override fun onFirstPacket(position: PlayerPosition, videoInfo: PlayerVideoInfo) {
        if (position == this.position) {
            launchWithContext(mainDispatcher(), block = FirstPacketCoroutine(this, videoInfo))
        }
    }

    private fun resizeSurface(videoInfo: PlayerVideoInfo) {
        // layoutParams is reassigned only when the fitted size differs, which avoids a layout pass
        // when the same video size comes back.
        val size = computeFitSize(AppContext, videoInfo.width, videoInfo.height)
        val params = itemView.findViewById<TextureView>(ViewIds.txv_player_surface).layoutParams
                as ConstraintLayout.LayoutParams
        if (params.width != size.x || params.height != size.y) {
            params.width = size.x
            params.height = size.y
            itemView.findViewById<TextureView>(ViewIds.txv_player_surface).layoutParams = params
        }
    }

    override fun getSurfaceTexture(position: PlayerPosition): SurfaceTexture? {
        // Returns null for a position that is not bound here. TextureView also returns null until
        // its surface is available.
        return if (position == this.position) {
            itemView.findViewById<TextureView>(ViewIds.txv_player_surface).surfaceTexture
        } else {
            null
        }
    }

    override fun setPauseBtnVisible(animated: Boolean, visible: Boolean) {
        Logger2.debug(FeedPlayerViewHolder::class.java, "$position.setPauseBtnVisible $animated $visible")
        // Not filtered by position, so any caller affects whatever this holder currently shows.
        launchWithContext(mainDispatcher(), block = PauseButtonCoroutine(this, visible, animated))
    }

    override fun updateFollowStatus(position: PlayerPosition, uid: Long, status: Status, fromOther: Boolean) {
        val feed = this.feed ?: return
        val author = feed.author
        // Follow updates apply only when the bound feed's author has the given uid, and there is
        // no effect when the author is null.
        if (author != null && author.uid == uid) {
            when (status) {
                // Only the holder's own current request starts the forward follow animation.
                Status.LOADING -> if (!fromOther && this.position == position) {
                    isFollowLoading = true
                    followCallback = null
                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).clearAnimation()
                    itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).playAnimation()
                }
                Status.SUCCESS -> {
                    if (!fromOther && this.position == position) {
                        // Runs now or once the running follow animation ends.
                        followCallback = StartFollowAnimationAction(this, uid, status, fromOther, position)
                        if (!itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).isAnimating) {
                            followCallback?.invoke()
                            followCallback = null
                        }
                    } else {
                        // A success from elsewhere, or for another position, skips the animation
                        // and sets visibility straight from feed.isFollowedByMe().
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).cancelAnimation()
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).clearAnimation()
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow)
                            .setVisibleOrInvisible(!feed.isFollowedByMe())
                    }
                }
                Status.ERROR -> if (!fromOther && this.position == position) {
                    // This action is never invoked here, unlike the like path. It stays pending in
                    // followCallback while the reversed animation plays.
                    followCallback = ResetFollowAnimationAction(this, uid, status, fromOther, position)
                    if (itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).isAnimating) {
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).pauseAnimation()
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).speed = -1.0F
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).resumeAnimation()
                    } else {
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).speed = -1.0F
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).playAnimation()
                    }
                }
                else -> Unit
            }
        }
    }

    override fun showSnapshot(bitmap: Bitmap?, position: PlayerPosition, showThumbnail: Boolean) {
        // Snapshots for other positions are ignored before any logging or coroutine launch.
        if (this.position != position) return
        Logger2.debug(FeedPlayerViewHolder::class.java, "onSnapshot $showThumbnail")

        launchWithContext(mainDispatcher(), block = SnapshotCoroutine(this, showThumbnail, bitmap))
    }

    override fun setVolume(volume: Int) {
        itemView.findViewById<TextView>(ViewIds.tv_comment).text = volume.toString()
    }

    private fun createDisplayStatistic(seat: String): DisplayBlockStatistic {
        // Each call starts a new list holding only the current feed's id; an unbound holder gives
        // the string "null".
        statisticTags = ArrayList<String>().apply { add(feed?.id.toString()) }
        // Block names are fixed, and only the seat comes from the caller.
        return DisplayBlockStatistic("homepage_rec", "rec_item", seat, null, statisticTags, feed)
    }

    /**
     * Runs once per holder. The listeners attached here stay for every feed bound later until
     * release removes the direct children's click listeners.
     */
    init {
        itemView.findViewById<TextureView>(ViewIds.txv_player_surface).run {
            setSurfaceTextureListener(TextureListener(this@FeedPlayerViewHolder))
        }

        val openAuthorProfile = OpenAuthorProfileAction(this)
        val authorProfileCallback = ThrottledClickListener(openAuthorProfile)

        // Outside full-display mode the bottom guideline sits 50dp from the end.
        if (!PrefSettings.FULL_DISPLAY_SCREEN) {
            itemView.findViewById<Guideline>(ViewIds.guideline_bottom).setGuidelineEnd(50.dpToPxInt())
        }


        itemView.findViewById<ImageView>(ViewIds.iv_author_avatar).setOnClickListener(authorProfileCallback)

        itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).run {
            setOnClickListener(FollowClickListener(this@FeedPlayerViewHolder, itemView))
            addAnimatorListener(AnimationEndListener(this@FeedPlayerViewHolder))
        }

        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).run {
            // The same listener instance serves the like animation view and the like count text.
            val likeListener = LikeClickListener(this@FeedPlayerViewHolder, itemView)
            setOnClickListener(likeListener)
            itemView.findViewById<TextView>(ViewIds.tv_like).setOnClickListener(likeListener)
            addAnimatorListener(LikeAnimationEndListener(this@FeedPlayerViewHolder, itemView))
        }

        itemView.findViewById<TextView>(ViewIds.tv_comment).setOnClickListener(CommentClickListener(this))

        // The share text and share icon share one listener.
        val shareListener = ShareClickListener(this)
        itemView.findViewById<TextView>(ViewIds.tv_share).setOnClickListener(shareListener)
        itemView.findViewById<BounceImageView>(ViewIds.iv_share).setOnClickListener(shareListener)

        itemView.findViewById<TextView>(ViewIds.tv_user_name).setOnClickListener(authorProfileCallback)

        itemView.findViewById<ExpandableTextView>(ViewIds.tv_player_description).run {
            // The movement method is cleared, so touches on links in the description go through
            // ClickableLinkTouchListener instead.
            movementMethod = null
            setOnTouchListener(ClickableLinkTouchListener(this))
        }

        ClickListener(this).let {
            itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_album_name).setOnClickListener(it)
            itemView.findViewById<ImageView>(ViewIds.iv_album_cover).setOnClickListener(it)
        }

        itemView.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music_name)
            .setOnClickListener(ActionClickListener(this))

        itemView.findViewById<LikeView>(ViewIds.like_view).setLikeViewListener(LikeViewCallback(this, itemView))

        // Registers only if the pager helper is still alive. The holder is wrapped in a new
        // WeakReference so the helper does not keep it from being collected.
        pagerHelperRef.get()?.setView(WeakReference(this))
    }
}
