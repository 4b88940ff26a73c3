/*
 * Binds one video cover in the multi-video dialog. It loads the cover image and duration text,
 * attaches a CoverClickListener for this position, and shows the selection mark only when the
 * position equals the adapter's selectedPosition.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.setVisibleOrGone

internal class VideoCoverBinder(internal val owner: MultiVideoCutDialog) : (View, VideoEditModel, Int) -> Unit {

    override fun invoke(view: View, editModel: VideoEditModel, position: Int) {
        view.findViewById<ImageView>(ViewIds.iv_cover).loadImage(editModel.thumbnailPath)
        view.findViewById<TextView>(ViewIds.tv_duration).text = owner.formatDuration(editModel)
        view.setOnClickListener(CoverClickListener(this, editModel, position))
        // When videoAdapter is null the comparison is against null, so no cover shows as selected.
        if (position == owner.videoAdapter?.selectedPosition) {
            view.findViewById<ImageView>(ViewIds.iv_cover_select).setVisibleOrGone(true)
        } else {
            view.findViewById<ImageView>(ViewIds.iv_cover_select).setVisibleOrGone(false)
        }
    }
}
