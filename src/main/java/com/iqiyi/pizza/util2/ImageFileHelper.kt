/*
 * Writes images as JPEG files with random names under the app's picture directory, either from a
 * Bitmap or from raw RGB bytes converted by MediaFileUtils. Each save returns the absolute path,
 * or null if an IOException occurs. It also prepares the avatar directory and decodes a file into
 * a bitmap stretched to an exact size.
 */
package com.iqiyi.pizza.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.iqiyi.pizza.util.AppDirectories
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object ImageFileHelper {

    private const val JPG_SUFFIX = ".jpg"

    /**
     * A random UUID name gives each save a new file, so earlier images are never overwritten.
     */
    private fun newFileName() = UUID.randomUUID().toString()

    /**
     * Always encodes at JPEG quality 100. A failure to open, write or close the stream yields null
     * instead of a path.
     */
    fun saveBitmap(context: Context, mBitmap: Bitmap): String? {
        val appContext = context.applicationContext
        val dir = AppDirectories.getPictureDir(appContext).absolutePath
        MediaFileUtils.createDirectory(dir)
        val file: File
        try {
            file = File(dir + File.separator + newFileName() + JPG_SUFFIX)
            if (!file.exists()) {
                val parent = file.parentFile
                // Re-creates the parent directory in case createDirectory did not leave it in
                // place before createNewFile.
                parent.mkdirs()
                file.createNewFile()
            }

            val outStream = FileOutputStream(file)
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            outStream.flush()
            outStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return file.absolutePath
    }

    /**
     * Ensures the avatar directory exists as a directory and returns its absolute path.
     */
    fun getDir(context: Context): String {
        val appContext = context.applicationContext
        val dir = File(AppDirectories.getAvatarDir(appContext).absolutePath)
        if (!dir.exists()) {
            dir.mkdirs()
        } else if(!dir.isDirectory) {
            dir.delete()
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Builds an ARGB_8888 bitmap of width by height from RGB bytes and saves it like saveBitmap.
     * The pixel array must hold at least width*height entries. If bytes is null, an empty file is
     * still created and its path returned.
     */
    fun saveBytesAsImage(context: Context, bytes : ByteArray?, width: Int, height: Int): String? {
        val appContext = context.applicationContext
        val dir = AppDirectories.getPictureDir(appContext).absolutePath
        MediaFileUtils.createDirectory(dir)
        val file: File
        try {
            file = File(dir + File.separator + newFileName() + JPG_SUFFIX)
            if (!file.exists()) {
                val parent = file.parentFile
                parent.mkdirs()
                file.createNewFile()
            }

            val outStream = FileOutputStream(file)

            bytes?.apply {
                // Passing width as the stride reads the pixels row by row with no padding between
                // rows.
                Bitmap.createBitmap(MediaFileUtils.rgbBytesToPixels(this), 0, width, width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            }

            outStream.flush()
            outStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return file.absolutePath
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept. For example, a 200x100
     * image asked for 100x100 gets hScale 0.5 and vScale 1.0. Returns null when the file cannot be
     * decoded.
     */
    fun decodeScaledBitmap(path: String, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options()
        var result = BitmapFactory.decodeFile(path, options)

        if (result != null) {
            val hScale = width.toFloat() / result.width
            val vScale = height.toFloat() / result.height
            val mat = Matrix()
            mat.postScale(hScale, vScale)
            val scaledBitmap = Bitmap.createBitmap(result, 0, 0, result.width, result.height, mat, true)

            // createBitmap can return the source itself. The original is recycled only when a
            // separate scaled copy was made, so the returned bitmap stays usable.
            if (result != scaledBitmap) {
                result.recycle()
                result = scaledBitmap
            }
        }

        return result
    }
}
