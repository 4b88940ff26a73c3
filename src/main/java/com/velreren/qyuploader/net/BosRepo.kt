/*
 * Wraps the object store's REST calls for single-request and multipart uploads. Each public method
 * fills a query-parameter map and passes it to createRequestOptions. That method returns a request
 * for endpoint/v1/bucket/key with a fixed set of headers. The public method then attaches a body
 * where one is sent and runs the request through BosRequester. The three later multipart calls
 * each take an uploadId naming the upload on the server. Apart from constants the object keeps no
 * state, so calls share nothing but the configuration they are passed.
 */
package com.velreren.qyuploader.net

import com.velreren.qyuploader.bos.TargetBucket
import com.velreren.qyuploader.net.bos.BosProgressCallback
import com.velreren.qyuploader.net.bos.BosRequestOptions
import com.velreren.qyuploader.net.bos.BosRequester
import com.velreren.qyuploader.net.bos.exception.BceClientException
import com.velreren.qyuploader.net.bos.model.BosClientConfiguration
import com.velreren.qyuploader.net.bos.model.MD5DigestCalculatingInputStream
import com.velreren.qyuploader.net.bos.model.PartETag
import com.velreren.qyuploader.net.bos.model.Protocol
import com.velreren.qyuploader.net.bos.model.RestartableInputStream
import com.velreren.qyuploader.net.bos.model.RestartableResettableInputStream
import com.velreren.qyuploader.net.model.CompleteMultipartUploadResponse
import com.velreren.qyuploader.net.model.InitiateMultipartUploadResponse
import com.velreren.qyuploader.net.model.ListPartsResponse
import com.velreren.qyuploader.net.model.PutObjectResponse
import com.velreren.qyuploader.net.model.UploadPartResponse
import com.velreren.qyuploader.util.DateUtils
import com.velreren.qyuploader.util.decodeHex
import com.velreren.qyuploader.util.FileUtils
import com.velreren.qyuploader.util.HttpUtils
import com.velreren.qyuploader.util.JsonUtils
import com.velreren.qyuploader.util.Logger
import okhttp3.internal.http.HttpMethod
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URI
import java.nio.charset.Charset
import java.util.Date

object BosRepo {

    private const val TAG = "BosRepo"

    /**
     * Public default Content-Type, used whenever a caller passes no contentType.
     */
    const val CONTENT_TYPE_VALUE = "application/json; charset=utf-8"
    private const val HEADER_KEY_CONTENT_TYPE = "Content-Type"
    private const val HEADER_KEY_CONTENT_LENGTH = "Content-Length"
    private const val HEADER_KEY_DATE = "Date"
    private const val HEADER_KEY_SECURITY_TOKEN = "x-bce-security-token"
    private const val HEADER_HOST = "Host"
    private const val HEADER_USER_AGENT = "User-Agent"
    private const val HEADER_ACCEPT_ENCODING = "Accept-Encoding"
    /**
     * "identity" asks the server not to compress the response body.
     */
    private const val ACCEPT_ENCODING_VALUE = "identity"

    /**
     * The Date header is the clock time when these options are built, not when the request is
     * sent.
     */
    private fun createRequestOptions(
            configuration: BosClientConfiguration,
            bucket: TargetBucket,
            objectKey: String,
            method: String,
            contentLength: Long,
            parameters: HashMap<String, String>,
            contentType: String? = null
    ): BosRequestOptions {
        // The endpoint gets a scheme first if it lacks one, so URI() parses it as an absolute
        // address with a host.
        val requestUri = URI(getEndPoint(configuration.protocol, configuration.endpoint))
        val requestDate = Date()
        val uri = HttpUtils.appendUri(
                requestUri,
                "v1",
                bucket.bucketName,
                objectKey
        )

        val options = BosRequestOptions(uri).apply {
            credentials = configuration.credentials
            requestMethodName = method
            // Every map entry becomes a query parameter; an empty value, as with "uploads", still
            // adds the key.
            parameters.forEach {
                addParameter(it.key, it.value)
            }

            // Only putObject passes a type, the file's MIME type; the multipart calls, including
            // uploadPart, send the JSON default.
            addHeader(HEADER_KEY_CONTENT_TYPE, contentType ?: CONTENT_TYPE_VALUE)
            addHeader(HEADER_KEY_DATE, DateUtils.rfc822DateFormat(requestDate))
            addHeader(HEADER_USER_AGENT, configuration.userAgent)
            addHeader(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_VALUE)
            addHeader(HEADER_HOST, HttpUtils.generateHostHeader(requestUri))
            // With no credentials or no session token, the header is still added, with an empty
            // value.
            addHeader(HEADER_KEY_SECURITY_TOKEN, configuration.credentials?.sessionToken ?: "")

            // OkHttp's HttpMethod says GET and HEAD take no body, so listParts sends no
            // Content-Length header. PUT and POST get one even when it is 0, as in
            // initiateMultipartUpload.
            if (HttpMethod.requiresRequestBody(method) || HttpMethod.permitsRequestBody(method)) {
                addHeader(HEADER_KEY_CONTENT_LENGTH, contentLength.toString())
            }
        }
        return options
    }

    private fun getEndPoint(protocol: Protocol, endPoint: String?): String {
        return if (!endPoint.isNullOrEmpty() && endPoint.indexOf("://") < 0) {
            "${protocol.toString().lowercase()}://${endPoint}"
        } else endPoint ?: ""
    }

    /**
     * Uploads the whole file in one PUT. Content-Length is taken from file.length() before the
     * bytes are read, and every byte of the file is read into an array for the body.
     */
    fun putObject(
            appId: String,
            targetBucket: TargetBucket,
            objectKey: String,
            config: BosClientConfiguration,
            file: File,
            callback: BosProgressCallback
    ): PutObjectResponse {
        Logger.i(appId, TAG, "putObject, file length: ${file.length()}")
        val parameters = HashMap<String, String>()
        val mimeType = FileUtils.getMimeType(file)

        val options = createRequestOptions(
                config,
                targetBucket,
                objectKey,
                "PUT",
                file.length(),
                parameters,
                mimeType
        )
        options.content = RestartableInputStream.wrap(file.readBytes())
        val response = BosRequester.obtain(options, config)
                .execute(PutObjectResponse::class.java, callback)
        // A missing CRC32 becomes 0 and a missing ETag becomes "", so callers never see null in
        // these fields.
        response.crc32 = response.metadata.crc32 ?: 0
        response.eTag = response.metadata.eTag ?: ""
        return response
    }

    /**
     * Sends a POST with no body and the bare "uploads" query key, and returns the parsed response
     * unchanged.
     */
    fun initiateMultipartUpload(
            appId: String,
            targetBucket: TargetBucket,
            objectKey: String,
            config: BosClientConfiguration
    ): InitiateMultipartUploadResponse {
        val parameters = HashMap<String, String>()
        parameters["uploads"] = ""
        Logger.i(appId, TAG, "initiateMultipartUpload")

        val options = createRequestOptions(
                config,
                targetBucket,
                objectKey,
                "POST",
                0,
                parameters
        )
        val response = BosRequester.obtain(options, config)
                .execute(InitiateMultipartUploadResponse::class.java)
        return response
    }

    /**
     * Sends a GET for the parts stored under uploadId, asking for at most 300 through maxParts.
     */
    fun listParts(
            appId: String,
            targetBucket: TargetBucket,
            objectKey: String,
            config: BosClientConfiguration,
            uploadId: String
    ): ListPartsResponse {
        val parameters = HashMap<String, String>().apply {
            put("uploadId", uploadId)
            put("maxParts", "300")
        }
        Logger.i(appId, TAG, "listParts, uploadId: $uploadId")

        val options = createRequestOptions(
                config,
                targetBucket,
                objectKey,
                "GET",
                0,
                parameters
        )
        val response = BosRequester.obtain(options, config)
                .execute(ListPartsResponse::class.java)
        return response
    }

    /**
     * The JSON built from partETags is encoded to UTF-8 before the request is built. This lets
     * Content-Length be the byte count, which exceeds the character count when the text has
     * non-ASCII characters.
     */
    fun completeMultipartUpload(
            appId: String,
            targetBucket: TargetBucket,
            objectKey: String,
            config: BosClientConfiguration,
            uploadId: String,
            partETags: List<PartETag>
    ): CompleteMultipartUploadResponse {
        val parameters = HashMap<String, String>()
        parameters["uploadId"] = uploadId
        Logger.i(appId, TAG, "completeMultipartUpload, uploadId: $uploadId")
        val payload =  try {
            JsonUtils.buildPartETagsJsonStr(partETags)
                    .toByteArray(Charset.forName("UTF-8"))
        } catch (ex: UnsupportedEncodingException) {
            throw BceClientException(
                    "Fail to get UTF-8 bytes: ${ex.message}", ex)
        }

        val options = createRequestOptions(
                config,
                targetBucket,
                objectKey,
                "POST",
                payload.size.toLong(),
                parameters
        )
        options.content = RestartableInputStream.wrap(payload)
        val response = BosRequester.obtain(options, config)
                .execute(CompleteMultipartUploadResponse::class.java)
        // bucketName comes from the request's bucket, and crc32 is copied with no default, unlike
        // putObject and uploadPart.
        response.bucketName = targetBucket.bucketName
        response.crc32 = response.metadata.crc32
        return response
    }

    /**
     * Sends one part of streamLength bytes under partNumber. The stream is read through an MD5
     * wrapper, so a digest of the bytes sent builds up as the request consumes them. Afterwards
     * that digest is compared with the server's ETag decoded from hex. A decode error or a
     * mismatch throws BceClientException, so any response returned here passed the check.
     */
    fun uploadPart(
            appId: String,
            targetBucket: TargetBucket,
            objectKey: String,
            config: BosClientConfiguration,
            uploadId: String,
            stream: InputStream,
            streamLength: Long,
            partNumber: Int,
            callback: BosProgressCallback
    ): UploadPartResponse {
        val parameters = HashMap<String, String>()
        parameters["partNumber"] = partNumber.toString()
        parameters["uploadId"] = uploadId
        Logger.i(appId, TAG, "uploadPart, uploadId: $uploadId, partNumber: $partNumber")
        val options = createRequestOptions(
                config,
                targetBucket,
                objectKey,
                "PUT",
                streamLength,
                parameters
        )
        // The digest covers only bytes read through this wrapper, so it must wrap the stream
        // before the request reads it.
        val digestInputStream = MD5DigestCalculatingInputStream(stream)
        options.content = RestartableResettableInputStream(digestInputStream)
        val response = BosRequester.obtain(options, config)
                .execute(UploadPartResponse::class.java, callback)
        //客户端计算的MD5
        val contentMD5 = digestInputStream.md5Digest

        //响应中的MD5
        val tagMD5 = try {
            // A 32-character hex ETag decodes to the 16 bytes of an MD5 digest. A null ETag gives
            // null here, which fails the comparison below whenever a digest was computed.
            response.metadata.eTag?.toCharArray()?.decodeHex()
        } catch (e: Exception) {
            throw BceClientException(
                    "Unable to verify integrity of data upload: ${e.message}",
                    e
            )
        }
        if (!contentMD5.contentEquals(tagMD5)) {
            throw BceClientException(
                    "Unable to verify integrity of data upload.  Client "
                            + "calculated content hash didn't match hash calculated by Baidu BOS. "
                            + "You may need to delete the data stored in Baidu BOS."
            )
        }
        response.eTag = response.metadata.eTag ?: ""
        response.crc32 = response.metadata.crc32 ?: 0
        // The part number is stored with the ETag so both are returned together for the part.
        response.partNumber = partNumber
        return response
    }
}
