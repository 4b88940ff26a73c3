/*
 * Confirms the cover the user picked on the time bar and returns it to the caller. It stores the
 * bitmap and the time-bar position, and it works out the cover time from the total play duration.
 * It then saves the bitmap and sets the path and time as the activity result before finishing.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.publish.view.cover.CoverTimeView
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

class VideoCoverSaveCoroutine(val activity: CoverChooseActivity, val bitmap: Bitmap?) {

    suspend fun CoroutineScope.invoke() {
        // The bitmap must be stored before the save below, which reads coverBitmap with a non-null
        // assertion.
        activity.coverBitmap = bitmap
        val result = Intent()
        val position = activity.findViewById<CoverTimeView>(ViewIds.cover_time_view).progress
        // Saved so that CoverSetupRunnable can put the time bar back here the next time the screen
        // opens.
        PrefSettings.PUBLISH_COVER_POSITION = position
        // The time is the total duration times the position, cut down to a Long. A total of 20000
        // with a position of 0.25 gives 5000.
        val time: Long = (activity.videoModels.getTotalPlayDuration() * position).toLong()
        val deferred = asyncWithContext {
            ImageFileHelper.saveBitmap(activity,
                    activity.coverBitmap!!)
        }
        val coverPath = deferred.await()
        // The path preference is updated only when saving returned a path, but the extra is still
        // put below.
        coverPath?.let {
            PrefSettings.PUBLISH_COVER_PATH = coverPath
            Logger2.debug(result.javaClass, "save cover path: $coverPath")
        }
        result.putExtra("choose_cover_path", coverPath)
        result.putExtra("choose_cover_time", time)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}
