/*
 * Passes a click, with the clicked view, comment, ownership flag and position, to
 * handleCommentClick on the holder's adapter.
 */
package com.iqiyi.pizza.comment

import android.view.View
import com.iqiyi.pizza.data.model.CommentInfo

class CommentClickListener(private val holder: CommentItemBinder,
                           private val comment: CommentInfo,
                           private val isOwnComment: Boolean,
                           private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If the adapter's inner adapter is null the click is dropped without any effect.
        holder.adapter.adapter?.let { adapter ->
            holder.adapter.handleCommentClick(v, adapter, comment, isOwnComment, position)
        }
    }
}
