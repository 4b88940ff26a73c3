package com.iqiyi.pizza.publish

import android.view.View

/**
 * Click listener that sends any click to the activity's onBackPressed.
 */
class BackClickListener(private val activity: FeedPublishActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
