/*
 * Retrofit asks each registered CallAdapter.Factory through get, and this one claims only methods
 * whose raw return type is Deferred. For those, BodyCallAdapter wraps each Call in a
 * CompletableDeferred driven by the call's callback, and a completion handler sends cancellation
 * back to the call.
 */
package com.iqiyi.pizza.data.remote.utils

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets a Retrofit method return Deferred<T>: the call is enqueued at once, the Deferred completes
 * with the body of a 2xx answer, or exceptionally (HttpException for another code, the I/O error
 * for a failed call). Cancelling the Deferred cancels the call.
 */
class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): CoroutineCallAdapterFactory = CoroutineCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory for any return type other than
        // Deferred.
        if (Deferred::class.java != getRawType(returnType)) {
            return null
        }
        // A raw Deferred names no body type, so it is rejected when the service method is set up.
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Deferred return type must be parameterized as Deferred<Foo> or Deferred<out Foo>")
        }
        // getParameterUpperBound turns Deferred<out Foo> into Foo, which is the type the
        // converters parse the body into.
        return BodyCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Deferred<T>> {

        override fun responseType() = responseType

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            // The handler runs on every completion, but only a cancelled Deferred calls
            // call.cancel, so a normal result leaves the call alone.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    call.cancel()
                }
            }
            // The request runs asynchronously, and its callback settles the Deferred through
            // exactly one of the two methods.
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // isSuccessful covers codes 200 to 299; a 404, for example, becomes an
                    // HttpException carrying the response.
                    if (response.isSuccessful) {
                        @Suppress("UNCHECKED_CAST")
                        deferred.complete(response.body() as T)
                    } else {
                        deferred.completeExceptionally(HttpException(response))
                    }
                }
            })
            return deferred
        }
    }
}
