/*
 * Creates a new MessageFragment on every call, built from the activity's view model provider.
 */
package com.iqiyi.pizza.message

/**
 * Provider for the message fragment
 */
class MessageRepositoryProvider(
        private val activity: MessageActivity
) : () -> MessageFragment {
    override fun invoke(): MessageFragment {
        return MessageFragment.create(activity.viewModelProvider)
    }
}
