/*
 * Close callback from the cut fragment: it dismisses the cut view, then rebuilds the playback
 * queue.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.edit.corecord.view.CoRecordCutFragment

class PreviewActionCallback(private val activity: CoRecordPreviewActivity)
    : CoRecordCutFragment.CloseListener {

    override fun onFinished() {
        activity.dismissCut()
        activity.rebuildPlaybackQueue()
    }

}
