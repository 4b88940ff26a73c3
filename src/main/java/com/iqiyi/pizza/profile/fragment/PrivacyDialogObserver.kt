/*
 * Starts PrivacyDialogActivity from AppContext each time the observed LiveData emits; the Void
 * payload is ignored.
 */
package com.iqiyi.pizza.profile.fragment

import android.arch.lifecycle.Observer

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.permission.PrivacyDialogActivity

internal object PrivacyDialogObserver : Observer<Void> {
    override fun onChanged(t: Void?) {
        openPrivacyDialog(t)
    }

    private fun openPrivacyDialog(nothing: Void?) {
        PrivacyDialogActivity.start(AppContext)
    }
}
