/*
 * Exposure callback that passes the list of shown ids to DisplayBlockReporter.reportSubscribeHome.
 */
package com.iqiyi.pizza.album.feed

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal object AlbumExposureReporter : (List<String>, List<Int>) -> Unit {

    override fun invoke(list: List<String>, positionList: List<Int>) {
        DisplayBlockReporter.reportSubscribeHome(list)
    }
}
