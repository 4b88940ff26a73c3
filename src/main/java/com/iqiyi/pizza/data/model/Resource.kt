package com.iqiyi.pizza.data.model

/**
 *
 * Status.SUCCESS:[data]与[message]有效
 * Status.ERROR:[message]与[code]有效
 * Status.LOADING:[data]有效
 *
 */
/**
 * page is the page key of a paged load, set by the callers that load pages.
 */
data class Resource<out T>(val status: Status, val data: T? = null, val message: String? = null, val code: String? = null,
                           val page: String? = null) {
    /**
     * fromOther is declared outside the constructor, so equals, hashCode, copy and toString ignore
     * it, and copy() resets it to false.
     */
    var fromOther: Boolean = false

    companion object {
        fun <T> success(data: T?, message: String? = null): Resource<T> {
            return Resource(Status.SUCCESS, data, message)
        }

        fun <T> error(data: T?, msg: String, errorCode: String? = null): Resource<T> {
            return Resource(Status.ERROR, data, msg, errorCode)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }

    }
}
