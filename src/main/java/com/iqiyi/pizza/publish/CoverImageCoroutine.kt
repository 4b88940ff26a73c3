/*
 * Loads the image at imagePath into the activity's rounded iv_video view, passing the launcher
 * icon resource along; it does nothing when that view is not found.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.util.loadWithRadius

class CoverImageCoroutine(
        private val imagePath: String,
        private val activity: FeedPublishActivity) {

    fun invokeSuspend() {

        activity.findViewById<RoundImageView?>(ViewIds.iv_video)?.let {
            it.loadWithRadius(imagePath, R.mipmap.ic_launcher)
        }
    }
}
