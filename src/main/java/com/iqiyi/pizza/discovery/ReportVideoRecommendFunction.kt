package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.statistics.DisplayBlockReporter

object ReportVideoRecommendFunction {

    /**
     * Both lists go to the reporter as given, under the fixed block name.
     */
    fun reportVideoRecommend(index: Int, list: List<String>, positionList: List<Int>) {
        // Reports the shown items of the "video_reblk" block with their positions.
        DisplayBlockReporter.reportSearchRe("video_reblk", list, positionList)
    }

}
