/*
 * Supplies LiveDataCallAdapter for service methods that return LiveData<ApiResponse<T>>. Other
 * return types get null, so Retrofit tries its other factories. A LiveData of any other type, or
 * of a raw ApiResponse, is rejected with an exception.
 */
package com.iqiyi.pizza.data.remote.utils

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.util2.Logger2
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory : CallAdapter.Factory() {


    override fun get(
            returnType: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null is how a CallAdapter.Factory declines a return type.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        // For LiveData<ApiResponse<Feed>>, observableType is ApiResponse<Feed> and its raw type is
        // ApiResponse.
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = getRawType(observableType)
        if (rawObservableType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }
        getParameterUpperBound(0, observableType)
        val debugString = observableType.toString()
        Logger2.debug(LiveDataCallAdapterFactory::class.java, "get, bodyType: $debugString")

        // The adapter receives the whole ApiResponse<...> type, not the inner T, as the type
        // Retrofit converts the body to.
        return LiveDataCallAdapter<Any>(observableType)
    }
}
