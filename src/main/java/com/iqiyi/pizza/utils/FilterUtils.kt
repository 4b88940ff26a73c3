/*
 * Converts between packed ARGB pixel ints and RGBA byte arrays, four bytes per pixel; the two
 * functions reverse each other.
 */
package com.iqiyi.pizza.utils

object FilterUtils {
    private val cache = HashMap<Int, String>()

    fun pix2RGBA(pix: IntArray?): ByteArray? {
        if (pix == null) {
            return null
        }

        val data = ByteArray(pix.size shl 2)
        for (i in pix.indices) {
            val j = i shl 2
            // Each pixel is written as R, G, B, then A, so 0x80FF2010 becomes bytes FF 20 10 80.
            data[j + 0] = (pix[i] shr 16 and 0xff).toByte()
            data[j + 1] = (pix[i] shr 8 and 0xff).toByte()
            data[j + 2] = (pix[i] shr 0 and 0xff).toByte()
            data[j + 3] = (pix[i] shr 24 and 0xff).toByte()
        }
        return data
    }

    fun RGBA2pix(data: ByteArray): IntArray {

        // Trailing bytes past a multiple of four are dropped, so 10 bytes give 2 pixels.
        val pixs = IntArray(data.size shr 2)
        for (i in pixs.indices) {
            val j = i shl 2
            pixs[i] = ((data[j + 0].toInt() and 0xff) shl 16) +
                    ((data[j + 1].toInt() and 0xff) shl 8) +
                    (data[j + 2].toInt() and 0xff) +
                    ((data[j + 3].toInt() and 0xff) shl 24)
        }

        return pixs
    }
}
