/*
 * OK callback for the dialog: passes the row position and profile held by the original click
 * listener to the controller's unfollowAuthor.
 */
package com.iqiyi.pizza.friend

internal class UnfollowConfirmAction(private val owner: UnfollowDialogCoroutine) : () -> Unit {
    override fun invoke() {
        owner.apply {
            with(clickListener) {
                activity.recommendFriendsViewController.unfollowAuthor(position, profile)
            }
        }
    }
}
