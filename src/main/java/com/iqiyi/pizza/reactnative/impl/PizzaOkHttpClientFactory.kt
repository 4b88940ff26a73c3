/*
 * Gives React Native's network module an OkHttpClient with default OkHttp settings, building a new
 * client on every call.
 */
package com.iqiyi.pizza.reactnative.impl

import com.facebook.react.modules.network.OkHttpClientFactory
import okhttp3.OkHttpClient

class PizzaOkHttpClientFactory : OkHttpClientFactory {
    override fun createNewNetworkModuleClient(): OkHttpClient {
        return OkHttpClient().newBuilder()
            .build()
    }

}
