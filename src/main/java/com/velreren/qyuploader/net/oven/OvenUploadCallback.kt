/*
 * Turns Retrofit's callback into three hooks for upload code. Transport errors and bad responses
 * both end in onFailure with a message, a body whose status is 200 ends in onSuccess, and
 * OvenRequestBody drives onLoading. appId, used for logging and token refresh, stays empty until
 * setAppId is called.
 */
package com.velreren.qyuploader.net.oven

import com.velreren.qyuploader.net.ParamRepo
import com.velreren.qyuploader.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * oven服务通讯回调
 * */
abstract class OvenUploadCallback<T>: Callback<OvenResponse<T>> {

    private var appId = ""

    fun setAppId(appId: String) {
        this.appId = appId
    }

    override fun onFailure(call: Call<OvenResponse<T>>, t: Throwable) {
        onFailure(t.message ?: "")
    }

    override fun onResponse(call: Call<OvenResponse<T>>, response: Response<OvenResponse<T>>?) {
        // Needs both a 2xx HTTP status and a non-null body; a null response, any other status or
        // an empty body falls to the else branch.
        if (response?.isSuccessful == true && response.body() != null) {
            val result = response.body() as OvenResponse<T>
            if (result.isSuccessful()) {
                onSuccess(result.data)
            } else {
                Logger.i(appId,
                    "OvenUploadCallback", "<-- ${response.code()}${if (response.message().isNotEmpty()) " "+response.message() else ""} ${response.raw().request().url()}"
                )
                Logger.i(appId,
                    "OvenUploadCallback", "OvenResponse: $result")
                // The token refresh runs on GlobalScope without being awaited, so onFailure is
                // called right away and may reach the caller before the new token is fetched.
                if (result.isInvalidAccessToken()) {
                    //重新获取accessToken
                    GlobalScope.launch(Dispatchers.IO) {
                        ParamRepo.getAccessToken(appId, true)
                    }
                }
                // The failure message is the body status as text, for example "404".
                onFailure("${result.code}")
            }
        } else {
            Logger.i(appId,
                "OvenUploadCallback",
                "<-- ${response?.code()}${if (!response?.message().isNullOrEmpty()) " "+response?.message() else ""} ${response?.raw()?.request()?.url()}"
            )
            // A null response gives "Absent Response"; otherwise the HTTP reason phrase is passed
            // on, which may be empty.
            val responseMsg = response?.message() ?: "Absent Response"
            Logger.i(appId,
                "OvenUploadCallback", "HTTP Response: $responseMsg")
            onFailure(responseMsg)
        }
    }

    /**
     * 上传成功，返回数据
     * */
    abstract fun onSuccess(data: T?)

    /**
     * 上传失败，返回失败原因
     * */
    abstract fun onFailure(msg: String)

    /**
     * 上传进度
     * */
    abstract fun onLoading(contentLength: Long, bytesWritten: Long)
}
