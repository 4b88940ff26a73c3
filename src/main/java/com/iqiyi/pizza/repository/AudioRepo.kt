/*
 * Wraps a Requester for the audio endpoints. Each suspend method asks the requester for a deferred
 * call and awaits it through awaitOrError, so every result comes back as a PizzaResponse.
 * setRequester must run before any other method. The alias methods forward to the main ones, and
 * some take their arguments in a different order.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.AudioInfo
import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.awaitOrError

/**
 * Audio Repo
 */
object AudioRepo {
    /** The callers' name for this object. */
    val instance: AudioRepo get() = this

    /**
     * Being lateinit, reading this before setRequester throws
     * UninitializedPropertyAccessException; each call reads the value most recently set.
     */
    private lateinit var requester: Requester

    fun setRequester(requester: Requester) {
        this.requester = requester
    }

    /**
     * retrieve audio tags
     */
    suspend fun getAudioTags(): PizzaResponse<List<AudioTag>> {
        val tagsDeferred = requester.getAudioTagsAsync()
        return tagsDeferred.awaitOrError()
    }

    /** The name the music list's tag tab uses for getAudioByTag. */
    suspend fun requestAudios(tagId: Long, clickCnt: Int, cursor: Long?): PizzaResponse<AudioInfo> = getAudioByTag(tagId, clickCnt, cursor)

    /**
     * get audio selected detail by audio tag
     */
    suspend fun getAudioByTag(tagId: Long, clickCnt: Int, cursor: Long?): PizzaResponse<AudioInfo> {
        val deferred = requester.getAudioByTagAsync(tagId, clickCnt, cursor)
        return deferred.awaitOrError()
    }

    /**
     * like audio
     */
    suspend fun setAudioLiked(audioId: Long, setLike: Boolean): PizzaResponse<Unit> {
        // One method serves both directions: setLike picks the like or the unlike endpoint for the
        // same audioId.
        val likeAudioDeferred = if (setLike) {
            requester.likeAudioAsync(audioId)
        } else {
            requester.unlikeAudioAsync(audioId)
        }
        return likeAudioDeferred.awaitOrError()
    }

    /**
     * 获取音乐熱门文件列表
     */
    suspend fun getRecentTopList(pageSize: Int, cursor: Long): PizzaResponse<AudioInfo> {
        val deferred = requester.getAudioRecentTopListAsync(pageSize, cursor)
        return deferred.awaitOrError()
    }

    /**
     * 获取音乐收藏列表
     */
    suspend fun getFavouriteList(pageSize: Int, cursor: Long?): PizzaResponse<AudioInfo> {
        val deferred = requester.getAudioFavouriteListAsync(pageSize, cursor)
        return deferred.awaitOrError()
    }

    /** The names the music screen's controller uses for the lists above. */
    suspend fun getAudioTagList(): PizzaResponse<List<AudioTag>> = getAudioTags()

    /**
     * The argument order is cursor then pageSize, swapped when passed on, so a call with (5L, 20)
     * asks for page size 20 from cursor 5.
     */
    suspend fun getAudioLikeList(cursor: Long?, pageSize: Int): PizzaResponse<AudioInfo> = getFavouriteList(pageSize, cursor)

    /**
     * Same swap as above, but here cursor may not be null.
     */
    suspend fun getAudioTopList(cursor: Long, pageSize: Int): PizzaResponse<AudioInfo> = getRecentTopList(pageSize, cursor)

    suspend fun getAudioDetail(audioId: Long): PizzaResponse<Audio> {
        val deferred = requester.getAudioDetailAsync(audioId)
        return deferred.awaitOrError()
    }
}
