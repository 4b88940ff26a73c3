/*
 * Opens a new MusicGroupFragment for the chosen category and reports the click to the pingback
 * service, with the category id as the content.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Handle clicks for items on the category select page.
 */
class CategorySelectListener(private val activity: MusicCategoryActivity) : CategoryPageFragment.CategoryListener {

    /**
     * Resets the player and the adapter's play states before the fragment is shown, so no item
     * from the previous list stays marked as playing.
     */
    override fun onCategorySelected(id: Long, name: String) {
        activity.musicListFragment = MusicGroupFragment.newInstance(id, name, activity.getViewModel())
        activity.musicListFragment?.setAdapterListener(activity.musicCallback)
        activity.musicPlayer?.reset()
        activity.musicAdapter?.resetPlayStates()

        activity.showFragment(activity.musicListFragment!!)
        PingbackReporter.reportPageBlockS(
                rPage = "music_select",
                block = "music_catelist",
                seat = "music_catebtn",
                content = id.toString()
        )

    }
}
