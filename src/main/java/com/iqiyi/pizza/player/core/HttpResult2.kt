/*
 * Holds one HTTP outcome, and the companion factories decide which fields are set. success keeps
 * the code and body, failure keeps the code and turns the body into an IllegalStateException
 * message, and fromThrowable keeps only the throwable.
 */
package com.iqiyi.pizza.player.core

data class HttpResult2(
    val code: Int? = null,
    val data: String? = null,
    val throwable: Throwable? = null
) {
    override fun toString() = "HttpResult(code=$code, data=$data, throwable=$throwable)"

    companion object HttpResultCompanion {
        fun fromThrowable(exception: Throwable) = HttpResult2(null, null, exception)
        fun success(code: Int, data: String) = HttpResult2(code, data, null)
        fun failure(code: Int, data: String) = HttpResult2(code, null, IllegalStateException(data))
    }
}
