/*
 * Sends a chose_gender pingback on each gender radio change, whichever button was checked.
 */
package com.iqiyi.pizza.profile

import android.widget.RadioGroup
import com.iqiyi.pizza.statistics.PingbackReporter

internal object GenderCheckListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        PingbackReporter.reportDataDetail("chose_gender")
    }
}
