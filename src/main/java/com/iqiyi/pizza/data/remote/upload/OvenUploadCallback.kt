/*
 * Turns Retrofit's reply to an upload into outcomes for subclasses: data on success, a message on
 * failure, a new access token when the server rejects the old one, and byte progress, which
 * OvenRequestBody reports through onLoading. onResponse first separates transport failures from a
 * parsed reply, then checks the reply's status code.
 */
package com.iqiyi.pizza.data.remote.upload

import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.log.LogFilter
import com.iqiyi.pizza.log.pInfo

import com.iqiyi.pizza.ext.async

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class OvenUploadCallback<T> : Callback<OvenResponse<T>> {
    override fun onResponse(call: Call<OvenResponse<T>>, response: Response<OvenResponse<T>>?) {
        // Passes only when a response exists, its HTTP status is successful and a body was parsed;
        // a null response fails because body() is then null as well.
        if (response?.isSuccessful != false && response?.body() != null) {  //response为空 或 response正常但是body为空都属于网络异常
            val success = response!!.body()!!
            if (success.isSuccessful()) {
                onSuccess(success.data)
            } else {
                //logger record
                if (LogFilter.isPublishRequest(response.raw().request().url())) {
                    pInfo("OvenUploadCallback", "<-- ${response.code()}${response.message().let { if (it.isEmpty()) "" else " $it" }} ${response.raw().request().url()}")
                    pInfo("OvenUploadCallback", "OvenResponse: $success")
                }
                //validate access token
                if (success.isInvalidAccessToken()) {
                    //get refresh token
                    async {
                        // On 404 the token is fetched again with PizzaRepo.getAccessToken(true)
                        // inside async, and onRefreshToken then runs under launch(UI); no failure
                        // is reported for this reply.
                        val accessToken = PizzaRepo.getAccessToken(true)
                        launch(UI) {
                            onRefreshToken(accessToken)
                        }
                    }
                } else {
                    // Any other status becomes the failure message, e.g. code 500 gives "500".
                    onFailure(success.code.toString())
                }
            }
        } else {
            //logger record  response为空 或 response正常但是body为空都属于网络异常
            val url = response?.raw()?.request()?.url()
            if (LogFilter.isPublishRequest(url)) {
                pInfo("OvenUploadCallback", "<-- ${response?.code()}${response?.message().let { if (it.isNullOrEmpty()) "" else " $it" }} ${url}")
                pInfo("OvenUploadCallback", "HTTP Response: ${response?.message() ?: "Absent Response"}")
            }
            onFailure(response?.message() ?: "Absent Response")
        }
    }

    override fun onFailure(call: Call<OvenResponse<T>>, t: Throwable) {
        // A throwable without a message yields an empty string.
        onFailure(t.message ?: "")
    }

    abstract fun onFailure(msg: String)

    abstract fun onLoading(total: Long, progress: Long)

    abstract fun onRefreshToken(accessoken: String)

    abstract fun onSuccess(response: T?)
}
