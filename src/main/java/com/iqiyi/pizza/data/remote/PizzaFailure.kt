/*
 * Builds a dataless PizzaResponse from an explicit failure code and message.
 */
package com.iqiyi.pizza.data.remote

data class PizzaFailure<T>(
        val failureCode: String,
        val failureMessage: String
) : PizzaResponse<T>(
        failureCode,
        failureMessage,
        null
)
