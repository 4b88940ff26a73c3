/*
 * Handles a tap on a comment's like control. It disables the row, plays the animation, then asks
 * the repository to like or unlike according to the liked state captured at construction. The row
 * is re-enabled once the callback reports back. On success the comment in the dialog's shared list
 * is updated and the list is pushed to the adapter. On failure a toast is shown and the animation
 * is reset to the state from before the tap.
 */
package com.iqiyi.pizza.comment

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.repository.CommentRepository

internal class LikeClickAction(
    private val adapter: CommentBottomSheetDialog,
    private val itemView: View,
    private val liked: Boolean,
    private val comment: CommentInfo,
    private val position: Int,
    private val listener: LoadMoreAdapter<*>
) {
    fun onClick() {
        // Keeping the row disabled until the callback runs stops a second tap from sending another
        // request in the meantime.
        itemView.setEnabled(false)
        val lavCommentLike = itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like)

        adapter.setLikeAnimation(lavCommentLike, liked)
        lavCommentLike.playAnimation()
        if (liked) {
            // A null comment id is sent as 0.
            CommentRepository.unlikeComment(comment.commentId ?: 0L) {
                itemView.setEnabled(true)

                if (it) {
                    // The callback indexes the shared list by the position captured at click time.
                    // That is the row this action was created for only if the list has not been
                    // reordered or shortened since.
                    adapter.comments[position].liked = false
                    // likeCount is called through ?., so a null count stays null. Otherwise it
                    // drops by one, for example 5 becomes 4.
                    adapter.comments[position].likeCount = adapter.comments[position].likeCount?.minus(1)
                    listener.setItems(adapter.comments)
                } else {
                    AndroidUtils.showToastWithGravity(
                        adapter.mContext,
                        adapter.mContext.getString(R.string.comment_like_fail)
                    )
                    adapter.setLikeAnimation(
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like),
                        true
                    ) }
            }

        } else {
            CommentRepository.likeComment(comment.commentId ?: 0L) {
                itemView.setEnabled(true)

                if (it) {
                    adapter.comments[position].liked = true
                    adapter.comments[position].likeCount = adapter.comments[position].likeCount?.plus(1)
                    listener.setItems(adapter.comments)
                } else {
                    AndroidUtils.showToastWithGravity(
                        adapter.mContext,
                        adapter.mContext.getString(R.string.comment_like_fail)
                    )
                    adapter.setLikeAnimation(
                        itemView.findViewById<LottieAnimationView>(ViewIds.lav_comment_like),
                        false
                    )
                }
            }
        }

        // The pingback is sent as soon as the request starts, before its result arrives, and
        // carries the state from before the tap.
        adapter.sendLikePingbackEvent(liked)
    }
}
