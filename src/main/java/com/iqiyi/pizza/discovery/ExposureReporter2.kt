package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal object ExposureReporter2 : (Int, List<String>, List<Int>) -> Unit {

    /**
     * Sends the exposed entries and their positions under the user_reblk search block.
     */
    fun reportUserExposure(id: Int, list: List<String>, positionList: List<Int>) {
        DisplayBlockReporter.instance.reportSearchRe("user_reblk", list, positionList)
    }

    override fun invoke(p1: Int, p2: List<String>, p3: List<Int>) {
        reportUserExposure(p1, p2, p3)
    }
}
