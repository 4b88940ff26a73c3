package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

/**
 * @description 上传定位信息
 */
data class UploadLocation(
    /**
     * 纬度
     */
    @SerializedName("latitude")
    var latitude: Double,
    /**
     * 经度
     */
    @SerializedName("longitude")
    var longitude: Double
)
