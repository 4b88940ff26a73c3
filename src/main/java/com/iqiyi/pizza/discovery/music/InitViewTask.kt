/*
 * Runs the view model's storage check and hands its result to the activity's onStorageReady.
 */
package com.iqiyi.pizza.discovery.music

import kotlinx.coroutines.CoroutineScope

internal class InitViewTask(private val scope: CoroutineScope, private val activity: MusicRefActivity) {

    suspend fun run() {
        activity.onStorageReady(activity.viewModel.checkStorage())
    }

}
