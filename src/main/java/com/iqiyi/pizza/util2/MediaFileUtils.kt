/*
 * Gathers stateless file and media helpers in one object: path checks, creating, deleting and
 * moving files and folders, Java serialization to disk, an HTTP download streamed to a file with
 * progress reports, channel-based copying, MediaStore registration of saved images and videos,
 * building scaled bitmaps from raw 4-byte pixel buffers, and mapping content or document URIs back
 * to filesystem paths. The object holds no mutable state, so calls need no particular order.
 * writeObject relies on createFile, createDirectory applies createNoMediaFile, and getPathFromUri
 * routes document URIs through the private authority checks into getDataColumn. downloadFile does
 * its network and file I/O inside the call and hands only listener callbacks to launchWithContext.
 */
package com.iqiyi.pizza.util2

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import com.iqiyi.pizza.util.computeSize
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileChannel

/**
 * Wrapper Utility for multimedia file operations.
 */
object MediaFileUtils {

    /**
     * Puts an empty ".nomedia" marker inside an existing directory so media scanners skip that
     * folder; null or non-directory input does nothing.
     */
    fun createNoMediaFile(file: File?) {
        if (file != null && file.isDirectory) {
            File(file.absolutePath + File.separator + ".nomedia").let {
                if (!it.exists()) {
                    try {
                        it.createNewFile()
                    } catch (e: IOException) {
                        // A failed creation is only logged, so callers cannot tell whether the
                        // marker exists.
                        Logger2.warn(MediaFileUtils::class.java, "create .nomedia file failure.", e)
                    }
                }
            }
        }
    }

    /**
     * Returns the part of the path after the last separator.
     */
    fun getFileName(filePath: String?): String? {
        // Null or empty input is returned unchanged, so null gives null and "" gives "".
        if (TextUtils.isEmpty(filePath)) {
            return filePath
        }
        var name = filePath!!
        // For example, "/a/b/c.mp4" gives "c.mp4", while "c.mp4" has no separator and is returned
        // whole.
        val index = name.lastIndexOf(File.separator)
        if (index != -1) {
            name = name.substring(index + 1)
        }
        return name
    }

    fun getFileSize(path: String): Long = File(path).computeSize()

    /**
     * Returns true when there is nothing to delete, meaning an empty path or a missing file.
     */
    fun deletePath(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return true
        }
        File(path).let {
            if (!it.exists()) {
                return true
            }
            return if (it.isFile) {
                it.delete()
            } else if (it.isDirectory) {
                it.deleteRecursively()
            } else {
                // Reached only for an existing entry that is neither a regular file nor a
                // directory.
                false
            }
        }
    }

    /**
     * Also true for missing paths and for directories, because isNonEmptyFile requires an existing
     * regular file.
     */
    fun isEmptyFile(path: String?): Boolean = !isNonEmptyFile(path)

    fun deleteDirectory(folder: File) {
        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

    /**
     * Unlike deletePath, a missing folder or a path naming a regular file gives false here,
     * although an empty path still gives true.
     */
    fun deleteFolder(folderPath: String): Boolean {
        if (TextUtils.isEmpty(folderPath)) {
            return true
        }
        File(folderPath).let {
            return if (it.exists() && it.isDirectory) {
                it.deleteRecursively()
            } else {
                false
            }
        }
    }

    fun isDirExists(dirPath: String): Boolean {
        if (TextUtils.isEmpty(dirPath)) {
            return false
        }
        File(dirPath).let {
            return it.exists() && it.isDirectory
        }
    }

    fun isFileExists(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        File(path).let {
            return it.exists() && it.isFile
        }
    }

    /**
     * The length check runs only after isFileExists has confirmed a regular file, so "length 0
     * because missing" never counts as non-empty.
     */
    fun isNonEmptyFile(path: String?): Boolean = isFileExists(path) && File(path).length() > 0

    /**
     * Moves by File.renameTo, so no bytes are copied; the result is renameTo's boolean, and empty
     * source or target gives false.
     */
    fun moveFile(source: String?, target: String?): Boolean {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return false
        }
        val tf = File(target)
        //prepare folder
        tf.parentFile.mkdirs()
        // The target's parent folders are created first because renameTo cannot create missing
        // directories.
        return File(source).renameTo(tf)
    }

    /** The property form SaveBase64ImgContinuation reads. */
    val cameraDir: String
        /**
         * A plain getter would compile to getCameraDir() and clash on the JVM with the function of
         * the same name, so the getter is renamed.
         */
        @JvmName("cameraDirValue") get() = getCameraDir()

    /** Makes the directory (and its parents) when it is missing. */
    fun ensureDir(path: String) {
        // takeIf yields null for an existing path, so mkdirs is skipped rather than called again.
        File(path).takeIf { !it.exists() }?.mkdirs()
    }

    fun getCameraDir(): String {
        // Returns "" when RomDetector.isFlyme() is true, otherwise the relative suffix "/Camera"
        // with the platform separator.
        if (RomDetector.isFlyme()) {
            return ""
        } else {
            return File.separator + "Camera"
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun insertVideo(context: Context, filePath: String) {
        // The ContentValues is the receiver of both with blocks, so each bare put targets it and
        // this inside the insert call is that same map.
        with(ContentValues()) {
            val currentTime = System.currentTimeMillis()
            with(File(filePath)) {
                put(MediaStore.Video.VideoColumns.TITLE, name)
                put(MediaStore.Video.VideoColumns.DISPLAY_NAME, name)
                // DATE_MODIFIED and DATE_ADDED are stored in seconds but DATE_TAKEN in
                // milliseconds; for example, 12345678 ms is stored as 12345 and 12345678.
                put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentTime / 1000)
                put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTime / 1000)
                put(MediaStore.Video.VideoColumns.DATA, absolutePath)
                put(MediaStore.Video.VideoColumns.SIZE, length())
                put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentTime)
            }
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
            mediaMetadataRetriever.setDataSource(filePath)
            // Each metadata key is read separately, so one missing or non-numeric value becomes 0,
            // or "video/mp4" for the MIME type, without losing the others.
            put(MediaStore.Video.VideoColumns.DURATION,
                tryOrNull { mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt() }
                        ?: 0)
            put(MediaStore.Video.VideoColumns.WIDTH,
                tryOrNull { mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt() }
                        ?: 0)
            put(MediaStore.Video.VideoColumns.HEIGHT,
                tryOrNull { mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt() }
                        ?: 0)
            put(MediaStore.Video.VideoColumns.MIME_TYPE,
                tryOrNull { mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) }
                        ?: "video/mp4")
            } finally {
                // The retriever is released in finally so its native resources are freed even when
                // setDataSource throws; the insert below is then skipped.
                mediaMetadataRetriever.release()
            }
            context.contentResolver.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    this)
        }
    }

    @Throws(IOException::class)
    fun createFile(filePath: String): File {
        val file = File(filePath)
        // An existing directory path is kept as a directory, and mkdirs on it has no effect.
        if (file.isDirectory) {
            file.mkdirs()
        } else {
            File(file.parent).also {
                if (!it.exists()) {
                    // Missing parent folders are created first and the file only afterwards; a
                    // failed mkdirs raises IOException instead of returning a file that was never
                    // created.
                    if (it.mkdirs()) {
                        file.createNewFile()
                    } else {
                        throw IOException("创建目录失败！")
                    }
                } else if (!file.exists()) {
                    // An existing file is left untouched, so its content survives the call.
                    file.createNewFile()
                }
            }
        }
        return file
    }

    /**
     * Deserializes one object with Java serialization and returns it, or null on any exception,
     * including a missing file or an unknown class.
     */
    fun readObject(fileName: String): Any? {
        var ois: ObjectInputStream? = null
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(fileName)
            ois = ObjectInputStream(fis)
            return ois.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the object stream also closes the file stream under it; the file stream
                // is closed directly only when the object stream was never built.
                if (ois != null) ois.close() else fis?.close()
            } catch (e: IOException) {
                //ignored
            }
        }
        return null
    }

    /**
     * Returns true only after the whole body has been written; every failure path returns false.
     */
    fun downloadFile(fileUrl: String, fileSavePath: String, downloadListener: DownloadListener2? = null): Boolean {
        if (fileUrl.isEmpty() || fileSavePath.isEmpty()) {
            return false
        }
        launchWithContext(mainDispatcher()) {
            downloadListener?.onStart()
        }
        var conn: HttpURLConnection? = null
        var bis: InputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            val url = URL(fileUrl)
            conn = url.openConnection() as HttpURLConnection
            // Redirects are followed automatically; the 5 s connect and 180 s read timeouts bound
            // how long this blocking call can stall.
            conn.instanceFollowRedirects = true
            conn.connectTimeout = 5000
            conn.readTimeout = 180000
            val fileLenth = conn.contentLength
            // A response without a known length reports -1 and is treated like a non-200 reply, so
            // only onError fires.
            if (conn.responseCode == 200 && fileLenth > 0) {
                bis = conn.inputStream
                val destFile = File(fileSavePath)
                if (destFile.exists()) {
                    // Any earlier file at the target path is removed so the new body does not mix
                    // with old bytes.
                    destFile.delete()
                }
                destFile.createNewFile()

                bos = BufferedOutputStream(FileOutputStream(destFile))
                val buffer = ByteArray(50 * 1024)

                var len = bis.read(buffer)
                var progressLen = len
                while (len != -1) {
                    bos.write(buffer, 0, len)
                    // Progress is the share of bytes read so far, as a percent; 51200 of 204800
                    // bytes gives 25.
                    val progress = (progressLen * 100f / fileLenth).toInt()
                    // Each iteration captures its own progress value, so later reads cannot change
                    // what an already posted callback reports.
                    launchWithContext(mainDispatcher()) {
                        downloadListener?.onProgress(progress)
                    }
                    len = bis.read(buffer)
                    progressLen += len
                }
                bos.flush()
                launchWithContext(mainDispatcher()) {
                    downloadListener?.onSuccess()
                }
                return true
            } else {
                launchWithContext(mainDispatcher()) {
                    downloadListener?.onError()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            runSafe {
                // A partial file is deleted on exception; this path calls downloadCancel rather
                // than onError.
                File(fileSavePath).delete()
            }
            launchWithContext(mainDispatcher()) {
                downloadCancel(downloadListener)
            }
        } finally {
            // Each close runs inside its own runSafe, so a failure closing one resource still lets
            // the others close.
            runSafe {
                bos?.close()
            }
            runSafe {
                bis?.close()
            }
            runSafe {
                conn?.disconnect()
            }

        }
        return false
    }

    fun copyFile(sourceFile: File?, targetFile: File?) {
        // Copying a file onto its own absolute path is skipped, since opening the output stream
        // would first truncate the source.
        if (sourceFile == null || targetFile == null || sourceFile.absolutePath == targetFile.absolutePath) {
            return
        }
        var input: FileChannel? = null
        var output: FileChannel? = null
        try {
            input = FileInputStream(sourceFile).channel
            output = FileOutputStream(targetFile).channel
            // transferFrom copies the whole source size starting at offset 0 of the target; an
            // IOException is only logged.
            output?.transferFrom(input, 0, input!!.size())

        } catch (e: IOException) {
            Logger2.warn(this.javaClass, "copy files failed", e)
        } finally {
            input?.close()
            output?.close()
        }
    }

    fun writeObject(`object`: Any, fileName: String) {
        var oos: ObjectOutputStream? = null
        try {
            // createFile makes missing parent folders, so the output stream can open under a new
            // directory.
            createFile(fileName)
            oos = ObjectOutputStream(FileOutputStream(fileName))
            oos.writeObject(`object`)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                oos?.close()
            } catch (e: IOException) {
                //ignored
            }
        }
    }

    fun createDirectory(path: String?) {
        // Null or empty paths are ignored.
        if (path.isNullOrEmpty()) {
            return
        }
        val file = File(path)
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (ioe: IOException) {
                Logger2.warn(MediaFileUtils::class.java, "create dir failed, check write permission")
            }

        }
        // Runs even when the directory already existed, so an existing folder also gains the
        // ".nomedia" marker.
        createNoMediaFile(file)
    }

    @SuppressLint("ObsoleteSdkInt")
    fun insertImage(context: Context, filePath: String) {
        val currentTimeMillis = System.currentTimeMillis()
        val values = ContentValues()
        val file = File(filePath)
        val tempOption = BitmapFactory.Options()
        // Decoding with inJustDecodeBounds reads only size and MIME type and allocates no pixels;
        // an undecodable file leaves the width and height at -1 and the MIME type null, and those
        // values are stored as they are.
        tempOption.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, tempOption)
        values.put(MediaStore.Images.ImageColumns.TITLE, file.name)
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTimeMillis / 1000)
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTimeMillis / 1000)
        values.put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length())
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTimeMillis)
        values.put(MediaStore.Images.ImageColumns.WIDTH, tempOption.outWidth)
        values.put(MediaStore.Images.ImageColumns.HEIGHT, tempOption.outHeight)
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, tempOption.outMimeType)
        context.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values)
    }

    fun isFileInDir(fileName: String, dir: String): Boolean {
        val files = File(dir)
        // Any entry with that name counts, whether a file or a directory.
        return files.isDirectory && File(dir + File.separator + fileName).exists()
    }

    fun bcdToDecimal(encode: Byte): Int {
        // High nibble times 16 plus low nibble gives the byte's unsigned value; 0x9C gives 9*16+12
        // = 156 and (byte)-1 gives 255.
        val result = ((encode.toInt() shr 4) and 0x0F) * 16 + (encode.toInt() and 0x0F)

        return result
    }

    /**
     * Reads four bytes per pixel and packs the first three as red, green and blue under a fixed
     * alpha of 0xFF, ignoring the fourth byte; a 10-byte input yields 2 pixels and its last 2
     * bytes are unused.
     */
    fun rgbBytesToPixels(data: ByteArray): IntArray {
        val sizePixel = data.size / 4
        if (sizePixel <= 0) return IntArray(0)
        val pixels = IntArray(sizePixel)
        for (i in pixels.indices) {
            pixels[i] = 0
        }
        for (i in 0 until sizePixel) {
            val end = i * 4
            val pixel = bcdToDecimal(data[end]) shl 16 or (bcdToDecimal(data[end + 1]) shl 8) or bcdToDecimal(data[end + 2]) or -0x1000000
            pixels[i] = pixel
        }
        // The last pixel is always overwritten with opaque black.
        pixels[pixels.size - 1] = 0xFF000000.toInt()
        return pixels
    }

    fun createScaledBitmap(pixelRGBADatas: ByteArray?, bitmapWidth: Int, bitmapHeight: Int, scaledWidth: Int, scaledHeight: Int): Bitmap? {
        if (pixelRGBADatas == null) {
            return null
        }
        try {
            // The pixel array is read with stride bitmapWidth, so it must hold at least
            // bitmapWidth*bitmapHeight entries, which means four input bytes per pixel.
            val result = Bitmap.createBitmap(rgbBytesToPixels(pixelRGBADatas), 0, bitmapWidth, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val matrix = Matrix()
            // The scale factors are target size over source size; 200x100 scaled to 100x50 gives
            // 0.5 on both axes.
            matrix.postScale(scaledWidth * 1f / bitmapWidth, scaledHeight * 1f / bitmapHeight)
            val bitmap = Bitmap.createBitmap(result, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
            // createBitmap may return its source unchanged, so the intermediate bitmap is recycled
            // only when a new one was produced.
            if (bitmap != result) result.recycle()
            return bitmap
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 根据URI获取真实路径
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getPathFromUri(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) {
            return null
        }
        var path: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // For an ID like "primary:DCIM/x.jpg" the path becomes the external storage
                // directory plus "/DCIM/x.jpg"; other volume names fall through to null.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if ("primary".equals(split[0], ignoreCase = true)) {
                    path = Environment.getExternalStorageDirectory().absolutePath + "/" + split[1]
                    return path
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // Downloads document ids are expected to be numeric; other ids are not resolved
                // and give null.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        id.toLongOrNull() ?: return null)
                path = getDataColumn(context, contentUri, null, null)
                return path
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                // An ID like "image:42" selects the images table and queries _id=42; any other
                // type prefix gives null.
                var contentUri: Uri? = null
                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                if (contentUri == null) return null
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                path = getDataColumn(context, contentUri, selection, selectionArgs)
                return path
            }
        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            path = getDataColumn(context, uri, null, null)
            return path
        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
            path = uri.path
            return path
        }
        return null
    }

    /**
     * Returns the _data column of the first matching row, or null when the query yields no cursor
     * or no rows; the cursor is closed in finally on every path.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?,
                              selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection,
                    selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider does not
                // expose _data, and that exception reaches the caller.
                return cursor.getString(cursor.getColumnIndexOrThrow(column))
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * These three checks pick the branch in getPathFromUri by comparing the URI authority with the
     * well-known system document providers.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean = "com.android.externalstorage.documents" == uri.authority

    private fun isDownloadsDocument(uri: Uri): Boolean = "com.android.providers.downloads.documents" == uri.authority

    private fun isMediaDocument(uri: Uri): Boolean = "com.android.providers.media.documents" == uri.authority
}

/** The name MusicDownloadListener calls FileUtils.moveFile by. */
object LocalFileChecker {
    /**
     * Delegates directly to com.iqiyi.pizza.utils.FileUtils.moveFile, not to
     * MediaFileUtils.moveFile, and returns its result.
     */
    fun moveFile(from: String?, to: String?): Boolean = com.iqiyi.pizza.utils.FileUtils.moveFile(from, to)
}
