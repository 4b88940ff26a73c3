/*
 * Delivers each value at most once: setValue raises a flag shared by all wrapped observers, and
 * whichever is notified first clears it and receives the value.
 */
package com.iqiyi.pizza.data.livedata

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import com.iqiyi.pizza.utils.debug
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>: MutableLiveData<T>() {

    // Set on each new value, cleared once an observer has been notified of it
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        if (hasActiveObservers()) {
            debug(javaClass, "Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, object: Observer<T> {
            override fun onChanged(o: T?) {
                // A new or reactivated observer finds the flag already cleared, so it does not
                // receive the old value again.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(o)
                }
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun call() {
        // Fires the event with a null payload.
        value = null
    }

}
