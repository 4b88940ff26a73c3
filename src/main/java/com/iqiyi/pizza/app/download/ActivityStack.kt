package com.iqiyi.pizza.app.download

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityStack {
    /** The callers' name for this object. */
    val instance: ActivityStack get() = this
    /**
     * Weak references let finished activities be collected, so an entry's get() may return null.
     */
    private var activities: LinkedList<WeakReference<Activity>> = LinkedList()

    fun addActivity(ac: Activity) {
        activities.add(WeakReference(ac))
    }

    fun removeActivity(ac: Activity) {
        // WeakReference has no value equality, so match on the referenced activity
        activities.removeAll { it.get() === ac }
    }

    fun finishAll() {
        activities.forEach {
            it.get()?.finish()
        }
        activities.clear()
        // Ends the whole process after finishing every activity that is still reachable.
        System.exit(0)
    }
}
