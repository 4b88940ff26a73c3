/*
 * Fills one comment row's views from a CommentInfo and attaches a listener object to each tappable
 * part. Each listener holds this binder together with the row position or the comment. Avatar,
 * nickname, relative time and like count come straight from the comment. Mention rendering, the
 * like animation, the background flash and the empty-state view are handed to the dialog passed in
 * as adapter. The comments list is read only for its size. bindItem can run again for the same
 * row, so the one-shot flash is guarded by a flag stored on the comment itself.
 */
package com.iqiyi.pizza.comment

import android.support.constraint.ConstraintLayout
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.ExpandableTextView
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.formatTimeAgo
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.setVisibleOrGone

class CommentItemBinder(
    internal val adapter: CommentBottomSheetDialog,
    private val comments: List<CommentInfo>
) {
    fun bindItem(itemView: View, comment: CommentInfo, position: Int) {
        // The dialog's mentions editor builds the description. If that editor is null, the text is
        // set to null and the view shows nothing.
        val content = adapter.mentionsEditor?.build(comment.text?.toString())
        itemView.findViewById<TextView>(ViewIds.tv_desc).text = content

        itemView.findViewById<ImageView>(ViewIds.iv_icon).loadCircleWithPlaceholder(
            comment.user?.avatar?.appendSizeSuffix(128, 128, 0),
            R.drawable.bg_round_avatar_default
        )

        itemView.findViewById<TextView>(ViewIds.tv_nickname).text = comment.user?.nickname
        itemView.findViewById<TextView>(ViewIds.tv_create_time).text =
            comment.createTime?.formatTimeAgo(System.currentTimeMillis()).orEmpty()
        itemView.findViewById<TextView>(ViewIds.tv_like).text = comment.likeCount.formatCount()

        // A null liked value counts as not liked. The animation and the like listener below both
        // start from that state.
        val liked = comment.liked ?: false

        // A deleted comment shows an empty quoted reply. Otherwise the replied text goes through
        // the plain editor, and the result is null if that editor is absent.
        val repliedComment = if (comment.deleted) "" else adapter.plainMentionsEditor?.build(comment.replyComment?.text?.toString())

        // The reply block is shown only when a replied-to comment exists. The nickname and text
        // below are still set when the block is hidden.
        itemView.findViewById<ConstraintLayout>(ViewIds.cl_reply).setVisibleOrGone(
            if (comment.replyComment == null) {
                false
            } else {
                true
            }
        )
        itemView.findViewById<TextView>(ViewIds.tv_replied_nickname).text =
            adapter.mContext.getString(R.string.comment_replied_nickname, comment.replyComment?.user?.nickname)

        // The replied text is laid out within 283 dp, converted to pixels for the current screen
        // density.
        itemView.findViewById<ExpandableTextView>(ViewIds.tv_replied_comment).setExpandableText(
            repliedComment,
            283.dpToPxInt(), 0
        )

        itemView.findViewById<ExpandableTextView>(ViewIds.tv_replied_comment).movementMethod =
            LinkMovementMethod.getInstance()

        // For a list of 5 comments, positions 0 to 3 show the separator and position 4 hides it.
        itemView.findViewById<View>(ViewIds.v_sep_line)
            .setVisibleOrGone(position != comments.size - 1)

        // One listener instance serves both the count text and the animation view. Either tap
        // therefore runs the same action, with the liked state captured at bind time.
        val likeClick = ClickListenerLike(this, comment, liked, position)

        val likeView = itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like)

        adapter.setLikeAnimation(likeView, liked)

        itemView.findViewById<TextView>(ViewIds.tv_like).setOnClickListener(likeClick)
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like).setOnClickListener(likeClick)

        itemView.findViewById<ImageView>(ViewIds.iv_icon)
            .setOnClickListener(ItemClickListener(this, position))

        itemView.findViewById<TextView>(ViewIds.tv_nickname)
            .setOnClickListener(ActionClickListener(this, position))

        itemView.findViewById<TextView>(ViewIds.tv_replied_nickname)
            .setOnClickListener(ReplyUserClickListener(this, comment))

        itemView.setOnLongClickListener(CommentLongClickListener(this, position))

        itemView.findViewById<ExpandableTextView>(ViewIds.tv_replied_comment)
            .setOnLongClickListener(ReplyLongClickListener(this, position))

        itemView.setOnClickListener(ReplyClickListener(this, position))

        itemView.findViewById<TextView>(ViewIds.tv_desc)
            .setOnLongClickListener(ContentLongClickListener(this, position))

        itemView.findViewById<TextView>(ViewIds.tv_desc)
            .setOnTouchListener(SpanTouchListener(this, position))

        // A style-1 comment flashes only once. Setting animated before the flash keeps a later
        // rebind of the same row from flashing it again.
        if (comment.style == 1 && !comment.animated) {
            comment.animated = true
            adapter.flashBackgroundView(itemView)

            adapter.showEmptyStateView(false)
        }

        // Show the deleted notice once when the requested comment is not at the top of the list
        if (0 == position && !adapter.itemId.isNullOrEmpty()
            && comment.commentId.toString() != adapter.itemId
            && !adapter.deleteToastShown
            && adapter.itemId != "-1") {
            // This runs only while row 0 is bound, a target id is set, that id is not "-1" and it
            // differs from the first comment's id. The empty-state view is then shown as well.
            AndroidUtils.showToastWithGravity(
                adapter.context,
                adapter.context.getString(R.string.comment_deleted),
                17
            )
            adapter.showEmptyStateView(true)
        }
    }
}
