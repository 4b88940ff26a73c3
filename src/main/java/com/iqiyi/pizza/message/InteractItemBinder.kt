/*
 * Fills one row of the interaction message list and attaches its click handlers. The layout
 * follows the activity's current MessageType (like, comment, follow or mention), while click
 * routing follows the notification's own type. The cover and comment text come first from the
 * history message's extra data and fall back to the notification body. Taps on the nickname run a
 * KeplerAccountAction and taps on the row run a HistoryMessageAction. Each action is wrapped in a
 * listener class chosen by the notification type.
 */
package com.iqiyi.pizza.message

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.model.CommentBody
import com.iqiyi.pizza.data.model.FollowBody
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.LikeBody
import com.iqiyi.pizza.data.model.MentionBody
import com.iqiyi.pizza.data.model.NotificationMessage
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.formatTimeAgo
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Implements the function type so it can be passed wherever a (View, item, position) binder is
 * expected, and invoke only delegates to bindItem.
 */
class InteractItemBinder(val activity: InteractMessageActivity) : (View, KeplerMessage<out INotificationBody>, Int) -> Unit {

    override fun invoke(view: View, item: KeplerMessage<out INotificationBody>, position: Int) = bindItem(view, item, position)

    fun bindItem(view: View, item: KeplerMessage<out INotificationBody>, position: Int) {
        // Any link in this chain may be null; the derived values are then null and the branches
        // below fall through to defaults or do nothing.
        val notification = item.content?.notification
        val from = notification?.from
        val body = notification?.body
        val historyMessage = item.historyMessage
        // This only hides the cover view for follow rows, and no branch below makes it visible
        // again.
        if (InteractMessageActivity.getMessageType(activity) == MessageType.FOLLOW) {
            view.findViewById<RoundImageView>(ViewIds.iv_interaction_video).setVisibleOrGone(false)
        }
        view.findViewById<ImageView>(ViewIds.iv_msg_interaction).loadCircleWithPlaceholder(
            from?.icon?.appendSizeSuffix(64, 64, 1),
            R.drawable.bg_round_avatar_default
        )
        view.findViewById<TextView>(ViewIds.tv_interaction_title).text = from?.nickname
        // The age is computed against the clock at bind time, so the text stays fixed until the
        // row is bound again.
        view.findViewById<TextView>(ViewIds.tv_interaction_time).text = formatTimeAgo(item.date, System.currentTimeMillis())
        view.findViewById<TextView>(ViewIds.tv_interaction_content).text = item.content?.msg
        // The flag is false only for COMMENT rows, whose content text is replaced below by a built
        // span.
        InteractMessageActivity.applyEllipsis(activity, view.findViewById<TextView>(ViewIds.tv_interaction_content),
                      InteractMessageActivity.getMessageType(activity) != MessageType.COMMENT)
        when (InteractMessageActivity.getMessageType(activity)) {
            MessageType.LIKE -> {
                // The history extra cover takes precedence over the body cover, and if neither
                // applies the image view is left as it was.
                if (historyMessage?.extra?.cover != null) {
                    view.findViewById<RoundImageView>(ViewIds.iv_interaction_video).loadWithDrawable(
                        historyMessage.extra!!.cover!!.appendSizeSuffix(192, 192, 0),
                        ColorDrawable(AndroidUtils.getColor(activity, R.color.gingerbreadPlaceholder))
                    )
                } else if (body is LikeBody) {
                    view.findViewById<RoundImageView>(ViewIds.iv_interaction_video).loadWithDrawable(
                        body.cover?.appendSizeSuffix(192, 192, 0),
                        ColorDrawable(AndroidUtils.getColor(activity, R.color.gingerbreadPlaceholder))
                    )
                }
            }
            MessageType.COMMENT -> {
                // Each value starts from the history extra. For a CommentBody, an empty image or
                // text is filled from the body: an extra cover "" with a body cover "x" gives "x",
                // and a non-empty extra cover is kept. commentStatus comes only from the extra and
                // defaults to 0.
                var prefix = ""
                var commentImage = historyMessage?.extra?.cover ?: ""
                var commentStatus = historyMessage?.extra?.commentStatus ?: 0
                var commentText = historyMessage?.extra?.commentValue ?: ""
                if (body is CommentBody) {
                    prefix = body.prefix
                    commentImage = if (commentImage.isEmpty()) body.cover?: commentImage else commentImage
                    commentText = if (commentText.isEmpty()) body.content?: commentText else commentText
                }

                // Unlike LIKE and MENTION, this branch always calls the loader, even when both
                // sources were empty.
                view.findViewById<RoundImageView>(ViewIds.iv_interaction_video).loadWithDrawable(
                    commentImage.appendSizeSuffix(192, 192, 0),
                    ColorDrawable(AndroidUtils.getColor(activity, R.color.gingerbreadPlaceholder))
                )
                // This overwrites the plain msg text set above with a span built from the prefix,
                // text and status.
                view.findViewById<TextView>(ViewIds.tv_interaction_content).text =
                        InteractMessageActivity.buildNameSpan(activity, prefix, commentText, commentStatus)
            }
            // The body content replaces msg only when the body really is a FollowBody.
            MessageType.FOLLOW -> {
                if (body is FollowBody) {
                    view.findViewById<TextView>(ViewIds.tv_interaction_content).text = body.content
                }
            }
            // Uses the same cover precedence as LIKE, and the content text is replaced only for a
            // MentionBody.
            MessageType.MENTION -> {
                if (historyMessage?.extra?.cover != null) {
                    view.findViewById<RoundImageView>(ViewIds.iv_interaction_video).loadWithDrawable(
                        historyMessage.extra!!.cover!!.appendSizeSuffix(192, 192, 0),
                        ColorDrawable(AndroidUtils.getColor(activity, R.color.gingerbreadPlaceholder))
                    )
                } else if (body is MentionBody) {
                    view.findViewById<RoundImageView>(ViewIds.iv_interaction_video).loadWithDrawable(
                        body.cover?.appendSizeSuffix(192, 192, 0),
                        ColorDrawable(AndroidUtils.getColor(activity, R.color.gingerbreadPlaceholder))
                    )
                }
                if (body is MentionBody) {
                    view.findViewById<TextView>(ViewIds.tv_interaction_content).text = body.content
                }
            }
            else -> {
            }
        }
        // Both actions are created for every row, even for notification types that attach no
        // listener.
        val onNicknameClick = KeplerAccountAction(this, from, position)
        val onVideoClick = HistoryMessageAction(this, historyMessage)
        // FOLLOW makes the whole row open the account. The praise, comment and mention types put
        // the account action on the avatar and title and a type-specific listener on the row. Any
        // other type or a null type attaches nothing.
        when (notification?.type) {
            NotificationMessage.Type.FOLLOW -> {
                view.setOnClickListener(InvokingClickListener(onNicknameClick))
            }
            NotificationMessage.Type.PRAISE_FEED, NotificationMessage.Type.PRAISE_COMMENT_FEED -> {
                view.findViewById<ImageView>(ViewIds.iv_msg_interaction).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.findViewById<TextView>(ViewIds.tv_interaction_title).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.setOnClickListener(ThumbsMeClickListener(this, onVideoClick, position, item))
            }
            NotificationMessage.Type.PRAISE_COMMENT_ALBUM -> {
                view.findViewById<ImageView>(ViewIds.iv_msg_interaction).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.findViewById<TextView>(ViewIds.tv_interaction_title).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.setOnClickListener(ThumbsMeClickListener(this, onVideoClick, position, item))
            }
            NotificationMessage.Type.COMMENT_FEED, NotificationMessage.Type.COMMENT_COMMENT_FEED -> {
                view.findViewById<ImageView>(ViewIds.iv_msg_interaction).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.findViewById<TextView>(ViewIds.tv_interaction_title).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.setOnClickListener(CommentClickListener(this, onVideoClick, position, item))
            }
            NotificationMessage.Type.COMMENT_ALBUM -> {
                view.findViewById<ImageView>(ViewIds.iv_msg_interaction).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.findViewById<TextView>(ViewIds.tv_interaction_title).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.setOnClickListener(CommentClickListener(this, onVideoClick, position, item))
            }
            NotificationMessage.Type.PRAISE_ALBUM -> {
                view.findViewById<ImageView>(ViewIds.iv_msg_interaction).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.findViewById<TextView>(ViewIds.tv_interaction_title).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.setOnClickListener(ThumbsMeClickListener(this, onVideoClick, position, item))
            }
            // Here the avatar wraps the action in RunnableClickListener, while the title uses
            // InvokingClickListener around the same action.
            NotificationMessage.Type.AT_COMMENT_FEED, NotificationMessage.Type.AT_FEED -> {
                view.findViewById<ImageView>(ViewIds.iv_msg_interaction).setOnClickListener(RunnableClickListener(onNicknameClick))
                view.findViewById<TextView>(ViewIds.tv_interaction_title).setOnClickListener(InvokingClickListener(onNicknameClick))
                view.setOnClickListener(MentionItemClickListener(this, onVideoClick, position, item))
            }
            // AT_ALBUM sets only the row listener, so the avatar and title get no listener in this
            // bind.
            NotificationMessage.Type.AT_ALBUM -> {
                view.setOnClickListener(MentionItemClickListener(this, onVideoClick, position, item))
            }
            else -> {
            }
        }
    }
}
