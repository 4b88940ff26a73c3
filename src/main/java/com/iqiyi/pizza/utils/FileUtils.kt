/*
 * Helpers for files and media on external storage: an HTTP download that writes to a path and
 * posts progress and result callbacks through launch(UI); registration of saved videos and images
 * with MediaStore; existence, deletion, move, CRC32 and serialized-object helpers; conversion of
 * raw 4-byte-per-pixel buffers to scaled bitmaps; resolution of content and document Uris to file
 * paths through the `_data` column; and splitting a file into temporary slice files. The slicing
 * entry point calls a private copy step that reports where each slice ended, and the next slice
 * starts there. Top-level functions below build file names from the current time and create the
 * DCIM Camera/CLIPS folder.
 */
package com.iqiyi.pizza.utils

import android.content.ContentResolver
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
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.getFileSize
import com.iqiyi.pizza.ext.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream
import java.text.SimpleDateFormat
import java.util.Date

object FileUtils {
    /**
     * Downloads fileUrl into fileSavePath and returns true only after the whole body has been
     * written and flushed. Each callback is posted through launch(UI) instead of being called on
     * the calling thread, so callers are not blocked by it. On any exception the partly written
     * file is deleted and onDownloadFailed is posted. A null callback turns the download into a
     * plain blocking copy.
     */
    fun downloadFileToLocal(
        fileUrl: String,
        fileSavePath: String,
        fileDownloadCallback: FileDownloadCallback? = null
    ): Boolean {
        // Empty arguments (a feed without media) fail at once.
        if (fileUrl.isEmpty() || fileSavePath.isEmpty()) {
            launch(UI) { fileDownloadCallback?.onDownloadFailed() }
            return false
        }
        launch(UI) { fileDownloadCallback?.onStartDownload() }

        var conn: HttpURLConnection? = null
        var reader: InputStream? = null
        var bos: OutputStream? = null
        try {
            val url = URL(fileUrl)
            // Redirects are followed, connecting may take up to 5 seconds and each read may wait
            // up to 180 seconds before throwing into the catch below.
            conn = url.openConnection() as HttpURLConnection
            conn!!.instanceFollowRedirects = true
            conn!!.connectTimeout = 5 * 1000
            conn!!.readTimeout = 180 * 1000

            val fileLength = conn!!.contentLength
            // A missing or unknown Content-Length (-1) or a zero length is treated as failure,
            // because progress is computed by dividing by fileLength.
            if (conn!!.responseCode != HttpURLConnection.HTTP_OK || fileLength <= 0) {
                launch(UI) { fileDownloadCallback?.onDownloadFailed() }
                return false
            }
            reader = conn!!.inputStream
            val file = File(fileSavePath)
            // Any earlier file at the path is replaced, not appended to.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            bos = BufferedOutputStream(FileOutputStream(file))

            val buffer = ByteArray(50 * 1024)
            var len = reader.read(buffer)
            var dataSize = len
            while (len != -1) {
                bos.write(buffer, 0, len)
                // Progress is the bytes read so far as a percentage of Content-Length. For
                // example, with fileLength 102400 and a first read of 51200 bytes, 51200 * 100 /
                // 102400 gives 50.
                val progress = (dataSize * 1f * 100 / fileLength).toInt()
                launch(UI) {
                    fileDownloadCallback?.onProgressChanged(progress)
                }
                len = reader.read(buffer)
                dataSize += len
            }
            bos.flush()
            launch(UI) { fileDownloadCallback?.onDownloadSuccess() }
            return true

        } catch (e: Exception) {
            e.printStackTrace()
            runSafe { File(fileSavePath).delete() }
            launch(UI) { fileDownloadCallback?.onDownloadFailed() }
        } finally {
            runSafe { bos?.close() }
            runSafe { reader?.close() }
            runSafe { conn?.disconnect() }
        }
        return false
    }

    /**
     * 插入视频
     */
    fun insertVideoToMediaStore(context: Context, filePath: String) {
        var duration: Int
        var width: Int
        var height: Int
        var mimeType: String

        val current = System.currentTimeMillis()
        val values = ContentValues()
        val file = File(filePath)

        values.put(MediaStore.Video.Media.TITLE, file.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, current / 1000)
        values.put(MediaStore.Video.Media.DATE_ADDED, current / 1000)
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, file.length())
        values.put(MediaStore.Video.Media.DATE_TAKEN, current)

        val mmr = MediaMetadataRetriever()
        try {
        mmr.setDataSource(filePath)

        duration = runSafe {
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
        } ?: 0
        values.put(MediaStore.Video.Media.DURATION, duration)
        width = runSafe {
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
        } ?: 0
        values.put(MediaStore.Video.Media.WIDTH, width)
        height = runSafe {
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
        } ?: 0
        values.put(MediaStore.Video.Media.HEIGHT, height)
        mimeType = runSafe { mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) }
            ?: "video/mp4"
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType)
        } finally {
            // The retriever is released in the finally block so its native resources are freed
            // even when setDataSource throws.
            mmr.release()
        }

        context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * 拍摄视频和照片保存目录
     */
    fun getImageSaveDir() = if (RomUtils.isFlyme()) "" else File.separator + "Camera"

    /**
     * Registers an existing image file with MediaStore. Width, height and MIME type come from the
     * bitmap header, and every date field gets the same millisecond timestamp.
     */
    fun insertImageToMediaStore(context: Context, filePath: String) {
        val current = System.currentTimeMillis()
        val values = ContentValues()

        val file = File(filePath)
        val options = BitmapFactory.Options()
        // inJustDecodeBounds makes decodeFile read only the header into options and allocate no
        // pixels, so large photos cost little memory here.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        values.put(MediaStore.Images.Media.TITLE, file.name)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, current)
        values.put(MediaStore.Images.Media.DATE_ADDED, current)
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.SIZE, file.length())
        values.put(MediaStore.Images.Media.DATE_TAKEN, current)

        values.put(MediaStore.Images.Media.WIDTH, options.outWidth)
        values.put(MediaStore.Images.Media.HEIGHT, options.outHeight)
        values.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType)

        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Deletes the folder and everything inside it; a missing folder is silently ignored, and the
     * result of the deletion is not reported.
     */
    fun deleteDirectory(folder: File) {
        if (!folder.exists()) {
            return
        }
        folder.deleteRecursively()
    }

    /**
     * Returns true for an empty path, false when the path is missing or is not a directory, and
     * otherwise the result of the recursive delete, which is false if anything inside could not be
     * removed.
     */
    fun deleteDirectory(folderPath: String): Boolean {
        if (TextUtils.isEmpty(folderPath)) {
            return true
        }
        val file = File(folderPath)
        if (!file.exists() || !file.isDirectory) return false
        return file.deleteRecursively()
    }

    /**
     * Returns false when dir is not an existing directory, before fileName is checked at all;
     * otherwise the child may be a file or a directory.
     */
    fun isFileExistInPath(fileName: String, dir: String): Boolean {
        val parent = File(dir)
        if (!parent.isDirectory) {
            return false
        }

        val file = File(dir + File.separator + fileName)
        return file.exists()
    }

    fun getFileSize(path: String) = File(path).getFileSize()

    /**
     * True only for an existing regular file; null, empty paths and directories all give false.
     */
    fun isFileExist(dirPath: String?): Boolean {
        if (!TextUtils.isEmpty(dirPath)) {
            val file = File(dirPath!!)
            return file.exists() && file.isFile
        }
        return false
    }

    fun isDirectoryExist(dirPath: String): Boolean {
        if (!TextUtils.isEmpty(dirPath)) {
            val file = File(dirPath)
            return file.exists() && file.isDirectory
        }
        return false
    }

    /**
     * Also true when the path is null, missing or names a directory, because it negates
     * isFileNotEmpty.
     */
    fun isFileEmpty(filePath: String?): Boolean {
        return !isFileNotEmpty(filePath)
    }

    fun isFileNotEmpty(filePath: String?): Boolean {
        return isFileExist(filePath) && File(filePath!!).length() > 0
    }

    /**
     * Guesses the type from the file name's extension using the JVM's file name map; the file
     * contents are never read.
     */
    fun getMimeType(fileName: String): String {
        return URLConnection.getFileNameMap().getContentTypeFor(fileName)
    }

    /**
     * Creates the target's parent folders, then moves the file with a rename. The result is false
     * for empty arguments or when renameTo fails, which can happen across mount points.
     */
    fun moveFile(from: String?, to: String?): Boolean {
        var result = false
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) return result

        val targetFile = File(to!!)
        targetFile.parentFile.mkdirs()

        val sourceFile = File(from!!)
        result = sourceFile.renameTo(targetFile)

        return result
    }

    /**
     * Returns the text after the last separator, for example "a/b/c.mp4" gives "c.mp4"; a path
     * with no separator, or a null or empty one, is returned unchanged.
     */
    fun getFileName(filePath: String?): String? {
        if (!TextUtils.isEmpty(filePath)) {
            val begIdx: Int = filePath!!.lastIndexOf(File.separator)
            if (begIdx != -1) {
                return filePath.substring(begIdx + 1)
            }
        }
        return filePath
    }

    /**
     * Makes sure the parent folders and an empty file exist at filePath and returns the File. If
     * the path is already a directory, only mkdirs is called. Throws IOException when the missing
     * parent folders cannot be created.
     */
    @Throws(IOException::class)
    fun makeDIRAndCreateFile(filePath: String): File {
        val file = File(filePath)
        if (file.isDirectory) {
            file.mkdirs()
        } else {
            val dirPath = file.parent
            val parentFile = File(dirPath)
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    throw IOException("创建目录失败！")
                } else {
                    file.createNewFile()
                }
            } else {
                if (!file.exists()) {
                    file.createNewFile()
                }
            }
        }
        return file
    }

    /**
     * Serializes the object into fileName, creating folders and the file first. Errors are only
     * logged, so the caller cannot tell whether the write succeeded; the object must be
     * Serializable.
     */
    fun writeSerObjectToFile(`object`: Any, fileName: String) {
        var oos: ObjectOutputStream? = null
        try {
            makeDIRAndCreateFile(fileName)
            oos = ObjectOutputStream(FileOutputStream(fileName))
            oos.writeObject(`object`)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (oos != null) {
                try {
                    oos.close()
                } catch (e: IOException) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Reads back one serialized object. It returns null on any failure, including a missing file,
     * corrupt data or a class that can't be found.
     */
    fun readSerObjectFromFile(fileName: String): Any? {
        var ois: ObjectInputStream? = null
        var fis: FileInputStream? = null
        var obj: Any? = null
        try {
            fis = FileInputStream(fileName)
            ois = ObjectInputStream(fis)
            obj = ois.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the object stream also closes the file stream under it, so the file
                // stream is closed directly only when the object stream was never built.
                if (ois != null) ois.close() else fis?.close()
            } catch (e: IOException) {
                // do nothing
            }
        }
        return obj
    }

    /**
     * Returns true for an empty or missing path, the delete result for a file, the recursive
     * delete result for a directory, and false for anything else.
     */
    fun deleteFile(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return true
        }

        val file = File(path!!)
        return when {
            !file.exists() -> true
            file.isFile -> file.delete()
            file.isDirectory -> file.deleteRecursively()
            else -> false
        }
    }

    /**
     * Computes the CRC32 of the whole file by reading it to the end through a CheckedInputStream,
     * which updates the checksum as bytes pass through. It returns -1 when the file cannot be
     * opened or read, which also lets callers tell an error apart from a real CRC, since a CRC32
     * value is never negative.
     */
    fun checksumCrc32(file: File): Long {
        val checksum = CRC32()
        var cis: CheckedInputStream? = null
        try {
            cis = CheckedInputStream(FileInputStream(file), checksum)
            val buf = ByteArray(128)
            while (cis.read(buf) >= 0) {
                // do nothing
            }
            return checksum.value
        } catch (e: FileNotFoundException) {
            return -1
        } catch (e: IOException) {
            return -1
        } finally {
            if (cis != null) {
                try {
                    cis.close()
                } catch (e: IOException) {
                    // do nothing
                }
            }
        }
    }

    /**
     * 创建.nomedia 和文件夹
     */
    fun createNomediaIfNotExist(path: String?) {
        // Creates the folder if needed and then delegates to the File overload. The .nomedia
        // marker keeps media scanners from indexing the folder's contents.
        if (!path.isNullOrEmpty()) {
            var file = File(path)
            if (!file.exists()) {
                try {
                    file.mkdirs()
                } catch (e: IOException) {
                    warn(this.javaClass, "create dir failed, check write permission")
                }
            }
            createNomediaIfNotExist(file)
        }
    }

    /**
     * 创建.nomedia
     */
    fun createNomediaIfNotExist(dir: File?) {
        // Does nothing unless dir already exists as a directory, so a failed mkdirs in the
        // overload above simply skips the marker.
        if (dir != null && dir.isDirectory) {
            var fileNoMedia = File(dir.absolutePath + File.separator + ".nomedia")
            if (!fileNoMedia.exists()) {
                try {
                    fileNoMedia.createNewFile()
                } catch (e: IOException) {
                    warn(this.javaClass, "create .nomedia file failure.", e)
                }

            }
        }
    }

    /**
     * Builds an ARGB_8888 bitmap from a buffer of 4 bytes per pixel, using width as the row
     * stride, then scales it to the destination size. For example, 640x480 scaled to 320x240 gives
     * scale factors of 0.5 and 0.5. The data must hold at least width * height pixels. Returns
     * null for null data.
     */
    fun rgb2Bitmap(data: ByteArray?, width: Int, height: Int, destWidth: Int, destHeight: Int): Bitmap? {
        if (data == null) {
            return null
        }
        var originBmp: Bitmap? = null
        try {
            originBmp = Bitmap.createBitmap(
                convertByteToColor(data), 0, width, width, height, Bitmap.Config.ARGB_8888
            )
            val matrix = Matrix()
            matrix.postScale(destWidth.toFloat() / width, destHeight.toFloat() / height)
            val resultBmp = Bitmap.createBitmap(
                originBmp, 0, 0, width, height, matrix, true
            )
            // The full-size source is freed at once, unless the scale is identity and createBitmap
            // returned the source itself.
            if (resultBmp != originBmp) originBmp.recycle()
            return resultBmp
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }


    /**
     * Packs every 4 input bytes into one opaque ARGB int, using the first three bytes as red,
     * green and blue and ignoring the fourth. For example, bytes 0x12, 0x34, 0x56, 0x00 give
     * 0xFF123456. Trailing bytes beyond a multiple of 4 are dropped, and input shorter than 4
     * bytes gives an empty array.
     */
    fun convertByteToColor(data: ByteArray): IntArray {
        val size = data.size
        if (size / 4 <= 0) {
            return IntArray(0)
        }

        // ALPHA值是固定的，不影响原始数据的射出
        val color = IntArray(size / 4)
        var red: Int
        var green: Int
        var blue: Int
        var alpha: Int


        for (i in color.indices) {
            color[i] = 0x00
        }

        for (i in color.indices) {
            alpha = 0xFF shl 24
            red = byteToInt(data[i * 4]) shl 16
            green = byteToInt(data[i * 4 + 1]) shl 8
            blue = byteToInt(data[i * 4 + 2])
            color[i] = red or green or blue or alpha
        }

        // 有数据才需要处理
        color[color.size - 1] = 0xFF000000.toInt()

        return color

    }

    /**
     * Returns the byte's unsigned value in the range 0 to 255 by joining its two nibbles. For
     * example, byte -1 has nibbles 15 and 15, and 15 * 16 + 15 gives 255.
     */
    fun byteToInt(data: Byte): Int {
        var heightBit = data.toInt() shr 4 and 0x0F
        var lowBit = data.toInt() and 0x0F

        return heightBit * 16 + lowBit
    }

    /**
     * 根据[Uri]获取本地真实地址。
     *
     * @param context [Context]
     * @param uri     [Uri]
     * @return [Uri]对应的本地真实地址。
     */
    fun getRealFilePath(context: Context?, uri: Uri?): String? {
        var data: String? = null
        if (null != context && null != uri) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split =
                        docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // A document id has the form "volume:relative/path". For example,
                    // "primary:DCIM/a.jpg" resolves to the external storage root followed by
                    // "/DCIM/a.jpg"; volumes other than primary give null.
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        data = (Environment.getExternalStorageDirectory().absolutePath + "/"
                                + split[1])
                    }
                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // A document id that is not numeric is not resolved and gives null.
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
                    )
                    data = queryFilePath(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split =
                        docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // Media document ids look like "image:42". The prefix picks the MediaStore
                    // table and the number is matched against _id; any other prefix returns null.
                    val type = split[0]
                    val contentUri: Uri? = when (type) {
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    data = queryFilePath(
                        context, contentUri, "_id=?", arrayOf(
                            split[1]
                        )
                    )
                }
            } else {
                // Non-document Uris with a scheme other than content or file give null.
                if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme!!, ignoreCase = true)) {
                    data = queryFilePath(context, uri, null, null)
                } else if (ContentResolver.SCHEME_FILE.equals(uri.scheme!!, ignoreCase = true)) {
                    data = uri.path
                }
            }
        }
        return data
    }

    /**
     * 查询本地真实文件路径。
     *
     * @param context       [Context]
     * @param contentUri    查询文件路径的[Uri]
     * @param selection     [SQLiteDatabase]查询语句
     * @param selectionArgs [SQLiteDatabase]查询语句中占位符对应的参数
     * @return 文件路径
     */
    private fun queryFilePath(
        context: Context,
        contentUri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var data: String? = null
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = context.contentResolver.query(
                contentUri!!, projection, selection, selectionArgs, null
            )
            if (null != cursor && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                data = cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }

        return data
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * Params to define a slice of a file.
     */
    data class FileSlice(
        var path: String,
        var start: Long,
        var end: Long
    )

    /**
     * 对文件进行切片
     */
    @Throws(IOException::class)
    fun getFileSlices(filePath: String, numOfSlices: Int): List<FileSlice> {
        if (numOfSlices <= 0 || !isFileExist(filePath)) {
            return emptyList()
        }
        if (numOfSlices == 1) {
            return listOf(FileSlice(filePath, 0, File(filePath).length()))
        }

        var result = ArrayList<FileSlice>()
        var randomFile: RandomAccessFile? = null
        try {
            randomFile = RandomAccessFile(File(filePath), "r")

            val fileLength = randomFile.length()
            val sliceSize = fileLength / numOfSlices
            var startPos = 0L
            var sliceEndPos: Long
            val runNum = numOfSlices - 1
            for (i in 0 until runNum) {
                val slicePath = filePath + "_$i.tmp"
                // The target end is (i + 1) * sliceSize, but copyFileSlice reads whole 1024-byte
                // blocks and returns where it actually stopped, and that becomes the next start.
                // For example, a 5000-byte file in 2 slices targets 2500, the copy stops at 3072,
                // and the first slice is 0 to 3072.
                sliceEndPos = (i + 1) * sliceSize
                sliceEndPos = copyFileSlice(filePath, slicePath, startPos, sliceEndPos)
                if (sliceEndPos > 0) {
                    result.add(FileSlice(slicePath, startPos, sliceEndPos))
                }
                startPos = sliceEndPos
            }
            // Continuing the example, the last slice copies from 3072 to 5000 and is recorded with
            // end fileLength + 1, which is 5001.
            if (fileLength - startPos > 0) {// 模糊切片，实际切片可能有较小误差，判断是否需要拷贝剩余部分
                val slicePath = filePath + "_${numOfSlices - 1}.tmp"
                val sliceEndPos = copyFileSlice(filePath, slicePath, startPos, fileLength)
                if (sliceEndPos > 0) {
                    result.add(FileSlice(slicePath, startPos, fileLength + 1))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            randomFile?.close()
        }

        return result
    }

    /**
     * Copies bytes from start onward into slicePath in 1024-byte blocks while the read position is
     * at or before end. It returns the source position after the last block, which can be up to
     * one block past end or the file length at EOF, or -1 on any error.
     */
    @Throws(IOException::class)
    private fun copyFileSlice(sourcePath: String, slicePath: String, start: Long, end: Long): Long {
        var sourceFile: RandomAccessFile? = null
        var slicedFile: RandomAccessFile? = null
        var buffer: ByteArray
        var pos: Long

        try {
            sourceFile = RandomAccessFile(File(sourcePath), "r")
            slicedFile = RandomAccessFile(File(slicePath), "rw")
            buffer = ByteArray(1024)
            sourceFile.seek(start)
            while (sourceFile.filePointer <= end) {
                val len = sourceFile.read(buffer)
                if (len == -1) {
                    break
                } else {
                    slicedFile.write(buffer, 0, len)
                }
            }
            pos = sourceFile.filePointer
        } catch (e: Exception) {
            e.printStackTrace()
            pos = -1L
        } finally {
            sourceFile?.close()
            slicedFile?.close()
        }
        return pos
    }
}

/**
 * The quoted CLIPS is literal text, so formatted names look like CLIPS_ followed by date and time
 * digits.
 */
private var fileNameFormat = "'CLIPS'_yyyyMMdd_HHmmss"
private val dcimPath: String = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}${File.separator}"
private val cameraDirPath: String = "${dcimPath}Camera/CLIPS/"

/**
 * Creates the DCIM Camera/CLIPS folder under public external storage if it is missing; the result
 * of mkdirs is not checked.
 */
fun createDir() {
    val dir = File(cameraDirPath)
    if (!dir.exists()) {
        dir.mkdirs()
    }
}

/**
 * A new SimpleDateFormat is built on each call, in the device's default locale.
 */
private fun formatTimestamp(timestamp: Long): String {
    val date = Date(timestamp)
    val sdf = SimpleDateFormat(fileNameFormat)
    return sdf.format(date)
}

/**
 * return video file path in the app's files dir, named after the current time
 */
fun createVideoFileDir(context: Context): String {
    createDir()
    val filename = formatTimestamp(System.currentTimeMillis())
    return "${context.filesDir.absolutePath}/${filename}.mp4"
}

/**
 * Returns null, despite the String return type, when the path has no parent component.
 */
fun getParentDir(path: String): String {
    return File(path).parent
}

/**
 * Derives the reversed-video path by appending "-reverse.mp4" to the whole path, so "a.mp4"
 * becomes "a.mp4-reverse.mp4".
 */
fun getReverseFilePath(path: String): String {
    return "$path-reverse.mp4"
}
