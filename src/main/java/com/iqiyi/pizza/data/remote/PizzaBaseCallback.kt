/*
 * Adapts Retrofit callbacks for PizzaResponse bodies into three outcomes for subclasses: onSuccess
 * with the data, onError with the server's code, and onFailure with a message for transport
 * failures, HTTP errors or missing bodies. On a server-level error it logs the request first and,
 * when the code marks the auth cookie invalid, opens the forced-logout screen before calling
 * onError.
 */
package com.iqiyi.pizza.data.remote

import android.content.Context
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.log.UploadUrlFilter
import com.iqiyi.pizza.login.CommonForceLogoutDialogActivity
import com.iqiyi.pizza.util2.logRequestError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class PizzaBaseCallback<T> : Callback<PizzaResponse<T>> {
    var context: Context? = null

    constructor()

    constructor(context: Context?) {
        this.context = context
    }

    abstract fun onSuccess(data: T?)

    abstract fun onFailure(message: String?)

    abstract fun onError(code: String)

    override fun onFailure(call: Call<PizzaResponse<T>>, throwable: Throwable?) {
        onFailure(throwable?.message)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<PizzaResponse<T>>, result: Response<PizzaResponse<T>>?) {
        // result is nullable here, so a null result, a non-2xx status and an empty body all fall
        // to the else branch and end in onFailure.
        if (result?.isSuccessful == true && result.body() != null) {
            val response = result.body()!!
            if (response.isSuccessful) {
                // The cast is unchecked and data is passed as it is, possibly null.
                onSuccess(response.data as T)
            } else {
                // Status line and body are published only for URLs that UploadUrlFilter matches;
                // the outcome passed to subclasses does not depend on it.
                if (UploadUrlFilter.matchesUrl(result.raw().request().url())) {
                    LogFacade.publishInfo("PizzaBaseCallback", "<-- ${result.code()}${if (result.message().isEmpty()) "" else (" " + result.message())} ${result.raw().request().url()}")
                    LogFacade.publishInfo("PizzaBaseCallback", "OvenResponse: $response")
                }
                toastErrorInfo(result)

                // The logout screen is started with the application-wide context, not the context
                // field.
                if (response.isAuthcookieInvalid) {
                    CommonForceLogoutDialogActivity.start(AppContext.sharedInstance)
                }

                onError(response.code)
            }
        } else {
            if (UploadUrlFilter.matchesUrl(result?.raw()?.request()?.url())) {
                LogFacade.publishInfo("PizzaBaseCallback", "<-- ${result?.code()}${if (result?.message().isNullOrEmpty()) "" else (" " + result?.message())} ${result?.raw()?.request()?.url()}")
                LogFacade.publishInfo("PizzaBaseCallback", "HTTP Response: ${result?.message() ?: "Absent Response"}")
            }
            // With no result or no HTTP message, subclasses get the literal text "Absent
            // Response".
            onFailure(result?.message() ?: "Absent Response")
        }
    }

    private fun <T> toastErrorInfo(result: Response<PizzaResponse<T>>) {
        val response = result.body()
        if (response?.code != PizzaResponse.RESP_SUCCESS) {
            val path = result.raw().request().url().encodedPath()
            logRequestError(
                    path,
                    response?.code,
                    response?.msg)
        }
    }
}
