package com.iqiyi.pizza.app.event

/**
 * Events about a user's profile, posted on the app's event bus.
 */
sealed class ProfileEvents(tag: Any? = null) : TaggedItem(tag) {

    /**
     * Posted after the user [userId] was taken off the blacklist.
     */
    class UserUnblocked(val userId: Long?) : ProfileEvents()
}
