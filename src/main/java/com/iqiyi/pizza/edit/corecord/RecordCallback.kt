/*
 * Handles the transition picker dialog in three ways. Selecting only previews a transition.
 * Confirming commits it to coRecordTrans, marks the draft dirty and saves it. Cancelling restores
 * the last committed transition.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.edit.corecord.view.TransDialog

class RecordCallback internal constructor(
    private val activity: CoRecordEditActivity
) : TransDialog.TransListener {
    override fun onConfirm() {
        activity.hideTransFragment()
        activity.coRecordTrans = activity.currentIndex
        activity.applyTransitionFromUi(activity.coRecordTrans)
        activity.draftDirty = true
        VideoEditDraftManager.getInstance().setCoRecordTrans(activity, activity.coRecordTrans)
    }

    override fun onCancel() {
        activity.hideTransFragment()
        // Resets currentIndex to the committed value so the preview and committed fields agree
        // again.
        activity.currentIndex = activity.coRecordTrans
        activity.applyTransitionFromUi(activity.coRecordTrans)
    }

    override fun onSelect(index: Int) {
        activity.currentIndex = index
        activity.applyTransitionFromUi(activity.currentIndex)
    }

}
