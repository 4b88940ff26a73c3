package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.utils.tryOrNull
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class ViewedMapUpdater internal constructor(
        private val viewedRepo: NotificationRepository,
        private val ids: List<Long>,
        context: CoroutineContext
) : NetworkBoundResource<Unit, Unit>(context, false) {

    override fun createCall(): LiveData<ApiResponse<Unit>> {
        // Only ids that already have an entry in userIds are sent; ids without one are dropped.
        val map = viewedRepo.userIds.filterKeys {
            ids.contains(it)
        }

        // Keys are written as strings; a failed conversion is logged and sent as ""
        val json = map.tryOrNull {
            JSONObject(map.mapKeys { it.key.toString() }).toString()
        } ?: ""

        return viewedRepo.getLiveDataRequester().updateViewed(json)
    }

    override fun processResponseBody(response: Unit?) = response

    /**
     * Always fetches, since there is no local data to check.
     */
    override fun shouldFetch(data: Unit?): Boolean {
        return true
    }
}
