/*
 * Passes the response's HTTP code as text to callback.onError; a null response yields "null".
 */
package com.iqiyi.pizza.repository

import retrofit2.Response

internal fun RecommendedFolloweesFetcher.reportFolloweesError(error: Response<*>?) { callback.onError(error?.code().toString()) }
