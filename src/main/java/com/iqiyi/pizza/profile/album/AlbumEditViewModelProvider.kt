/*
 * Supplies AlbumCreateActivity's AlbumEditViewModel by asking the activity's
 * viewControllerProvider on each call.
 */
package com.iqiyi.pizza.profile.album

internal class AlbumEditViewModelProvider(private val activity: AlbumCreateActivity) : () -> AlbumEditViewModel {

    override fun invoke(): AlbumEditViewModel {
        return activity.viewControllerProvider.get(AlbumEditViewModel::class.java)
    }
}
