/*
 * Forwards a row long press to the dialog's callback and returns true, so the event counts as
 * consumed.
 */
package com.iqiyi.pizza.comment

internal class ItemLongClickHandler(
    private val adapter: CommentBottomSheetDialog
) {
    fun onItemLongClick(position: Int): Boolean {
        adapter.longClickCallback(position)
        return true
    }
}
