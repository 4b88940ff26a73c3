/*
 * Wraps one integer upload_policy value that Gson reads from JSON.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class CloudControlConfig(
    @SerializedName("upload_policy")
    var uploadPolicy: Int
)
