package com.iqiyi.pizza.message

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.NotificationRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchOnMain

/**
 * The sessions of the message centre: the newest system and assistant messages, loaded by
 * fetchSystemAndAssistant into getMoreMessages(); and, for InteractMessageActivity, the pages of one
 * session (switchType), the feed or album a message links to, and the viewed mark of the session.
 */
class MessageViewModel(app: Application) : AndroidViewModel(app) {

    private val moreMessages = MutableLiveData<Resource<List<KeplerMessage<*>>>>()

    fun getMoreMessages() = moreMessages

    /**
     * The first page of one session's history.
     */
    suspend fun fetchMessages(sessionId: Long) = NotificationRepository.getHistoryMessages(sessionId, 20, 0L)

    fun launchSessionLoad() = launchOnMain { fetchSystemAndAssistant() }

    /** The session (official account) whose messages InteractMessageActivity lists. */
    private var sessionId = 0L
    private var nextStart = 0L
    private var hasMore = true

    val sessionMessages = MutableLiveData<Resource<List<KeplerMessage<out INotificationBody>>>>()
    val feedInfo = MutableLiveData<Resource<Feed>>()
    val albumInfo = MutableLiveData<Resource<Album>>()
    val viewedStore = MutableLiveData<Resource<Unit>>()

    /** The comment a message's feed link points at, handed on with the opened feed. */
    var sharedId: String? = null
        private set

    /** A new message of the shown session reloads the first page. */
    private val newMessageListener: (KeplerMessage<*>) -> Unit = { if (it.sender == sessionId) reload() }

    fun switchType(type: MessageType) {
        sessionId = when (type) {
            MessageType.FOLLOW -> 990128983L
            MessageType.LIKE -> 990128981L
            MessageType.COMMENT -> 990128982L
            MessageType.MENTION -> 990128984L
            else -> 990128980L
        }
        NotificationRepository.listeners.add(newMessageListener)
        reload()
    }

    fun unregisterListener() {
        NotificationRepository.listeners.remove(newMessageListener)
    }

    fun reload() = loadPage(0L)

    /** False when the last page has been loaded, so nothing is requested. */
    fun loadMore(): Boolean {
        if (!hasMore) return false
        loadPage(nextStart)
        return true
    }

    private fun loadPage(start: Long) = launchOnMain {
        sessionMessages.value = Resource.loading(null)
        val response = NotificationRepository.getHistoryMessages(sessionId, 20, start)
        if (response is PizzaSuccess) {
            nextStart = response.data?.index ?: start
            hasMore = response.data?.hasMore ?: false
            sessionMessages.value = Resource.success(response.data?.list ?: emptyList())
            // The first page marks the session as viewed.
            if (start == 0L) {
                val viewed: LiveData<Resource<Unit>> = NotificationRepository.subscribeOfficialUsers(listOf(sessionId))
                viewed.observeForever { viewedStore.value = it }
            }
        } else {
            sessionMessages.value = Resource.error(null, response.msg ?: "", response.code)
        }
    }

    fun requestFeedInfo(feedId: Long) {
        FeedRepository.getFeedInfo(feedId, object : PizzaBaseCallback<Feed>() {
            override fun onSuccess(data: Feed?) {
                feedInfo.value = Resource.success(data)
            }

            override fun onFailure(message: String?) {
                feedInfo.value = Resource.error(null, message ?: "")
            }

            override fun onError(code: String) {
                feedInfo.value = Resource.error(null, "", code)
            }
        })
    }

    fun requestAlbumInfo(albumId: Long) = launchOnMain {
        val response = PizzaManager.fetchAlbumDetail(albumId)
        albumInfo.value = if (response is PizzaSuccess) Resource.success(response.data)
        else Resource.error(null, response.msg ?: "", response.code)
    }

    fun setSharedId(commentId: String?) {
        sharedId = commentId
    }
}
