/*
 * Holds the oven server's JSON envelope, mapping status, error and data, and tells success (200)
 * from an invalid access token (404) by the status code alone.
 */
package com.velreren.qyuploader.net.oven

import com.google.gson.annotations.SerializedName

/**
 * oven服务器返回对象
 * code: 返回码
 * msg: 返回信息
 * data: 返回数据
 * */
class OvenResponse<T>(@SerializedName("status") val code: Int,
                      @SerializedName("error") val msg: String = "",
                      @SerializedName("data") val data: T? = null) {

    fun isInvalidAccessToken(): Boolean = code == REQUEST_INVALID_ACCESS_TOKEN

    fun isSuccessful(): Boolean = code == REQUEST_OK

    companion object {
        //请求成功
        const val REQUEST_OK = 200
        //access_token错误
        const val REQUEST_INVALID_ACCESS_TOKEN = 404

        /**
         * Rebuilds the response with the same three fields, so a covariant OvenResponse<out T> can
         * be used as OvenResponse<T>.
         */
        fun <T> copy(target: OvenResponse<out T>): OvenResponse<T> = OvenResponse(target.code, target.msg, target.data)
    }

    override fun toString(): String {
        return "($code) $msg - $data"
    }
}
