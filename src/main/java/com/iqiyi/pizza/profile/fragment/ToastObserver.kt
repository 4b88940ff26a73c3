/*
 * Shows each non-null string emitted by the observed LiveData as a toast on AppContext; null
 * values are ignored.
 */
package com.iqiyi.pizza.profile.fragment

import android.arch.lifecycle.Observer

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.ext.toast

internal object ToastObserver : Observer<String> {
    override fun onChanged(t: String?) {
        showToast(t)
    }

    private fun showToast(message: String?) {
        message?.let {
            AppContext.toast(it)
        }
    }
}
