/*
 * Serialises SIP-proxied file uploads through a shared state value that moves between IDLE,
 * LOGINING, LOGIN and UPLOADING. If the account is already logged in, upload sends the file at
 * once. Otherwise it stores the url, path and callback and starts login, which fetches account
 * data in a GlobalScope coroutine. When login succeeds, the listener calls upload again to send
 * the queued file. A login failure is reported to the stored callback and resets the state to
 * IDLE, and logoutSip drops any queued parameters.
 */
package com.iqiyi.pizza.app.manager

import android.text.TextUtils
import com.renvaza.common.sip.SipAccount
import com.renvaza.common.sip.SipChannelInterface.SipLoginListener
import com.renvaza.common.sip.SipChannelInterface.SipUploadProxyCallback
import com.renvaza.common.sip.SipChannelInterface.SipUploadProxyError
import com.renvaza.common.sip.SipUploadProxyRequest
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.SipAccountInfo
import com.iqiyi.pizza.log.pInfo
import com.iqiyi.pizza.utils.DeviceHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sip上传辅助管理类
 */
object SipUploadManager {

    /**
     * Holds a SipUploadState constant and is written both by callers and by the login coroutine
     * and its listener; only this field is volatile.
     */
    @Volatile
    private var currentState: Int = SipUploadState.IDLE

    /* 上传地址 */
    private var uploadUrl: String? = null

    /* 上传文件 */
    private var uploadFilePath: String? = null

    /* 上传状态回调 */
    private var uploadCallback: SipUploadProxyCallback? = null

    /**
     * Seconds; uploadProxy converts it, so the default of 120 becomes 120000 ms.
     */
    private var uploadTimeout: Long = 120L

    /**
     * 登录sip账号
     */
    fun login() {
        // UPLOADING is kept so an upload queued by setUploadParams survives the login; any other
        // state becomes LOGINING.
        if (currentState != SipUploadState.UPLOADING) currentState = SipUploadState.LOGINING
        GlobalScope.launch {
            // A null result means there is no account and is handled like a login failure in the
            // else branch.
            val sipAccountInfo = PizzaRepo.getSipAccountInfo()
            if (sipAccountInfo != null) {
                pInfo(SipUploadManager::class.java.simpleName, "loginSip start....")
                loginSip(
                    sipAccountInfo,
                    object : SipLoginListener {
                        override fun onLoginSuccess() {
                            pInfo(SipUploadManager::class.java.simpleName, "loginSip onLoginSuccess: $currentState")
                            // LOGINING from a plain login becomes LOGIN. UPLOADING is set back to
                            // LOGIN so that upload takes its LOGIN branch. Any other state, such
                            // as IDLE after logoutSip, logs out again.
                            when (currentState) {
                                SipUploadState.LOGINING -> currentState = SipUploadState.LOGIN
                                SipUploadState.UPLOADING -> if (hasValidUploadParams()) {
                                    pInfo(SipUploadManager::class.java.simpleName, "loginSip checkUploadParamsValid")
                                    currentState = SipUploadState.LOGIN
                                    // The !! rely on the hasValidUploadParams check just above;
                                    // upload then switches the state to UPLOADING and calls
                                    // uploadProxy.
                                    upload(uploadUrl!!, uploadFilePath!!, uploadCallback!!)
                                } else {
                                    logoutSip()
                                }
                                else -> logoutSip()
                            }
                        }

                        override fun onLoginFailure(message: String?) {
                            pInfo(SipUploadManager::class.java.simpleName, "loginSip onLoginFailure: $message")
                            // Only a waiting upload is told about the failure; the stored
                            // parameters stay in place until logoutSip.
                            if (currentState == SipUploadState.UPLOADING) {
                                uploadCallback?.onFailure(
                                    SipUploadProxyError.PARAMS_ERROR,
                                    "upload state err"
                                )
                            }
                            currentState = SipUploadState.IDLE
                        }
                    }
                )
            } else {
                if (currentState == SipUploadState.UPLOADING) {
                    uploadCallback?.onFailure(
                        SipUploadProxyError.PARAMS_ERROR,
                        "upload state err"
                    )
                }
                currentState = SipUploadState.IDLE
            }
        }
    }

    /**
     * 上传
     */
    fun upload(url: String, filePath: String, callback: SipUploadProxyCallback) {
        when (currentState) {
            SipUploadState.IDLE -> {
                /*若发现sip未登录需要重新登录之后才能上传。同时设置好上传信息等待登录成功后启动上传动作
                * */
                // This runs before login() so the state is already UPLOADING, and the login result
                // starts the queued upload.
                setUploadParams(url, filePath, callback)
                login()
            }
            // Replaces any earlier queued url, path and callback, so only the latest caller's
            // upload starts after login.
            SipUploadState.LOGINING -> setUploadParams(url, filePath, callback)
            SipUploadState.LOGIN -> {
                // Set before sending, so a second call arriving meanwhile takes the else branch.
                currentState = SipUploadState.UPLOADING
                uploadProxy(url, filePath, callback)
            }
            else -> {
                // A call made while already UPLOADING is reported through the new caller's callback,
                // and the state resets to IDLE.
                callback.onFailure(SipUploadProxyError.PARAMS_ERROR, "upload state err")
                currentState = SipUploadState.IDLE
            }
        }
    }

    /**
     * Sip上传超时时间（秒）
     */
    fun setUploadTimeout(timeoutInSeconds: Long) {
        // Stored as given with no range check and read when the next request is built.
        uploadTimeout = timeoutInSeconds
    }

    /**
     * 保存当前回调参数，在sip登录成功重新启动上传时重用
     *
     * @param url sip上传的url
     * @param filePath 上传文件的路径
     * @param callback 上传回调
     */
    private fun setUploadParams(url: String, filePath: String, callback: SipUploadProxyCallback) {
        uploadUrl = url
        uploadFilePath = filePath
        uploadCallback = callback
        currentState = SipUploadState.UPLOADING
    }

    /**
     * 清除上传所有信息
     */
    private fun clearUploadParams() {
        uploadUrl = null
        uploadFilePath = null
        uploadCallback = null
    }

    /**
     * 检查当前上传信息是否有效
     */
    internal fun hasValidUploadParams(): Boolean {
        // TextUtils.isEmpty treats both null and "" as missing.
        return !TextUtils.isEmpty(uploadUrl) && !TextUtils.isEmpty(uploadFilePath) && uploadCallback != null
    }

    /**
     * 使用sip账户信息登录sip
     */
    internal fun loginSip(info: SipAccountInfo, listener: SipLoginListener) {
        pInfo(
            SipUploadManager::class.java.simpleName,
            "loginSip： ${info.uid}, ${info.expireTime?.toLong() ?: 0L}"
        )
        val account = SipAccount()
        account.uid = info.uid
        account.token = info.clientToken
        account.serverToken = info.serverToken
        // A missing expireTime becomes 0 both here and in the log line above.
        account.expireTime = info.expireTime?.toLong() ?: 0L
        account.nickname = info.uid
        account.deviceId = DeviceHelper.getDeviceId()
        // The result arrives later through listener, as handled in login.
        PizzaRepo.loginSip(account, listener)
    }

    /**
     * 登出当前sip账号并清除上传信息
     */
    fun logoutSip() {
        PizzaRepo.logoutSip()
        // With IDLE set and the parameters cleared, a login success that arrives afterwards falls
        // into login's else branch and logs out.
        clearUploadParams()
        currentState = SipUploadState.IDLE
    }

    /**
     * Proxy上传动作
     */
    private fun uploadProxy(url: String, filePath: String, callback: SipUploadProxyCallback) {
        pInfo(SipUploadManager::class.java.simpleName, "uploadProxy start....")
        val request = SipUploadProxyRequest.Builder()
            .url(url)
            .filePath(filePath)
            .timeout(TimeUnit.SECONDS.toMillis(uploadTimeout))
            .build()
        PizzaRepo.uploadProxy(request, callback)
    }

}
