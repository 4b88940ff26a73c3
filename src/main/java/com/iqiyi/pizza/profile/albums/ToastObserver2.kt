/*
 * A single shared observer that shows each non-null message as a toast, using the application-wide
 * AppContext instance. Null messages are dropped.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils

/**
 * 提示的通知
 *
 */
internal object ToastObserver2 : Observer<String> {
    override fun onChanged(t: String?) {
        if (t != null) {
            AndroidUtils.showToastWithGravity(AppContext.sharedInstance, t)
        }
    }
}
