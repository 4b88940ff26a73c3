package com.iqiyi.pizza.message

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.NotificationRepository
import com.iqiyi.pizza.util.launchOnMain

/**
 * The sessions of the message centre: the newest system and assistant messages, loaded by
 * fetchSystemAndAssistant into getMoreMessages().
 */
class MessageViewModel(app: Application) : AndroidViewModel(app) {

    private val moreMessages = MutableLiveData<Resource<List<KeplerMessage<*>>>>()

    fun getMoreMessages() = moreMessages

    /**
     * The first page of one session's history.
     */
    suspend fun fetchMessages(sessionId: Long) = NotificationRepository.getHistoryMessages(sessionId, 0, 20L)

    fun launchSessionLoad() = launchOnMain { fetchSystemAndAssistant() }
}
