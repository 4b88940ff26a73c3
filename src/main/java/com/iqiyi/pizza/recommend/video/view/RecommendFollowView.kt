/*
 * Shows one user in a header row above a list of recommended users, with follow buttons and
 * pull-to-refresh, and lets the whole view be dragged to the right. Every touch goes first through
 * a GestureDetector. Its listener marks each drag as horizontal or vertical once the drag passes
 * the touch slop, and horizontal drags set the view's translationX. On release or fling, a swipe
 * either calls the helper's onPlayStart or animates back to 0, and animateTo blocks further
 * translation for 200 ms. Adapter positions count the header as 0, so row n is recommendUsers[n -
 * 1]. Relation values 2 and 3 are drawn as followed.
 */
package com.iqiyi.pizza.recommend.video.view

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.LoadMoreAdapter2
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.recommend.video.player.PlayerStateListener
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.view_recommend_follow.view.*
import kotlinx.coroutines.delay

class RecommendFollowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives swipe results and row clicks. Every call goes through a safe call, so nothing
     * happens while it is null.
     */
    internal var helper: PlayerStateListener? = null

    /**
     * The user in the header row. bindHeader draws nothing while this is null.
     */
    var currentUser: UserProfile? = null

    /**
     * The value handed to every helper callback. It stays PlayerPosition(-1, -1) until setPosition
     * is called.
     */
    internal var position: PlayerPosition = PlayerPosition(-1, -1)

    private lateinit var gestureDetector: GestureDetector

    /**
     * Total horizontal drag of the current gesture in raw pixels, positive to the right. onDown
     * resets it and ACTION_UP reads it.
     */
    private var swipeX: Float = 0f

    /**
     * Once either this or verticalScroll is set, onScroll cannot set the other until the next
     * onDown. Each gesture therefore stays either a swipe or a scroll.
     */
    private var horizontalSwipe: Boolean = false

    private var verticalScroll: Boolean = false

    internal var animating: Boolean = false

    /**
     * Volatile so that the write from the coroutine in animateTo, on whatever thread runs it, is
     * seen by setSwipeX.
     */
    @Volatile
    internal var snapping: Boolean = false

    /**
     * Handed to the adapter when it is built. Because it is a val, it is only cleared and refilled
     * in place, never replaced.
     */
    private val recommendUsers: ArrayList<UserProfile> = ArrayList()

    private var adapter: LoadMoreAdapter2<UserProfile>? = null

    init {
        initView(context)
    }

    /**
     * The layout must be inflated first, because the setup steps reach the synthetic views inside
     * it. gestureDetector is lateinit and must exist before the first dispatchTouchEvent.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_follow, this)
        setupToolbar()
        setupRefresh()
        setupRecyclerView()
        setupMoreRecommendClick()
        gestureDetector = GestureDetector(context, SwipeGestureListener())
    }

    private fun setupToolbar() {
        val statusBarHeight = AndroidUtils.getStatusBarHeight(tb_title.context)
        val params = tb_title.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = statusBarHeight
        }
        // The params are assigned back so that the new top margin takes effect in the next layout.
        tb_title.layoutParams = params
        tb_title.title = ""
        tb_title.setNavigationOnClickListener(FollowRetryClickListener(this))
    }

    private fun setupRefresh() {
        srl_follow.setEnableRefresh(true)
        srl_follow.setOnRefreshListener(FollowRefreshListener(this))
    }

    private fun setupRecyclerView() {
        adapter = LoadMoreAdapter2(R.layout.item_recommend_follow_header, R.layout.item_recommend_follow_common,
                recommendUsers, false, "user_endpage", FollowActionHandler(this))
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayout.VERTICAL
        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter
        adapter?.setState(0)
    }

    private fun setupMoreRecommendClick() {
        tv_more_recommend.setOnClickListener(MoreRecommendClickListener(this))
    }

    /**
     * While the detector reports a handled event, or a horizontal swipe is under way, true is
     * returned without calling super. The list and other children then do not get the event and
     * cannot scroll during a sideways drag.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // When onFling settles the swipe, its true return skips the ACTION_UP branch below. One
        // gesture therefore produces a single swipe result.
        val gdHandled = gestureDetector.onTouchEvent(ev)
        if (gdHandled) {
            Logger2.info(RecommendFollowView::class.java,
                    "[dispatchTouchEvent] action = $action return gdHandled $gdHandled")
            return true
        }

        if (action == ACTION_MOVE && horizontalSwipe) {
            return true
        }

        // On release, a right swipe past 30% of the screen width is passed on, a shorter one snaps back
        if (action == ACTION_UP) {
            if (swipeX > 0) {
                // For example, on a screen 1080 px wide the cut-off is 324 px: a release at swipeX
                // 400 calls onPlayStart, and one at 200 animates back.
                handleSwipeResult(swipeX > AppDefaults.ScreenSize.width.toFloat() * 0.3)
                Logger2.info(RecommendFollowView::class.java,
                        "[dispatchTouchEvent] action = $action right swipe return true")
                return true
            } else if (horizontalSwipe) {
                Logger2.info(RecommendFollowView::class.java,
                        "[dispatchTouchEvent] action = $action left swipe return true")
                return true
            }
        }
        Logger2.info(RecommendFollowView::class.java,
                "[dispatchTouchEvent] action = $action return false")
        return super.dispatchTouchEvent(ev)
    }

    fun setHelper(helper: PlayerStateListener) {
        this.helper = helper
    }

    fun setPosition(position: PlayerPosition) {
        this.position = position
    }

    /**
     * Ignored during the 200 ms animateTo window, so a drag cannot fight the running animation.
     */
    fun setSwipeX(x: Float) {
        if (!animating && !snapping) {
            translationX = x
        }
    }

    fun animateBack() {
        animateTo(0f)
    }

    fun animateSwipeOut() {
        animateTo(AppDefaults.ScreenSize.width.toFloat())
    }

    /**
     * position is the adapter position, and 1 is the first recommended row. The title shows only
     * on row 1. The "more" link shows only where position equals the size of the adapter's items;
     * with five items that is row 5.
     */
    internal fun bindCommonItem(view: View?, data: UserProfile?, position: Int) {
        if (view == null) return
        val avatarView = view.findViewById<ImageView>(R.id.iv_icon_common)
        // The url is null when data or its avatar is null, and appendSizeSuffix is asked for 128
        // by 128.
        val url = data?.avatar?.let { UrlUtils2.appendSizeSuffix(it, 128, 128, 0) }
        avatarView.loadCircleWithPlaceholder(url, R.drawable.bg_round_avatar_default)
        view.findViewById<TextView>(R.id.tv_nickname_common).text = data?.nickname
        view.findViewById<TextView>(R.id.tv_desc_common).text = data?.recInfo?.description
        view.findViewById<TextView>(R.id.tv_title).setVisibleOrGone(position == 1)
        view.findViewById<TextView>(R.id.tv_more).setVisibleOrGone(position == adapter?.items?.size)
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener(CommonMoreClickListener(this, view, data, position))
        val followTextView = view.findViewById<TextView>(R.id.tv_follow_common)
        // Relations 2 and 3 both get the followed look and UnfollowClickListener. Any other value,
        // and a null data, gets the follow look and FollowClickListener.
        if (data?.relation == 2 || data?.relation == 3) {
            followTextView.setBackgroundDrawable(followTextView.resources.getDrawable(R.drawable.bg_recommend_follow_btn_focused))
            followTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            followTextView.text = followTextView.resources.getString(R.string.profile_already_focus)
            followTextView.setOnClickListener(UnfollowClickListener(this, view, data, position))
        } else {
            followTextView.setBackgroundDrawable(followTextView.resources.getDrawable(R.drawable.bg_recommend_follow_btn_nofouce))
            followTextView.setCompoundDrawablesWithIntrinsicBounds(followTextView.resources.getDrawable(R.mipmap.ic_recommend_follow_left), null, null, null)
            followTextView.text = followTextView.resources.getString(R.string.profile_focus)
            followTextView.setOnClickListener(FollowClickListener(this, view, data, position))
        }
        // Tapping anywhere else on the row opens that user's profile.
        view.setOnClickListener(OpenProfileClickListener(this, view, data, position))
    }

    /**
     * Old recommendations are dropped at once, so rows from the previous user are not shown under
     * the new header before updateRecommendList refills them.
     */
    fun setUser(user: UserProfile) {
        currentUser = user
        recommendUsers.clear()
        adapter?.notifyDataSetChanged()
    }

    internal fun bindHeader(view: View?) {
        // currentUser is a mutable property that smart casts cannot narrow, so the code below
        // re-reads it with !! after this check.
        if (currentUser == null || view == null) return
        val avatarView = view.findViewById<ImageView>(R.id.iv_icon)
        val url = UrlUtils2.appendSizeSuffix(currentUser!!.avatar, 128, 128, 0)
        avatarView.loadCircleWithPlaceholder(url, R.drawable.bg_round_avatar_default)
        view.findViewById<TextView>(R.id.tv_nickname).text = currentUser!!.nickname
        // A null or blank signature shows the default signature text instead.
        if (currentUser!!.signature.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.tv_desc).text = view.context.getText(R.string.profile_signature_default)
        } else {
            view.findViewById<TextView>(R.id.tv_desc).text = currentUser!!.signature
        }

        val followTextView = view.findViewById<TextView>(R.id.tv_follow)
        if (currentUser!!.relation == 2 || currentUser!!.relation == 3) {
            followTextView.setBackgroundDrawable(followTextView.resources.getDrawable(R.drawable.bg_recommend_follow_btn_focused))
            followTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            followTextView.text = followTextView.resources.getString(R.string.profile_already_focus)
            followTextView.setTextColor(followTextView.resources.getColor(R.color.white_transparent60))
            followTextView.setOnClickListener(FollowClickListener2(currentUser!!, this, view))
        } else {
            followTextView.setBackgroundDrawable(followTextView.resources.getDrawable(R.drawable.bg_profile_btn_enable))
            followTextView.setCompoundDrawablesWithIntrinsicBounds(followTextView.resources.getDrawable(R.mipmap.ic_profile_follow), null, null, null)
            followTextView.text = followTextView.resources.getString(R.string.profile_focus)
            followTextView.setTextColor(followTextView.resources.getColor(R.color.white))
            followTextView.setOnClickListener(UnfollowClickListener2(currentUser!!, this, view))
        }
        // One listener serves the avatar, the nickname and the description, but not the follow
        // button.
        val listener = UserCardClickListener(currentUser!!, this, view)
        view.findViewById<ImageView>(R.id.iv_icon).setOnClickListener(listener)
        view.findViewById<TextView>(R.id.tv_nickname).setOnClickListener(listener)
        view.findViewById<TextView>(R.id.tv_desc).setOnClickListener(listener)
    }

    fun updateRecommendList(list: MutableList<UserProfile>?) {
        // The "more recommend" entry shows only when the list argument is null and no users are
        // held. An empty list that is not null hides it.
        tv_more_recommend.setVisibleOrGone(list == null && recommendUsers.isNullOrEmpty())
        // The refresh ends either way, with a flag telling whether items arrived. A null or empty
        // list leaves the current rows in place.
        srl_follow.finishRefresh(0, !list.isNullOrEmpty())
        if (!list.isNullOrEmpty()) {
            recommendUsers.clear()
            recommendUsers.addAll(list!!)
            adapter?.setState(0)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Position 0 is the header user, and n is recommendUsers[n - 1], so position 3 updates the
     * third recommended user. A position past the list throws IndexOutOfBoundsException. A follow
     * stores 2 and an unfollow stores 0.
     */
    fun updateRelationAt(position: Int, isFollow: Boolean) {
        val relation = if (isFollow) 2 else 0
        if (position == 0) {
            currentUser?.relation = relation
        } else{
            recommendUsers[position - 1].relation = relation
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Matches by uid, trying the header user first and then the first recommended user with that
     * uid. An unknown uid, or a null currentUser with no match, changes nothing, but the list is
     * still redrawn.
     */
    fun updateRelation(uid: Long, isFollowed: Boolean) {
        if (currentUser?.uid == uid) {
            currentUser?.relation = if (isFollowed) 2 else 0
        } else {
            setRelationForUid(uid, isFollowed)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun setRelationForUid(uid: Long, isFollow: Boolean) {
        recommendUsers.find { it.uid == uid }?.apply {
            relation = if (isFollow) 2 else 0
        }
    }

    // While these flags are set, setSwipeX leaves the translation alone
    private fun animateTo(target: Float) {
        animating = true
        snapping = true
        // The animation starts from the current translation, so a view left halfway through a drag
        // moves on from where it is.
        ObjectAnimator.ofFloat(this, "translationX", translationX, target).apply {
            duration = 200
            addListener(FollowAnimatorListener(this@RecommendFollowView, 200))
        }.start()

        // Both flags are cleared after the same 200 ms the animator runs, which lets setSwipeX
        // move the view again.
        launchWithContext {
            delay(200)
            animating = false
            snapping = false
        }
    }

    private fun resetSwipe() {
        animateBack()
        // Clearing swipeX keeps a later ACTION_UP without a new onDown from acting on the old
        // distance.
        swipeX = 0.0f
    }

    /**
     * A successful swipe only notifies the helper and does not move the view. A failed one
     * animates back to 0.
     */
    private fun handleSwipeResult(next: Boolean) {
        if (next) {
            notifyHelperSwipe()
        } else {
            resetSwipe()
        }
    }

    private fun notifyHelperSwipe() {
        helper?.onPlayStart(position)
    }

    /**
     * Tracks horizontalSwipe, verticalScroll and swipeX for each gesture. Its return values decide
     * whether dispatchTouchEvent keeps an event from the children.
     */
    inner class SwipeGestureListener : GestureDetector.OnGestureListener {

        /**
         * The smallest |velocityX|, in pixels per second, at which a fling settles the swipe.
         */
        private val flingThreshold = 20

        override fun onShowPress(e: MotionEvent?) {
            Logger2.info(RecommendFollowView::class.java, "onShowPress")
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            Logger2.info(RecommendFollowView::class.java, "onSingleTapUp")
            return false
        }

        /**
         * Returns false so that ACTION_DOWN still reaches the children and taps on rows keep
         * working. The detector keeps tracking the gesture regardless.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            Logger2.info(RecommendFollowView::class.java, "onDown")
            swipeX = 0f
            horizontalSwipe = false
            verticalScroll = false
            return false
        }

        /**
         * dx and dy here are measured the other way round and are only logged.
         */
        override fun onFling(event1: MotionEvent?, event2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (event1 == null || event2 == null) return false
            val dx = event1.rawX - event2.rawX
            val dy = event1.rawY - event2.rawY
            Logger2.info(RecommendFollowView::class.java, "onFling dx = $dx, dy = $dy, " +
                    "velocityX = $velocityX， velocityY = $velocityY")
            // Only a fling that is already a horizontal swipe counts. For example, velocityX 500
            // calls onPlayStart even after a short drag, and -500 animates back.
            if (horizontalSwipe && Math.abs(velocityX) > flingThreshold) {
                handleSwipeResult(velocityX > 0)
                return true
            }
            return false
        }

        override fun onScroll(event1: MotionEvent?, event2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (event1 == null || event2 == null) return false
            // dx is the total drag since the down event, not the per-call distanceX.
            val dx = event2.rawX - event1.rawX
            val adx = Math.abs(dx)
            val ady = Math.abs(event1.rawY - event2.rawY)
            val slop = ViewConfiguration.get(context).scaledTouchSlop
            Logger2.info(RecommendFollowView::class.java, "onScroll dx = $dx, adx = $adx, ady = $ady, slop = $slop")
            // For example, with a slop of 16 px, a drag of 20 px right and 5 px down becomes a
            // horizontal swipe. A drag of 5 px right and 20 px down becomes a vertical scroll and
            // goes to the list.
            when {
                adx > slop && !verticalScroll && !horizontalSwipe -> horizontalSwipe = true
                ady > slop && !horizontalSwipe && !verticalScroll -> {
                    verticalScroll = true
                    return false
                }
            }
            if (horizontalSwipe) {
                // After a right drag, a total to the left drops swipeX to 0 instead of going
                // negative. For example, dx 50 and then -10 gives translation 0. A further -20 is
                // stored but not applied, so the view never goes left of 0.
                swipeX = if (swipeX > 0 && dx < 0) {
                    0f
                } else {
                    dx
                }
                if (swipeX >= 0) {
                    setSwipeX(swipeX)
                }
                Logger2.info(RecommendFollowView::class.java, "onScroll horizontal")
                // Returning true makes dispatchTouchEvent keep the move from the children.
                return true
            } else {
                Logger2.info(RecommendFollowView::class.java, "onScroll vertical")
                return false
            }
        }

        override fun onLongPress(e: MotionEvent?) {
            Logger2.info(RecommendFollowView::class.java, "onLongPress")
        }
    }

}
