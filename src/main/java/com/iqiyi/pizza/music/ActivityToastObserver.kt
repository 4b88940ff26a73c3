/*
 * Shows each non-null integer message posted to it as a formatted toast on MusicCategoryActivity,
 * with an empty argument array; null values are skipped.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.AndroidUtils

/**
 * Observes toast messages for MusicCategoryActivity.
 */
internal class ActivityToastObserver(private val activity: MusicCategoryActivity) : Observer<Int?> {

    /**
     * Receive messages.
     */
    override fun onChanged(message: Int?) {
        if (message != null) {
            AndroidUtils.showFormattedToast(activity, message, emptyArray())
        }
    }
}
