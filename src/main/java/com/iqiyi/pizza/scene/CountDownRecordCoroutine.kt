package com.iqiyi.pizza.scene

import com.iqiyi.pizza.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits three seconds, then continues the recording countdown on the main dispatcher.
 */
class CountDownRecordCoroutine(val activity: SceneCameraActivity) {

    /**
     * Extension on CoroutineScope, so the countdown is launched as a child of the caller's scope
     * and is cancelled along with it.
     */
    suspend fun CoroutineScope.countDownRecord() {
        delay(3000L)
        // Runs only after the three-second delay, and only if the scope was not cancelled during
        // the wait.
        launch(mainDispatcher()) { startRecordCountDown(this@CountDownRecordCoroutine) }
    }
}
