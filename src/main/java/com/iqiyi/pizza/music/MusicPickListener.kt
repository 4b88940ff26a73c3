/*
 * Connects MusicAdapter item actions to the activity's player. Using an item loads its URL and
 * records the active tab and index, and picking related music returns its model as the activity
 * result and closes the activity.
 */
package com.iqiyi.pizza.music

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.iqiyi.pizza.data.model.MusicInfo

/**
 * Handle clicks for items on the main page of music collection.
 */
class MusicPickListener(private val activity: MusicCategoryActivity) : MusicAdapter.MusicListener {

    override fun onUseMusic(tabIndex: Int, index: Int, url: String) {

        activity.musicPlayer?.load(Uri.parse(url))
        // PlayerStateListener later reads tabIndex and selectedIndex to decide which list gets the
        // player state updates.
        activity.tabIndex = tabIndex
        activity.selectedIndex = index
    }

    override fun onPause() {
        activity.musicPlayer?.pause()

    }

    override fun onResume() {
        activity.musicPlayer?.play()
    }

    override fun onRelatedMusic(music: MusicInfo, fullPath: String) {
        val musicModel = activity.queryMusicModel(music, fullPath)
        val data = Intent()
        data.putExtra("output_music_item", musicModel)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
