/*
 * Menu callback that, when its flag is true, passes the comment at the click listener's position
 * to the owner's commentClickListener.
 */
package com.iqiyi.pizza.comment

internal class SelectedItemCallback(private val holder: CommentMenuAction) : (Boolean) -> Unit {

    override fun invoke(blockedOrDel: Boolean) {
        notifySelected(blockedOrDel)
    }

    fun notifySelected(blockedOrDel: Boolean) {
        if (blockedOrDel) {
            // The position must index into owner.comments, or the lookup throws.
            holder.clickListener.adapter.owner.commentClickListener?.invoke(
                    holder.clickListener.adapter.owner.comments[holder.clickListener.position])
        }
    }

}
