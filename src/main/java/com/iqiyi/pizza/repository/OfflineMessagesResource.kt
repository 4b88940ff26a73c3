/*
 * Network-bound resource that loads offline messages, a map from sender id to history messages,
 * and flattens them into one list of KeplerMessages. Each sender's messages are converted with
 * that sender's notification types, and their store ids are saved per sender while the response is
 * processed.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.tryOrNull
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class OfflineMessagesResource(
        private val repository: NotificationRepository,
        context: CoroutineContext
) : NetworkBoundResource<List<KeplerMessage<out INotificationBody>>, Map<String, List<HistoryMessage>>>(context) {
    /**
     * Fetch on every load, whatever is cached.
     */
    override fun shouldFetch(data: List<KeplerMessage<out INotificationBody>>?): Boolean = true

    override fun createCall(): LiveData<ApiResponse<Map<String, List<HistoryMessage>>>> =
            repository.getLiveDataRequester()
                    .getOfflineMessages()

    override fun processResponseBody(
            responseBody: Map<String, List<HistoryMessage>>?
    ): List<KeplerMessage<out INotificationBody>>? {
        // Without a user profile there is no uid to convert against, so the result is null.
        val uid = PizzaManager.getUserProfile()?.uid ?: return null
        // Any exception, such as a non-numeric sender key failing parseLong, makes the whole
        // result null; store ids already saved for earlier senders stay saved.
        return tryOrNull {
            responseBody?.flatMap { (from, messages) ->
                val lid = java.lang.Long.parseLong(from)
                val types = NotificationRepository.getNotificationTypes(lid)
                NotificationRepository.toKeplerMessages(messages, uid.toString(), types)
                        .also { NotificationRepository.saveStoreIds(it, lid) }
            }
        }
    }
}
