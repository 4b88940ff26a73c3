/*
 * Drives the panel that ends an album in the player: bind fills the author row, follow button,
 * album cover, share-channel pager and its page dots from an Album, and onAlbumChanged fills and
 * animates the card for the next album. The controller is held only through a weak reference, so
 * every call to it is skipped once it is collected. The click listeners wired in init keep a
 * reference to the holder and read album, nextAlbum and playerPosition when the click happens, so
 * rebinding needs no rewiring. updatePlayback drives the follow button through the Status of a
 * follow request, while the Lottie animation may still be running.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Priority
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.a.ItemHolder
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.common.PlayerView2
import com.iqiyi.pizza.player.common.PlayerView3
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.share.ShareChannelItem
import com.iqiyi.pizza.share.ShareChannelPagerAdapter
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getColorCompat
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.runSafe
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.FontRegistry
import com.iqiyi.pizza.util2.TypefaceSpan
import java.lang.ref.WeakReference

class NextAlbumViewHolder(itemView: View,
                          internal val playerViewControllerRef: WeakReference<PlayerView3>)
    : ItemHolder(itemView), PlayerView2 {

    /**
     * Starts at (-1, -1), is set to the layout and page indices by bind and goes back to (-1, -1)
     * in reset; updatePlayback and the listeners compare against it.
     */
    internal val playerPosition = PlayerPosition(-1, -1)

    internal var album: Album? = null

    internal var nextAlbum: Album? = null

    /**
     * Follow result held while the follow animation still runs; updatePlayback runs it at once
     * when the animation is idle, and LOADING and reset drop it.
     */
    internal var pendingAction: (() -> Unit)? = null
    /**
     * Set true by a LOADING update for this position and cleared by reset; nothing in this class
     * reads it.
     */
    internal var followLoading = false
    /**
     * Worked out in bind; when true, the follow button is hidden and the subscribe channel is left
     * out, so channel 0 is a share channel.
     */
    internal var isSelfAlbum = false

    /**
     * Built anew by each bind; onClose and setupShareChannels update its channel 0 icon.
     */
    private var shareAdapter: ShareChannelPagerAdapter? = null

    /**
     * A single instance, so setupShareChannels can remove it before adding it and repeated binds
     * never stack listeners on the pager.
     */
    private val sharePageListener = ShareChannelPageListener(this)

    init {
        itemView.findViewById<ImageButton>(ViewIds.ib_player_close)
                .setOnClickListener(CallbackClickListener(this))

        // One listener serves both the avatar and the album name, and both open the same author.
        val authorClick = AuthorClickListener(this)
        itemView.findViewById<ImageView>(ViewIds.iv_author_avatar).setOnClickListener(authorClick)
        itemView.findViewById<TextView>(ViewIds.tv_album_name).setOnClickListener(authorClick)

        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setOnClickListener(FollowClickListener2(this, itemView))
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).addAnimatorListener(ActionAnimatorListener(this))

        itemView.findViewById<ConstraintLayout>(ViewIds.cl_recommend_album_bg).setOnClickListener(NextAlbumClickListener(this))
        playerViewControllerRef.get()?.removeViewListener(WeakReference<PlayerView2>(this))
    }

    /**
     * Acts only when a bound album's author has the uid being reported; the force flag or a
     * different position takes the branch that skips the animation.
     */
    override fun updatePlayback(position: PlayerPosition, uid: Long, status: Status, force: Boolean) {
        album?.let { current ->
            if (current.author?.uid == uid) {
                when (status) {
                    // A LOADING update for this exact position restarts the follow animation and
                    // drops any result still held; forced or other-position updates are ignored.
                    Status.LOADING -> if (force || playerPosition != position) {
                        // ignore
                    } else {
                        followLoading = true
                        pendingAction = null
                        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
                        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).playAnimation()
                    }
                    Status.SUCCESS -> when {
                        // Forced or other-position success: show the final state without
                        // animation. author!! holds because author?.uid just matched a non-null
                        // uid.
                        force || playerPosition != position -> {
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).cancelAnimation()
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
                            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setVisibleOrInvisible(!current.author!!.isFollowedByMe)
                        }
                        else -> {
                            // Same-position success is queued; if the animation is still playing
                            // it is left for later, otherwise it runs and is cleared now.
                            pendingAction = FollowShowAction(this, uid, status, force, position)
                            if (!itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).isAnimating) {
                                pendingAction?.invoke()
                                pendingAction = null
                            }
                        }
                    }
                    // Only same-position errors react; others are ignored.
                    Status.ERROR -> when {
                        force || playerPosition != position -> {
                            // ignore
                        }
                        else -> {
                            pendingAction = FollowResetAction(this, uid, status, force, position)
                            // The animation is played backwards (speed -1): if it is mid-run it is
                            // paused, reversed and resumed, so the button animates back toward
                            // where it started.
                            if (itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).isAnimating) {
                                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).pauseAnimation()
                                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).apply { speed = -1f }
                                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).resumeAnimation()
                            } else {
                                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).apply { speed = -1f }
                                itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).playAnimation()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun release() {
        reset()
    }

    /**
     * Clearing album makes updatePlayback, notifyAction and AuthorClickListener do nothing until
     * the next bind; views, isSelfAlbum and nextAlbum are left as they are.
     */
    override fun reset() {
        playerPosition.set(-1, -1)
        album = null
        pendingAction = null
        followLoading = false
    }

    fun bind(layoutIndex: Int, pageIndex: Int, album: Album, fm: FragmentManager) {
        // Position and album are set first because isSelfAlbum, the listeners and
        // setupShareChannels read them.
        playerPosition.set(layoutIndex, pageIndex)
        this.album = album
        isSelfAlbum = album.author?.uid == PizzaRepo.getUserProfile()?.uid

        itemView.findViewById<ImageView>(ViewIds.iv_author_avatar).loadAvatar(album.author?.avatar)
        itemView.findViewById<TextView>(ViewIds.tv_author_name).apply {
            // Caps the name width at screen width less 147dp: if 147dp comes to 441px on a
            // 1080px-wide screen, the cap is 639px.
            maxWidth = (context.resources.displayMetrics.widthPixels - 147.dpToPxInt())
            // Falls back to the album's uid as text when the nickname is null or empty.
            text = album.author?.nickname.takeUnless { it.isNullOrEmpty() } ?: album.uid.toString()
        }
        // Rewinds the follow animation a previous binding may have left running or reversed: speed
        // back to 1 after an ERROR set -1, progress to 0.
        itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).apply {
            clearAnimation()
            if (isAnimating) {
                cancelAnimation()
            }
            speed = 1f
            progress = 0f
        }.also {
            // Shown unless this is the user's own album or the author is known to be followed; a
            // null author still shows it.
            it.updateFollowLayout(!isSelfAlbum && album.author?.isFollowedByMe != true)
        }

        itemView.findViewById<RoundImageView>(ViewIds.iv_avatar).loadWithDrawable(
                album.coverUrl?.appendSizeSuffix(360, 360, 0),
                ColorDrawable(itemView.context.getColorCompat(R.color.gingerbreadPlaceholder)))
        itemView.findViewById<TextView>(ViewIds.tv_album_name).text = album.name

        setupShareChannels(fm)
    }

    /**
     * With the button shown, the name ends at the button's start with a 6dp margin; with it gone,
     * the name ends at v_follow's end with an 18dp margin.
     */
    private fun View.updateFollowLayout(visible: Boolean) {
        setVisibleOrGone(visible)
        // re-anchor the author name depending on whether the follow button is shown
        itemView.findViewById<TextView>(ViewIds.tv_author_name).apply {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                if (visible) {
                    it.endToStart = R.id.lv_follow
                    it.marginEnd = 6.dpToPxInt()
                } else {
                    it.endToEnd = R.id.v_follow
                    it.marginEnd = 18.dpToPxInt()
                }
            }.apply {
                // Setting layoutParams back is what makes the view take up the changed
                // constraints.
                layoutParams = this
            }
        }
    }

    private fun setupShareChannels(fm: FragmentManager) {
        val channelList = mutableListOf<ShareChannelItem>()
        // The subscribe channel, when present, is always first, which is why updateChannel(0) is
        // guarded by the same isSelfAlbum check.
        if (!isSelfAlbum) {
            channelList.add(ShareChannelItem(R.mipmap.ic_add_album_unadded_dark) {
                // Each channel notifies the controller and then calls onClose, which refreshes the
                // subscribe icon.
                notifyAction(ACTION_SUBSCRIBE_ALBUM)
                onClose()
            })
        }
        channelList.add(ShareChannelItem(R.mipmap.ic_share_moments_dark) {
            notifyAction(ACTION_SHARE_WECHAT_MOMENTS)
            onClose()
        })
        channelList.add(ShareChannelItem(R.mipmap.ic_share_wechat_dark) {
            notifyAction(ACTION_SHARE_WECHAT_FRIENDS)
            onClose()
        })
        channelList.add(ShareChannelItem(R.mipmap.ic_share_qq_dark) {
            notifyAction(ACTION_SHARE_QQ_FRIENDS)
            onClose()
        })
        channelList.add(ShareChannelItem(R.mipmap.ic_share_qzone_dark) {
            notifyAction(ACTION_SHARE_QQ_QZONE)
            onClose()
        })
        channelList.add(ShareChannelItem(R.mipmap.ic_share_weibo_dark) {
            notifyAction(ACTION_SHARE_SINA)
            onClose()
        })
        // A new adapter on the given FragmentManager replaces the previous one on every bind.
        shareAdapter = ShareChannelPagerAdapter(fm, channelList)
        itemView.findViewById<ViewPager>(ViewIds.vp_share_channels).adapter = shareAdapter
        itemView.findViewById<ViewPager>(ViewIds.vp_share_channels).removeOnPageChangeListener(sharePageListener)
        itemView.findViewById<ViewPager>(ViewIds.vp_share_channels).addOnPageChangeListener(
                sharePageListener)

        if (!isSelfAlbum) {
            // Sets the subscribe icon to match the album's isSubscribed state at bind time.
            shareAdapter?.updateChannel(0,
                    if (album?.isSubscribed == true) R.mipmap.ic_add_album_added_dark
                    else R.mipmap.ic_add_album_unadded_dark)
        }

        itemView.findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).apply {
            // Dots from a previous bind are removed first so they never accumulate.
            removeAllViews()
        }
        // The list holds 6 channels, or 5 for the user's own album, so this branch runs on every
        // bind and always adds two dots.
        if (channelList.size > 4) {
            itemView.findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).apply {
                addView(RadioButton(itemView.context).apply {
                    setButtonDrawable(R.drawable.selector_radio_button_share_album)
                    // Padding is in raw pixels, not dp.
                    setPadding(16, 0, 0, 0)
                    isClickable = false
                }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.also {
                itemView.findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).apply {
                    val secondButton = RadioButton(itemView.context).apply {
                        setButtonDrawable(R.drawable.selector_radio_button_share_album)
                        setPadding(16, 0, 0, 0)
                        isClickable = false
                    }
                    addView(secondButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    secondButton.layoutParams = secondButton.layoutParams as LinearLayout.LayoutParams
                }
            }
            // Marks the first dot as the current page.
            itemView.findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).check(itemView
                    .findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).getChildAt(0).id)
        }
    }

    override fun canRecycle(): Boolean = true

    /**
     * A subscribe action goes to onSubscribeClick; any other action string is passed to shareAlbum
     * as is. Nothing happens without a bound album or a live controller.
     */
    internal fun notifyAction(action: String) {
        album?.also {
            if (action == ACTION_SUBSCRIBE_ALBUM) {
                playerViewControllerRef.get()?.onSubscribeClick(playerPosition, it)
            } else {
                playerViewControllerRef.get()?.shareAlbum(playerPosition, action, it)
            }
        }
    }

    override fun onAlbumChanged(nextAlbum: Album) {
        // nextAlbum is stored on the calling thread at once; only the view updates are posted to
        // the main dispatcher.
        this.nextAlbum = nextAlbum
        launchWithContext(mainDispatcher()) {
            itemView.findViewById<RoundImageView>(ViewIds.iv_next_album_avatar).loadWithDrawable(
                    nextAlbum.coverUrl?.appendSizeSuffix(360, 360, 0),
                    ColorDrawable(itemView.context.getColorCompat(R.color.gingerbreadPlaceholder)))
            itemView.findViewById<TextView>(ViewIds.tv_next_album_name).text = nextAlbum.name
            // The feed count goes through formatCount with "0" as its argument, and the whole
            // string is set in the DIN typeface.
            SpannableString(nextAlbum.statistics?.feedCount.formatCount("0")).apply {
                val dinTypeface = FontRegistry.dinTypeFace2
                setSpan(TypefaceSpan(dinTypeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.also {
                    itemView.findViewById<TextView>(ViewIds.tv_video_count).text = it
            }


            // Clearing first restarts the show animation from the start on each call; the card and
            // the hint share the same lazily built Animation.
            itemView.findViewById<ConstraintLayout>(ViewIds.cl_recommend_album_bg).clearAnimation()
            itemView.findViewById<ConstraintLayout>(ViewIds.cl_recommend_album_bg).startAnimation(nextRecommendedAlbumShowAnimator)

            itemView.findViewById<TextView>(ViewIds.tv_click2next_hint).clearAnimation()
            itemView.findViewById<TextView>(ViewIds.tv_click2next_hint).startAnimation(nextRecommendedAlbumShowAnimator)

            // The scroll-up hint is made visible and started for every next album.
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_scroll_up).setVisibleOrGone(true)
            itemView.findViewById<LottieAnimationView>(ViewIds.lav_scroll_up).playAnimation()
        }
    }

    /**
     * Built by the factory on first access and then kept for the holder's lifetime.
     */
    internal val followBtnScaleOutAnimation by lazy(FollowAnimationFactory(this, itemView))

    private val nextRecommendedAlbumShowAnimator by lazy(RecommendAlbumAnimationFactory(itemView))

    /**
     * Refreshes the subscribe icon from the album's current isSubscribed value; every share
     * channel calls this after notifying.
     */
    override fun onClose() {
        if (!isSelfAlbum) {
            shareAdapter?.updateChannel(0,
                    if (album?.isSubscribed == true) R.mipmap.ic_add_album_added_dark else R.mipmap.ic_add_album_unadded_dark)
        }
    }

    private fun ImageView.loadAvatar(url: String?) {
        // Any failure while building or starting the avatar load is caught by runSafe, so bind
        // goes on.
        runSafe {
            ImageLoader2.with(context).load(url)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    .priority(Priority.HIGH)
                    .fitCenterRequest()
                    .placeholder(R.drawable.bg_round_avatar_default)
                    .timeoutMillis(R.drawable.bg_round_avatar_default)
                    .centerInsideRequest()
                    .into(this)
        }
    }

}

/**
 * The share channel row's actions: the platform names PlayerListFragment.shareAlbum takes, and
 * the subscribe action, which goes to onSubscribeClick.
 */
private const val ACTION_SUBSCRIBE_ALBUM = "subscribe"
private const val ACTION_SHARE_WECHAT_MOMENTS = "wechat_pyq"
private const val ACTION_SHARE_WECHAT_FRIENDS = "wechat"
private const val ACTION_SHARE_QQ_FRIENDS = "qq"
private const val ACTION_SHARE_QQ_QZONE = "qqzone"
private const val ACTION_SHARE_SINA = "sina"
