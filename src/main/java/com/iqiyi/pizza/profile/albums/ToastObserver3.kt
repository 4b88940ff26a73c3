/*
 * Logs every posted message, writing null as empty, then shows each non-null message as a toast
 * through the shared AppContext instance.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util.showToastWithGravity

internal class ToastObserver3(private val fragment: ProfileVideoFragment) : Observer<String> {

    override fun onChanged(t: String?) {
        Logger2.info(fragment.javaClass, "observableToast ${t?:""}")
        t ?: return
        AppContext.sharedInstance.showToastWithGravity(t)
    }
}
