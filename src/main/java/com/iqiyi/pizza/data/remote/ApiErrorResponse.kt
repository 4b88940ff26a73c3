package com.iqiyi.pizza.data.remote

/**
 * 请求失败或返回码不为成功时的数据封装。
 */
data class ApiErrorResponse<T>(val errorCode: String, val errorMessage: String, val errorData: T? = null)
    : ApiResponse<T>(errorCode, errorMessage, errorData)
