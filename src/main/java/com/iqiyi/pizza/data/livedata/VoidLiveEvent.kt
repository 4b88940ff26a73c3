/*
 * Fires events without a payload: call runs the optional callback, then sets null to notify
 * observers.
 */
package com.iqiyi.pizza.data.livedata

import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread

class VoidLiveEvent(private val callback: (() -> Unit)? = null): MutableLiveData<Void>() {

    @MainThread
    fun call() {
        callback?.invoke()
        value = null
    }

}
