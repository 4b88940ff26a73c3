/*
 * Suspends the caller for three seconds, then on the main dispatcher stops and hides the
 * lv_count_down animation and refreshes the record UI. Cancelling the receiver scope during the
 * wait skips the UI steps.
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
 * 倒计时拍摄协程方法
 */
internal suspend fun CoroutineScope.startCountdownRecord(cameraActivity: CameraActivity) {
    delay(3 * 1000L)
    launch(mainDispatcher()) {
        cameraActivity.findViewById<LottieAnimationView>(R.id.lv_count_down).cancelAnimation()
        setVisibleOrGone(cameraActivity.findViewById(R.id.lv_count_down), false)
        cameraActivity.updateRecordUi()
    }
}
