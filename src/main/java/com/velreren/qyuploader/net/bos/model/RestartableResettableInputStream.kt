package com.velreren.qyuploader.net.bos.model

import com.velreren.qyuploader.net.bos.exception.BceClientException
import java.io.IOException
import java.io.InputStream

/**
 * A [RestartableInputStream] over a stream that supports mark/reset: restart rewinds it to its mark.
 */
class RestartableResettableInputStream(private val input: InputStream) : RestartableInputStream() {

    override fun restart() {
        try {
            input.reset()
        } catch (e: IOException) {
            throw BceClientException("Fail to reset the underlying input stream.", e)
        }
    }

    override fun read(): Int = input.read()

    override fun read(b: ByteArray, off: Int, len: Int): Int = input.read(b, off, len)

    override fun close() = input.close()
}
