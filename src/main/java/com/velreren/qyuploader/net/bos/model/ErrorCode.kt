package com.velreren.qyuploader.net.bos.model

/**
 * BOS error codes the client reacts to.
 */
object ErrorCode {
    /** The request's signing time is too far from the server's clock. */
    const val REQUEST_TIME_TOO_SKEWED = "RequestTimeTooSkewed"
}
