/*
 * Invoking it with a Boolean shows or hides the activity's record-same text view.
 */
package com.iqiyi.pizza.discovery.topic

import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal class RecordSameVisibilityToggler(private val activity: TopicDetailActivity) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        // The view is looked up anew on every call, so nothing is cached between calls.
        val tvRecord = activity.findViewById<TextView>(ViewIds.tv_record_same)
        tvRecord.setVisibleOrInvisible(visible)
    }

}
