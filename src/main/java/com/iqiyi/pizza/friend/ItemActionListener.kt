/*
 * Routes each item bind request to the activity. Type 0 binds the empty-state row, and any other
 * type binds a profile card, which is skipped when the profile is null.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile

class ItemActionListener(
        private val activity: FindFriendsActivity) : ((View, UserProfile?, Int) -> Unit) {
    override fun invoke(view: View, item: UserProfile?, type: Int) {
        handleItemAction(view, item, type)
    }

    private fun handleItemAction(view: View, item: UserProfile?, type: Int) {
        when (type) {
            0 -> activity.updateEmptyState(view)
            else -> item?.apply {
                activity.bindCommonItem(view, item, type)
            }
        }
    }
}
