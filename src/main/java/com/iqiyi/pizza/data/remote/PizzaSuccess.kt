/*
 * Builds a RESP_SUCCESS response carrying data, so isSuccessful is always true.
 */
package com.iqiyi.pizza.data.remote

data class PizzaSuccess<T>(
        val successMsg: String = "",
        val successData: T?
) : PizzaResponse<T>(RESP_SUCCESS, successMsg, successData)
