/*
 * Logs each request and its response to LogFacade's verbose channel. For the request it writes the
 * request line, headers and readable body. For the response it writes status, timing, headers and
 * the first 1024 bytes of a readable body. A body is printed only when its encoding is absent,
 * identity or gzip, and isPlaintext judges a sample of it to be text. The response body is
 * buffered and read through clones, so the response returned to the caller still holds its full
 * body. A failed call is also published through publishInfo when the URL matches UploadUrlFilter,
 * and the exception is rethrown.
 */
package com.iqiyi.pizza.data.remote.interceptor

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.log.UploadUrlFilter
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import okio.GzipSource
import java.io.EOFException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class PizzaLoggingInterceptor : Interceptor {


    companion object {
        private val UTF8 = Charset.forName("UTF-8")
        private const val SUB_TAG = "OkHttp"
    }


    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val requestBody = request.body()
        val hasRequestBody = requestBody != null
        val connection = chain.connection()
        // chain.connection() is null when this runs as an application interceptor. In that case
        // the protocol is left off the line.
        var requestStartMessage = "--> ${request.method()} ${request.url()}${if (connection != null) " ${connection.protocol()}" else ""}"
        if (hasRequestBody) {
            // contentLength() returns -1 when the size is unknown, so the line then reads
            // "(-1-byte body)".
            requestStartMessage += " (${requestBody?.contentLength()}-byte body)"
        }
        LogFacade.mainVerbose(SUB_TAG, requestStartMessage)

        if (hasRequestBody) {
            if (requestBody?.contentType() != null) {
                LogFacade.mainVerbose(SUB_TAG, "Content-Type: ${requestBody?.contentType()}")
            }
            if (requestBody?.contentLength() != -1L) {
                LogFacade.mainVerbose(SUB_TAG, "Content-Length: ${requestBody?.contentLength()}")
            }
        }

        val headers = request.headers()
        for (i in 0 until headers.size()) {
            val name = headers.name(i)
            // Content-Type and Content-Length are skipped here because they were already logged
            // from the body above. That earlier logging also covers bodies that set them without
            // matching headers.
            if (!"Content-Type".equals(name, ignoreCase = true) && !"Content-Length".equals(name, ignoreCase = true)) {
                LogFacade.mainVerbose(SUB_TAG, "$name: ${headers.value(i)}")
            }
        }

        if (!hasRequestBody) {
            LogFacade.mainVerbose(SUB_TAG, "--> END ${request.method()}")
        } else if (bodyHasUnknownEncoding(request.headers())) {
            LogFacade.mainVerbose(SUB_TAG, "--> END ${request.method()} (encoded body omitted)")
        } else {
            // The body is written into a local buffer only for logging. Reading that buffer below
            // does not change the request passed to chain.proceed.
            val buffer = Buffer()
            requestBody?.writeTo(buffer)

            // The charset comes from the Content-Type. It falls back to UTF-8 when there is no
            // content type or the type names no charset.
            var charset: Charset? = UTF8
            val contentType = requestBody?.contentType()
            if (contentType != null) {
                charset = contentType.charset(UTF8)
            }

            LogFacade.mainVerbose(SUB_TAG, "")
            if (isPlaintext(buffer)) {
                val logBuilder = buffer.readString(charset!!)
                LogFacade.mainVerbose(SUB_TAG, logBuilder)
                LogFacade.mainVerbose(SUB_TAG, "--> END ${request.method()} (${requestBody?.contentLength()}-byte body)")
            } else {
                LogFacade.mainVerbose(SUB_TAG, "--> END ${request.method()} (binary ${requestBody?.contentLength()}-byte body omitted)")
            }
        }

        // The measured time covers only chain.proceed. It leaves out the request logging above and
        // the body reading below.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            LogFacade.mainVerbose(SUB_TAG, "<-- HTTP FAILED: $e")

            // Failures on URLs matching UploadUrlFilter are logged a second time through
            // publishInfo, using the same request line. The exception is then rethrown unchanged,
            // so callers still receive it.
            if (UploadUrlFilter.matchesUrl(request.url())) {
                LogFacade.publishInfo(SUB_TAG,"--> ${request.method()} ${request.url()}${if (connection != null) " ${connection.protocol()}" else ""}")
                LogFacade.publishInfo(SUB_TAG, "<-- HTTP FAILED: $e")
            }

            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body()

        val contentLength = responseBody!!.contentLength()
        // A length of -1 means OkHttp does not know the size. It is logged as "unknown-length"
        // rather than as a byte count.
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        LogFacade.mainVerbose(SUB_TAG, "<-- ${response.code()}${if (response.message().isEmpty()) "" else " ${response.message()}"} ${response.request().url()} (${tookMs}ms, $bodySize body)")

        val responseHeaders = response.headers()
        for (i in 0 until responseHeaders.size()) {
            LogFacade.mainVerbose(SUB_TAG, "${responseHeaders.name(i)}: ${responseHeaders.value(i)}")
        }

        // hasBody is false for cases such as responses to HEAD or with status 204 or 304. Those
        // end the log without reading anything.
        if (!HttpHeaders.hasBody(response)) {
            LogFacade.mainVerbose(SUB_TAG, "<-- END HTTP")
        } else if (bodyHasUnknownEncoding(response.headers())) {
            LogFacade.mainVerbose(SUB_TAG, "<-- END HTTP (encoded body omitted)")
        } else {
            val source = responseBody.source()
            // The bytes stay in the source's own buffer, so the caller can still read the whole
            // body. Every read below works on a clone or a separate buffer.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer()

            var gzippedLength: Long? = null
            // gzippedLength keeps the compressed size, and a clone is inflated into a new buffer.
            // For example, 300 compressed bytes that inflate to 2000 end the log as "2000-byte,
            // 300-gzipped-byte body".
            if ("gzip".equals(responseHeaders.get("Content-Encoding"), ignoreCase = true)) {
                gzippedLength = buffer.size()
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            var charset: Charset? = UTF8
            val contentType = responseBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(UTF8)
            }

            // This check runs after inflation, so the byte count reported for an omitted binary
            // body is the inflated size.
            if (!isPlaintext(buffer)) {
                LogFacade.mainVerbose(SUB_TAG, "")
                LogFacade.mainVerbose(SUB_TAG, "<-- END HTTP (binary ${buffer.size()}-byte body omitted)")
                return response
            }

            // A declared length of 0 skips printing. An unknown length (-1) still prints whatever
            // was buffered.
            if (contentLength != 0L) {
                LogFacade.mainVerbose(SUB_TAG, "")
                // 大于1K就只显示1K
                if (buffer.size() > 1024) {
                    // The limit counts bytes, not characters. A 3000-byte body logs only its first
                    // 1024 bytes, and reading from a clone leaves the buffer's size intact for the
                    // END line.
                    LogFacade.mainVerbose(SUB_TAG, buffer.clone().readString(1024, charset!!))
                } else {
                    LogFacade.mainVerbose(SUB_TAG, buffer.clone().readString(charset!!))
                }
            }

            if (gzippedLength != null) {
                LogFacade.mainVerbose(SUB_TAG, "<-- END HTTP (${buffer.size()}-byte, $gzippedLength-gzipped-byte body)")
            } else {
                LogFacade.mainVerbose(SUB_TAG, "<-- END HTTP (${buffer.size()}-byte body)")
            }
        }

        return response
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    internal fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // At most 64 bytes are copied, and at most 16 code points from them are checked. A
            // 10-byte buffer copies 10 bytes, and the loop stops once they are used up.
            val byteCount = if (buffer.size() < 64) buffer.size() else 64
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Tab, newline and carriage return count as whitespace, so they pass. A control
                // character such as NUL marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }

    }

    /**
     * Returns true only when Content-Encoding is present and is neither identity nor gzip,
     * ignoring case, for example "br". Bodies with such an encoding are never printed.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding") ?: return false
        return (!contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true))
    }


}
