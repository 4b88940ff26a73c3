/*
 * Fetches the topic focus image list through NetworkBoundResource on the given coroutine context
 * and passes the response body through unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class FocusListResource internal constructor(private val repository: PizzaManager, context: CoroutineContext) : NetworkBoundResource<List<FocusImage>, List<FocusImage>>(context) {
    override fun createCall(): LiveData<ApiResponse<List<FocusImage>>> {
        // The request goes through PizzaManager's apiService directly, not through the repository
        // field.
        return PizzaManager.apiService.getTopicFocusList()
    }

    override fun processResponseBody(item: List<FocusImage>?): List<FocusImage>? {
        return item
    }

    /**
     * Returning true means every load hits the network, whatever item is passed.
     */
    override fun shouldFetch(item: List<FocusImage>?): Boolean {
        return true
    }
}
