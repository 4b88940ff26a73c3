package com.iqiyi.pizza.data.remote

/**
 * 后台没有返回数据，用于处理响应体为空或http状态码为204的情况。
 */
class ApiEmptyResponse<T> : ApiResponse<T>(LOCAL_CODE_EMPTY, "", null)
