package com.velreren.qyuploader.net.bos.model

import java.io.ByteArrayInputStream
import java.io.InputStream

abstract class RestartableInputStream : InputStream() {

    abstract fun restart()

    companion object {
        /**
         * Wrap a byte array in restartable [InputStream]
         * @return a restartable [InputStream]
         */
        fun wrap(b: ByteArray): RestartableInputStream {
            val bais = ByteArrayInputStream(b)
            // The mark limit equals the array size, so reset can rewind to the first byte even
            // after every byte was read.
            bais.mark(b.size)
            return RestartableResettableInputStream(bais)
        }
    }
}
