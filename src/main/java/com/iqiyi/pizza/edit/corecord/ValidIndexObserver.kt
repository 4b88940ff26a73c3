package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Observer

/**
 * A clip picked in the list is sought to, when its index names a clip.
 */
internal class ValidIndexObserver(private val activity: CoRecordPreviewActivity) : Observer<Int> {

    override fun onChanged(index: Int?) {
        if (index != null && index >= 0 && index < activity.viewModelController.items.size) {
            activity.seekToItem(index)
        }
    }
}
