package com.iqiyi.pizza.comment

import android.view.View
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter

internal class LoginGuardClickListener(
        private val sheet: CommentBottomSheetDialog,
        private val callback: ((Long?) -> Unit)?
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The click listener and pingback run only once the user is logged in, not immediately.
        PizzaManager.instance.doAfterLogin(sheet.mContext) {
            sheet.commentClickListener?.invoke(null)
            PingbackReporter.reportClick(sheet.sourcePageId, "input", "comment_blk")
        }
    }

}
