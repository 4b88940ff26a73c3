package com.iqiyi.pizza.data.model

/**
 *
 * Status.SUCCESS:[data]与[message]有效
 * Status.ERROR:[message]与[code]有效
 * Status.LOADING:[data]有效
 *
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val code: String? = null) {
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
