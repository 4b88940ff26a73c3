/*
 * Deletes the comment at a fixed position through CommentRepository. On success it lowers the
 * count, refreshes the count text, removes the entry, and then either shows the empty state or
 * resets the list adapter's items. On failure it shows a toast.
 */
package com.iqiyi.pizza.comment

import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.CommentRepository
import com.iqiyi.pizza.util.AndroidUtils

class DeleteCommentAction(private val adapter: CommentBottomSheetDialog, private val position: Int) : () -> Unit {
    override fun invoke() {
        // A missing commentId is sent as 0; position must still index the same comment when the
        // callback runs.
        CommentRepository.deleteComment(adapter.comments[position].commentId ?: 0) {
            if (it) {
                adapter.commentCount -= 1
                adapter.updateCommentCountText()
                adapter.comments.removeAt(position)
                if (adapter.comments.isEmpty()) {
                    adapter.showEmptyStateView(true)
                } else {
                    adapter.showEmptyStateView(false)
                    adapter.adapter?.setItems(adapter.comments)
                }
            } else {
                AndroidUtils.showToastWithGravity(
                        adapter.mContext,
                        adapter.mContext.getString(R.string.comment_delete_fail))
            }
        }
    }
}
