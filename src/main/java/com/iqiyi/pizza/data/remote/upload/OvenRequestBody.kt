/*
 * Wraps another OkHttp request body so that, as its bytes go out, the callback receives the total
 * length and the running count of bytes written. writeTo wraps the outgoing sink in a forwarding
 * sink and lets the inner body write through a buffer over it. It then flushes, and each forwarded
 * write updates the counters and reports progress.
 */
package com.iqiyi.pizza.data.remote.upload

import com.iqiyi.pizza.utils.getElapsed

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

import java.io.IOException

/**
 * Oven经过改造的RequestBody, 可以返回上传进度
 */
class OvenRequestBody<T>(private val requestBody: RequestBody, private val callback: OvenUploadCallback<T>) : RequestBody() {

    private var bufferedSink: BufferedSink? = null

    override fun contentLength(): Long = requestBody.contentLength()

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // Writing happens only when the sink's class is assignable from okio.RealBufferedSink; for
        // any other sink this method writes nothing.
        if (sink.javaClass.isAssignableFrom(Class.forName("okio.RealBufferedSink"))) {
            bufferedSink = Okio.buffer(sink.wrapSink())
            requestBody.writeTo(bufferedSink!!)
            bufferedSink?.flush()
        }
    }

    private fun Sink.wrapSink(): Sink {
        return object : ForwardingSink(this) {
            private var contentLength: Long = 0
            private var bytesWritten = 0L
            private var start = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // The first write records the total length and the start time that the timeout
                // check measures from.
                if (contentLength == 0L) {
                    contentLength = this@OvenRequestBody.contentLength()
                    start = getElapsed()
                }
                // The sink timeout is in nanoseconds and is divided down to milliseconds, e.g. 180
                // s becomes 180000; once the time since the first write reaches it, the upload
                // aborts with an IOException.
                if (getElapsed() - start >= timeout().timeoutNanos() / 1000000) {
                    throw IOException("Exception for OvenRequestBody write timeout")
                }
                bytesWritten += byteCount
                callback.onLoading(contentLength, bytesWritten)
            }
        }
    }
}
