/*
 * An OkHttp request body that copies an InputStream to the connection in chunks of at most 8192
 * bytes. After each chunk it reports the running byte count to an optional progress callback.
 */
package com.velreren.qyuploader.net.bos

import java.io.InputStream

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.Okio

class BosUploadRequestBody(private val mediaType: MediaType?, private val contentLength: Long, private val callback: BosProgressCallback?, private val inputStream: InputStream?): RequestBody() {

    override fun contentLength(): Long {
        return contentLength
    }

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        // With no stream, nothing is written, even when the declared length is non-zero.
        val `in` = this.inputStream ?: return
        val source = Okio.source(`in`)
        var total = 0L
        try {
        while (total < contentLength) {
            // Reads the smaller of the remaining bytes and 8192 straight into the sink's buffer;
            // for a length of 20000 this gives reads of 8192, 8192 and 3616.
            var read = source.read(sink.buffer(), Math.min(contentLength - total, 8192L))
            // If the stream ends early, the loop stops and fewer bytes are sent than declared.
            if (read == -1L) break
            total += read
            // Flushing before the callback makes the reported total match the bytes already passed
            // to the sink.
            sink.flush()
            this.callback?.onProgress(total, contentLength)
        }
        } finally {
            // Closing the Okio source also closes the wrapped input stream.
            source?.close()
        }
    }

}
