package com.velreren.qyuploader.bos

/**
 * BOS服务的临时AK密钥
 */
data class BosSTSCredentials (
    var accessKeyId: String,        // AK
    var secretAccessKey: String,    // SK
    var sessionToken: String,       // 防串改令牌
    var expireTime: Long            // 有效期
)
