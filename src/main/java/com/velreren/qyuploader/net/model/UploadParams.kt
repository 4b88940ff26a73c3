package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

/**
 * @description 服务器返回的上传参数
 */
data class UploadParams(
    /**
     * OSS类型
     */
    @SerializedName("oss_type")
    var ossType: Int,

    /**
     * ovenAccessToken
     */
    @SerializedName("access_token")
    var ovenAccessToken: String,
    /**
     * 存储的内容参数
     */
    @SerializedName("params")
    var params: Any?
)
