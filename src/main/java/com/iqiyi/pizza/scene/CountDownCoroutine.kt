/*
 * Sets filterIndexData's value to 4 first, then starts recording on the coroutine's activity.
 */
package com.iqiyi.pizza.scene

internal fun startRecordCountDown(coroutine: CountDownRecordCoroutine) {
    coroutine.activity.viewController.filterIndexData.value = 4
    coroutine.activity.startRecord()
}
