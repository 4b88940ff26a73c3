/*
 * Pairs STS credentials with a target bucket; either may stay null until set.
 */
package com.velreren.qyuploader.bos

data class BosUploadParams(
    var bosCredentials: BosSTSCredentials? = null,
    var targetBucket: TargetBucket? = null
)
