/*
 * Passes each non-null Int to AndroidUtils.showFormattedToast with no format arguments, and skips
 * values that arrive while the fragment has no context.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.AndroidUtils

class ToastMessageObserver(private val fragment: MusicGroupFragment): Observer<Int?> {
    override fun onChanged(it: Int?) {
        if (it != null && fragment.context != null) {
            AndroidUtils.showFormattedToast(fragment.context!!, it, emptyArray())
        }
    }
}
