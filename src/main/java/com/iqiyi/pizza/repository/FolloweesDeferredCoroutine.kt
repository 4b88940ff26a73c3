package com.iqiyi.pizza.repository

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.NetworkUtils2
import retrofit2.Response

/**
 * Runs the request synchronously; any exception, including a network failure, yields null.
 */
internal fun fetchDynamicFollowees(): Response<*>? =
        try {
            val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
            val wifiBssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance).orEmpty()
            FeedRepo.liveDataRequester.getDynamicRecommendedFollowees(FeedRepo.locationJson(), networkType, wifiBssid).execute()
        } catch (e: Exception) { null }
