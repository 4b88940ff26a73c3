/*
 * Converts JSON response bodies into response objects with Gson and builds the JSON body listing
 * uploaded parts. load reads a stream into one string and hands it to loadFromString, which
 * chooses a branch by the response's runtime type and copies the parsed fields onto the caller's
 * instance. loadError parses an error body into BosFailure, or null when the body is empty.
 * buildPartETagsJsonStr serialises part numbers and eTags with org.json.
 */
package com.velreren.qyuploader.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.bos.BosResponse
import com.velreren.qyuploader.net.bos.model.BosFailure
import com.velreren.qyuploader.net.bos.model.PartETag
import com.velreren.qyuploader.net.model.CompleteMultipartUploadResponse
import com.velreren.qyuploader.net.model.InitiateMultipartUploadResponse
import com.velreren.qyuploader.net.model.ListPartsResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.text.ParseException

/**
 * 用于json处理
 */
object JsonUtils {

    /**
     * 从输入流中加载json数据
     */
    @Throws(IOException::class,
        NoSuchMethodException::class, IllegalAccessException::class,
        IllegalArgumentException::class, InvocationTargetException::class,
        JSONException::class, ParseException::class)
    fun load(stream: InputStream?, response: BosResponse) {
        val buffer = StringBuffer()

        // A null stream leaves the response untouched; lines are concatenated without separators,
        // since readLine strips the line breaks.
        stream?.apply {
            var line: String?
            val reader = BufferedReader(InputStreamReader(this))
            while ((reader.readLine().also { line = it }) != null) {
                buffer.append(line)
            }
            // The stream is closed here after reading, so the caller cannot read it again.
            this.close()

            val jsonStr = buffer.toString()
            loadFromString(jsonStr, response)
        }
    }

    /**
     * 从输入流中加载json数据
     */
    @Throws(IOException::class, JSONException::class)
    fun loadError(content: InputStream): BosFailure? {
        val reader = BufferedReader(InputStreamReader(content))
        var line: String?
        val buffer = StringBuffer()
        while (reader.readLine().also { line = it } != null) {
            buffer.append(line)
        }

        // An empty body returns null instead of being parsed.
        if (buffer.isEmpty()) return null

        return Gson().fromJson<BosFailure>(buffer.toString(), object: TypeToken<BosFailure>(){}.type)
    }

    /**
     * 将分块上传后得到的数据封装为json字符串
     */
    @Throws(JSONException::class)
    fun buildPartETagsJsonStr(partETags: List<PartETag>): String {
        // Output shape is {"parts":[{"eTag":...,"partNumber":...},...]} in list order; an empty
        // list gives {"parts":[]}.
        val contentArray = JSONArray()
        val content = JSONObject()
        for (partETag in partETags) {
            val part = JSONObject()
            part.put("eTag", partETag.eTag)
            part.put("partNumber", partETag.partNumber)
            contentArray.put(part)
        }
        content.put("parts", contentArray)
        return content.toString()
    }

    /**
     * 将json字符串转换为对应的对象，方便使用
     */
    @Throws(JSONException::class)
    fun loadFromString(str: String, response: BosResponse) {
        // Gson builds a new object, so each branch parses into a fresh instance of the same class
        // and copies its fields onto the caller's response; responses of any other type are left
        // unchanged.
        when (response) {
            is InitiateMultipartUploadResponse -> {
                val genResponse = Gson().fromJson<InitiateMultipartUploadResponse>(str,
                    object: TypeToken<InitiateMultipartUploadResponse>(){}.type)
                genResponse.apply {
                    response.bucketName = this.bucketName
                    response.key = this.key
                    response.uploadId = this.uploadId
                }
            }

            is CompleteMultipartUploadResponse -> {
                val genResponse = Gson().fromJson<CompleteMultipartUploadResponse>(
                    str, object: TypeToken<CompleteMultipartUploadResponse>(){}.type
                )
                genResponse.apply {
                    response.bucketName = this.bucketName
                    response.key = this.key
                    response.location = this.location
                    response.eTag = this.eTag
                }
            }

            is ListPartsResponse -> {
                val genResponse = Gson().fromJson<ListPartsResponse>(
                    str, object: TypeToken<ListPartsResponse>(){}.type
                )
                genResponse.apply {
                    response.bucketName = this.bucketName
                    // All listed fields are copied, and the parts list is assigned by reference,
                    // so the caller's response holds the same list as the parsed object.
                    response.initiated = this.initiated
                    response.isTruncated = this.isTruncated
                    response.key = this.key
                    response.maxParts = this.maxParts
                    response.nextPartNumberMarker = this.nextPartNumberMarker
                    response.owner = this.owner
                    response.partNumberMarker = this.partNumberMarker
                    response.storageClass = this.storageClass
                    response.parts = this.parts
                    response.uploadId = this.uploadId
                }
            }
        }
    }
}
