/*
 * Wraps another RequestBody so that each chunk OkHttp writes is counted and reported to the
 * callback's onLoading, while length and type come from the wrapped body. writeTo puts a counting
 * ForwardingSink between the wrapped body and the real sink. That sink also throws once writing
 * has run past the sink's timeout.
 */
package com.velreren.qyuploader.net.oven

import android.os.SystemClock
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import java.io.IOException

/**
 * oven上传请求包裹类，监听上传进度
 * */
class OvenRequestBody<T>(private val requestBody: RequestBody, private val callback: OvenUploadCallback<T>): RequestBody() {

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    private var bufferedSink: BufferedSink? = null

    override fun writeTo(sink: BufferedSink) {
        // The wrapped body is written only when the sink's class passes this check against
        // okio.RealBufferedSink; for any other sink, writeTo returns having written nothing.
        if (sink.javaClass.isAssignableFrom(Class.forName("okio.RealBufferedSink"))) {
            bufferedSink = Okio.buffer(sink.forwardingSink())
            requestBody.writeTo(bufferedSink)
            bufferedSink?.flush()
        }
    }

    private fun Sink.forwardingSink(): Sink {
        return object : ForwardingSink(this) {
            private var bytesWritten = 0L
            private var start = 0L
            private var contentLength = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // The first write records the total length and the start time, so elapsed time for
                // the timeout is measured from the first chunk, not from the request start.
                if (contentLength == 0L) {
                    contentLength = this@OvenRequestBody.contentLength()
                    start = SystemClock.elapsedRealtime()
                }

                //到达超时时间
                val timeoutMs = this@forwardingSink.timeout().timeoutNanos() / 1000000
                if (timeoutMs > 0 && SystemClock.elapsedRealtime() - start >= timeoutMs) {
                    throw IOException("Exception for OvenRequestBody write timeout")
                }

                bytesWritten += byteCount
                callback.onLoading(contentLength, bytesWritten)
            }
        }
    }
}
