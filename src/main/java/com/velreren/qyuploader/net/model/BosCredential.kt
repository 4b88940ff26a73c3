/*
 * Carries an access key, secret key, session token and expiry, which Gson maps from the snake_case
 * keys annotated below.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName

data class BosCredential(
    @SerializedName("access_key_id")
    var accessKeyId: String,
    @SerializedName("expire_time")
    var expireTime: Long,
    @SerializedName("secret_access_key")
    var secretAccessKey: String,
    @SerializedName("session_token")
    var sessionToken: String
)
