/*
 * When run, it clears the preview selection by setting the activity's selectedIndex to -1.
 */
package com.iqiyi.pizza.edit.corecord

class PreviewPositionTask(val listener: CoRecordPlayerListener) : Runnable {

    override fun run() {
        updateSelectedIndex(listener.activity, -1)
    }

}

internal fun updateSelectedIndex(activity: CoRecordPreviewActivity, index: Int) {
    activity.selectedIndex = index
}
