package com.iqiyi.pizza.app.share

/**
 * Actions offered by the share dialog. Each one except close receives the shared video's data,
 * which may be null.
 */
interface IShareCallback {

    /**
     * close share dialog
     */
    fun onShareDialogClose()

    /**
     * copy the link of this video to clipboard
     */
    fun onShareCopyLink(shareData: ShareData?)

    /**
     * report this video
     */
    fun onShareReportVideo(shareData: ShareData?)

    /**
     * set this video as private
     */
    fun onMakeVideoPrivate(shareData: ShareData?)

    /**
     * reset this video as public
     */
    fun  onMakeVideoPublic(shareData: ShareData?)

    /**
     * delete this video
     */
    fun onShareDeleteVideo(shareData: ShareData?)

    /**
     * add this video into an album
     */
    fun onShareAddAlbum(shareData: ShareData?)

    /**
     * reduce the recommended weigh
     */
    fun onShareReduceRecommend(shareData: ShareData?)

    /**
     * download the local video to phone
     */
    fun onShareLocalVideoDownload(shareData: ShareData?)

}
