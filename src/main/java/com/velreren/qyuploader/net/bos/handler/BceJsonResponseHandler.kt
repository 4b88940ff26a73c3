/*
 * Parses a response body as JSON into the BosResponse and then returns true.
 */
package com.velreren.qyuploader.net.bos.handler

import com.velreren.qyuploader.net.bos.BosResponse
import com.velreren.qyuploader.util.JsonUtils

import okhttp3.Response

class BceJsonResponseHandler : HttpResponseHandler {

    override fun handle(httpResponse: Response, response: BosResponse): Boolean {
        val entityStream = httpResponse.body()?.byteStream()
        if (entityStream != null) {
            val contentLength: Long = response.metadata.contentLength
            // This relies on the metadata already being filled. A length of 0 or the default -1
            // skips parsing unless the body is chunked, and the stream is closed either way.
            if (contentLength > 0 || "chunked".equals(response.metadata.transferEncoding, ignoreCase = true)) {
                JsonUtils.load(entityStream, response)
            }
            entityStream.close()
        }
        return true
    }

}
