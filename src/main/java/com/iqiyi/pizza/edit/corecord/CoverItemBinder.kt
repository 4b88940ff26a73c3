/*
 * Binds one co-record item into a list row. It shows the clip's cut duration and loads the frame
 * at the cut start as the cover on a background coroutine. It marks user clips with a border,
 * highlights the selected index, and wires the row's click to select that position.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.util.getCutPlayDuration
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.FontRegistry

/**
 * Bind view data.
 */
class CoverItemBinder(val activity: CoRecordPreviewActivity) : (View, CoRecordItem, Int) -> Unit {

    override fun invoke(v: View, data: CoRecordItem, pos: Int) {
        v.bindItem(data, pos)
    }

    private fun View.bindItem(data: CoRecordItem, position: Int) {

        // The item is kept in the cover's tag so the async thumbnail below can tell whether the
        // row has since been rebound to another item.
        findViewById<ImageView>(ViewIds.iv_cover).tag = data
        // 设置时长text
        val it = data.videoEditModel
        if (it != null) {
            // Example: a cut duration of 3450 gives 3 whole units, and (3450 % 1000) / 100 = 4
            // tenths, so the label reads "3.4s".
            val durationInt = getCutPlayDuration(it) / 1000
            val tenths = "${(getCutPlayDuration(it) % 1000) / 100}"
            findViewById<TextView>(ViewIds.tv_duration).text = "$durationInt.${tenths}s"
            findViewById<TextView>(ViewIds.tv_duration).typeface = FontRegistry.getDinTypeFace2()
            launchWithContext {
                val bmp = VideoThumbnails.instance.getFrameBitmapSuspend(it.path ?: "", it.cutStart)
                launchOnMain {
                    val cover = findViewById<ImageView>(ViewIds.iv_cover)
                    // Identity comparison: a bitmap that arrives after the row was reused for
                    // another item is dropped.
                    if (cover.tag === data) cover.setImageBitmap(bmp)
                }
            }
        }
        findViewById<ImageView>(ViewIds.iv_boarder).setVisibleOrInvisible(data.fromUser)
        findViewById<ImageView>(ViewIds.iv_cover_select).setVisibleOrInvisible(position == activity.viewModelController.selectedIndex)
        setOnClickListener(ItemClickListener(this@CoverItemBinder, position))
    }

}
