/*
 * No-argument callback that shows the feed_disappear string as a toast on the given activity.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.utils.showFormattedToast

internal class FeedDisappearToastAction(private val activity: MainActivity): () -> Unit {
    override fun invoke() {
        activity.showFormattedToast(R.string.feed_disappear)
    }
}
