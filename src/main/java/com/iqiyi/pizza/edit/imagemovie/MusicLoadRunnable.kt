/*
 * Feeds the selected music back into onMusicSelected; it throws if none is selected.
 */
package com.iqiyi.pizza.edit.imagemovie

internal class MusicLoadRunnable(private val activity: ImageVideoEditActivity) : Runnable {

    override fun run() {
        activity.onMusicSelected(ImageVideoEditActivity.getSelectedMusicOf(activity)!!)
    }

}
