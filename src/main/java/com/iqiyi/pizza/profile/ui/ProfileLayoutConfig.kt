package com.iqiyi.pizza.profile.ui

import com.iqiyi.pizza.util.dpToPxInt

/**
 * The ProfileLayoutConfig is a container contain all the configuration
 * according to the user profile page
 */
class ProfileLayoutConfig {
    companion object {
        /**
         * This value is mutable, so every reader sees the latest value assigned anywhere.
         */
        var columnSpacing = 10

        /**
         * The size of user avatar in user profile.
         */
        val avatarSize = 50.dpToPxInt()
    }
}
