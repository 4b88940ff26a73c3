/*
 * Runnable that makes the single-video dialog's thumbnail adapter redraw, if an adapter exists.
 */
package com.iqiyi.pizza.edit.videocut.dialog

internal class AdapterRefreshTask(private val videoCutDialog: SingleVideoCutDialog) : Runnable {

    override fun run() {
        videoCutDialog.thumbnailAdapter?.notifyDataSetChanged()
    }
}
