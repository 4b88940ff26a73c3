package com.velreren.qyuploader.net.param

/**
 * Wraps a local throwable as a response with code LOCAL_CODE_ERROR and no data.
 */
data class PizzaError<T>(val throwable: Throwable?) : UploaderResponse<T>(
        UploaderResponse.LOCAL_CODE_ERROR,
        throwable?.message,
        null
)
