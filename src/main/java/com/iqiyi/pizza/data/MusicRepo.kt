/*
 * Exposes audio endpoints from a Requester as suspend functions. Each one starts an async request
 * and returns the awaitOrError result as a PizzaResponse. init must run first, because every call
 * reads the stored requester.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.AudioInfo
import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.awaitOrError

object MusicRepo {
    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    private lateinit var requester : Requester

    fun init(requester: Requester) {
        this.requester = requester
    }

    suspend fun getTags(): PizzaResponse<List<AudioTag>> {
        return requester.getAudioTagsAsync().awaitOrError()
    }

    /**
     * index is nullable here and in getFavouriteList but required in getHotList and
     * getRecentTopList.
     */
    suspend fun getListByTagId(tagId: Long, pageSize: Int, index: Long?): PizzaResponse<AudioInfo> {
        return requester.getAudioByTagAsync(tagId, pageSize, index).awaitOrError()
    }

    /**
     * isCollect picks the endpoint: true calls likeAudioAsync and false calls unlikeAudioAsync,
     * and either result is awaited the same way.
     */
    suspend fun collectAudio(audioId: Long, isCollect: Boolean): PizzaResponse<Unit> {
        return (if (isCollect) requester.likeAudioAsync(audioId) else requester.unlikeAudioAsync(audioId)).awaitOrError()
    }

    suspend fun getHotList(pageSize: Int, index: Long): PizzaResponse<AudioInfo> {
        return requester.getAudioHotListAsync(pageSize, index).awaitOrError()
    }

    suspend fun getRecentTopList(pageSize: Int, index: Long): PizzaResponse<AudioInfo> {
        return requester.getAudioRecentTopListAsync(pageSize, index).awaitOrError()
    }

    suspend fun getFavouriteList(pageSize: Int, index: Long?): PizzaResponse<AudioInfo> {
        return requester.getAudioFavouriteListAsync(pageSize, index).awaitOrError()
    }

    suspend fun getDetail(audioId: Long): PizzaResponse<Audio> {
        return requester.getAudioDetailAsync(audioId).awaitOrError()
    }

}
