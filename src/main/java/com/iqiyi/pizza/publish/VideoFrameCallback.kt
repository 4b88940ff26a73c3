/*
 * Handles a frame extracted for the publish cover. The bytes are saved as an image file, that path
 * is stored on the owner's FeedPublishActivity, and the resulting local URL is shown in the cover
 * view and saved to PrefSettings. After that, the cover listener may be told the URL, and the
 * activity is marked cover-ready.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.videoedit.FrameCallback

internal class VideoFrameCallback(val owner: CoverInitCoroutine) : FrameCallback {

    override fun onFrame(data: ByteArray, width: Int, height: Int, timeStamp: Long) {
        with(owner.activity) {
            val cover = ImageFileHelper.saveBytesAsImage(this, data, width, height)
            FeedPublishActivity.setCoverPath(this, cover)
            val localCoverUrl = FeedPublishActivity.getLocalCoverUrl(this)
            localCoverUrl?.let {
                // The cover view update is launched on the main dispatcher because it touches an
                // image view.
                launchWithContext(mainDispatcher()) {
                    loadCoverImage(this@with, localCoverUrl)
                    LogFacade.publishInfo("FeedPublishActivity",
                            "init cover success")
                }
                PrefSettings.PUBLISH_COVER_PATH = localCoverUrl
            }
            // The listener is called only when the stored cover time is 0, and a missing URL is
            // sent as an empty string.
            if (FeedPublishActivity.getLocalCoverTime(this).toInt() == 0)
                FeedPublishActivity.getCoverListener(this)
                        ?.onFilePath(FeedPublishActivity.getLocalCoverUrl(this@with) ?: "")
            FeedPublishActivity.setCoverReady(this, true)
            LogFacade.publishInfo("FeedPublishActivity",
                    "coverInitSucceed")
        }
    }
}
