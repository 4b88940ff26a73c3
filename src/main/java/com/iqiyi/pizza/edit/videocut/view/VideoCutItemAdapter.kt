/*
 * Supplies VideoEditModel rows to a RecyclerView through the common adapter and adds a public
 * playing position.
 */
package com.iqiyi.pizza.edit.videocut.view

import android.view.View
import com.iqiyi.pizza.app.base.CommonRecyclerViewAdapter
import com.iqiyi.pizza.data.model.VideoEditModel

class VideoCutItemAdapter(
        layoutRId: Int,
        items: List<VideoEditModel>,
        init: (View, VideoEditModel, Int) -> Unit
) : CommonRecyclerViewAdapter<VideoEditModel>(layoutRId, items, init) {

    /**
     * Starts at 0, the first item, and is not checked against the size of items.
     */
    var playingIndex: Int = 0
}
