/*
 * Runnable that makes the multi-video dialog's thumbnail adapter redraw, if an adapter exists.
 */
package com.iqiyi.pizza.edit.videocut.dialog

internal class MultiAdapterRefreshTask(private val videoCutDialog: MultiVideoCutDialog) : Runnable {
    override fun run() {
        videoCutDialog.thumbnailAdapter?.notifyDataSetChanged()
    }
}
