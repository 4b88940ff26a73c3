/*
 * Follows the same steps as the countdown version: a three-second suspension, then main-thread
 * work that cancels and hides the lv_count_down animation and calls updateRecordUi. The UI work is
 * launched as a child of the receiver scope.
 */
package com.iqiyi.pizza.camera

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 舞动拍摄协程方法
 */
internal suspend fun CoroutineScope.startDanceMotionRecord(cameraActivity: CameraActivity) {
    delay(3 * 1000L)
    launch(mainDispatcher()) {
        cameraActivity.findViewById<LottieAnimationView>(R.id.lv_count_down).cancelAnimation()
        setVisibleOrGone(cameraActivity.findViewById(R.id.lv_count_down), false)
        cameraActivity.updateRecordUi()
    }
}
