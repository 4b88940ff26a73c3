/*
 * Reports the albums that were displayed as the "album_blk" block. Null ids become empty strings
 * so the id list and the positions list keep the same length, and the controller's refreshing flag
 * is passed along with them.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import kotlinx.coroutines.CoroutineScope

class AlbumExposureCallback(
    private val result: PaginationResult<Album>,
    private val index: Int,
    private val controller: ProfileAlbumViewController,
    private val scope: CoroutineScope
) : (List<String?>, List<Int>) -> Unit {

    override fun invoke(list: List<String?>, positionList: List<Int>) {
        DisplayBlockReporter.reportHomeBlock(controller.refreshing, "album_blk", list.map { it ?: "" }, positionList)
    }
}
