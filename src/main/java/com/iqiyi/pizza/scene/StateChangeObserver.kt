/*
 * On each record-state change, refreshes the camera buttons and forwards the state. It then sends
 * a shooting report when the filter index is 0 or 5, and sends nothing for other indexes.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.statistics.DisplayBlockReporter

class StateChangeObserver(private val activity: SceneCameraActivity):
        Observer<Int> {
    override fun onChanged(t: Int?) {
        activity.updateButtons()
        activity.dispatchRecordState(t)
        if(activity.viewController.filterIndexData.value == 0) {
            DisplayBlockReporter.instance.reportShootMvideoBegin()
        } else if(activity.viewController.filterIndexData.value == 5) {
            DisplayBlockReporter.instance.reportShootMvideo()
        }
    }
}
