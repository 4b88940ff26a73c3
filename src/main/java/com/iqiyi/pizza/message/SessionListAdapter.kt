package com.iqiyi.pizza.message

import android.content.Intent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage

/**
 * The session rows of the message centre (system and assistant), bound by SystemMessageBinder.
 */
internal class SessionListAdapter(private val fragment: MessageFragment,
                                  items: List<KeplerMessage<out INotificationBody>>)
    : ItemListAdapter<KeplerMessage<out INotificationBody>>(R.layout.item_system_message, items, SystemMessageBinder) {

    /**
     * Opens the system notifications.
     */
    fun onSystemClick() {
        fragment.context?.let {
            fragment.startActivity(Intent(it, InteractMessageActivity::class.java)
                    .putExtra("message_type", MessageType.SYSTEM.name))
        }
    }
}
