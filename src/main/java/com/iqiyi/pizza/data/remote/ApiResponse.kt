/*
 * Turns a finished Retrofit call, or an exception thrown instead of one, into one of three
 * ApiResponse subclasses: empty, success or error. create works in two stages. An HTTP success
 * with a body is first logged if its server code is not the success code, then re-wrapped by
 * processBodyByCode. A missing body or a 204 becomes ApiEmptyResponse. Any other HTTP failure
 * becomes ApiErrorResponse. createError handles exceptions. Both failure paths use
 * LOCAL_CODE_ERROR, so local codes stay apart from server codes.
 */
package com.iqiyi.pizza.data.remote

import com.iqiyi.pizza.util2.logRequestError
import retrofit2.Response

/**
 * API接口返回的数据封装。
 */
open class ApiResponse<T>(val code: String, val msg: String?, val data: T?) {

    companion object {

        /**
         * This is the only server code that processBodyByCode maps to ApiSuccessResponse. Every
         * other code, including a null one, becomes ApiErrorResponse.
         */
        const val RESP_SUCCESS = "A00000"
        const val RESP_INVALID_AUTHCOOKIE = "G00001"

        /**
         * 后台没有返回数据，即响应体为空或http状态码为204。
         */
        const val LOCAL_CODE_EMPTY = "LOCAL-0"

        /**
         * 请求失败时使用的返回码，即http请求不成功或发生异常。
         */
        const val LOCAL_CODE_ERROR = "LOCAL-1"

        /**
         * This is the last fallback. It is used when the error body, the HTTP message and the
         * throwable message are all null or blank.
         */
        private const val UNKNOWN_ERROR_MSG = "unknown error"

        /**
         * 根据返回码对响应体进行处理，即对接口正常返回时的处理。
         */
        private fun <T> processBodyByCode(response: ApiResponse<T>): ApiResponse<T> = when (response.code) {
            // A null msg becomes "" because the subclasses take a non-null String.
            RESP_SUCCESS -> ApiSuccessResponse(response.msg ?: "", response.data)
            else -> ApiErrorResponse(response.code, response.msg ?: "", response.data)
        }

        /**
         * The name says toast, but this only calls logRequestError. It passes the encoded request
         * path, the code and the msg whenever the body's code is not RESP_SUCCESS.
         */
        private fun <T> toastErrorInfo(retrofitResponse: Response<ApiResponse<T>>) {

            val response = retrofitResponse.body()
            val resultCode = response?.code

            if (resultCode != RESP_SUCCESS) {
                val requestUrl = retrofitResponse.raw()
                        .request()
                        .url()
                        .encodedPath()
                val resultMsg = response?.msg
                logRequestError(requestUrl, resultCode, resultMsg)
            }

        }

        /**
         * 创建接口返回的数据对象，根据接口返回的数据来组装、转换并封装为ApiResponse对象。
         *
         * @return [ApiResponse]
         */
        fun <T> create(response: Response<ApiResponse<T>>): ApiResponse<T> {

            val result = if (response.isSuccessful) {

                val body = response.body()
                // The null check comes first, so processBodyByCode never receives a null body.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    // Logging happens before conversion, so a failing server code is recorded even
                    // though the HTTP status was a success.
                    toastErrorInfo(response)
                    processBodyByCode(body)
                }

            } else {

                //请求失败时使用错误响应体或HTTP信息作为失败消息
                val errorMsg =
                        response.errorBody()
                                ?.string()
                                ?.takeIf {
                                    !it.isBlank()
                                }
                                ?: response.message()
                                        ?.takeIf {
                                            !it.isBlank()
                                        }
                                ?: UNKNOWN_ERROR_MSG
                // Only text survives here, not the HTTP status number. For example, a blank error
                // body with message "Not Found" gives ApiErrorResponse("LOCAL-1", "Not Found").
                ApiErrorResponse(LOCAL_CODE_ERROR, errorMsg)

            }

            return result
        }

        /**
         * 创建错误响应。
         *
         * @return [ApiErrorResponse]
         */
        fun <T> createError(error: Throwable): ApiErrorResponse<T> {
            // For example, an exception with message " " is treated as blank, so the result is
            // ApiErrorResponse("LOCAL-1", "unknown error").
            val errMsg = error.message
                    ?.takeIf {
                        !it.isBlank()
                    }
                    ?: UNKNOWN_ERROR_MSG
            return ApiErrorResponse(LOCAL_CODE_ERROR, errMsg)
        }
    }
}
