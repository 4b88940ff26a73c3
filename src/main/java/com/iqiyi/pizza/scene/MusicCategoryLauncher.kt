/*
 * Opens MusicCategoryActivity for a result under request code 2, passing a SourceInfo and
 * SHOW_MUSIC_REF as false; the String argument is ignored.
 */
package com.iqiyi.pizza.scene

import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.music.MusicCategoryActivity

/***
 * Launches music category activity
 */
internal class MusicCategoryLauncher(private val activity: ProtoPreviewActivity): (String) -> Unit {
    override fun invoke(it: String) {
        val intent = Intent(activity, MusicCategoryActivity::class.java)
        intent.putExtra("sourceInfo", SourceInfo("add_videopage", "mvedio_opebloc", "chose_music"))
        intent.putExtra("SHOW_MUSIC_REF", false)
        // The chosen result returns to the activity's onActivityResult under code 2.
        activity.startActivityForResult(intent, 2)
    }
}
