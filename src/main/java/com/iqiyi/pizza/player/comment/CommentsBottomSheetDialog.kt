/*
 * Shows a feed's comments in a bottom sheet dialog, with paged loading, like, reply, report, copy
 * and delete actions, and a hint bar that opens the comment editor. The constructor builds the
 * sheet, sets up the text converters and the list adapter, then asks for the first page. Later
 * pages load when the list stops scrolling at its last row. Every change (a loaded page, a like, a
 * delete, a new comment) edits the shared `comments` list and then rebinds the adapter with it, so
 * list positions always index into that list. The comment count title and the empty, retry and
 * list views are redrawn from the same state.
 */
package com.iqiyi.pizza.player.comment

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.ExpandableTextView
import com.iqiyi.pizza.app.view.NoTitlebarBottomSheetDialog
import com.iqiyi.pizza.app.view.ultrapulltorefresh.LoadMoreRecyclerAdapter
import com.iqiyi.pizza.data.CommentRepo
import com.iqiyi.pizza.data.ControlRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.getDisplayTime
import com.iqiyi.pizza.ext.getEmoticonList
import com.iqiyi.pizza.ext.loadRoundImageWithPlaceholder
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.rightInTransition
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.profile.UserReportActivity
import com.iqiyi.pizza.publish.view.mentions.edit.util.FormatParserConverter
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.NetworkUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

/**
 * `inputComment` is the draft shown in the hint bar, and it is passed to `onDismiss` when the
 * sheet closes. `commentId` names a target comment: its row gets the highlight, and if it does not
 * come first in the list a notice is shown. `showEditAction` opens the editor with the comment
 * being replied to, or with null for a new top-level comment.
 */
class CommentsBottomSheetDialog constructor(private val mContext: Context,
                                            private val sourcePageId: String,
                                            private var inputComment: String? = null,
                                            val feed: Feed,
                                            private var commentCount: Int,
                                            val commentId: String?,
                                            onDismiss: ((String?) -> Unit)?,
                                            var showEditAction: ((CommentInfo?) -> Unit)?) :
        NoTitlebarBottomSheetDialog(mContext) {

    /**
     * Root of the inflated layout. Every view lookup goes through it, so those lookups quietly do
     * nothing while it is null.
     */
    private var baseView: View?
    private var mAdapter: LoadMoreRecyclerAdapter<CommentInfo>? = null

    /**
     * Index of the next page to request. 0 means no page has loaded yet, which decides when the
     * full-screen loader, the empty view and the retry view are used.
     */
    private var pageIndex: Long = 0
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the end of the list
     * is in view.
     */
    private var lastVisiblePosition: Int = 0
    /**
     * Set once the target comment has been highlighted or reported missing, so the missing notice
     * is shown at most once.
     */
    private var targetHandled: Boolean = false
    /**
     * Time of the last ACTION_DOWN on a comment body. It is used to tell a short tap from a hold.
     */
    private var lastTouchDownTime: Long = 0

    /**
     * The one backing list for the adapter. Pages are appended here, new comments go in at index
     * 0, and deletes remove from it.
     */
    private var comments = ArrayList<CommentInfo>()
    private var descConverter: FormatParserConverter? = null
    private var replyConverter: FormatParserConverter? = null

    /**
     * Opens the profile of the comment's author. It does nothing when the comment has no user.
     * FLAG_ACTIVITY_NEW_TASK is needed because Android does not allow starting an activity from a
     * non-Activity context without it.
     */
    private val onProfileClick: (Int) -> Unit = { position ->
        comments[position].user?.let {
            val context = mContext
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("key_user", it as Serializable)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            mContext.rightInTransition()
        }
    }

    /**
     * Shows an action menu for the comment at `position`. The author's own comment gets [delete,
     * copy] and any other comment gets [reply, report, copy]. The chosen index is then matched
     * against that menu layout.
     */
    private val onItemClick: (Int) -> Unit = { position ->
        val own = isOwnComment(comments[position])
        val items = if (own) arrayOf<CharSequence>(mContext.getString(R.string.comment_delete),
                mContext.getString(R.string.comment_clip))
        else arrayOf<CharSequence>(mContext.getString(R.string.comment_reply),
                mContext.getString(R.string.comment_report),
                mContext.getString(R.string.comment_clip))
        val dialog = AlertDialog.Builder(context)
                .setItems(items) { _, which ->
                    val isLogin = PassportUtils.isLogin()
                    // Picks the copy path, which needs no login. Traced: a logged-in user choosing
                    // index 1 on an own comment, or index 2 on another's, copies the text, and a
                    // logged-out user choosing index 2 also copies. Every other choice goes
                    // through the login gate below.
                    if (isLogin && ((own && which == 1) || (!own && which == 2)) || (!isLogin && which == 2)) {
                        // Runs the text through a plain converter and then calls toString, so the
                        // clipboard gets plain text with the formatting spans removed.
                        copyToClipboard(FormatParserConverter(mContext, 0).convert(comments[position].text?.toString()).toString())
                        mContext.toast(mContext.getString(R.string.comment_clip_done))
                    } else {
                        PizzaRepo.needLoginPage(mContext) {
                            // The login state is read again here, after needLoginPage has run.
                            if (PassportUtils.isLogin()) {
                                // On an own comment only index 0 (delete) acts, and it asks for
                                // confirmation first.
                                if (own) {
                                    when (which) {
                                        0 -> confirmDeleteComment(position)
                                        else -> {
                                        }
                                    }
                                } else {
                                    // Index 0 logs the reply statistic and opens the editor aimed
                                    // at this comment. Index 1 opens the report screen with the
                                    // comment id and report type 1.
                                    when (which) {
                                        0 -> {
                                            StatisticsForClick.sendReplyClickStatistic(sourcePageId,
                                                    "reply_commentbtn",
                                                    getStatisticTargetId(),
                                                    feed)
                                            showEditAction?.invoke(comments[position])
                                        }
                                        1 -> {
                                            val context = mContext
                                            val intent = Intent(context, UserReportActivity::class.java)
                                            intent.putExtra(
                                                    "report_comment_id",
                                                    comments[position].commentId
                                            )
                                            intent.putExtra(
                                                    "report_type",
                                                    1
                                            )
                                            if (context !is Activity) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            }
                                            context.startActivity(intent)
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                .create()
        dialog.show()
    }

    /**
     * Returns true so the long press is consumed. Per Android's rules, the normal click then does
     * not also fire and open a second menu.
     */
    private val onItemLongClick: (Int) -> Boolean = { position ->
        onItemClick(position)
        true
    }

    /**
     * Setup order matters: the converters are built before the adapter binds any row, and
     * `setupCommentList` must assign `mAdapter` before `loadMoreComments`, which does nothing
     * while the adapter is null.
     */
    init {
        baseView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sheet_comment, null)
        baseView?.let { view ->
            setContentView(view)
            // After setContentView the layout sits inside the bottom sheet container.
            // `BottomSheetBehavior.from` needs that container, because it throws if the view has
            // no bottom sheet behavior.
            val parent = view.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            view.measure(0, 0)
            // Worked example: on a 2000 px tall screen the sheet peeks at 1300 px. At density 3,
            // the list gets 1300 − 330 = 970 px, which leaves 110 dp for the title and the hint
            // bar.
            val peekHeight = (DisplayUtils.getScreenHeight(mContext) * 0.65).toInt()
            val layoutParams = view.findViewById<SmartRefreshLayout>(R.id.srl_comments).layoutParams
            layoutParams.height = peekHeight - DisplayUtils.dipToPx(mContext, 110.0f)
            view.findViewById<SmartRefreshLayout>(R.id.srl_comments).layoutParams = layoutParams
            behavior.peekHeight = peekHeight
            parent.setBackgroundColor(mContext.color(android.R.color.transparent))
            // No dim behind the sheet. The keyboard does not resize the window, and the dialog
            // stays fullscreen.
            window.setDimAmount(0.0f)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Reads `inputComment` when the dismiss happens, so any draft set later through
            // `updateCommentHint` is what the caller receives.
            setOnDismissListener {
                onDismiss?.invoke(this.inputComment)
            }
            setupRetryText()
            updateCommentCount()
            bindCommentHint()
            initConverters()
            setupCommentList(comments)
            loadMoreComments()
            view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                dismiss()
            }
            // Tapping the hint goes through the login gate, then opens the editor with null (a new
            // comment, not a reply) and logs the input click.
            view.findViewById<TextView>(R.id.tv_comment_hint).setOnClickListener{
                PizzaRepo.needLoginPage(mContext){
                    showEditAction?.invoke(null)
                    StatisticsForClick.sendReplyClickStatistic(sourcePageId, "comment_input", getStatisticTargetId(), feed)
                }
            }


            // Shows or hides the hint bar depending on whether publishing is allowed, and clears
            // the list padding in either case.
            ControlRepo.allowCommentPublish {
                view.findViewById<TextView>(R.id.tv_comment_hint).setVisible(it)
                view.findViewById<RecyclerView>(R.id.rv_comment_list).setPadding(0,0,0,0)
            }
        }
    }

    /**
     * Makes the retry word inside the failure text clickable. For example, if the retry string is
     * found at index 10 with length 2, the span covers 10 to 12. If the string is not in the text,
     * the indexes stay −1 and the text stays plain.
     */
    private fun setupRetryText() {
        baseView?.run {
            // A transparent highlight keeps the span from flashing a selection color when it is
            // tapped.
            findViewById<TextView>(R.id.tv_retry_comment).highlightColor = AppContext.resources.getColor(android.R.color.transparent)
            val failureTips = findViewById<TextView>(R.id.tv_retry_comment).text
            val clickRetryString = AppContext.getString(R.string.retry)
            var startIndex = -1
            var endIndex = -1
            if (failureTips.contains(clickRetryString)) {
                startIndex = failureTips.indexOf(clickRetryString)
                endIndex = startIndex + clickRetryString.length
            }
            if (startIndex >= 0 && endIndex >= 0) {
                val span = SpannableString(failureTips)
                span.setSpan(object : NoUnderlineClickableSpan() {
                    // Puts the loaders back up and hides the failure text before trying again.
                    // `pageIndex` is still 0 here, so the request starts from the first page.
                    override fun onClick(widget: View) {
                        baseView?.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(true)
                        baseView?.findViewById<TextView>(R.id.loading_desc)?.visibleOrGone(true)
                        baseView?.findViewById<TextView>(R.id.tv_retry_comment)?.visibleOrGone(false)
                        loadMoreComments()
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_retry_comment).text = span
                // Without LinkMovementMethod a ClickableSpan in a TextView gets no clicks.
                findViewById<TextView>(R.id.tv_retry_comment).movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * With no draft the hint keeps its layout text. With a draft, the draft is converted and
     * trimmed before it is shown.
     */
    private fun bindCommentHint() {
        inputComment?.let {
            baseView?.findViewById<TextView>(R.id.tv_comment_hint)?.let { hintView ->
                hintView.text = FormatParserConverter(mContext, 0).convert(it).trim()
            }
        }
    }

    /**
     * Any count of 0 or below, including a negative count after deletes, shows the zero title. For
     * example, 42 is formatted into the plural title.
     */
    internal fun updateCommentCount() {
        if (commentCount <= 0) {
            baseView?.findViewById<TextView>(R.id.tv_comment_count)
                    ?.text = mContext.getString(R.string.comment_list_title_0)
        } else {
            val title = String.format(mContext.getString(R.string.comment_list_title), commentCount)
            baseView?.findViewById<TextView>(R.id.tv_comment_count)
                    ?.text = title
        }
    }

    /**
     * Builds two converters that share one emoticon list. The body converter colors mentions with
     * the accent color, and tapping a name opens that user's profile. The reply converter uses
     * color 0 and no name listener.
     */
    private fun initConverters() {
        val emoticonList = context.getEmoticonList()
        val converter = FormatParserConverter(mContext,
                R.color.colorPizzaAccent,
                20,
                object : FormatParserConverter.NameClickListener {
                    override fun onNameClicked(user: UserProfile?) {
                        context.let {
                            val intent = Intent(it, UserProfileActivity::class.java)
                            intent.putExtra("key_user", user as Serializable)
                            if (it !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            it.startActivity(intent)
                            mContext.rightInTransition()
                        }
                    }
                })
        converter.setEmoticonList(emoticonList)
        descConverter = converter

        val replyConverter = FormatParserConverter(mContext, 0, 20, null)
        replyConverter.setEmoticonList(emoticonList)
        this.replyConverter = replyConverter
    }



    /**
     * The bind block is called per row with the item and its position. All of its click handlers
     * capture that position and use it to index `comments`.
     */
    private fun setupCommentList(comments: List<CommentInfo>) {
        // Binds one row: the body converted with the body converter, a 128×128 avatar, name,
        // relative time, like count and like animation. The quoted reply block shows only when the
        // item has a reply, and its text is blank when the item is marked deleted. The separator
        // is hidden on the last row.
        mAdapter = LoadMoreRecyclerAdapter(R.layout.item_comment, comments, init = { view, item, position ->
            val descSpan = descConverter?.convert(item.text?.toString())
            view.findViewById<TextView>(R.id.tv_desc).text = descSpan
            view.findViewById<ImageView>(R.id.iv_icon).loadRoundImageWithPlaceholder(
                    item.user?.avatar?.picSize(128, 128, 0), R.drawable.bg_round_avatar_default)
            view.findViewById<TextView>(R.id.tv_nickname).text = item.user?.nickname
            view.findViewById<TextView>(R.id.tv_create_time).text =
                    item.createTime?.getDisplayTime(System.currentTimeMillis()) ?: ""
            view.findViewById<TextView>(R.id.tv_like).text = item.likeCount.countFormat()
            val liked = item.liked ?: false
            view.findViewById<ConstraintLayout>(R.id.cl_reply)
                    .visibleOrGone(item.replyComment != null)
            view.findViewById<TextView>(R.id.tv_replied_nickname).text =
                    String.format(mContext.getString(R.string.comment_replied_nickname),
                            item.replyComment?.user?.nickname)
            val targetSpan = if (!item.deleted) replyConverter?.convert(item.replyComment?.text?.toString()) else ""
            view.findViewById<ExpandableTextView>(R.id.tv_replied_comment)
                    .updateForRecyclerView(targetSpan, 283.dip2Pix(), 0)
            view.findViewById<ExpandableTextView>(R.id.tv_replied_comment).movementMethod =
                    ExpandableTextView.LinkTouchMovementMethod.getInstance()
            view.findViewById<View>(R.id.v_sep_line).visibleOrGone(position != comments.size-1)

            // Like or unlike the comment
            val likeClick: (View) -> Unit = { v ->
                mAdapter?.let { adapter ->
                    v.onLikeClicked(adapter, item, liked, position)
                }
            }
            setLikeAnimation(view.findViewById(R.id.lav_comment_like), liked)
            view.findViewById<TextView>(R.id.tv_like).setOnClickListener(likeClick)
            view.findViewById<LottieAnimationView>(R.id.lav_comment_like).setOnClickListener(likeClick)
            view.findViewById<ImageView>(R.id.iv_icon).setOnClickListener { onProfileClicked(position) }
            view.findViewById<TextView>(R.id.tv_nickname).setOnClickListener { onProfileClick(position) }
            view.findViewById<TextView>(R.id.tv_replied_nickname).setOnClickListener {
                // Jump to user profile of the replied comment
                val context = mContext
                // Opens the profile of the user whose comment this row replied to. The item was
                // captured when the row was bound.
                val intent = Intent(context, UserProfileActivity::class.java)
                intent.putExtra("key_user", item.replyComment?.user as Serializable)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            view.setOnLongClickListener { _ -> onItemLongClick(position) }
            view.findViewById<ExpandableTextView>(R.id.tv_replied_comment).setOnLongClickListener { _ ->
                onItemLongClick(position)
            }
            view.setOnClickListener { onItemClick(position) }

            view.findViewById<TextView>(R.id.tv_desc).setOnLongClickListener { _ ->
                onItemLongClick(position)
            }
            view.findViewById<TextView>(R.id.tv_desc).setOnTouchListener { v, event ->
                when {
                    // A press on the comment body starts timing. Only the release decides whether
                    // the press was a tap.
                    event.action == MotionEvent.ACTION_DOWN -> {
                        lastTouchDownTime = System.currentTimeMillis()
                        super.onTouchEvent(event)
                    }
                    event.action == MotionEvent.ACTION_UP -> {
                        // A press held longer than 500 ms is passed on unchanged, so the
                        // long-press listener handles it instead of a tap.
                        if (System.currentTimeMillis() - lastTouchDownTime > 500) {
                            super.onTouchEvent(event)
                        } else {
                            val x = event.x.toInt()
                            val y = event.y.toInt()
                            val tv = v as TextView
                            // Maps the tap point to a character offset on the line under it. If
                            // the offset is at or past the end of the text, for example when
                            // tapping the blank area after the last word, the row menu opens.
                            val spannable = tv.layout.getOffsetForHorizontal(tv.layout.getLineForVertical(y), event.x)
                            if (spannable >= tv.text.length) {
                                onItemClick(position)
                            } else {
                                val clicks = if (tv.text is SpannableString) (tv.text as SpannableString).getSpans(spannable, spannable, ClickableSpan::class.java)
                                else if (tv.text is SpannedString) (tv.text as SpannedString).getSpans(spannable, spannable, ClickableSpan::class.java)
                                else null
                                // Traced: a 200 ms tap on a mention span runs that span's onClick.
                                // The same tap on plain characters, or on text that is not a
                                // SpannableString or SpannedString, opens the row menu.
                                if (clicks == null || clicks.isEmpty()) {
                                    onItemClick(position)
                                } else {
                                    clicks[0].onClick(v)
                                }
                            }
                        }
                        // A short tap is always consumed here, so the TextView does not also treat
                        // it as a normal click.
                        true
                    }
                    else -> {
                        super.onTouchEvent(event)
                    }
                }
            }

            //Play highlight animation
            if (item.style == 1 && !item.animated){
                // The flag is stored on the item, so rebinding after `setData` does not replay the
                // highlight. Marking the target handled also stops the missing-comment notice.
                item.animated = true
                view.playHighlightAnimation()
                targetHandled = true
            }

            //Notify that the target comment has been deleted
            if (position == 0 && !TextUtils.isEmpty(commentId) && "${item.commentId}" != commentId
                    && !targetHandled && commentId != "-1") {
                // Shown once when a target comment was requested (not empty and not "-1") but the
                // first row has a different id. For example, if the target is "123" and the first
                // row's id is 456, the notice appears.
                context.toast(context.getString(R.string.comment_deleted), Gravity.CENTER)
                targetHandled = true
            }

        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        baseView?.run {
            findViewById<RecyclerView>(R.id.rv_comment_list).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rv_comment_list).adapter = mAdapter
            findViewById<RecyclerView>(R.id.rv_comment_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Records the last visible adapter position after every scroll, for the idle
                    // check below.
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops with the last item in view, the next page is requested.
                    // For example, with 20 items and last visible position 19, that is 19 + 1 ==
                    // 20. `loadMoreComments` then checks `hasMore` itself.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            lastVisiblePosition + 1 == mAdapter!!.itemCount) {
                        loadMoreComments()
                    }
                }
            })
        }
    }

    /**
     * Fades the row's background from transparent to the tint over 280 ms, then back over 2080 ms.
     * `play(...).before(...)` runs the two in sequence.
     */
    private fun View.playHighlightAnimation() {
        val animation1 = ObjectAnimator.ofInt(this,
                "backgroundColor",
                Color.TRANSPARENT,
                0x1A000000)
        // ArgbEvaluator blends each color channel separately. Plain int interpolation of the
        // packed value would pass through unrelated colors.
        animation1.setEvaluator(ArgbEvaluator())
        animation1.duration = 280
        val animation2 = ObjectAnimator.ofInt(this,
                "backgroundColor",
                0x1A000000,
                Color.TRANSPARENT)
        animation2.setEvaluator(ArgbEvaluator())
        animation2.duration = 2080
        val animOnOff = AnimatorSet()
        animOnOff.play(animation1).before(animation2)
        animOnOff.start()
    }

    /**
     * Cancels any running animation, rewinds to frame 0 and loads the animation for the next tap:
     * the unlike animation when liked, the like animation otherwise.
     */
    private fun setLikeAnimation(likeView: LottieAnimationView, liked: Boolean) {
        if (likeView.isAnimating) likeView.cancelAnimation()
        likeView.progress = 0f
        likeView.setAnimation(if (liked) "comment_unlike.json" else "comment_like.json")
    }



    /**
     * The receiver is the view that was clicked. The method returns at once when no like animation
     * view is found under it, or when one is already playing, which blocks repeated taps during a
     * request.
     */
    private fun View.onLikeClicked(adapter: LoadMoreRecyclerAdapter<CommentInfo>,
                                   commentInfo: CommentInfo,
                                   liked: Boolean,
                                   position: Int) {
        if (findViewById<LottieAnimationView>(R.id.lav_comment_like) == null ||
                findViewById<LottieAnimationView>(R.id.lav_comment_like).isAnimating) return
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mContext.toast(mContext.getString(R.string.comment_publish_nonetwork))
        } else {
            PizzaRepo.needLoginPage(mContext) {
                // The clicked view stays disabled until the server answers. The callback turns it
                // back on in both the success and the failure case.
                isEnabled = false
                val likeView = findViewById<LottieAnimationView>(R.id.lav_comment_like)
                setLikeAnimation(likeView, liked)
                likeView.playAnimation()
                if (liked) {
                    // Only a success changes the model. The count is lowered by one (a null count
                    // stays null), and the list is rebound, which reloads the animation for the
                    // new state.
                    CommentRepo.dislikeComment(commentInfo.commentId ?: 0) {
                        isEnabled = true
                        if (it) {
                            comments[position].liked = false
                            comments[position].likeCount = comments[position].likeCount?.minus(1)
                            adapter.setData(comments)
                        } else {
                            // On failure the animation is reset to the liked state the row had
                            // before the tap.
                            mContext.toast(mContext.getString(R.string.comment_like_fail))
                            setLikeAnimation(findViewById(R.id.lav_comment_like), true)
                        }
                    }
                } else {
                    // A successful like raises the count by one and rebinds, the mirror of the
                    // unlike branch.
                    CommentRepo.likeComment(commentInfo.commentId ?: 0) {
                        isEnabled = true
                        if (it) {
                            comments[position].liked = true
                            comments[position].likeCount = comments[position].likeCount?.plus(1)
                            adapter.setData(comments)
                        } else {
                            mContext.toast(mContext.getString(R.string.comment_like_fail))
                            setLikeAnimation(findViewById(R.id.lav_comment_like), false)
                        }
                    }
                }
                // Sent as soon as the request starts, with the state from before the tap: liked
                // gives "comment_unlike" and not liked gives "comment_like".
                sendLikeStatistic(liked)
            }
        }
    }

    /**
     * Opens the author's profile and records a click on the avatar. A tap on the nickname opens
     * the profile without this statistic.
     */
    private fun onProfileClicked(position: Int) {
        onProfileClick(position)
        StatisticsRepo.onClickView(buildClickStatistic(sourcePageId, "myhome_btn"))
    }

    private fun sendLikeStatistic(liked: Boolean) {
        StatisticsRepo.onClickView(buildClickStatistic(sourcePageId, if (liked) "comment_unlike" else "comment_like"))
    }

    /**
     * Compares the author's uid as text with the signed-in user id. A comment with no user
     * compares as the text "null".
     */
    private fun isOwnComment(commentInfo: CommentInfo): Boolean {
        val uid = commentInfo.user?.uid
        return "${uid}" == PassportUtils.getUserId()
    }

    /**
     * Replaces the system clipboard's primary clip with a plain-text clip under a fixed label.
     */
    private fun copyToClipboard(text: String) {
        val clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Pizza-Label", text)
        clipboardManager.primaryClip = clip
    }

    /**
     * Requests page `pageIndex` with 20 items per page, but only while the adapter exists and
     * reports more pages. The full-screen loader appears only for the first page. The target
     * `commentId` is sent with every request.
     */
    private fun loadMoreComments() {
        mAdapter?.let { listAdapter ->
            if (listAdapter.hasMore()) {
                if (pageIndex == 0.toLong()) {
                    baseView?.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(true)
                    baseView?.findViewById<TextView>(R.id.loading_desc)?.visibleOrGone(true)
                }
                CommentRepo.getComments(feed.id ?: 0,
                        pageIndex,
                        20,
                        commentId,
                        { p: PaginationResult<CommentInfo> ->
                            baseView?.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(false)
                            baseView?.findViewById<TextView>(R.id.loading_desc)?.visibleOrGone(false)
                            // An empty first page shows the empty view and returns before
                            // `pageIndex` changes, so the list stays in its first-page state.
                            if (pageIndex == 0.toLong() && p.list.isNullOrEmpty()) {
                                showEmptyView(true)
                                return@getComments
                            }
                            showEmptyView(false)
                            // The count title follows the server's total on every page, which
                            // replaces any local increments or decrements.
                            commentCount = p.total.toInt()
                            updateCommentCount()
                            // The next request uses the index this response returns.
                            pageIndex = p.index
                            p.list?.let {
                                comments.addAll(it)
                            }
                            listAdapter.setData(comments)
                            // Footer status 0 while more pages remain and 3 otherwise. Status 2 is
                            // used on failure below.
                            listAdapter.changeLoadMoreStatus(if (p.hasMore) 0 else 3)
                            findViewById<SmartRefreshLayout>(R.id.srl_comments)?.finishLoadMoreWithNoMoreData()
                        },
                        {
                            baseView?.findViewById<LottieAnimationView>(R.id.loading)?.visibleOrGone(false)
                            baseView?.findViewById<TextView>(R.id.loading_desc)?.visibleOrGone(false)
                            // A failure before anything has loaded shows the retry text in place
                            // of the list. A failure on a later page only marks the footer and
                            // ends the load-more state.
                            if (pageIndex == 0.toLong() && comments.isNullOrEmpty()) {
                                setRetryViewVisible(true)
                            } else {
                                listAdapter.changeLoadMoreStatus(2)
                                findViewById<SmartRefreshLayout>(R.id.srl_comments)?.finishLoadMore()
                            }
                        })
            }
        }
    }

    /**
     * The delete runs only after the user confirms. The position captured when the menu opened is
     * used to read the id and, on success, to remove the row.
     */
    private fun confirmDeleteComment(position: Int) {
        DialogFactory(mContext)
                .showConfirmDialog(
                        mContext.getString(R.string.comment_delete_dialog_title),
                        mContext.getString(R.string.comment_delete_dialog_delete),
                        mContext.getString(R.string.comment_delete_dialog_cancel),
                        {
                            CommentRepo.deleteComment(comments[position].commentId ?: 0) {
                                if (it) {
                                    // On success the count drops, the row is removed, and the view
                                    // switches to empty when no comments remain. Otherwise the
                                    // list is rebound with what is left.
                                    commentCount--
                                    updateCommentCount()
                                    comments.removeAt(position)
                                    if (comments.isNullOrEmpty()) {
                                        showEmptyView(true)
                                    } else {
                                        showEmptyView(false)
                                        mAdapter?.setData(comments)
                                    }
                                } else {
                                    mContext.toast(mContext.getString(R.string.comment_delete_fail))
                                }
                            }
                        })
    }

    /**
     * The empty state and the list swap visibility, and the retry text is always hidden.
     */
    private fun showEmptyView(isVisible: Boolean) {
        baseView?.run {
            findViewById<TextView>(R.id.tv_retry_comment).setVisible(false)
            findViewById<TextView>(R.id.tv_no_comment).setVisible(isVisible)
            findViewById<RecyclerView>(R.id.rv_comment_list).setVisible(!isVisible)
        }
    }

    /**
     * The retry state and the list swap visibility, and the empty text is always hidden, so the
     * two states never show together.
     */
    internal fun setRetryViewVisible(isVisible: Boolean) {
        baseView?.run {
            findViewById<TextView>(R.id.tv_retry_comment).setVisible(isVisible)
            findViewById<TextView>(R.id.tv_no_comment).setVisible(false)
            findViewById<RecyclerView>(R.id.rv_comment_list).setVisible(!isVisible)
        }
    }


    /**
     * Stores the draft so the dismiss callback reports it, then redraws the hint. A null draft
     * leaves the current hint text in place.
     */
    fun updateCommentHint(comment: String?){
        this.inputComment = comment
        bindCommentHint()
    }

    /**
     * A null comment is ignored. Otherwise the comment goes first in the list, the count rises by
     * one, the list scrolls to the top, and the empty view is hidden in case this is the first
     * comment.
     */
    fun addNewComment(commentInfo: CommentInfo?) {
        commentInfo?.let {
            commentCount++
            updateCommentCount()
            comments.add(0, it)
            mAdapter?.setData(comments)
            mAdapter?.setData(comments)
            baseView?.findViewById<RecyclerView>(R.id.rv_comment_list)?.smoothScrollToPosition(0)
            showEmptyView(false)
        }
    }
    /**
     * Click statistics all use the block "comment_itemlist", with the target id from
     * `getStatisticTargetId` and the feed.
     */
    private fun buildClickStatistic(rpage: String, rseat: String): ClickStatistic {
        return ClickStatistic(rpage, "comment_itemlist", rseat, null, getStatisticTargetId(), "", feed)
    }


    /**
     * When the sheet was opened from "album_player", the album id is reported. Otherwise the feed
     * id is reported. A null id turns into the text "null".
     */
    private fun getStatisticTargetId(): String {
        return if (sourcePageId == "album_player") {
            "${feed.albumId}"
        } else {
            "${feed.id}"
        }
    }
}
