/*
 * Permission callback that ignores the permission string and calls the controller's useMusic.
 */
package com.iqiyi.pizza.discovery.music

internal class RefreshLambda(private val activity: MusicRefActivity) : Function1<String, Unit> {

    override fun invoke(permission: String) {
        activity.viewController.useMusic()
    }

}
