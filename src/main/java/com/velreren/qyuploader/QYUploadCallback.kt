/*
 * Declares the listener for upload events: progress, success with the uploaded PendingFeed,
 * failure with an error message, and a ping-back notification about a feed's file.
 */
package com.velreren.qyuploader

import com.velreren.qyuploader.data.model.PendingFeed

/**
 * Sizes in onUploadProgress are in kilobytes, and the step arguments give the current step out of
 * the total.
 */
interface QYUploadCallback {

    /**
     * 上传成功后的返回
     *
     * @param flag
     * @param feed
     */
    fun onUploadSuccess(flag: Int, feed: PendingFeed)

    /**
     * 上传进度回调
     */
    fun onUploadProgress(flag: Int, uploadKB: Long, totalSizeKB: Long, currentStep: Int, totalStep: Int)

    /**
     * 上传失败回调
     */
    fun onUploadFailure(flag: Int, errorMsg: String)

    /**
     *发送Pignback后回调,可删除已完成的数据
     */
    fun onPingBack(feed: PendingFeed, id: Int, fileExist: Boolean, path: String?, fileSize: Long, pictureNum: Int, dfu: String?, type: String?, result: Int)
}
