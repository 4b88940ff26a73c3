/*
 * Declares the Retrofit calls to the upload-params server and builds the client for them. create
 * wires OkHttp with a 30-second connect timeout and the logging and trace-id interceptors, Gson
 * with a custom UploadParams adapter, and a call adapter that turns the Deferred return types into
 * requests sent when the method is called. getAccessToken stays a plain Call that the caller must
 * execute or enqueue.
 */
package com.velreren.qyuploader.net.param

import com.google.gson.GsonBuilder
import com.velreren.qyuploader.net.ServerAddr
import com.velreren.qyuploader.net.interceptor.LoggingInterceptor
import com.velreren.qyuploader.net.interceptor.TracerInterceptor
import com.velreren.qyuploader.net.model.UploadLocation
import com.velreren.qyuploader.net.model.UploadParams
import com.velreren.qyuploader.net.model.UserMetaParam
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The upload-params server (ServerAddr.pizzaBaseUrl): the oven access token, the upload channel
 * and its parameters for a file, and the metadata of an uploaded file.
 */
interface ParamRequester {

    companion object {
        fun create(appId: String): ParamRequester {
            // Interceptors run in the order added, so the logged time covers the trace-id step as
            // well as the network round trip.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(LoggingInterceptor(appId))
                .addInterceptor(TracerInterceptor())
                .build()
            // The upload params carry BOS or oven params by their oss_type.
            val gson = GsonBuilder().registerTypeAdapter(UploadParams::class.java, UploadParamsTypeAdapter()).create()
            // Retrofit needs this base URL to end with '/' for the relative paths below to resolve
            // under it.
            return Retrofit.Builder().baseUrl(ServerAddr.getPizzaBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(DeferredCallAdapterFactory)
                .client(client)
                .build()
                .create(ParamRequester::class.java)
        }
    }

    /**
     * Returns a bare Call because DeferredCallAdapterFactory declines types that are not Deferred,
     * which leaves it to Retrofit's built-in adapter.
     */
    @GET("v1/upload/auth/access_token")
    fun getAccessToken(): Call<UploaderResponse<AuthResult>>

    @POST("v1/upload/auth/upload_params")
    fun getUploadParamsAsync(@Query("file_key") fileKey: String,
                             @Body location: UploadLocation): Deferred<UploaderResponse<UploadParams>>

    @POST("v1/upload/auth/user_meta")
    fun uploadUserMetaAsync(@Body param: UserMetaParam): Deferred<UploaderResponse<Unit>>

    /**
     * Deferred calls: the call is sent at once; the Deferred completes with the body, or fails
     * with HttpException for an unsuccessful response, or with the transport error.
     */
    private object DeferredCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // null tells Retrofit to try the next factory.
            if (getRawType(returnType) != Deferred::class.java) return null
            // For Deferred<UploaderResponse<UploadParams>> this gives
            // UploaderResponse<UploadParams>, the type the body is converted into. A Deferred with
            // no type argument fails this cast.
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, Deferred<Any?>> {
                override fun responseType() = bodyType

                override fun adapt(call: Call<Any>): Deferred<Any?> {
                    val deferred = CompletableDeferred<Any?>()
                    // Only cancelling the Deferred itself cancels the HTTP call; normal or failed
                    // completion leaves the call alone.
                    deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
                    call.enqueue(object : Callback<Any> {
                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            // Gets transport errors and failures to convert the body.
                            deferred.completeExceptionally(t)
                        }

                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            // A success status with an empty body completes with null. A non-2xx
                            // status fails with HttpException, whose response still holds the
                            // error body.
                            if (response.isSuccessful) deferred.complete(response.body())
                            else deferred.completeExceptionally(HttpException(response))
                        }
                    })
                    return deferred
                }
            }
        }
    }
}
