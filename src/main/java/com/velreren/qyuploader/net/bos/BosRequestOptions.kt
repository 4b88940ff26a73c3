package com.velreren.qyuploader.net.bos

import com.velreren.qyuploader.net.bos.model.BceSessionCredentials
import com.velreren.qyuploader.net.bos.model.RestartableInputStream
import java.net.URI
import java.util.Date

/**
 * 请求参数配置
 */
class BosRequestOptions(
    val uri: URI
){
    // Fields for HTTP request itself.
    var content: RestartableInputStream? = null//请求流 内容
    /**
     * Must be GET, PUT, POST, DELETE or HEAD; anything else, or null, makes request building throw
     * BceClientException.
     */
    var requestMethodName: String? = null//方法
    var isExpectContinueEnabled = false//是否启用 100-continue

    // Http request headers and query parameters
    val parameters: MutableMap<String, String> = HashMap()//参数
    /**
     * Keyed by exact name, so adding the same header again replaces it; a retry overwrites
     * Authorization and x-bce-date instead of sending two.
     */
    val headers: MutableMap<String, String> = HashMap()//请求头

    /**
     * Replaced by BosRequester.execute before every send attempt, so each signature uses that
     * attempt's time (plus any measured clock offset), not the time this object was built.
     */
    var signTimestamp: Date = Date() //签名时间

    var credentials: BceSessionCredentials? = null

    /**
     * Add a header for this request.
     * @param name The name of header
     * @param value The value of header
     */
    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    /**
     * Add a parameter for this request.
     * @param name The name of parameter
     * @param value The value of parameter
     */
    fun addParameter(name: String, value: String) {
        parameters[name] = value
    }

    override fun toString(): String {
        return ("InternalRequest [" + "uri=" + uri + ", expectContinueEnabled=" + isExpectContinueEnabled + ", parameters=" + parameters + ", headers=" + headers + "]")
    }
}
