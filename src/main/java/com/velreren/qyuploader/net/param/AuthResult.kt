package com.velreren.qyuploader.net.param

import com.google.gson.annotations.SerializedName

/**
 * An oven access token from the upload-params server; expiredAt is epoch milliseconds.
 */
data class AuthResult(
        @SerializedName("expired_at")
        val expiredAt: Long,
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("refresh_token")
        val refreshToken: String
)
