/*
 * Mutable record of a failed request's code, message and request id, each defaulting to empty.
 */
package com.velreren.qyuploader.net.bos.model

data class BosFailure(
    var code: String = "",
    var message: String = "",
    var requestId: String = "",
)
