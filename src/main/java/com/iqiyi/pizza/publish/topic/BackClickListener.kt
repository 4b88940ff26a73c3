/*
 * Closes the topic screen whenever its toolbar navigation icon is tapped.
 */
package com.iqiyi.pizza.publish.topic

import android.view.View

class BackClickListener(private val activity: TopicActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
