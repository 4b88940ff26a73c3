/*
 * Shows each non-null message posted to it as a toast on the activity; null values are skipped.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.AndroidUtils

class ToastObserver(private val activity: ContactFriendsActivity) : Observer<String> {
    override fun onChanged(message: String?) {
        message?.let {
            AndroidUtils.showToastWithGravity(activity, message)
        }
    }
}
