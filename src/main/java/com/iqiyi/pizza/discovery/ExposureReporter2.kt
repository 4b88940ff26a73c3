package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal object ExposureReporter2 : (Int, MutableList<String>, MutableList<Int>) -> Unit {

    /**
     * Sends the exposed entries and their positions under the user_reblk search block.
     */
    fun reportUserExposure(id: Int, list: MutableList<String>, positionList: MutableList<Int>) {
        DisplayBlockReporter.instance.reportSearchRe("user_reblk", list, positionList)
    }

    override fun invoke(p1: Int, p2: MutableList<String>, p3: MutableList<Int>) {
        reportUserExposure(p1, p2, p3)
    }
}
