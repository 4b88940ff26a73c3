/*
 * Fills a RecyclerView with a publish header at adapter position 0, one row per feed, an optional
 * followee row and an optional load-more footer, and maps adapter positions to feed indices around
 * the followee row. bindFeedItem sets up each feed row's text, avatar, player size and click
 * listeners. Bound holders are remembered by feed index, so like, comment and publish updates can
 * redraw one row without a rebind. expandImage zooms a thumbnail into a full-container image and
 * stores a follow-up ImageFlyAnimation, which onResume runs once a listener has flagged it.
 * setTabType and setFollowees change the item count, so they redraw the whole list.
 */
package com.iqiyi.pizza.following

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.ExpandableTextView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.simple.PlayerView
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.buildClickableText
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatTimeAgo
import com.iqiyi.pizza.util.getCommentText
import com.iqiyi.pizza.util.getLikeText
import com.iqiyi.pizza.util.getShareText
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2

import java.util.ArrayList
import java.util.LinkedHashMap

class FollowingDynamicAdapter(
        private var feeds: List<Feed>,
        internal var handler: Handler? = null,
        private var followees: List<UserProfile> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LifecycleObserver {

    /**
     * feed index -> ViewHolder; the publish header is kept under -1
     */
    private val holdersByPosition: MutableMap<Int, RecyclerView.ViewHolder> = LinkedHashMap()

    /**
     * The adapter's own copy of the header entries. setPublishInfos refills it in place, and the
     * header holder gets this same list on every bind.
     */
    private var publishInfos = mutableListOf<PublishPageInfo>()
    /**
     * Handed to the footer on each bind; setTabType sets it.
     */
    private var tabType: Int = 0
    /**
     * When true, the footer adds one to the item count and takes the last position in
     * getItemViewType.
     */
    private var footerEnabled: Boolean = true

    /**
     * Length of the thumbnail zoom animation in milliseconds.
     */
    internal var animDuration = 100
    /**
     * The running zoom animation, cancelled before a new one starts; it is set back through
     * setExpandAnimator.
     */
    internal var expandAnimator: Animator? = null
    /**
     * Follow-up animation built by expandImage; it does not run until onResume finds
     * onResumePendingResume set.
     */
    private var onResumePending: (() -> Unit)? = null;
    /**
     * Set through setResumePending. onResume clears it only after the pending animation runs
     * without throwing.
     */
    private var onResumePendingResume: Boolean = false

    /**
     * Layout inflated for feed rows and for any unknown view type.
     */
    private var itemLayoutId: Int = R.layout.item_following_dynamic

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_FEED -> FeedViewHolder(parent.inflate2(itemLayoutId))
            VIEW_TYPE_FOOTER -> LoadMoreViewHolder(parent.inflate2(R.layout.view_recycler_footer), null)
            VIEW_TYPE_USERS -> FollowingUsersViewHolder(parent.inflate2(R.layout.item_dynamic_followees))
            VIEW_TYPE_PUBLISH -> FollowingPublishHolder(parent.inflate2(R.layout.view_publish_page))
            else -> FeedViewHolder(parent.inflate2(itemLayoutId))
        }
    }

    /**
     * The header is always position 0, and the footer, when enabled, is the last position. With
     * followees and at least four feeds, the users row sits at USERS_POS; with fewer feeds it
     * comes right after the last feed. Example: 2 feeds, followees and footer give 5 items: 0
     * header, 1 and 2 feeds, 3 users, 4 footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_PUBLISH
        // footerEnabled 是否有loadmore
            footerEnabled && itemCount - 1 == position -> VIEW_TYPE_FOOTER
            followees.isEmpty() -> VIEW_TYPE_FEED
            // Example: 10 feeds with footer gives positions 1 to 4 feeds, 5 users, 6 to 11 feeds,
            // 12 footer.
            feeds.size >= 4 -> when (position) {
                USERS_POS -> VIEW_TYPE_USERS
                else -> VIEW_TYPE_FEED
            }
            else -> when (position) {
                itemCount - 1 - if (footerEnabled) 1 else 0 -> VIEW_TYPE_USERS
                else -> VIEW_TYPE_FEED
            }
        }
    }

    /**
     * One for the header plus one per feed, plus one for the users row when there are followees
     * and one for the footer when it is enabled. For example, 10 feeds with both gives 13.
     */
    override fun getItemCount(): Int {
        // +1 is for header element
        var count = feeds.size + 1
        if (!followees.isEmpty()) {
            count++
        }
        if (footerEnabled) {
            count++
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FeedViewHolder -> {
                // -1 для header element
                val pos = position - 1
                // A recycled holder may still be stored under the feed index it showed before.
                // Removing it keeps each holder under at most one index, so later like or comment
                // updates don't reach a row that now shows another feed.
                holdersByPosition.entries.removeAll { it.value === holder }
                // With no users row, or with the users row after all feeds, the feed index is
                // simply the adapter position minus one.
                if (followees.isEmpty() || feeds.size <= 4) {
                    bindFeedItem(holder.itemView, feeds[pos], pos)
                    holdersByPosition[pos] = holder
                } else {
                    // Here the users row sits at pos 4, so later rows are shifted by one more.
                    // Position 6 gives pos 5 and binds feeds[4].
                    if (pos < 4) {
                        bindFeedItem(holder.itemView, feeds[pos], pos)
                        holdersByPosition[pos] = holder
                    } else {
                        bindFeedItem(holder.itemView, feeds[pos - 1], pos - 1)
                        holdersByPosition[pos - 1] = holder
                    }
                }
            }
            is LoadMoreViewHolder -> {
                if (position == 0) {
                    tabType = 0
                }
                holder.let { it.updateLoadMoreState(tabType) }
            }
            is FollowingUsersViewHolder -> {
                holder.bind(followees)
            }
            is FollowingPublishHolder -> {
                holder.setPublishList(publishInfos)
                // Stored under -1, a key no feed index uses, so the publish callbacks below can
                // reach the header.
                holdersByPosition[-1] = holder
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Only a grid layout gets the FeedSpanSizeLookup built from this adapter; other layout
        // managers are left unchanged.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup =
                    FeedSpanSizeLookup(this, layoutManager)
        }
    }

    /**
     * Fills every view of a feed row, sizes the player and attaches listeners. position is the
     * feed index, not the adapter position, and it is passed on to the listeners.
     */
    private fun bindFeedItem(view: View, feed: Feed, position: Int) {
        view.findViewById<TextView>(ViewIds.following_dynamic_name).text = feed.author?.nickname

        view.findViewById<RoundImageView>(ViewIds.following_dynamic_icon).apply {
            // The avatar URL gets a 128 by 128 size suffix, with the author avatar mipmap as the
            // placeholder.
            this.loadCircleWithPlaceholder(
                    feed.author?.avatar?.appendSizeSuffix(128, 128, 0),
                    R.mipmap.ic_album_author_avatar)
        }

        // A null timestamp sets null text, which leaves the view empty; otherwise the time is
        // formatted relative to the current time.
        view.findViewById<TextView>(ViewIds.following_dynamic_time).text =
                feed.timestamp?.let { formatTimeAgo(it, System.currentTimeMillis()) }

        view.findViewById<ExpandableTextView>(ViewIds.following_dynamic_content).let {
            bindContent(it, feed)
        }

        view.findViewById<PlayerView>(ViewIds.following_dynamic_player).setFeed(feed)
        // The row is sized only when the product is positive, so zero dimensions never reach the
        // division below. Otherwise the container and player keep whatever layout params they
        // already had.
        if (feed.width * feed.height > 0) {
            // Row width is the screen width less 24dp.
            val maxWidth = DisplayUtils.getScreenWidth(view.context) - 24.dpToPxInt()
            // Height the video needs at that width; the container is capped at 1.33 times the
            // width. Example: at 1008px wide, a 720x1280 video needs 1792, which is capped to
            // 1340.
            val height = feed.height * maxWidth / feed.width
            val playerHeight =
                    if (height > (maxWidth * 1.33)) (maxWidth * 1.33).toInt() else height

            view.findViewById<RelativeLayout>(ViewIds.following_dynamic_player_container)
                    .apply {
                        val params = this.layoutParams
                        params.height = playerHeight
                        this.layoutParams = params
                    }

            view.findViewById<PlayerView>(ViewIds.following_dynamic_player).apply {
                val params = this.layoutParams as RelativeLayout.LayoutParams
                // Negative margins of half the overflow let the player keep its full aspect
                // height, centred in the shorter container. In the example, (1792 - 1340) / 2
                // gives -226 at top and bottom.
                val margin = -(height - playerHeight) / 2
                params.topMargin = margin
                params.bottomMargin = margin
                this.layoutParams = params
            }
        }

        view.findViewById<RelativeLayout>(ViewIds.following_dynamic_album_area).let {
            // The album area is hidden when there is no album. A null album name leaves the
            // previous text in place.
            it.setVisibleOrGone(feed.albumInfo != null)
            feed.albumInfo?.name?.let {
                view.findViewById<TextView>(ViewIds.following_dynamic_album_name).text = it
            }
        }

        view.findViewById<TextView>(ViewIds.following_dynamic_share).text = feed.getShareText()

        view.findViewById<TextView>(ViewIds.following_dynamic_comment).text =
                feed.getCommentText()

        view.findViewById<TextView>(ViewIds.following_dynamic_like).text = feed.getLikeText()


        // Same icon choice as FeedViewHolder.setLikeState, so a full bind and a partial update
        // look the same.
        val likeDrawable = if (feed.isLiked) {
            ContextCompat.getDrawable(AppContext.sharedInstance,
                    R.mipmap.ic_feed_dynamic_like)
        } else {
            ContextCompat.getDrawable(AppContext.sharedInstance,
                    R.mipmap.ic_feed_dynamic_unlike)
        }
        (view.findViewById<TextView>(ViewIds.following_dynamic_like))
                .setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null)

        setFeedClickListeners(view, feed, position)
    }

    private fun bindContent(view: TextView, feed: Feed) {
        // Names and topics in the text become clickable through callbacks that hold this adapter;
        // the view is hidden when the built text is empty.
        view.text = feed.buildClickableText(ProfileCallback(this), TopicCallback(this))
        view.setVisibleOrGone(view.text.isNotEmpty())
    }

    /**
     * New listeners are made on every bind, each holding this bind's feed and feed index, so a
     * recycled row acts on the feed it now shows.
     */
    private fun setFeedClickListeners(view: View, feed: Feed, position: Int) {
        view.findViewById<PlayerView>(ViewIds.following_dynamic_player)
                .setOnClickListener(PlayerToggleClickListener(this, position, feed, view))

        // A single author listener serves both the name and the avatar.
        AuthorClickListener(feed, view).let {
            view.findViewById<TextView>(ViewIds.following_dynamic_name).setOnClickListener(it)
            view.findViewById<RoundImageView>(ViewIds.following_dynamic_icon).setOnClickListener(it)
        }

        view.findViewById<RelativeLayout>(ViewIds.following_dynamic_album_area)
                .setOnClickListener(PlayerOpenClickListener(view, feed))

        view.findViewById<TextView>(ViewIds.following_dynamic_share)
                .setOnClickListener(ShareClickListener(this, feed, position))

        view.findViewById<TextView>(ViewIds.following_dynamic_comment).setOnClickListener(
                CommentClickListener(this, feed, position))

        view.findViewById<TextView>(ViewIds.following_dynamic_like).setOnClickListener(
                LikeClickListener(this, feed, view))
    }

    fun updateLikeState(feed: Feed) {
        // Finds the feed's index by id and, if a feed holder is bound there, redraws only its like
        // state. A missing id gives -1, where only the header can be stored, so the type check
        // skips it.
        val index = feeds.indexOfFirst { it.id == feed.id }
        if (holdersByPosition[index] is FeedViewHolder) {
            (holdersByPosition[index] as FeedViewHolder)?.setLikeState(feed)
        }
    }

    /**
     * Called only while the adapter observes a Lifecycle. On resume it plays the pending animation
     * if a listener has flagged it. If that throws, the error is logged and the flag stays set, so
     * the next resume tries again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (onResumePendingResume) {
            try {
                onResumePending?.invoke()
                onResumePendingResume = false
            } catch (e: Throwable) {
                Logger2.warn(FollowingDynamicAdapter::class.java, "runSafe", e)
            }
        }
    }

    fun setFollowees(list: List<UserProfile>) {
        // Adding or removing followees shifts the item count and every later position, so the
        // whole list is refreshed.
        followees = list
        notifyDataSetChanged()
    }

    fun updateCommentCount(feed: Feed) {
        // Same lookup as updateLikeState, but only the comment text is redrawn.
        val index = feeds.indexOfFirst { it.id == feed.id }
        if (holdersByPosition[index] is FeedViewHolder) {
            (holdersByPosition[index] as FeedViewHolder)?.setCommentText(feed)
        }
    }

    fun setPublishInfos(publishInfoList: List<PublishPageInfo>) {
        // Copies the entries instead of keeping the caller's list, then rebinds only the header at
        // position 0.
        publishInfos.clear()
        publishInfos.addAll(publishInfoList)
        notifyItemChanged(0)
    }

    fun onPublishSuccess(id: String) {
        // The publish methods act only on a header holder stored under -1; if none has been bound
        // yet, the call does nothing.
        if (holdersByPosition[-1] is FollowingPublishHolder) {
            (holdersByPosition[-1] as FollowingPublishHolder?)?.showPublishSuccess(id)
        }
    }

    fun updatePublishProgress(id : String, progress: Int) {
        if (holdersByPosition[-1] is FollowingPublishHolder) {
            (holdersByPosition[-1] as FollowingPublishHolder?)?.updateProgress(id, progress)
        }
    }

    fun onPublishFail(id: String) {
        Logger2.error(FollowingPublishHolder::class.java, "onPublishFail: " + id);
        if (holdersByPosition[-1] is FollowingPublishHolder) {
            (holdersByPosition[-1] as FollowingPublishHolder?)?.showPublishFailure(id)
        }
    }

    /**
     * Zooms a copy of the image, loaded from imageUrl, from the thumbnail's on-screen rectangle up
     * to the whole following_dynamic_container. The view's context must be an Activity, or the
     * cast throws, and that activity must hold both ids. onEndAction goes to the animator
     * listener.
     */
    internal fun expandImage(view: View, imageUrl: String, onEndAction: () -> Unit) {
        // Stops any zoom still running before the shared expanded image view is used again.
        expandAnimator?.cancel()

        val activity = view.context as Activity
        val expandedImageView = activity.findViewById<ImageView>(R.id.following_expanded_image)
        expandedImageView.loadImage(imageUrl)

        // Calculate the starting and ending bounds for the zoomed-in image.
        val startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail, and the
        // final bounds are the global visible rectangle of the container view. Also
        // set the container view's offset as the origin for the bounds, since that's
        // the origin for the positioning animation properties (X, Y).
        view.getGlobalVisibleRect(startBounds)
        activity.findViewById<View>(R.id.following_dynamic_container)
                .getGlobalVisibleRect(finalBounds, globalOffset)
        // Both rectangles now use the container's origin, the frame in which View.X and View.Y are
        // measured.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // Adjust the start bounds to be the same aspect ratio as the final bounds using the
        // "center crop" technique.
        val startRect = RectF(startBounds);
        val finalRect = RectF(finalBounds);
        val startScale: Float
        val finalScale = 1f
        // Compares aspect ratios, then stretches the start rectangle about its centre to the final
        // ratio; startScale shrinks the final rectangle onto it. Example: a 300x300 thumbnail and
        // a 1080x1800 container give a ratio of 0.6, which is below 1, so startScale = 300/1080,
        // about 0.278. startHeight is then 500, and top and bottom each move out by 100.
        if ((finalRect.width() / finalRect.height()) > startRect.width() / startRect.height()) {
            // Extend start bounds horizontally
            startScale = startRect.height() / finalRect.height()

            val startWidth = startScale * finalRect.width()
            val deltaWidth = (startWidth - startRect.width()) / 2

            startRect.left -= deltaWidth.toInt()
            startRect.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startRect.width() / finalRect.width()

            val startHeight = startScale * finalRect.height()
            val deltaHeight = (startHeight - startRect.height()) / 2f

            startRect.top -= deltaHeight.toInt()
            startRect.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the scalable image.
        view.alpha = 0f
        expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations to the top-left corner of
        // the zoomed-in view (the default is the center of the view).
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val animatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(
                    expandedImageView,
                    View.X,
                    startRect.left,
                    finalRect.left)).with(ObjectAnimator.ofFloat(
                    expandedImageView,
                    View.Y,
                    startRect.top,
                    finalRect.top)).with(ObjectAnimator.ofFloat(
                    expandedImageView,
                    View.SCALE_X,
                    startScale,
                    finalScale)).with(ObjectAnimator.ofFloat(
                    expandedImageView,
                    View.SCALE_Y,
                    startScale,
                    finalScale))
            // The duration is read from animDuration each time a zoom starts.
            duration = animDuration.toLong()
            interpolator = DecelerateInterpolator()
            // The listener gets the adapter, both rectangles, the start scale and onEndAction, and
            // resets adapter fields through the companion.
            addListener(ExpandImageAnimatorListener(
                    this@FollowingDynamicAdapter,
                    expandedImageView,
                    startRect,
                    finalRect,
                    startScale,
                    onEndAction))
            start()
        }
        // Kept so the next expandImage call can cancel it.
        expandAnimator = animatorSet;

        // Holds the start rectangle, start scale and thumbnail for the animation run later,
        // replacing any earlier pending one.
        onResumePending = ImageFlyAnimation(
                this@FollowingDynamicAdapter,
                expandedImageView,
                startRect,
                startScale,
                view);
    }

    fun isFooterEnabled(): Boolean = footerEnabled
    /**
     * Tab type 3 has no footer and every other value has one. Since the item count changes, all
     * rows are redrawn.
     */
    fun setTabType(c: Int) {
        this.tabType = c
        this.footerEnabled = (tabType != 3)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * View types returned by getItemViewType and turned into holders in onCreateViewHolder.
         */
        private const val VIEW_TYPE_FEED = 0
        private const val VIEW_TYPE_FOOTER = 1
        private const val VIEW_TYPE_USERS = 2
        private const val VIEW_TYPE_PUBLISH = 3

        /**
         * Adapter position of the users row when there are at least four feeds, after the header
         * and four feed rows.
         */
        private const val USERS_POS = 5

        // The animator listeners set these private fields through the companion.
        fun setExpandAnimator(adapter: FollowingDynamicAdapter, animator: Animator?) {
            adapter.expandAnimator = animator
        }

        fun setResumePending(adapter: FollowingDynamicAdapter, pending: Boolean) {
            adapter.onResumePendingResume = pending
        }
    }
}
