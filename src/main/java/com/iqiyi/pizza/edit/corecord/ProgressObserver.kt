package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Observer

/**
 * After a clip is inserted, replaced or deleted the list and playback queue are rebuilt, and the
 * clip at the posted index is the one to play next (CoRecordPlayerListener seeks to it).
 */
internal class ProgressObserver(private val activity: CoRecordPreviewActivity) : Observer<Int> {

    override fun onChanged(index: Int?) {
        if (index == null) return
        activity.refreshEditor()
        activity.selectedIndex = index
    }
}
