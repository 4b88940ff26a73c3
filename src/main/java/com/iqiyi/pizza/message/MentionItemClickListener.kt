package com.iqiyi.pizza.message

import android.view.View
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.statistics.PingbackReporter

internal class MentionItemClickListener(
        private val binder: InteractItemBinder, 
        private val action: () -> Unit,
        private val position: Int,
        private val message: KeplerMessage<*>) 
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // The action runs before sourceKey is set, so it still sees the previous value.
        action.invoke()
        binder.activity.sourceKey = "mentionme_btn"
        PingbackReporter.reportMessageTab("atme_itembtn", position, message.messageId)
    }
}
