/*
 * Reports a click pingback named after the tab index, then selects that tab through the activity.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class TabClickListener(val tabIndex: Int, val activity: SearchActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        // Any index other than 0 or 1 reports as the video block.
        val block = when(tabIndex) {
            0 -> "user_rebtn"
            1 -> "album_rebtn"
            //视频
            else -> "video_rebtn"
        }

        PingbackReporter.reportSearchRecommend(block)
        activity.updateTabs(tabIndex)
    }
}
