/*
 * Opens MusicCategoryActivity for a result with request code 2. It passes a shoot_mvideo source
 * info and sets SHOW_MUSIC_REF to false. The String argument is ignored.
 */
package com.iqiyi.pizza.scene

import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.music.MusicCategoryActivity

internal class MusicPickAction(private val activity: SceneCameraActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        val intent = Intent(activity, MusicCategoryActivity::class.java).apply {
            putExtra("sourceInfo", SourceInfo("shoot_mvideo", "shoot_mvideobloc", "chose_music"))
            putExtra("SHOW_MUSIC_REF", false)
        }
        activity.startActivityForResult(intent, 2)
    }
}
