/*
 * Copies the headers of an OkHttp response into response.metadata, turning numeric headers into
 * Longs and date headers into Dates via DateUtils. It returns false. The JSON and error handlers
 * later read contentLength, transferEncoding and bceRequestId from what it sets.
 */
package com.velreren.qyuploader.net.bos.handler

import com.velreren.qyuploader.net.bos.BosResponse
import com.velreren.qyuploader.util.DateUtils
import com.velreren.qyuploader.util.JoinerUtils

import okhttp3.Response

class BceMetadataResponseHandler : HttpResponseHandler {

    override fun handle(httpResponse: Response, response: BosResponse): Boolean {
        response.metadata.run {
            bceRequestId = httpResponse.header("x-bce-request-id")
            bceContentSha256 = httpResponse.header("x-bce-content-sha256")
            contentDisposition = httpResponse.header("Content-Disposition")
            contentEncoding = httpResponse.header("Content-Encoding")
            // A missing header gives 0, not the -1 default; a non-numeric value throws
            // NumberFormatException because it is not caught here.
            contentLength = httpResponse.header("Content-Length")?.toLong() ?: 0
            contentMd5 = httpResponse.header("Content-MD5")
            contentRange = httpResponse.header("Content-Range")
            contentType = httpResponse.header("Content-Type")
            date = DateUtils.parseRfc822Date(httpResponse.header("Date"))
            transferEncoding = httpResponse.header("Transfer-Encoding")
            location = httpResponse.header("Location")
            // eTag and crc32 are set only when their headers exist, so they keep any earlier
            // value; the plain fields are overwritten with null.
            httpResponse.header("ETag")?.let {
                eTag = JoinerUtils.cut("\"",  it)
            }
            // A non-numeric value leaves crc32 unchanged instead of failing the whole response.
            httpResponse.header("x-bce-content-crc32")?.let {
                try {
                    crc32 = it.toLong()
                } catch (ignore: NumberFormatException) {
                    //DO NOTHING JUST DONT SET CRC32 VALUE
                }
            }
            expires = DateUtils.parseRfc822Date(httpResponse.header("Expires"))
            lastModified = DateUtils.parseRfc822Date(httpResponse.header("Last-Modified"))
            server = httpResponse.header("Server")
            bosDebugId = httpResponse.header("x-bce-debug-id")
            // A missing offset becomes 0L, and a non-numeric one throws.
            nextAppendOffset = httpResponse.header("x-bce-next-append-offset")?.toLong() ?: 0L
        }
        return false
    }

}
