/*
 * Loads one page of the recent top audio list into a LiveData, setting a loading resource first
 * and then a success or error one. Paging state sits in the controller's offset, which is read
 * before the 20-item request and replaced by the returned index on success.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.AudioRepo

class FetchRecentTopListCoroutine(private val controller: MusicViewController,
                                  private val resultLiveData: MutableLiveData<Resource<List<Audio>>>) {

    suspend fun run() {
        resultLiveData.value = Resource.loading(null as List<Audio>?)

        val offset = controller.offset
        val response = AudioRepo.getRecentTopList(20, offset)

        val list = response.data?.list
        // Responses that are neither success nor failure fall back to the generic msg and code,
        // with an empty message when msg is null.
        val resource = when (response) {
            is PizzaSuccess -> {
                controller.offset = response.data?.index ?: 0L
                controller.refreshEnabled = response.data?.hasMore == true
                Resource.success(list)
            }
            is PizzaFailure -> {
                Resource.error(list, response.failureMessage, response.failureCode)
            }
            else -> Resource.error(list, response.msg ?: "", response.code)
        }
        resultLiveData.value = resource
    }
}
