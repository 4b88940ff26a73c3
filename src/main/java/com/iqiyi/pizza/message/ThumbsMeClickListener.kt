package com.iqiyi.pizza.message

import android.view.View
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Row listener of a like ("thumbs me") message: runs the row's action, then records the source
 * and reports the tap, like CommentClickListener and MentionItemClickListener do for theirs.
 */
internal class ThumbsMeClickListener(
        private val binder: InteractItemBinder,
        private val action: () -> Unit,
        private val position: Int,
        private val message: KeplerMessage<*>)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        action.invoke()
        binder.activity.sourceKey = "thumbsme_btn"
        PingbackReporter.reportMessageTab("thumbsme_itembtn", position, message.messageId)
    }
}
