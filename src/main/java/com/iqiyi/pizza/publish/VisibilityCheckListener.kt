/*
 * Restyles the visibility radio group on each change. The chosen option turns bold, the hint text
 * and eye icon switch, and a public_btn click is reported with its status.
 */
package com.iqiyi.pizza.publish

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.StatisticsReporter

/**
 * 切换可见性
 */
class VisibilityCheckListener(private val activity: FeedPublishActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Compares the views found by id, so any checked id other than rb_public takes the private
        // branch. This includes -1, which RadioGroup passes when the check is cleared.
        if (activity.findViewById<RadioButton>(checkedId) == activity.findViewById<RadioButton>(R.id.rb_public)) {
            activity.findViewById<RadioButton>(R.id.rb_public).typeface = Typeface.DEFAULT_BOLD
            activity.findViewById<RadioButton>(R.id.rb_private).typeface = Typeface.DEFAULT
            activity.findViewById<TextView>(R.id.tv_private).setText(activity.getString(R.string.publish_private_hint_pub))
            activity.findViewById<ImageView>(R.id.iv_is_can_see).setImageResource(R.mipmap.ic_can_see)
            // public_status is reported as the string "1" here and as "0" in the private branch.
            StatisticsReporter.submitClickStatistic(getClickStatistic(activity, "publish_features", "public_btn"), HashMap<String, Any>().apply {
                put("public_status", "1")
            })
        } else {
            activity.findViewById<RadioButton>(R.id.rb_public).typeface = Typeface.DEFAULT
            // Mirrors the public branch: private turns bold, and the private hint and the
            // cannot-see icon are shown.
            activity.findViewById<RadioButton>(R.id.rb_private).typeface = Typeface.DEFAULT_BOLD
            activity.findViewById<TextView>(R.id.tv_private).setText(activity.getString(R.string.publish_private_hint_pri))
            activity.findViewById<ImageView>(R.id.iv_is_can_see).setImageResource(R.mipmap.ic_cannot_see)
            StatisticsReporter.submitClickStatistic(getClickStatistic(activity, "publish_features", "public_btn"), HashMap<String, Any>().apply {
                put("public_status", "0")
            })
        }
    }
}
