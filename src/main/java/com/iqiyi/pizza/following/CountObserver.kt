/*
 * Forwards each non-null pair of key and count to both of the fragment's adapters as publish
 * progress; a null value is ignored.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer

class CountObserver(private val fragment: FollowingFeedFragment) : Observer<Pair<String, Int>?> {

    override fun onChanged(p: Pair<String, Int>?) {
        p?.let { pair ->
            fragment.adapter?.updatePublishProgress(pair.first, pair.second)
            fragment.placeholderAdapter?.updatePublishProgress(pair.first, pair.second)
        }
    }

}
