/*
 * Gson fills host and cloudControlConfig from the JSON keys host and cloud_control_config; only
 * host is nullable.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class OvenUploadParams(
        @SerializedName("host")
        var host: String?,
        @SerializedName("cloud_control_config")
        var cloudControlConfig: CloudControlConfig
)
