/*
 * Click handler for a comment button in an interaction item: it runs the supplied action first,
 * then tags the holder's activity with a source key and reports a message-tab pingback carrying
 * position and message id.
 */
package com.iqiyi.pizza.message

import android.view.View
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.statistics.PingbackReporter

internal class CommentClickListener(
    private val holder: InteractItemBinder,
    private val action: () -> Unit,
    private val position: Int,
    private val message: KeplerMessage<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        action()
        holder.activity.sourceKey = "commentme_btn"
        PingbackReporter.reportMessageTab("commentme_itembtn", position, message.messageId)
    }
}
