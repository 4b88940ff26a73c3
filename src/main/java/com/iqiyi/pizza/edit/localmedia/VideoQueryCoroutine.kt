/*
 * Loads one page of up to 15 mp4 videos from the MediaStore, newest modification first, starting
 * at offset, and returns them through the continuation. Each row becomes a VideoEditModel spanning
 * the whole clip, with its thumbnail path taken from the owner. Rows whose file is missing or
 * whose duration is 0 are dropped. The Boolean in the Pair says whether a full page of 15 rows was
 * read, which the caller can take as a sign that more rows may follow.
 */
package com.iqiyi.pizza.edit.localmedia

import android.database.Cursor
import android.provider.MediaStore
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.setPlaySpeedLevel
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class VideoQueryCoroutine(private val continuation: Continuation<Resource<Pair<Boolean, MutableList<VideoEditModel>>>>,
                                   private val owner: LocalMediaViewController,
                                   private val offset: Int) {
    operator fun invoke(scope: CoroutineScope) {
        Logger2.info(scope.javaClass, "queryMediaStoreForVideos")
        val videos = mutableListOf<VideoEditModel>()
        // The page size is put into the sort clause; offset 30, for example, asks for rows 31 to
        // 45. The 15 here must match the check at the end.
        val sortOrder = "date_modified DESC" + " limit 15 offset " + offset
        // Counts rows read, including rows that are later dropped, so a page of 15 rows with some
        // missing files still counts as full.
        var queryTimes = 0

        var cursor: Cursor? = null
        try {
            cursor = AppContext.sharedInstance.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATE_MODIFIED),
                    "${MediaStore.Video.Media.MIME_TYPE}= ?", arrayOf("video/mp4"),
                    sortOrder)
            // A null cursor resumes with ERROR and no data. An empty result resumes with SUCCESS
            // and null data rather than an empty list. The finally block still runs on these
            // returns.
            if (cursor == null) {
                continuation.resume(Resource(Status.ERROR, null, "", ""))
                return
            }
            if (!cursor.moveToFirst()) {
                continuation.resume(Resource(Status.SUCCESS, null, "", ""))
                return
            }
            val columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID)
            val columnIndexData = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val columnIndexDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
            do {
                // The owner's counter goes up once per row read, whether or not the row is kept.
                owner.videoPage++
                queryTimes++
                val id = cursor.getString(columnIndex)
                val thumb = owner.queryThumbnailPath(id)
                val model = VideoEditModel().apply {
                    this.id = cursor.getLong(columnIndex)
                    this.path = cursor.getString(columnIndexData)
                    this.duration = cursor.getLong(columnIndexDuration)
                    this.startTime = 0
                    this.stopTime = this.duration
                    this.type = 1
                    this.setPlaySpeedLevel(3)
                    this.thumbnailPath = thumb
                }

                if (MediaFileUtils.isFileExists(model.path) && model.duration != 0L) {
                    videos.add(model)
                }
            } while (cursor.moveToNext())
        } catch (e: Throwable) {
            // Exceptions are logged. The videos gathered so far are kept, and a page broken off
            // after its first row counts as full, so the next load goes on after the failing row.
            Logger2.error(scope.javaClass, "queryMediaStoreForVideos onException")
            e.printStackTrace()
            if (queryTimes > 0) queryTimes = 15
        } finally {
            cursor?.close()
        }

        if (queryTimes == 15) {
            continuation.resume(Resource(Status.SUCCESS, Pair(true, videos), "", ""))
        } else {
            continuation.resume(Resource(Status.SUCCESS, Pair(false, videos), "", ""))
        }
    }
}
