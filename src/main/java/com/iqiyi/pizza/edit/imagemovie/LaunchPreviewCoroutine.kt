/*
 * Closes any open progress dialog, then opens the co-record preview screen, passing the activity's
 * transform path under "advanced_coshoot_insert_video".
 */
package com.iqiyi.pizza.edit.imagemovie

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity

internal fun ImageVideoEditActivity.launchPreview() {
    ImageVideoEditActivity.getProgressDialogOf(this)?.dismissAllowingStateLoss()
    val i = Intent(this, CoRecordPreviewActivity::class.java)
    i.putExtra("advanced_coshoot_insert_video", ImageVideoEditActivity.getTransformPathOf(this))
    if (this !is Activity) {
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(i)
}
