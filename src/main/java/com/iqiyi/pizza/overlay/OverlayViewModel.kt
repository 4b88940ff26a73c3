/*
 * Holds the overlay screen's state across configuration changes: a mutable copy of the shared edit
 * list from MvDataObservable, a second copy as videoModels, and the saved Total ranges, kept in a
 * CopyOnWriteArrayList so they can be iterated while changed.
 */
package com.iqiyi.pizza.overlay

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.share.sdk.videoedit.model.Total
import java.util.concurrent.CopyOnWriteArrayList

class OverlayViewModel(application: Application) : AndroidViewModel(application) {

    val allVideos = MvDataObservable.instance.edits.copyList().toMutableList()
    var videoModels: List<VideoEditModel> = allVideos.copyList()

    /**
     * Computed once at construction, so a later change to videoModels does not update it.
     */
    private val totalDuration = videoModels.getTotalPlayDuration()

    var totals = CopyOnWriteArrayList<Total>()

    fun removeTotal(total: Total) {
        if (totals.contains(total)) {
            totals.remove(total)
        }
    }
}
