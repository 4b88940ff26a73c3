package com.iqiyi.pizza.camera

// Refreshes the upload video info and returns the cover shown on the upload button.
internal suspend fun CameraActivity.loadDeferredState(): String {
    // Assigned before the cover is read, so the returned cover follows the refreshed info.
    uploadVideoInfo = loadUploadVideoInfo()
    return uploadVideoCover
}
