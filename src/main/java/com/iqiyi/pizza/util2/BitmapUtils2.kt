/*
 * Bitmap helpers built on Android's graphics and media APIs: scaling and rotation through a Matrix
 * passed to Bitmap.createBitmap, two-pass sampled decoding of a content Uri, JPEG saving and video
 * frame grabbing. The methods share no state and can be called in any order. decodeSampledBitmap
 * opens its Uri twice, first to read bounds and then to read pixels.
 */
package com.iqiyi.pizza.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils2 {
    /** The callers' name for this object. */
    val instance: BitmapUtils2 get() = this

    /**
     * Scale factors are taken per axis, so the aspect ratio is not kept: going from 400x200 to
     * 200x200 gives 0.5 and 1.0.
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        bm.apply {
            val scaleWidth = newWidth / width.toFloat()
            val scaleHeight = newHeight / height.toFloat()

            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)

            return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
        }
    }

    @Throws(FileNotFoundException::class)
    fun decodeSampledBitmap(context: Context, selectedImage: Uri): Bitmap {
        //Decode image size
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        var stream = context.contentResolver.openInputStream(selectedImage)
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; use closes
        // the stream, so a new one is opened for the second pass.
        stream.use { BitmapFactory.decodeStream(it, null, options) }

        val predictedWidthFinal = 900
        val predictedHeightFinal = 900
        var photoW = options.outWidth
        var photoH = options.outHeight
        // Width is halved before height, and the rate doubles only when both halves stay at or
        // above 900. For 4000x3000 the first pass gives 2000x1500 and rate 2, then 1000x750 stops,
        // so the rate stays 2; under 1800 on either side it stays 1.
        var samplingRate = 1
        // Halve both sides until either drops below the target size
        do {
            photoW /= 2
            if (photoW < predictedWidthFinal) {
                break
            }
            photoH /= 2
            if (photoH < predictedHeightFinal) {
                break
            }
            samplingRate *= 2
        } while (true)

        //Decode with inSampleSize
        val options2 = BitmapFactory.Options()
        options2.inSampleSize = samplingRate
        stream = context.contentResolver.openInputStream(selectedImage)
        return stream.use { BitmapFactory.decodeStream(it, null, options2) }
    }

    /**
     * Creates any missing parent directories and the file, writes JPEG at quality 100, and prints
     * any IOException rather than throwing it.
     */
    fun saveBitmap(fullPathAndName: String, bitmap: Bitmap) {
        try {
            val fi = File(fullPathAndName)
            if (!fi.exists()) {
                fi.parentFile.mkdirs()
                fi.createNewFile()
            }
            val out = FileOutputStream(fi)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun getVideoFrame(filePath: String): Bitmap? {

        val retr = MediaMetadataRetriever()
        var frame: Bitmap? = null
        // Returns null if setDataSource or frame extraction throws; the retriever is released in
        // every case.
        try {
            retr.setDataSource(filePath)
            frame = retr.frameAtTime

        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        } finally {
            try {
                retr.release()
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        return frame
    }

    /**
     * The angle is in degrees; on OutOfMemoryError the unrotated input is returned, so callers
     * cannot tell whether rotation happened.
     */
    fun rotateBitmap(bitmap: Bitmap, angle: Int): Bitmap {
        var tempBitmap: Bitmap? = null

        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        try {
            tempBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {

        }

        if (tempBitmap != null) {
            return tempBitmap

        } else {
            return bitmap
        }
    }

}
