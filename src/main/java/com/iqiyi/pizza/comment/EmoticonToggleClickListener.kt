/*
 * Toggles the emoticon panel, showing it when the pager is hidden and hiding it when it is
 * visible, then reports an "add_emoji" click.
 */
package com.iqiyi.pizza.comment

import android.support.v4.view.ViewPager
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.isVisible

internal class EmoticonToggleClickListener(private val panel: com.iqiyi.pizza.comment.CommentEditDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        val vpEmoticon = panel.view!!.findViewById<ViewPager>(ViewIds.vp_emoticon)
        (vpEmoticon).run {
            // isVisible is read from the pager inside run, so the toggle depends on the pager's
            // current visibility.
            panel.switchEmoticonPanel(!isVisible())
        }

        PingbackReporter.reportBlockClick(panel.sourceRpage, "add_emoji", "comment_input")
    }
}
