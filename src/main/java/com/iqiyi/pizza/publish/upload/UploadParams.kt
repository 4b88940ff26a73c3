/*
 * Bundles what one upload needs: the video and cover URLs, the Feed being published, the server
 * API, audio and SIP details, and the success, optional progress and failure callbacks.
 */
package com.iqiyi.pizza.publish.upload

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.SipAccountInfo

data class UploadParams (
    val videoUrl: String? = "",
    val coverUrl: String? = "",
    val feed: Feed,
    val localCoverTime: Long,
    val uploadVideoServerApi: String,
    val audioFileId: String? = "",
    val syncBaselineEnabled: Int,
    val sipAccountInfo: SipAccountInfo? = null,
    val uploadSuccessAction: (Int, Any?) -> Unit,
    val uploadProgressAction: ((Int, Long, Long, Int, Int) -> Unit)? = null,
    val uploadFailureAction: (Int, String?) -> Unit
)
