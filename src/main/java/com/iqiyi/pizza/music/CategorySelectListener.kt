package com.iqiyi.pizza.music

import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Handle clicks for items on the category select page.
 */
class CategorySelectListener(private val activity: MusicCategoryActivity) : CategoryPageFragment.CategoryListener {

    override fun onCategorySelected(id: Long, name: String) {
        // Each selection builds a new fragment, so the adapter listener is attached before it is
        // shown.
        activity.musicListFragment = MusicGroupFragment.newInstance(id, name, activity.musicViewModel)
        activity.musicListFragment?.setAdapterListener(activity.musicCallback)
        // Stops playback so no row keeps a playing state.
        activity.musicPlayer?.reset()
        activity.musicAdapter?.resetPlayStates()

        activity.showFragment(activity.musicListFragment!!)
        PingbackReporter.reportPageBlockS(
                pageId = "music_select",
                eventId = "music_catelist",
                blockId = "music_catebtn",
                rSeat = id.toString()
        )

    }
}
