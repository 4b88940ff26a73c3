/*
 * Receives the uploader's events for one item, chosen by index in the owning dialog's items. Each
 * event updates that item's progress or file id through launchOnMain and then pushes the whole
 * list back to the adapter. Ping-back events are ignored.
 */
package com.iqiyi.pizza.app.view

import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.R
import com.velreren.qyuploader.QYUploadCallback
import com.velreren.qyuploader.data.model.PendingFeed

class UploadCallback(private val owner: StartUploadCoroutine, private val index: Int) : QYUploadCallback {

    override fun onUploadSuccess(code: Int, result: PendingFeed) {
        // Only code 0 counts as success. Any other code leaves the item unchanged.
        if (code == 0) {
            // A missing file id is submitted and stored as an empty string.
            StatisticsRepo.submitFeedEvent(result.fileId ?: "")
            launchOnMain {
                owner.dialog.items[index].progress = 100
                owner.dialog.items[index].fileId = result.fileId ?: ""
                owner.dialog.adapter?.setItems(owner.dialog.items)
            }
        }
    }

    override fun onPingBack(feed: PendingFeed, id: Int, fileExist: Boolean, path: String?, fileSize: Long, pictureNum: Int, dfu: String?, type: String?, result: Int) {

    }

    override fun onUploadFailure(code: Int, message: String) {
        // Resets the failed item and shows the failure text in place of its file id
        launchOnMain {
            owner.dialog.items[index].progress = 0
            owner.dialog.items[index].fileId = owner.dialog.context.getString(R.string.local_media_upload_fail)
            owner.dialog.adapter?.setItems(owner.dialog.items)
        }
    }

    override fun onUploadProgress(stage: Int, progress: Long, total: Long, sliceIndex: Int, sliceCount: Int) {
        Logger2.debug(UploadCallback::class.java, "stage: $stage, progress: $progress, total: $total")
        // Overall percentage across all slices
        val percent = ((sliceIndex * 100 / sliceCount) + (progress * 100 / total / sliceCount)).toInt()
        launchOnMain {
            owner.dialog.items[index].progress = percent
            owner.dialog.adapter?.setItems(owner.dialog.items)
        }
    }
}
