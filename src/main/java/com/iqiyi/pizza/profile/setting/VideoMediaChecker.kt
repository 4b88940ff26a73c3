/*
 * Returns true only when a query of external video media finds at least one row. The cursor is
 * closed in finally, even if the query throws.
 */
package com.iqiyi.pizza.profile.setting

import android.database.Cursor
import android.provider.MediaStore

/**
 * 视频权限检查。
 */
class VideoMediaChecker(private val activity: SettingPermissionActivity): () -> Boolean {

    override fun invoke(): Boolean {
        var cursor: Cursor? = null
        return try {
            cursor = activity.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA),
                null,
                null,
                null)
            // A null cursor and an empty result both give false, so a device with no videos shows
            // closed.
            cursor?.moveToFirst() ?: false
        } finally {
            cursor?.close()
        }
    }
}
