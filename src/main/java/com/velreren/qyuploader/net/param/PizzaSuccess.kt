package com.velreren.qyuploader.net.param

/**
 * Code is always RESP_SUCCESS, so isSuccessful is true; the message defaults to empty.
 */
data class PizzaSuccess<T>(
        val successMsg: String = "",
        val successData: T?
) : UploaderResponse<T>(UploaderResponse.RESP_SUCCESS, successMsg, successData)
