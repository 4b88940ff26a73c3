/*
 * Turns a non-2xx response into a thrown BceServiceException. The message, error code and request
 * id come from the JSON error body when it parses. Otherwise they come from the HTTP status
 * message and the x-bce-request-id header.
 */
package com.velreren.qyuploader.net.bos.handler

import com.velreren.qyuploader.net.bos.BosResponse
import com.velreren.qyuploader.net.bos.exception.BceServiceException
import com.velreren.qyuploader.util.JsonUtils

import okhttp3.Response

class BceErrorResponseHandler : HttpResponseHandler {

    override fun handle(httpResponse: Response, response: BosResponse): Boolean {
        // Integer division puts every code from 200 to 299 here; the response is left untouched.
        if (httpResponse.code() / 100 == 2) {
            return false
        }
        var ex: BceServiceException? = null

        val entityStream = httpResponse.body()?.byteStream()
        if (entityStream != null) {
            val bosFailure = JsonUtils.loadError(entityStream)
            // The body could not be parsed as an error, so the status line and header are used
            // instead.
            if (bosFailure == null) {
                ex = BceServiceException(httpResponse.message())
                ex.errorCode = null
                ex.requestId = httpResponse.header("x-bce-request-id")
            } else {
                ex = BceServiceException(bosFailure.message)
                ex.errorCode = bosFailure.code
                ex.requestId = bosFailure.requestId
            }
            entityStream.close()
        }

        // Without a body, the request id comes from the metadata, which holds it only if the
        // metadata handler has already run.
        if (ex == null) {
            ex = BceServiceException(httpResponse.message())
            ex.requestId = response.metadata.bceRequestId
        }

        ex.statusCode = httpResponse.code()

        // 500 and above counts as a service error; any other code, including 3xx and 4xx, counts
        // as a client error.
        if (ex.statusCode >= 500) {
            ex.errorType = BceServiceException.ErrorType.Service;
        } else {
            ex.errorType = BceServiceException.ErrorType.Client;
        }
        // Any non-2xx response ends here, so this handler never returns true.
        throw ex
    }

}
