/*
 * Restyles the two draft tabs when the radio selection changes. The checked tab's indicator is
 * made visible and its label set to 16dp bold. The other tab's indicator is hidden and its label
 * set to 14dp regular. Each branch sends its own pingback first. Any other checkedId changes no
 * styling, but the empty state is still refreshed after every change.
 */
package com.iqiyi.pizza.profile

import android.util.TypedValue
import android.widget.RadioButton
import android.widget.RadioGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Checked listener of the radio group.
 */
internal class TabCheckedListener(private val activity: DraftListActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId) {
            R.id.rb_feed -> {
                PingbackReporter.reportDraft("video_btn", "video_blk")
                activity.findViewById<android.view.View>(ViewIds.v_indicator1).setVisibleOrInvisible(true)
                activity.findViewById<android.view.View>(ViewIds.v_indicator2).setVisibleOrInvisible(false)
                (activity.findViewById<android.view.View>(ViewIds.rb_feed) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                (activity.findViewById<android.view.View>(ViewIds.rb_feed) as RadioButton).paint.isFakeBoldText = true
                (activity.findViewById<android.view.View>(ViewIds.rb_proto) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                (activity.findViewById<android.view.View>(ViewIds.rb_proto) as RadioButton).paint.isFakeBoldText = false
            }
            // Mirrors the rb_feed branch with the two tabs' roles swapped.
            R.id.rb_proto -> {
                PingbackReporter.reportDraft("vscene_btn", "vscene_blk")
                activity.findViewById<android.view.View>(ViewIds.v_indicator1).setVisibleOrInvisible(false)
                activity.findViewById<android.view.View>(ViewIds.v_indicator2).setVisibleOrInvisible(true)
                (activity.findViewById<android.view.View>(ViewIds.rb_feed) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                (activity.findViewById<android.view.View>(ViewIds.rb_feed) as RadioButton).paint.isFakeBoldText = false
                (activity.findViewById<android.view.View>(ViewIds.rb_proto) as RadioButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                (activity.findViewById<android.view.View>(ViewIds.rb_proto) as RadioButton).paint.isFakeBoldText = true
            }
            else -> { }
        }
        // This runs after either branch and also when no branch matched, so the empty state is
        // recomputed on every selection change.
        DraftListActivity.updateEmptyStateOf(activity)
    }
}
