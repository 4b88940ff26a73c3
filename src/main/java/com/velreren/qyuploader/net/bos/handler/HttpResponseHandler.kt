/*
 * A step that reads an OkHttp response into a BosResponse and returns a Boolean.
 */
package com.velreren.qyuploader.net.bos.handler

import com.velreren.qyuploader.net.bos.BosResponse

import okhttp3.Response

interface HttpResponseHandler {

    fun handle(httpResponse: Response, response: BosResponse): Boolean

}
