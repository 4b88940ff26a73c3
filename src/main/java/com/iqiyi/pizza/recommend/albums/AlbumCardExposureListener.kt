/*
 * Forwards card exposure events to DisplayBlockReporter, tagged with the id of the card at the
 * given position in the controller's card list. If the position is outside that list, getOrNull
 * yields null and the id is sent as the string "null".
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.LinearLayoutManager
import com.iqiyi.pizza.statistics.DisplayBlockReporter

/**
 * Data cards exposure listener.
 */
internal class AlbumCardExposureListener(
        private val owner: AlbumHomeFragment,
        private val layoutManager: LinearLayoutManager
) : (Int, List<String>, List<Int>) -> Unit {

    override fun invoke(position: Int, items: List<String>, positionList: List<Int>) {
        DisplayBlockReporter.instance.reportCardBlock(items, owner.viewController.cards.getOrNull(position)?.cardId.toString(), positionList)
    }
}
