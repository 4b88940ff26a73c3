/*
 * Item list adapter for video edit models that also holds a selected position.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.view.View
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.data.model.VideoEditModel

internal class VideoEditAdapter(resId: Int,
                                items: List<VideoEditModel>,
                                init: (View, VideoEditModel, Int) -> Unit) : ItemListAdapter<VideoEditModel>(resId, items, init) {
    /**
     * Plain field starting at 0; VideoCoverBinder reads it while binding, so a change shows only
     * after rows are rebound.
     */
    var selectedPosition: Int = 0
}
