/*
 * Reports the beauty-off pingback, then sets filterIndexData to 0, the same value
 * ResetProgressLambda sets.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.statistics.PingbackReporter

internal class StopRecordingLambda(private val activity: SceneCameraActivity) : () -> Unit {

    override fun invoke() {
        PingbackReporter.reportBeautyOff()
        activity.viewController.filterIndexData.value = 0
    }
}
