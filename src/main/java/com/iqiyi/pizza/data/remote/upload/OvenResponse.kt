/*
 * Holds the service's JSON reply, mapping status to code and error to msg; code 200 counts as
 * success and 404 as an invalid access token.
 */
package com.iqiyi.pizza.data.remote.upload

import com.google.gson.annotations.SerializedName

class OvenResponse<out T> constructor(@SerializedName("status")
                                      val code: Int,
                                      @SerializedName("error")
                                      val msg: String = "",
                                      val data: T? = null

) {

    companion object {
        const val REQUEST_OK = 200
        const val REQUEST_INVALID_ACCESS_TOKEN = 404

        /**
         * Builds a new response with the same code, message and data reference.
         */
        fun <T> copy(target: OvenResponse<T>): OvenResponse<T> {
            return OvenResponse(target.code, target.msg, target.data)
        }
    }

    fun isSuccessful() = code == REQUEST_OK

    fun isInvalidAccessToken() = code == REQUEST_INVALID_ACCESS_TOKEN

    override fun toString(): String {
        return "($code) $msg - $data"
    }

}
