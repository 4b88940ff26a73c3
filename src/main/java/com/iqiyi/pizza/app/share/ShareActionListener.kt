/*
 * Callbacks for share-sheet actions: dismissal, five social share targets, copying the link,
 * downloading the video and reporting, each receiving the ShareData.
 */
package com.iqiyi.pizza.app.share

interface ShareActionListener {
    fun onDismiss()
    fun onShareWeChat(data: ShareData)
    fun onShareWeChatMoments(data: ShareData)
    fun onShareWeibo(data: ShareData)
    fun onShareQq(data: ShareData)
    fun onShareQqZone(data: ShareData)

    fun onCopyLink(data: ShareData)
    fun onDownloadVideo(data: ShareData)
    fun onReport(data: ShareData)
}
