/*
 * On dismissal, passes the sheet's pendingCommentId, which may be null, to the callback; nothing
 * happens if there is no callback.
 */
package com.iqiyi.pizza.comment

import android.content.DialogInterface

internal class SheetDismissListener(
        private val sheet: CommentBottomSheetDialog,
        private val callback: ((Long?) -> Unit)?
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        callback?.invoke(sheet.pendingCommentId)
    }

}
