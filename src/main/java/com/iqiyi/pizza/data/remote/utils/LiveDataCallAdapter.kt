/*
 * Wraps a Retrofit call in a LiveData that starts the request the first time it gains an active
 * observer and publishes one ApiResponse, built either from the response or from the failure.
 */
package com.iqiyi.pizza.data.remote.utils

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.util2.Logger2
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * responseType is the full ApiResponse<...> type passed in by the factory, and it is reported to
 * Retrofit as the body type.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<ApiResponse<R>, LiveData<ApiResponse<R>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<ApiResponse<R>>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {

            /**
             * Ensures enqueue runs once per LiveData; when observers leave and come back, the call
             * is not sent again, since a Retrofit Call can only be executed once.
             */
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<ApiResponse<R>> {
                        override fun onFailure(call: Call<ApiResponse<R>>, throwable: Throwable) {
                            Logger2.warn(this.javaClass, "onFailure", throwable)
                            // postValue hands the value to the main thread, so it works whichever
                            // thread runs the callback.
                            postValue(ApiResponse.createError(throwable))
                        }

                        override fun onResponse(call: Call<ApiResponse<R>>, response: Response<ApiResponse<R>>) {
                            // Retrofit delivers every HTTP response here, including error
                            // statuses; only network or conversion failures reach onFailure.
                            postValue(ApiResponse.create(response))
                        }
                    })
                }
            }
        }
    }
}
