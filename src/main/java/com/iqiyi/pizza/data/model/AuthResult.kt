/*
 * Holds an access token, its refresh token and an expiry time.
 */
package com.iqiyi.pizza.data.model

data class AuthResult(
        val expiredAt: Long,
        val accessToken: String,
        val refreshToken: String
)
