/*
 * Synchronously requests dynamically recommended followees, sending location, network type and
 * Wi-Fi BSSID. It returns the Retrofit response, or null on any exception.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.NetworkUtils2
import retrofit2.Response
import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.remote.PizzaResponse

internal fun fetchDynamicFollowees(): Response<PizzaResponse<RecommendUser>>? =
        try {
            val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
            val wifiBssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance).orEmpty()
            // execute() runs the call synchronously on the calling thread.
            FeedRepo.liveDataRequester.getDynamicRecommendedFollowees(FeedRepo.locationJson(), networkType, wifiBssid).execute()
        } catch (e: Exception) { null }
