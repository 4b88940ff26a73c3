package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.log.Logger
import com.iqiyi.pizza.util.showToastWithGravity

internal class ToastObserver3(private val fragment: ProfileVideoFragment) : Observer<String> {

    override fun onChanged(t: String?) {
        // Null messages are logged as empty but never shown; the toast uses the application
        // context.
        Logger.info(fragment.javaClass, "observableToast ${t?:""}")
        t ?: return
        AppContext.sharedInstance.showToastWithGravity(t)
    }
}
