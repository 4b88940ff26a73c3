/*
 * Carries the values that initUploadCommonParams copies into an uploader.
 */
package com.velreren.qyuploader.common

import com.velreren.qyuploader.data.model.PendingFeed

data class UploadCommonParams(val feed: PendingFeed?, val videoUrl: String?, val coverUrl: String?, val localCoverTime: Long, val useSlicing: Int)
