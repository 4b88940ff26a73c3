/*
 * Updates the record-status label with the remaining recording time, rounded to the nearest
 * second.
 */
package com.iqiyi.pizza.scene

import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import java.text.SimpleDateFormat
import java.util.TimeZone

internal fun recordTimeCoroutine(activity: SceneCameraActivity, startOffset: Int) {
    // The label changes only while filterIndexData is 4; for any other value the label is left as
    // it was.
    if (activity.viewController.filterIndexData.value == 4) {
        // The UTC zone makes the millisecond count read as a duration. For example, maxDuration
        // 15000 and startOffset 3200 give 11800 + 500 = 12300, which shows "00 : 12".
        activity.findViewById<TextView>(ViewIds.tv_record_status).text =
                SimpleDateFormat("mm : ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .format(activity.maxDuration - startOffset + 500)
    }
}
