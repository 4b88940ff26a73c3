/*
 * Opens a web view for each emitted string, passing an empty string in place of null.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.utils.openWebView

internal class StringToastObserver(private val activity: MainActivity): Observer<String> {
    override fun onChanged(it: String?) {
        activity.openWebView("", it.orEmpty())
    }
}
