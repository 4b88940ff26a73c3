package com.iqiyi.pizza.comment

import android.view.View
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter

internal class LoginGuardClickListener(
        private val sheet: CommentBottomSheetDialog,
        private val callback: ((Long?) -> Unit)?
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The click listener and pingback run only inside the block passed to blockUser with the
        // sheet's item id, not immediately.
        PizzaManager.instance.blockUser(sheet.itemId) {
            sheet.commentClickListener?.invoke(null)
            PingbackReporter.reportClick(sheet.sourcePageId, "input", "comment_blk")
        }
    }

}
