package com.iqiyi.pizza.music

import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.AudioRepo
import com.iqiyi.pizza.util2.Logger2

class FetchListByTagIdCoroutine(private val controller: MusicViewController,
                                private val offset: Long,
                                private val page: Int,
                                private val cursor:Long?) {


    suspend fun run() {
        when (val response = AudioRepo.requestAudios(offset, page, cursor)) {
            is PizzaSuccess -> {
                Logger2.debug(this::class.java, "fetchListByTagId: ${response.successData}")
                // Null data ends silently, leaving cursor, hasMore and list unchanged.
                val audioInfo = response.successData ?: return

                controller.cursor = audioInfo.index
                // A null hasMore counts as no more pages.
                controller.likeEnabled = audioInfo.hasMore ?: false

                controller.audioListLiveData.value = audioInfo.list as MutableList<Audio>
            }

            else -> {
                // Failures are only logged; controller state is untouched.
                Logger2.debug(this::class.java, "fetchListByTagId failure: ${response.msg}")
            }
        }
    }

}
