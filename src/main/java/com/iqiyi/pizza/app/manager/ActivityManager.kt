/*
 * Tracks activities through weak references; clearing finishes each one still reachable, then
 * exits the process.
 */
package com.iqiyi.pizza.app.manager

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityManager {

	private val activities = LinkedList<WeakReference<Activity>>()

	fun addActivity(ac: Activity) {
		activities.add(WeakReference(ac))
	}

	fun removeActivity(ac: Activity) {
		// Also drops entries whose activity was already collected.
		activities.removeAll { it.get() === ac || it.get() == null }
	}

	fun clearActivityList() {
		for (wr in activities) {
			wr.get()?.let {
				it.finish()
			}
		}
		activities.clear()
		System.exit(0)
	}
}
