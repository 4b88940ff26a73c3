/*
 * Loads the audio tag list and sets a mutable copy on the controller's tagsLiveData; on failure it
 * empties the current list in place instead of setting a new value.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.AudioRepo

class GetMusicCategoryListCoroutine(private val controller: MusicViewController) {

    suspend fun run() {
        val response = AudioRepo.getAudioTags()
        when (response) {
            is PizzaSuccess -> {
                controller.tagsLiveData.value = response.successData?.toMutableList()
            }

            else -> (controller.tagsLiveData.value as? MutableList<AudioTag>)?.clear()
        }
    }
}
