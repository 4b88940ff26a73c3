/*
 * Decodes a data-URI image string, re-encodes it into a folder under the public DCIM directory,
 * and passes the saved path to MediaFileUtils.insertImage. The outcome is reported on the main
 * dispatcher, either through the controller's loadState or through SaveBase64ErrorCoroutine.
 * SaveBase64ImgContinuation is the suspend lambda that carries the controller and data into
 * saveBase64Img, which also hands the continuation to the coroutines it launches.
 */
package com.iqiyi.pizza.web

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.webkit.MimeTypeMap
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.utils.runSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.util.Date

internal class SaveBase64ImgContinuation(internal val controller: WebViewController,
                                         private val base64Data: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.saveBase64Img(this, controller, base64Data)
}

internal fun CoroutineScope.saveBase64Img(continuation: SaveBase64ImgContinuation, controller: WebViewController, base64Data: String) {

    // Launched first, before any parsing or file work.
    launch(mainDispatcher(), block = SaveBase64LoadingCoroutine(continuation))

    var fileOutputStream: FileOutputStream? = null
    var destPath: String? = null
    var bitmap: Bitmap? = null

    try {
        // For "data:image/png;base64,iVBOR…", the 5 skips "data:", so mimeType is "image/png" and
        // the extension is "png". pos + 8 skips ";base64,". If the marker is absent, pos is -1,
        // substring throws, and the catch block reports an error.
        val pos = base64Data.indexOf(";base64,")
        val mimeType = base64Data.substring(5, pos)
        // An unknown MIME type gives no extension and is saved as JPEG with a "jpg" extension.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
        val imgpart = base64Data.substring(pos + 8)
        val dcimPath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)
        // cameraDir is appended to the DCIM path with no separator added.
        val dstDir = File(dcimPath.absolutePath +  MediaFileUtils.cameraDir)
        if (!dstDir.exists()) {
            dstDir.mkdirs()
        }
        val destPicName = controller.videoNameFormat.format(Date()) + "." + extension
        destPath = dstDir.absolutePath + File.separator + destPicName
        // decode base64 string, and make it a bitmap
        val data = Base64.decode(imgpart, Base64.DEFAULT)
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        // This early return still runs the finally block.
        if (bitmap == null || bitmap.isRecycled) {
            launch(mainDispatcher(), block = SaveBase64ErrorCoroutine(continuation))
            return
        }
        // choose the compress format
        val format = when (extension) {
            "webp" -> Bitmap.CompressFormat.WEBP

            "png" -> Bitmap.CompressFormat.PNG

            else -> Bitmap.CompressFormat.JPEG
        }
        fileOutputStream = FileOutputStream(destPath)
        // write the compressed bitmap to a file
        bitmap.compress(format, 100, fileOutputStream)
        fileOutputStream.flush()

        // save the media to album
        MediaFileUtils.insertImage(AppContext.sharedInstance, destPath)
        launch(mainDispatcher()) { controller.loadState.value = Resource.success(null, "") }
    } catch (e: Exception) {
        runSafe {
            MediaFileUtils.deletePath(destPath)
        }
        launch(mainDispatcher()) { controller.loadState.value = Resource.error(null, "") }
    } finally {
        // Runs on success, on failure and on the early return.
        runSafe {
            fileOutputStream?.close()
        }
        runSafe {
            bitmap?.recycle()
        }
    }
}
