/*
 * Reads one page of up to 30 JPEG or PNG images from the external image store, newest modification
 * first, starting at the given offset, and turns each row into a VideoEditModel. Each row read
 * also bumps the controller's picturePage, and the controller supplies each picture's EXIF
 * orientation. The boolean in the result tells whether a full page was read.
 */
package com.iqiyi.pizza.edit.localmedia

import android.database.Cursor
import android.provider.MediaStore
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.coroutines.CoroutineScope

class PictureQueryTask(private val scope: CoroutineScope, private val controller: LocalMediaViewController,
                       private val offset: Int) {
    suspend fun load(): Resource<Pair<Boolean, ArrayList<VideoEditModel>>> {
        Logger2.debug(scope.javaClass, "queryMediaStoreForPictures")
        val videoList = ArrayList<VideoEditModel>()
        var cursor: Cursor? = null
        // count tracks rows read, including rows later dropped because their file is missing.
        var count = 0
        try {
            // The limit and offset ride on the sort-order string; the page size 30 here must match
            // the checks of count below.
            var sql = " limit 30 offset " + offset//条数
            cursor = AppContext.sharedInstance.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.WIDTH,
                            MediaStore.Images.ImageColumns.HEIGHT,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED),
                    MediaStore.MediaColumns.MIME_TYPE + "= ? or " + MediaStore.MediaColumns.MIME_TYPE + "= ?",
                    arrayOf("image/jpeg", "image/png"),
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC" + sql)
            // A null cursor yields ERROR with no data, while an empty result below yields SUCCESS
            // with no data; the finally block still closes the cursor on both returns.
            if (cursor == null) {
                return Resource(Status.ERROR, null, "", "")
            }
            if (cursor.moveToFirst()) {
                val propertyIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                val widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                val heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
                do {
                    count++
                    controller.picturePage++
                    val model = VideoEditModel()
                    model.id = cursor.getLong(propertyIndex)
                    model.path = cursor.getString(dataIndex)
                    model.width = cursor.getInt(widthIndex)
                    model.height = cursor.getInt(heightIndex)
                    model.type = 0
                    model.angel = controller.getExifOrientation(model.path)
                    // Missing files are skipped after being counted, so a full page of 30 rows
                    // with 2 missing files gives 28 models and still reports true.
                    if (MediaFileUtils.isFileExists(model.path)) {
                        videoList.add(model)
                    }
                } while (cursor.moveToNext())
            } else {
                return Resource(Status.SUCCESS, null, "", "")
            }
        } catch (ex: Throwable) {
            Logger2.error(scope.javaClass, "queryMediaStoreForVideos onException")
            ex.printStackTrace()
            // A page broken off after its first row counts as full, so the next load goes on
            // after the failing row.
            if (count > 0) count = 30
        } finally {
            cursor?.close()
        }
        // A full page means more pictures may follow
        return if (count == 30) {
            Resource(Status.SUCCESS, Pair(true, videoList), "", "")
        } else {
            Resource(Status.SUCCESS, Pair(false, videoList), "", "")
        }
    }
}
