/*
 * Forwards a click to the owning CommentEditDialog's openAtPicker with argument 8, then reports an
 * "at_friend" click on "comment_input".
 */
package com.iqiyi.pizza.comment

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class AtFriendClickListener(private val panel: com.iqiyi.pizza.comment.CommentEditDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        panel.openAtPicker(8)

        PingbackReporter.reportBlockClick(panel.sourceRpage, "at_friend", "comment_input")
    }
}
