/*
 * Passes only true values on to the panel's sendPostPushEvent, ignoring false and null.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer

internal class EnabledChangeObserver(private val callback: BonusPanelCallback) : Observer<Boolean> {
    override fun onChanged(changed: Boolean?) {
        if (true == changed) {
            callback.panel.sendPostPushEvent()
        }
    }
}
