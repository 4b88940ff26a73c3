package com.velreren.qyuploader.bos

/**
 * 上传到服务器的BOS信息
 */
data class TargetBucket(
    var endPoint: String,       // 服务域名
    var bucketName: String,     // 存储空间
)
