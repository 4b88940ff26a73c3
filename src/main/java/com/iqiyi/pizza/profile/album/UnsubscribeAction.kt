/*
 * Confirm action for the unsubscribe dialog; it calls unsubscribeAlbum on the view controller of
 * the owner's activity.
 */
package com.iqiyi.pizza.profile.album

internal class UnsubscribeAction(private val owner: UnsubscribeConfirmObserver) : () -> Unit {
    override fun invoke() {
                        owner.activity.viewController.unsubscribeAlbum()
                    }
}
