/*
 * Receives the draft id after a video draft save. With an id, it records the draft folder on the
 * activity. It then builds a PublishPageModel from the activity's feed, cover, link key and sync
 * mode plus this callback's path, size and bitrate, and queues a PublishPageInfo through
 * mainViewController.addPublish. A null id logs and shows a publish-failure toast.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.data.model.PublishPageModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.AndroidUtils
import java.io.File

internal class PublishDraftCallback(private val draftPath: String?, private val width: Int, private val height: Int, private val bitrate: Int, private val activity: MainActivity) : (String?) -> Unit {
    override fun invoke(draftId: String?) {
        LogFacade.publishInfo("MainActivity", "jump2Publish, manuallySaveVideoDraft success")
        if (draftId != null) {
            // The saved draft's folder, named by its createTime: the id its publish state and removal take.
            activity.draftDir = File(draftId).parent
            val draftDir = activity.draftDir
            // Example: draftId /a/b/c/d gives draftDir /a/b/c and identifier c.
            val identifier = File(draftDir).name
            val feed: Feed? = activity.feedDetail
            val pageModel = PublishPageModel(
                    feed, "", activity.localCoverUrl
                    ?: "", activity.localCoverTime, activity.linkController.linkKey ?: "",
                    draftPath ?: "", activity.syncMode, activity.draftDir ?: "", width, height, bitrate
            )
            val info = PublishPageInfo(identifier, pageModel, 0)
            LogFacade.publishInfo("MainActivity", "publish video: id: ${info.id}, width: $width, height: $height, bitrate: $bitrate")
            activity.mainViewController.addPublish(info)
        } else {
            LogFacade.publishDebug("MainActivity", "jump2Publish, manuallySaveVideoDraft error")
            AndroidUtils.showToastWithGravity(activity, activity.resources.getString(R.string.publish_fail_desc))
        }
        // Runs on both branches, so VideoEditDraftManager drops the edit data even when no draft
        // id came back.
        VideoEditDraftManager.getInstance().discardEditData(activity)
    }
}
