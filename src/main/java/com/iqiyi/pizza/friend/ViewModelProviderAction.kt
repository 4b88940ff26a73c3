/*
 * Supplier that returns the ContactFriendsViewController obtained from the activity's view model
 * instance through getController.
 */
package com.iqiyi.pizza.friend

class ViewModelProviderAction(private val activity: ContactFriendsActivity) : () -> ContactFriendsViewController {
    override fun invoke(): ContactFriendsViewController {
        return activity.getViewModelInstance().getController(ContactFriendsViewController::class.java)
    }
}
