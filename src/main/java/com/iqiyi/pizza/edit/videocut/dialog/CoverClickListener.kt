/*
 * Click handler for one video cover in the multi-video dialog. It records a click event, hides the
 * speed level widget in the owning dialog's view, then asks the view controller to start single
 * editing at the position captured when the cover was bound. The model is stored but onClick never
 * reads it.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.ext.requireView
import android.view.View
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.app.view.SpeedLevelWidget
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.util.setVisibleOrGone

internal class CoverClickListener(private val binder: VideoCoverBinder, private val model: VideoEditModel, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.ClickTracker.clickMultiCut("one_vedio")
        binder.owner.requireView().findViewById<SpeedLevelWidget>(ViewIds.speed_level_widget).setVisibleOrGone(false)
        binder.owner.viewController.startSingleEdit(position)
    }
}
