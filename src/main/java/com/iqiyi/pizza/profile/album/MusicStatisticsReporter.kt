/*
 * Function value for music block clicks on the album detail screen. It calls
 * DisplayBlockReporter.reportMusicVelist with the "music_velblk" block, the activity's sourceInfo
 * and the given lists.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal class MusicStatisticsReporter(private val activity: AlbumDetailActivity) : (Int, List<String>, List<Int>) -> Unit {
    override fun invoke(musicId: Int, list: List<String>, positionList: List<Int>) = reportMusicClick(musicId, list, positionList)

    private fun reportMusicClick(musicId: Int, list: List<String>, positionList: List<Int>)
            = DisplayBlockReporter.reportMusicVelist("music_velblk", positionList, activity.sourceInfo, list, positionList)
}
