package com.velreren.qyuploader.net.bos

import com.velreren.qyuploader.net.bos.exception.BceClientException
import com.velreren.qyuploader.net.bos.exception.BceServiceException
import com.velreren.qyuploader.net.bos.handler.BceErrorResponseHandler
import com.velreren.qyuploader.net.bos.handler.BceJsonResponseHandler
import com.velreren.qyuploader.net.bos.handler.BceMetadataResponseHandler
import com.velreren.qyuploader.net.bos.handler.HttpResponseHandler
import com.velreren.qyuploader.net.bos.model.BosClientConfiguration
import com.velreren.qyuploader.net.bos.model.ErrorCode
import com.velreren.qyuploader.util.DateUtils
import com.velreren.qyuploader.util.HttpUtils
import com.velreren.qyuploader.util.JoinerUtils
import com.velreren.qyuploader.util.sha256Hex
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Network requester based on OkHttp that handles the http request authorization,
 * execution with retries and response handling.
 */
class BosRequester private constructor(
    private val requestOptions: BosRequestOptions,
    private val config: BosClientConfiguration
) {
    companion object{
        /**
         * Common headers to interact with the service
         */
        private const val HEADER_KEY_CONTENT_LENGTH = "Content-Length"
        private const val HEADER_KEY_CONTENT_TYPE = "Content-Type"
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_X_BCE_DATE = "x-bce-date"

        // 默认签名过期时间 30分钟
        private const val DEFAULT_EXPIRATION_IN_SECONDS = "1800"

        /**
         * 创建请求对象
         * @param requestOptions 参数
         */
        fun obtain(requestOptions: BosRequestOptions, config:BosClientConfiguration): BosRequester {
            return BosRequester(requestOptions, config)
        }
    }


    /**
     * Server clock minus local clock in ms, learned from a REQUEST_TIME_TOO_SKEWED error; 0 means
     * no correction. It lives on this instance only. Example: server 12:00:05, local 12:00:00
     * gives 5000, added to every later signing time.
     */
    private var diffMillis:Long = 0

    /**
     * Date header of the latest answer, kept for error answers too.
     */
    private var lastResponseDate: String? = null

    /**
     * 处理请求的解析器
     * The built-in response handlers, which handle, unmarshall and wrap the HttpResponse to its subclass of BosResponse.
     */
    private val responseHandlers: Array<HttpResponseHandler> = arrayOf(
        BceMetadataResponseHandler(),
        BceErrorResponseHandler(),
        BceJsonResponseHandler()
    )


    /**
     * Connection retries and redirects are off, so every resend goes through execute's loop, which
     * re-signs and restarts the body stream.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .cache(null)
            .followRedirects(false)
            .followSslRedirects(false)
            .hostnameVerifier { hostname, session -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) }
            .build()
    }


    /**
     * Post the request passed in to the Baidu BCE service.
     * [execute] always returns an instance of [BosResponse] or throws an exception.
     *
     * @param responseClass The expected return object class.
     * @param bosProgressCallback [BosProgressCallback]
     *
     * @throws BceClientException If any client errors in sending the request, such as unable to connect to the service.
     * @throws BceServiceException If any errors occurred in the process of requested service.
     */
    fun <T : BosResponse> execute(responseClass: Class<T>, bosProgressCallback: BosProgressCallback? = null): T {
        // Counts attempts including the first; the delay helper subtracts 1 to get the retries
        // already made.
        var retries = 1
        var bceServerTime:String? = null
        var nowMills:Long = 0

        while (true) {
            var bceException: BceClientException
            try {
                // Held outside the try so the skew handler compares the server time with the local
                // time of this same attempt.
                nowMills = Calendar.getInstance().timeInMillis
                val date = Date(nowMills+diffMillis)
                requestOptions.signTimestamp = date

                //用于服务器获取签名过期时间
                if (diffMillis !=0L){
                    requestOptions.addHeader(HEADER_X_BCE_DATE, DateUtils.alternateIso8601DateFormat(date))
                }

                // 对请求进行签名
                requestOptions.addHeader(HEADER_AUTHORIZATION, sign(config, requestOptions.uri, requestOptions.requestMethodName?:"", requestOptions.signTimestamp, requestOptions.parameters, requestOptions.headers))

                val requestMode = createHttpRequest(requestOptions.requestMethodName?:"",bosProgressCallback, requestOptions.content)
                val call = okHttpClient.newCall(requestMode)

                var response: T? = null
                // Blocks the calling thread until the enqueued call finishes, keeping execute
                // synchronous for its caller.
                runBlocking {
                    val (serverTime, bosResponse) = executeCall(call, responseClass)
                    bceServerTime = serverTime
                    response = bosResponse
                }
                // A normal return from runBlocking always sets response; the fallback only
                // satisfies the type.
                return response ?: responseClass.newInstance()
            } catch (se: BceServiceException) {
                bceException = se
                // Only skew errors change diffMillis; the error still goes through the retry
                // policy, so the next attempt signs with the corrected time.
                if (ErrorCode.REQUEST_TIME_TOO_SKEWED.equals(se.errorCode)) {
                    //服务器与系统时间差
                    bceServerTime = lastResponseDate
                    val serverTime = DateUtils.parseRfc822Date(bceServerTime)
                    // A missing or unparsable Date header leaves the offset unchanged.
                    if (!bceServerTime.equals("") && serverTime != null) {
                        synchronized(this) {
                            diffMillis =serverTime.time - nowMills
                        }
                    }
                }
            } catch (ex: BceClientException) {
                bceException = ex
            } catch (ex: Exception) {
                // Any other failure, including an IOException from onFailure, is wrapped so the
                // retry policy sees one exception type.
                bceException = BceClientException("Unable to execute HTTP request, " + ex.localizedMessage, ex)
            }

            //本地请求异常处理 , 请求重试
            val delay = getDelayBeforeNextRetryInMillis(bceException, retries, config.retryPolicy)

            // A negative delay means give up; the last exception is thrown with its own type, so
            // service errors stay BceServiceException.
            if (delay < 0) { throw bceException }
            try {//重置
                Thread.sleep(delay)
                // The previous attempt may have consumed the body, so it is rewound before
                // resending.
                if (requestOptions.content != null) {
                    requestOptions.content!!.restart()
                }
                retries++
            } catch (e: InterruptedException) {
                throw BceClientException("Delay interrupted", e)
            }
        }
    }

    /**
     * Create Http Request
     * 添加参数，设置请求头等
     *
     * @props methodName 请求方式
     * @props bosProgressCallback 进度回调
     * @props content 请求流内容
     *
     * @return HttpRequest 请求
     */
    private fun createHttpRequest(methodName:String, bosProgressCallback: BosProgressCallback? = null, content: InputStream?): Request {
        val httpRequestBase:Request
        var url = requestOptions.uri.toASCIIString()//原始全路径


        //构建链接, 加入参数
        var endpoint = HttpUtils.getCanonicalQueryString(requestOptions.parameters,false)
        // The query is only appended when there are parameters, avoiding a bare trailing '?'.
        if (endpoint.isNotEmpty()) {
            url = "$url?$endpoint"
        }

        val builder = Request.Builder().url(url)
        // 设置请求类型
        when (methodName) {
            "GET" -> {
               builder.get()
            }
            "PUT" -> {
                // Length comes from the Content-Length header, 0 if absent. Only PUT bodies report
                // progress; POST passes no callback.
                if (requestOptions.content != null){ //build put with request body
                    val mediaType = MediaType.parse(requestOptions.headers[HEADER_KEY_CONTENT_TYPE] ?: "application/json; charset=utf-8")
                    val contentLength = requestOptions.headers[HEADER_KEY_CONTENT_LENGTH]?.toLong()?:0L
                    val requestBody: RequestBody = BosUploadRequestBody(mediaType, contentLength, bosProgressCallback, content)
                    builder.put(requestBody)
                }else{
                    // OkHttp rejects PUT and POST without a body, so an empty one is supplied.
                    builder.put(RequestBody.create(null, ByteArray(0)))
                }
            }
            "POST" -> {
                if (this.requestOptions.content != null){ //build post with request body
                    val mediaType = MediaType.parse(requestOptions.headers[HEADER_KEY_CONTENT_TYPE] ?: "application/json; charset=utf-8")
                    val contentLength = requestOptions.headers[HEADER_KEY_CONTENT_LENGTH]?.toLong()?:0L
                    val requestBody: RequestBody = BosUploadRequestBody(mediaType, contentLength, null, content)
                    builder.post(requestBody)
                }else{
                    builder.post(RequestBody.create(null, ByteArray(0)))
                }
            }
            "DELETE" -> {
                builder.delete()
            }
            "HEAD" -> {
                builder.head()
            }
            else -> {
                throw BceClientException("Unknown HTTP method name: $methodName")
            }
        }
        //添加请求头
        for (header in requestOptions.headers.entries) {
            builder.addHeader(header.key,header.value)
        }
        httpRequestBase = builder.build()
        return httpRequestBase
    }

    /**
     * Computes the delay before the next retry after an exception is thrown
     * while trying to send the request to the service.
     *
     * @param exception The exception or error that occurred.
     * @param retriesAttempted The number of times the current request has been attempted, including the initial request.
     * @param retryPolicy The retry policy to apply.
     *
     * @return The delay in milliseconds before the next retry, or -1 if the request should not be retried.
     */
    private fun getDelayBeforeNextRetryInMillis(exception: BceClientException, retriesAttempted: Int, retryPolicy: DefaultRetryPolicy): Long {
        var retriesAttempted = retriesAttempted
        // Example with maxErrorRetry 3: attempts 1 to 3 map to 0 to 2 and get a delay; attempt 4
        // maps to 3 and returns -1, so at most 4 sends.
        retriesAttempted -= 1

       return if (retriesAttempted >= retryPolicy.maxErrorRetry) {
            -1
        } else {
            // The policy's delay is capped at maxDelayInMillis.
            return Math.min(retryPolicy.maxDelayInMillis, retryPolicy.getDelayBeforeNextRetryInMillis(exception, retriesAttempted))
        }
    }

    /**
     * 签名
     */
    private fun sign(config: BosClientConfiguration, uri: URI, httpMethod: String, timestamp: Date, params: MutableMap<String, String>, headers: MutableMap<String, String>): String {
        val accessKeyId: String = config.credentials?.accessKeyId ?: ""
        val secretKey: String = config.credentials?.secretKey ?: ""
        // Missing credentials give an empty key id and secret instead of failing here.
        val signKey = JoinerUtils.on("/", "bce-auth-v1", accessKeyId, DateUtils.alternateIso8601DateFormat(timestamp), DEFAULT_EXPIRATION_IN_SECONDS)

        //签名
        val secretKeySigningKey = sha256Hex(secretKey, signKey)
        val canonicalURIPath =HttpUtils.getCanonicalURIPath(uri.path)
        val canonicalQueryString = HttpUtils.getCanonicalQueryString(params, true)
        val headersToSign = HttpUtils.getHeadersToSign(headers, null)
        val canonicalHeader =HttpUtils.getCanonicalHeaders(headersToSign)
        val canonicalRequest = JoinerUtils.on("\n", httpMethod,  canonicalURIPath, canonicalQueryString, canonicalHeader)
        return JoinerUtils.on("/", signKey, "", sha256Hex(secretKeySigningKey, canonicalRequest))
    }

    private suspend fun <T : BosResponse> executeCall(call: Call, responseClass: Class<T>) = suspendCoroutine<Pair<String?, T>> { continuation ->
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                //回调异常
                continuation.resumeWithException(e)
            }
            override fun onResponse(call: Call, response: Response) {
                val messageDate = response.header("Date")
                lastResponseDate = messageDate
                // Requires a public no-arg constructor on responseClass; a fresh instance is made
                // per response.
                val bosResponse = responseClass.newInstance()
                try {
                    // Start selecting response handlers from the beginning of the registered handlers list
                    for (httpResponseHandler in responseHandlers) {
                        // Handlers run in array order and the first that returns true ends the loop,
                        // so metadata is handled before error or JSON parsing.
                        val handled: Boolean = httpResponseHandler.handle(response, bosResponse)
                        if (handled) break
                    }
                } catch (e: Exception) {
                    // An error answer (BceServiceException) goes back to execute, which waits for it.
                    continuation.resumeWithException(e)
                    return
                }
                //return the response of expected type upon success of http request
                continuation.resume(Pair(messageDate, bosResponse))
            }
        })
    }
}
