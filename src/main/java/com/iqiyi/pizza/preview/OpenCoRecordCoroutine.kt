/*
 * Dismisses the activity's progress dialog, then opens CoRecordPreviewActivity with the activity's
 * export path under the advanced_coshoot_insert_video extra.
 */
package com.iqiyi.pizza.preview

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity

internal class OpenCoRecordCoroutine(private val activity: EditPreviewActivity) {

    fun run() {
        activity.progressDialogFragment
                ?.dismissAllowingStateLoss()

        with(activity) {
            val intent = Intent(this, CoRecordPreviewActivity::class.java)
            intent.putExtra("advanced_coshoot_insert_video", activity.exportPath)
            // The new-task flag is added only when the starting context isn't an Activity.
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }
}
