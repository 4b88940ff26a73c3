/*
 * Generic response envelope whose code, msg and data are mapped from JSON by Gson names. Callers
 * compare code with the companion constants to detect success or an invalid authcookie.
 */
package com.velreren.qyuploader.net.param

import com.google.gson.annotations.SerializedName

open class UploaderResponse<out T>(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: T?,
) {
    override fun toString(): String {
        return "($code) $msg - $data"
    }

    /**
     * Success is an exact string match on code, so any other or differently cased code counts as
     * failure.
     */
    val isSuccessful: Boolean
        get() = code == RESP_SUCCESS

    val isAuthcookieInvalid: Boolean
        get() = code ==  RESP_INVALID_AUTHCOOKIE
    companion object {
        const val LOCAL_CODE_ERROR = "LOCAL-1"
        const val RESP_SUCCESS = "A00000"
        const val RESP_INVALID_AUTHCOOKIE = "G00001"
    }
}
