/*
 * Shows a half-screen sheet of comments for one feed, pulling pages of 20 from CommentRepository
 * into a local list that backs the adapter. Construction inflates the layout, sizes the sheet from
 * screen height, wires the views and starts the first load at once. Later loads come from
 * scrolling to the last row or tapping the retry link. The comments list is shared by the adapter,
 * the delete and like handlers and addComment, so each insert or removal is followed by setItems
 * and a refresh of the count title. The isLoading flag stops a second request from starting while
 * one is in flight, and the loading views are shown only while commentCursor is 0.
 */
package com.iqiyi.pizza.comment

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.repository.CommentRepository
import com.iqiyi.pizza.repository.CommonRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.getColorCompat
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.ext.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * dismissCallback receives sourcePageId on dismiss. commentCountListener gets each count the title
 * shows, with non-positive counts sent as 0. commentClickListener is called when the hint row is
 * tapped.
 */
class CommentBottomSheetDialog(internal val mContext: Context,
                               internal val sourcePageId: String,
                               private var commentHint: String?,
                               internal val feed: Feed,
                               internal var commentCount: Int,
                               internal val itemId: String?,
                               dismissCallback: ((String) -> Unit)?,
                               internal var commentClickListener: ((CommentInfo) -> Unit)?,
                               private var commentCountListener: ((Int) -> Unit)?): HalfScreenDialog(mContext) {


    /**
     * Stays null until setupCommentList runs in init. loadComments returns early while it is null.
     */
    internal var adapter: LoadMoreAdapter<CommentInfo>? = null

    private val appContext = mContext

    /**
     * Positions handed to deleteCallback and canDeletePredicate index into this list, so it must
     * stay in step with the adapter's rows.
     */
    internal var comments: MutableList<CommentInfo> = ArrayList()

    internal var commentOffset = 0
    /**
     * Paging cursor sent to getComments. While it is 0, loadComments shows the loading views and
     * its failure path hides them again.
     */
    internal var commentCursor = 0L
    internal var pendingCommentId = 0L

    /**
     * Set before a request and cleared in both the success and the failure callback. While it is
     * true, loadComments returns at once, so a burst of scroll events sends only one request.
     */
    private var isLoading = false

    /**
     * Renders comment text in each row. initMentionsEditors runs before setupCommentList in init,
     * so this is set before any row can bind.
     */
    internal var mentionsEditor: MentionSpanBuilder? = null
    internal var plainMentionsEditor: MentionSpanBuilder? = null

    /**
     * Removes the row, resubmits the list, then lowers the count and refreshes the title. For
     * example, a count of 5 becomes 4. The position must be a valid index into comments when the
     * callback runs.
     */
    private val deleteCallback = { position: Int ->
        comments.removeAt(position)
        adapter?.setItems(comments)
        commentCount -= 1
        updateCommentCountText()
    }

    /**
     * Sends this row action to showDeleteConfirm, so a comment is removed only after the user
     * confirms.
     */
    private val replyClickCallback = { position: Int ->
        showDeleteConfirm(position)
    }

    /**
     * True only for rows written by the signed-in user, as judged by isOwnComment.
     */
    private val canDeletePredicate = { position: Int ->
        isOwnComment(comments[position])
    }

    /**
     * Inflated with no parent. The container the sheet behavior needs only exists after
     * setContentView in init.
     */
    internal var rootView: View? = LayoutInflater.from(appContext).inflate(R.layout.dialog_bottom_sheet_comment, null)

    init {
        rootView?.let {
            setContentView(it)
            // BottomSheetBehavior.from needs the container whose layout params carry the behavior,
            // so this step must come after setContentView.
            val parent = it.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val screenH = DisplayUtils.getScreenHeight(appContext)
            // Peek height is 65% of the screen. For example, a 1920 px screen gives 1248 px.
            val peekH = (screenH * 0.65).toInt()
            val recyclerParams = it.findViewById<SmartRefreshLayout>(ViewIds.srl_comments).layoutParams
            // The refresh layout gets the peek height minus DisplayUtils.dipToPx(appContext, 110F),
            // leaving that room for the rest of the sheet.
            recyclerParams.height = peekH - DisplayUtils.dipToPx(appContext, 110F)
            it.findViewById<SmartRefreshLayout>(ViewIds.srl_comments).layoutParams = recyclerParams
            behavior.peekHeight = peekH
            parent.setBackgroundColor(appContext.getColorCompat(android.R.color.transparent))
            window.setDimAmount(0F)
            // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the
            // keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setOnDismissListener { dismissCallback?.invoke(sourcePageId) }

            // The order matters. setupCommentList must come after initMentionsEditors so rows have
            // an editor, and before loadComments, which does nothing while adapter is null.
            setupRetryLink()
            updateCommentCountText()
            updateHintText()
            initMentionsEditors()
            setupCommentList(comments)
            loadComments()

            it.findViewById<ImageView>(ViewIds.iv_cancel).setOnClickListener { dismiss() }
            // Calls commentClickListener with a new default CommentInfo. Nothing happens if the
            // listener is null.
            it.findViewById<TextView>(ViewIds.tv_comment_hint).setOnClickListener {
                val commentInfo = CommentInfo()
                commentClickListener?.invoke(commentInfo)
            }
            CommonRepository.instance.request {
            }
        }
    }

    fun getCommentClickListener() = commentClickListener
    fun getItemId() = itemId
    fun getFeed() = feed
    fun setCommentClickListener(listener: ((CommentInfo) -> Unit)?) {
        commentClickListener = listener
    }

    /**
     * Null input is ignored. The new comment goes in at index 0, the list scrolls to the top and
     * the empty view is hidden, so adding to an empty list reveals the list.
     */
    fun addComment(commentInfo: CommentInfo?) {
        commentInfo?.let {
            commentCount += 1
            updateCommentCountText()

            comments.add(0, it)
            adapter?.setItems(comments)
            adapter?.setItems(comments)

            rootView?.findViewById<RecyclerView>(ViewIds.rv_comment_list)?.smoothScrollToPosition(0)
            showEmptyStateView(false)
        }
    }

    /**
     * A null hint is stored, but the shown text stays as it was because updateHintText skips null.
     */
    fun updateCommentHint(hint: String?) {
        commentHint = hint
        updateHintText()
    }

    /**
     * Compares the string form of the author's uid with the passport uid. In Kotlin, a null user
     * or uid turns into the string "null" here.
     */
    internal fun isOwnComment(commentInfo: CommentInfo): Boolean {
        return commentInfo.user?.uid.toString() == PassportDataHelper.getPassportUid()
    }

    internal fun notifyDeleteCallback(position: Int) {
        deleteCallback.invoke(position)
    }

    /**
     * Only the OK button runs notifyDeleteCallback. The position is captured when the confirm
     * dialog is built.
     */
    internal fun showDeleteConfirm(position: Int) {
        DialogFactory(appContext).showConfirmDialog(
                appContext.getString(R.string.comment_delete_dialog_title),
                appContext.getString(R.string.comment_delete_dialog_delete),
                appContext.getString(R.string.comment_delete_dialog_cancel),
                okClick = { notifyDeleteCallback(position) })
    }

    /**
     * Replaces the system's primary clip with text under the label "Pizza-Label".
     */
    internal fun copyToClipboard(text: String) {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.primaryClip = ClipData.newPlainText("Pizza-Label", text)
    }

    /**
     * The retry view is always hidden here. Passing false hides both overlays and shows the list.
     */
    internal fun showEmptyStateView(show: Boolean) {
        val rootView = rootView ?: return
        rootView.findViewById<TextView>(ViewIds.tv_retry_comment).setVisibleOrGone(false)
        rootView.findViewById<TextView>(ViewIds.tv_no_comment).setVisibleOrGone(show)
        rootView.findViewById<RecyclerView>(ViewIds.rv_comment_list).setVisibleOrGone(!show)
    }

    /**
     * Shows or hides the retry view in place of the list and always hides the empty view. Passing
     * false leaves the list visible.
     */
    internal fun showRetryStateView(show: Boolean) {
        val rootView = rootView ?: return
        rootView.findViewById<TextView>(ViewIds.tv_retry_comment).setVisibleOrGone(show)
        rootView.findViewById<TextView>(ViewIds.tv_no_comment).setVisibleOrGone(false)
        rootView.findViewById<RecyclerView>(ViewIds.rv_comment_list).setVisibleOrGone(!show)
    }

    private fun setupCommentList(comments: List<CommentInfo>) {
        // On each bind the like listener is set again. The liked flag and the row index are read
        // when the user clicks, not when the row is bound, so changes to the list after binding
        // are taken into account.
        adapter = LoadMoreAdapter(R.layout.item_comment, comments, itemBinder = { itemView: View, data: CommentInfo, _: Int ->
            val userProfile = data.user
            itemView.apply {
                findViewById<TextView>(R.id.tv_comment_user_name).text = userProfile?.nickname
                findViewById<TextView>(R.id.tv_comment_content).text = mentionsEditor?.toSpanned(data.text?.toString())
                findViewById<LottieAnimationView>(ViewIds.lav_comment_like).setOnClickListener {
                    onLikeClick(itemView, adapter, data, data.liked == true, comments.indexOf(data))
                }
            }
        })

        val layoutManager = LinearLayoutManager(appContext).apply { orientation = LinearLayoutManager.VERTICAL }

        rootView?.let {
            val recyclerView = it.findViewById<RecyclerView>(ViewIds.rv_comment_list)

            recyclerView.layoutManager = layoutManager

            recyclerView.adapter = adapter
            // Starts the next page once the last visible position is the adapter's final item. For
            // example, with itemCount 21 the load starts when position 20 becomes visible. Any
            // further scroll events are absorbed by isLoading.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    if (adapter?.isLoadMoreEnabled() == true && lastVisibleItem + 1 == adapter?.itemCount) {
                        loadComments()
                    }
                }
            })
        }
    }

    /**
     * Taps are ignored while the like animation is playing, so a double tap can't queue two
     * toggles. With no network only a toast is shown. Otherwise doAfterLogin runs the animation
     * and the pingback.
     */
    private fun onLikeClick(itemView: View, adapter: LoadMoreAdapter<CommentInfo>?, commentInfo: CommentInfo, isLiked: Boolean, position: Int) {
        if (itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like) == null) {
            return
        }
        if (itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like).isAnimating) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            appContext.toast(appContext.getString(R.string.comment_publish_nonetwork))
        } else {
            PizzaManager.doAfterLogin(appContext) {
                val likeView = itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like)
                setLikeAnimation(likeView, isLiked)
                likeView.playAnimation()
                sendLikePingbackEvent(isLiked)
            }
        }
    }

    /**
     * Fades the background from transparent to black at alpha 0x1A (about 10%) over 280 ms, then
     * back over 2080 ms. ArgbEvaluator blends each channel on its own; without it the color would
     * step as a raw int.
     */
    internal fun flashBackgroundView(target: View) {
        var anim1 = ObjectAnimator.ofInt(target, "backgroundColor", 0x00000000, 0x1A000000)
        anim1.setEvaluator(ArgbEvaluator())
        anim1.duration = 280
        var anim2 = ObjectAnimator.ofInt(target, "backgroundColor", 0x1A000000, 0x00000000)
        anim2.setEvaluator(ArgbEvaluator())
        anim2.duration = 2080
        val animatorSet = AnimatorSet()
        animatorSet.play(anim1).before(anim2)
        animatorSet.start()
    }

    /**
     * Cancels any running clip and rewinds to 0 before loading the new asset, so it starts from
     * its first frame. A comment already liked gets the unlike clip.
     */
    internal fun setLikeAnimation(lottieAnimationView: LottieAnimationView, isLiked: Boolean) {
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.cancelAnimation()
        }
        lottieAnimationView.progress = 0f
        lottieAnimationView.setAnimation(if (isLiked) "comment_unlike.json" else "comment_like.json")
    }

    /**
     * Sends "unlike" when the comment was liked before the tap and "like" otherwise.
     */
    internal fun sendLikePingbackEvent(isLiked: Boolean) {
        val rSeat = if (isLiked) "unlike" else "like"
        PingbackReporter.reportBlockClick(sourcePageId, rSeat, "comment_blk")
    }

    /**
     * Makes only the retry word inside the existing text clickable. For example, in "Load failed,
     * tap retry" with retry text "retry", the span covers 17 to 22. If the word is missing,
     * indexOf gives -1 and the text stays plain. LinkMovementMethod is needed for the span to
     * receive clicks, and the transparent highlight hides the press tint.
     */
    private fun setupRetryLink() {
        rootView?.let {
            val tvRetry = it.findViewById<TextView>(ViewIds.tv_retry_comment)
            tvRetry.setHighlightColor(AppContext.context.resources.getColor(android.R.color.transparent))
            val originText = tvRetry.text
            val retryText = AppContext.context.getString(R.string.retry)
            val retryStartPosition = originText.indexOf(retryText)
            val retryEndPosition = if (retryStartPosition >= 0) (retryStartPosition + retryText.length) else -1
            if (retryStartPosition >= 0 && retryEndPosition >= 0) {
                val spannableString = SpannableString(originText)
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        loadComments()
                    }
                }, retryStartPosition, retryEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvRetry.text = spannableString
                tvRetry.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Returns early when there is no adapter, when the adapter has load-more turned off, or when a
     * request is already in flight. A null feed id is sent as 0.
     */
    internal fun loadComments() {
        val adapter = adapter ?: return
        if (!adapter.isLoadMoreEnabled()) return
        if (isLoading) return
        isLoading = true
        if (commentCursor == 0L) {
            rootView?.findViewById<LottieAnimationView>(ViewIds.loading)
                    ?.apply { setVisible(true) }
            rootView?.findViewById<TextView>(ViewIds.loading_desc)
                    ?.apply { setVisible(true) }
        }
        val totalId = feed.id ?: 0L
        CommentRepository.getComments(totalId, commentCursor, 20, itemId
                , {
            // The page is handed to CommentPageLoadedHandler before isLoading is cleared, so
            // scroll events set off by its list updates can't start another load too soon.
            CommentPageLoadedHandler(adapter, this).onPageLoaded(it)
            isLoading = false
        }, {
            isLoading = false
            rootView?.findViewById<RecyclerView>(ViewIds.rv_comment_list)?.visibility = View.VISIBLE
            if (commentCursor == 0L) {
                rootView?.findViewById<LottieAnimationView>(ViewIds.loading)
                        ?.apply { setVisible(false) }
                rootView?.findViewById<TextView>(ViewIds.loading_desc)
                        ?.apply { setVisible(false) }
            }
        })
    }

    /**
     * Counts of 0 or less use the zero title and report 0, so the title never shows a negative
     * number. For example, a count of 3 is formatted into comment_list_title.
     */
    internal fun updateCommentCountText() {
        val commentCountText = rootView?.findViewById<TextView>(ViewIds.tv_comment_count)
        if (commentCount <= 0) {
            commentCountText?.text = appContext.getString(R.string.comment_list_title_0)
            commentCountListener?.invoke(0)
        } else {
            commentCountText?.text = String.format(appContext.getString(R.string.comment_list_title), commentCount)
            commentCountListener?.invoke(commentCount)
        }
    }

    /**
     * Renders the hint with a MentionSpanBuilder whose color argument is 0, then trims the spanned
     * result.
     */
    private fun updateHintText() {
        commentHint?.let {
            rootView?.findViewById<TextView>(ViewIds.tv_comment_hint)?.text = MentionSpanBuilder(appContext, 0).toSpanned(it).trim()
        }
    }

    /**
     * Both editors share one emoticon set and differ only in their color argument.
     */
    private fun initMentionsEditors() {
        val emoticons = AppDirectories.loadEmoticons(context)
        mentionsEditor = MentionSpanBuilder(appContext, R.color.colorPizzaAccent, 20, null).apply {
            setEmoticons(emoticons)
        }
        plainMentionsEditor = MentionSpanBuilder(appContext, 0, 20, null).apply {
            setEmoticons(emoticons)
        }
    }
}
