/*
 * Shows each non-null toast message posted by the controller on the find-friends activity; null
 * values are skipped.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.showToastWithGravity

class ToastMessageObserver(
        private val activity: FindFriendsActivity) : Observer<String> {

    override fun onChanged(it: String?) {
        it?.apply {
            showToastWithGravity(
                    activity, it)
        }
    }
}
