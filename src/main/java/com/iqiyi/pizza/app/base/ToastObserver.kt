/*
 * Shared observer that shows each non-null message as a toast using the application context and
 * ignores null messages.
 */
package com.iqiyi.pizza.app.base

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils

/**
 * 通用提示Toast观察者
 */
internal object ToastObserver : Observer<String> {
    override fun onChanged(msg: String?) {
        msg?.apply {
            AndroidUtils.showToast(AppContext.sharedInstance, this)
        }
    }
}
