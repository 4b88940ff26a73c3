/*
 * Pairs an optional value with a non-null Throwable for its failure.
 */
package com.iqiyi.pizza.data.model

data class Result<out T>(val value: T?, val error: Throwable)
