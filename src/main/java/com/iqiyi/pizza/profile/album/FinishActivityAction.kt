/*
 * Function value that finishes AlbumCreateActivity when invoked.
 */
package com.iqiyi.pizza.profile.album

internal class FinishActivityAction(private val activity: AlbumCreateActivity) : () -> Unit {

    override fun invoke() = activity.finish()
}
