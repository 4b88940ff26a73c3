/*
 * Shows each non-null integer message as a formatted toast with no arguments, but only while
 * SearchMusicFragment still has a context; otherwise the message is dropped.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.AndroidUtils

/**
 * Observes toast messages for SearchMusicFragment.
 */
internal class ToastMessageObserver2(private val owner: SearchMusicFragment) : Observer<Int?> {

    /**
     * Receive messages.
     */
    override fun onChanged(message: Int?) {
        if (message != null) {
            val context = owner.context
            if (context != null) {
                AndroidUtils.showFormattedToast(context, message, emptyArray())
            }
        }
    }
}
