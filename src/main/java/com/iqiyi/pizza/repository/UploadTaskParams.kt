/*
 * Fills a pingback param map with upload statistics taken from a FileStatisticReporter's
 * statistic.
 */
package com.iqiyi.pizza.repository

/**
 * Usable directly as a param-filling function; invoke simply delegates to putParams.
 */
class UploadTaskParams(private val task: FileStatisticReporter) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        putParams(params)
    }

    fun putParams(params: MutableMap<String, Any?>) {
        params.put("t", 131)
        params.put("s", task.statistic.state)
        params.put("ft", task.statistic.fileType)
        params.put("sz", task.statistic.size)
        params.put("tm", task.statistic.duration)
        // "rt" is omitted on the first attempt, when retryCount is 0.
        if (task.statistic.retryCount > 0) {
            params.put("rt", task.statistic.retryCount)
        }
        // The error text is only sent for states 2 and 4. For example, code 500 with message
        // "timeout" gives "(500) timeout", and a blank message gives "(500)".
        if (task.statistic.state == 2 ||
            task.statistic.state == 4
        ) {
            val msgAppend =
                task.statistic.errorMessage?.takeIf { it.isNotBlank() }?.let { " $it" }
            params.put(
                "err",
                "(${task.statistic.errorCode})${msgAppend ?: ""}"
            )
        }
        params.put("spd", task.statistic.speed)
        // A null target IP is sent as an empty string.
        params.put("tip", task.statistic.targetIp ?: "")
    }
}
