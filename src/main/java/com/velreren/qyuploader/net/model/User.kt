package com.velreren.qyuploader.net.model

/**
 * Owner of a multipart upload, as listParts returns it.
 */
data class User(var id: String? = null, var displayName: String? = null)
