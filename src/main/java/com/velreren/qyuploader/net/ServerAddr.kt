/*
 * Picks the base URLs for three remote services, choosing the test or production address by
 * USE_QA_ENV.
 */
package com.velreren.qyuploader.net

object ServerAddr {

    /**
     * Read on every getter call, so a change takes effect for all later calls.
     */
    var USE_QA_ENV = false

    private const val OVEN_SERVER_URL_QA = "http://oven-test.example"
    private const val OVEN_SERVER_URL = "http://oven.example"

    private const val PIZZA_SERVER_URL_QA = "http://203.0.113.11"
    private const val PIZZA_SERVER_URL = "https://upload-params.example"

    private const val LOG_SERVER_URL_QA = "http://10.153.148.100:80/crashlog?source=mix"
    private const val LOG_SERVER_URL = "http://crash-log.example/crashlog?source=mix"

    fun getOvenBaseUrl(): String {
        // When the flag is false, the null branch falls through to the production URL.
        return (if (USE_QA_ENV) OVEN_SERVER_URL_QA else null) ?: OVEN_SERVER_URL
    }

    fun getPizzaBaseUrl(): String {
        return  (if (USE_QA_ENV) PIZZA_SERVER_URL_QA else null) ?: PIZZA_SERVER_URL
    }

    fun getLogUrl(): String {
        return  (if (USE_QA_ENV) LOG_SERVER_URL_QA else null) ?: LOG_SERVER_URL
    }
}
