package com.velreren.qyuploader.net.bos

import com.velreren.qyuploader.net.bos.exception.BceClientException
import com.velreren.qyuploader.net.bos.exception.BceServiceException
import com.velreren.qyuploader.net.bos.model.ErrorCode

/**
 * Retries a request that failed on the way (no answer) or that the service failed (5xx) or
 * refused for a skewed clock, with exponential backoff; other answers are not retried.
 */
class DefaultRetryPolicy(
    val maxErrorRetry: Int = 3,
    val maxDelayInMillis: Long = 20_000L
) {
    /**
     * @param retriesAttempted retries made so far (0 before the first retry)
     * @return the delay before the next attempt, or -1 when the error is not retryable
     */
    fun getDelayBeforeNextRetryInMillis(exception: BceClientException, retriesAttempted: Int): Long {
        if (!shouldRetry(exception)) {
            return -1
        }
        return (1L shl retriesAttempted.coerceIn(0, 30)) * SCALE_FACTOR_IN_MILLIS
    }

    private fun shouldRetry(exception: BceClientException): Boolean {
        if (exception !is BceServiceException) {
            return true
        }
        return exception.statusCode >= 500 || ErrorCode.REQUEST_TIME_TOO_SKEWED == exception.errorCode
    }

    companion object {
        private const val SCALE_FACTOR_IN_MILLIS = 300L
    }
}
