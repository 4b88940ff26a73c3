/*
 * Opens the tapped user's account from a message row. With a non-null uid it shows the activity's
 * loading state and requests that user's source info, tagged with the current message type key,
 * the title and "user_btn". It then reports the tap with the row position as videoNum and the uid
 * as content. A null account or uid does nothing.
 */
package com.iqiyi.pizza.message

import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.NotificationMessage
import com.iqiyi.pizza.statistics.PingbackReporter

class KeplerAccountAction(
    private val parent: InteractItemBinder,
    private val account: NotificationMessage.KeplerAccount?,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        account?.uid?.let {
            val uid = it
            InteractMessageActivity.showLoading(parent.activity)
            InteractMessageActivity.requestSourceInfo(parent.activity, uid, SourceInfo(
                    InteractMessageActivity.getMessageTypeKey(parent.activity),
                    InteractMessageActivity.getMessageTitle(parent.activity),
                    "user_btn"
            ))
            PingbackReporter.reportMessageTab(
                seat = "user_btn",
                videoNum = position,
                content = uid.toString(),
                rPage = InteractMessageActivity.getMessageTypeKey(parent.activity),
                block = InteractMessageActivity.getMessageTitle(parent.activity)
            )
        }
    }
}
