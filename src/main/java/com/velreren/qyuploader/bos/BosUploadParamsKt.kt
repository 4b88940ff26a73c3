/*
 * Null-tolerant readiness checks: a null receiver is never ready, and the credentials and the
 * bucket each need all their required strings non-empty.
 */
package com.velreren.qyuploader.bos

/**
 * 是否就绪
 */
fun BosUploadParams?.isReady() : Boolean {
    this ?: return false
    // Elvis binds tighter than &&, so a missing part counts as false.
    return bosCredentials?.isReady() ?: false
            && targetBucket?.isReady() ?: false
}

/**
 * 是否就绪
 */
fun BosSTSCredentials?.isReady() : Boolean {
    this ?: return false
    return accessKeyId.isNotEmpty() && secretAccessKey.isNotEmpty()
            && sessionToken.isNotEmpty()
}

/**
 * 是否就绪
 */
fun TargetBucket?.isReady() : Boolean {
    this ?: return false
    return endPoint.isNotEmpty() && bucketName.isNotEmpty()
}
