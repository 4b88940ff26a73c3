/*
 * Treats each non-null string as the key of a failed publish and marks that key failed in both
 * adapters.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer

class MessageObserver(private val fragment: FollowingFeedFragment) : Observer<String?> {

    override fun onChanged(s: String?) {
        s?.let {
            fragment.adapter?.onPublishFail(it)
            fragment.placeholderAdapter?.markPublishFailed(it)
        }
    }

}
