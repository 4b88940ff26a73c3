/*
 * Loads the image at coverPath into the activity's rounded video view, passing the launcher icon
 * resource along, and does nothing if that view is absent.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.util.loadWithRadius

internal fun loadCoverImage(activity: FeedPublishActivity, coverPath: String) {
    activity.findViewById<RoundImageView>(ViewIds.iv_video)?.loadWithRadius(coverPath,
            R.mipmap.ic_launcher)
}
