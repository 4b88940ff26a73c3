/*
 * When run, resets the search activity's views, reaching the activity through the text watcher.
 */
package com.iqiyi.pizza.publish

class FollowingSearchRunnable(val owner: SearchTextWatcher) : Runnable {
    override fun run() {
        owner.activity.resetViews()
    }
}
