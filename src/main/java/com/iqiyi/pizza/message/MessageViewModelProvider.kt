/*
 * Fetches the MessageViewController from the activity's view model provider each time it is
 * invoked.
 */
package com.iqiyi.pizza.message

/**
 * Provider for view controller
 */
class MessageViewModelProvider(
        private val activity: MessageActivity
) : () -> MessageViewController {
    override fun invoke(): MessageViewController {
        return activity.viewModelProvider.get(MessageViewController::class.java)
    }
}
