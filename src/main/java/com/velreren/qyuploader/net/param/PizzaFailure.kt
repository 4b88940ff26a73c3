package com.velreren.qyuploader.net.param

/**
 * Carries a server failure code and message; data is always null.
 */
data class PizzaFailure<T>(
        val failureCode: String,
        val failureMessage: String
) : UploaderResponse<T>(failureCode, failureMessage, null)
