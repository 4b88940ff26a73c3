package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

/**
 * The metadata sent for an uploaded file once its upload completes.
 */
data class UserMetaParam(
        @SerializedName("file_id")
        val fileId: String,
        @SerializedName("device_model")
        val deviceModel: String?,
        @SerializedName("device_id")
        val deviceId: String?,
        val title: String?,
        val description: String?,
        val latitude: Double?,
        val longitude: Double?,
        val language: String?
)
