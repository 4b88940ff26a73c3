/*
 * Fetches the detail of the view model's current audio and publishes the outcome to
 * audioDetailState as success or error.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.AudioRepo

internal suspend fun GetAudioDetailCoroutine(viewController: MusicPlayerViewModel) {
    // Without an id, no request is made and the error carries the code "0".
    if (viewController.audio?.id == null) {
        viewController.audioDetailState.value = Resource.error(null, "Empty id", "0")
        return
    }
    when (val response = AudioRepo.instance.getAudioDetail(viewController.audio!!.id)) {
        is PizzaSuccess -> {
            // A success with null data keeps the existing audio but still reports success.
            response.data?.let {
                viewController.audio = it
            }
            viewController.audioDetailState.value = Resource.success(null)
        }
        is PizzaFailure -> {
            viewController.audioDetailState.value = Resource.error(null, response.failureMessage, response.failureCode)
        }

        is PizzaError -> {
            // A null message is replaced with an empty one, so this error always gets a non-null
            // message.
            viewController.audioDetailState.value = Resource.error(null, response.msg ?: "", response.code)
        }
    }

}
