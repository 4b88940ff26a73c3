/*
 * Creates a new feed menu dialog on each call and gives it a listener that reaches the presenter
 * through this factory.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.feed.menu.UninterestedFeedDialog

class ManagerFactory(val presenter: PlayerListFragment) : () -> UninterestedFeedDialog {

    override fun invoke(): UninterestedFeedDialog {
        val manager = UninterestedFeedDialog()
        manager.listener = FeedActionListener(manager, this)
        return manager
    }
}
