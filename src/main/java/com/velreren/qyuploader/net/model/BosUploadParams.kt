/*
 * Bundles an endpoint, bucket and object id with a nested BosCredential; Gson maps each from its
 * annotated JSON key.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class BosUploadParams(
    @SerializedName("endpoint")
    var endpoint: String,
    @SerializedName("bucket")
    var bucket: String,
    @SerializedName("object_id")
    var objectId: String,
    @SerializedName("credential")
    var credential: BosCredential
)
