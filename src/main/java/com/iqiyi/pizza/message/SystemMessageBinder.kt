/*
 * Fills a system-message row with the title, content and relative time from a SystemBody, and
 * gives the row a click listener that does nothing.
 */
package com.iqiyi.pizza.message

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.SystemBody
import com.iqiyi.pizza.util.formatTimeAgo

/**
 * Binds a system notification to a system message item view.
 */
object SystemMessageBinder : (View, KeplerMessage<out INotificationBody>, Int) -> Unit {
    override fun invoke(
            itemView: View,
            item: KeplerMessage<out INotificationBody>,
            position: Int
    ) {
        // The let block yields the notification body. A null content or notification, or a body of
        // another type, makes the cast throw.
        val body = item.content?.notification?.let {
            it.from
            it.body
        } as SystemBody

        // A null title is shown as empty text.
        itemView.findViewById<TextView>(ViewIds.tv_system_title).text = body.title ?: ""
        itemView.findViewById<TextView>(ViewIds.tv_system_content).text = body.content
        itemView.findViewById<TextView>(ViewIds.tv_system_time).text = formatTimeAgo(item.date, System.currentTimeMillis())

        itemView.setOnClickListener(NoOpClickListener)
    }
}
