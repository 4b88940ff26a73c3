/*
 * A function object that reports user exposure: invoke forwards to reportUserExposure, which
 * passes the string list and its positions to the display block reporter under user_reblk.
 */
package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal object ExposureReporter2 : (Int, List<String>, List<Int>) -> Unit {

    fun reportUserExposure(id: Int, list: List<String>, positionList: List<Int>) {
        DisplayBlockReporter.instance.reportSearchRe("user_reblk", list, positionList)
    }

    override fun invoke(id: Int, list: List<String>, positionList: List<Int>) {
        reportUserExposure(id, list, positionList)
    }
}
