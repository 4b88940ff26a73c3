package com.iqiyi.pizza.app.share

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Loads the cover URL for the given channel as a job of the given scope
internal fun BottomSheetShareAdapter.GridItemViewHolder.shareCoverUrlJob(scope: CoroutineScope, channel: String?) =
    scope.async {
        // Returns a Deferred. The load is a child of scope and is cancelled with it.
        loadShareCoverUrl(channel)
    }
