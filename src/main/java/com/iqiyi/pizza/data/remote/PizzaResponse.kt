/*
 * Common envelope for server replies, holding a string code, an optional message and optional
 * data, read from JSON through PizzaRespTypeAdapter; the subclasses build local success, failure
 * and error results.
 */
package com.iqiyi.pizza.data.remote

import com.google.gson.annotations.JsonAdapter
import com.iqiyi.pizza.data.remote.typeadapter.PizzaRespTypeAdapter

@JsonAdapter(PizzaRespTypeAdapter::class)
open class PizzaResponse<out T>(val code: String, val msg: String?, val data: T?) {
    /**
     * The checks compare code exactly, so any other code, the LOCAL ones included, counts as
     * unsuccessful.
     */
    val isSuccessful: Boolean
        get() = code == RESP_SUCCESS

    val isAuthcookieInvalid: Boolean
        get() = code == RESP_INVALID_AUTHCOOKIE

    override fun toString(): String {
        return "($code) $msg - $data"
    }

    companion object {
        const val RESP_SUCCESS = "A00000"
        const val RESP_INVALID_AUTHCOOKIE = "G00001"
        const val RESP_CODE_ALBUM_OFFLINE = "L00012"
        const val LOCAL_CODE_ERROR = "LOCAL-1"
        const val LOCAL_CODE_EMPTY = "LOCAL-0"
    }
}
