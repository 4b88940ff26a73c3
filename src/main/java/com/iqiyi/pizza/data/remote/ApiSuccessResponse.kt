package com.iqiyi.pizza.data.remote

/**
 * API接口处理成功时的数据封装。
 */
data class ApiSuccessResponse<T>(val successMsg: String = "", val successData: T?)
    : ApiResponse<T>(RESP_SUCCESS, successMsg, successData)
