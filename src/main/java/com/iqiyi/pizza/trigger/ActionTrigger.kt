/*
 * LiveData whose trigger runs the optional action, then signals observers with null.
 */
package com.iqiyi.pizza.trigger

import android.arch.lifecycle.MutableLiveData

class ActionTrigger(private val action: (() -> Unit)? = null) : MutableLiveData<Void>() {

    fun trigger() {
        action?.invoke()
        value = null
    }

}
