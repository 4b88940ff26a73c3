/*
 * Sends a display-block report tagged music_velblk carrying the activity's source info, the item
 * list and the position list.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal class MusicBlockReporter(private val activity: MusicRefActivity)
    : Function3<Int, List<String>, List<Int>, Unit> {

    override fun invoke(oldSize: Int, list: List<String>, positionList: List <Int>) {
        DisplayBlockReporter.reportMusicVelist("music_velblk",
                positionList, activity.sourceInfo, list, positionList)
    }
}
