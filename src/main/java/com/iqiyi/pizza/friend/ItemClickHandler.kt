/*
 * Row click callback taking (view, friend, position). Invoking it goes through onItemClick, which
 * asks the activity to bind that friend at that position.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.ContactFriend

class ItemClickHandler(private val activity: ContactFriendsActivity) : (View, ContactFriend, Int) -> Unit {

    override fun invoke(view: View, item: ContactFriend, position: Int) {
        onItemClick(view, item, position)
    }

    fun onItemClick(view: View, item: ContactFriend, position: Int) {
        activity.invokeBindFriend(view, item, position)
    }

}
