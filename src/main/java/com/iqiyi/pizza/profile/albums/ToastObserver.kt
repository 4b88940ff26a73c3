/*
 * Logs each message, null included, and shows non-null ones as a toast on
 * AppContext.sharedInstance rather than on the fragment's context.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2

class ToastObserver(private val owner: ProfileFragment) : Observer<String> {
    override fun onChanged(it: String?) {
        Logger2.debug(owner.javaClass, "profile toast: $it")
        it?.apply {
            AndroidUtils.showToast(AppContext.sharedInstance, this)
        }
    }

}
