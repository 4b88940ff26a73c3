/*
 * Bridges the Kepler push channel and the notification endpoints. `init` must run first, because
 * it registers this object with `KeplerManager` and sets both lateinit requesters. Messages pushed
 * through `onMessageReceive` and pages fetched by `getHistoryNotifications` or
 * `getOfflineNotifications` are turned into `KeplerMessage` objects through `KeplerParser` and
 * `KeplerMessageHelper`. Both paths raise the per-sender highest `storeId` kept in
 * `viewedStoreIdMap` under that map's own lock, and `updateViewedStoreId` later posts chosen
 * entries as JSON. Pushed messages are also handed to every listener in `notifyActionList`.
 */
package com.iqiyi.pizza.data

import android.arch.lifecycle.LiveData
import android.content.Context
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.NotificationMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.data.remote.utils.createError
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.message.KeplerMessageHelper
import com.iqiyi.pizza.message.core.KeplerManager
import com.iqiyi.pizza.message.core.KeplerParser
import com.iqiyi.pizza.message.core.MessageCallback
import com.iqiyi.pizza.message.core.PizzaMessage
import com.iqiyi.pizza.utils.DeviceHelper
import com.iqiyi.pizza.utils.tryOrNull
import kotlinx.coroutines.newFixedThreadPoolContext
import org.json.JSONObject

object KeplerRepo : MessageCallback {

    /**
     * Runs the NetworkBoundResource objects built below on five threads named after this object's
     * class.
     */
    private val dispatcher = newFixedThreadPoolContext(5, javaClass.simpleName)

    private lateinit var requester: Requester
    private lateinit var liveDataRequester: LiveDataRequester
    /**
     * Highest storeId seen per sender id, seeded at 0 for the six ids that `notificationTypes`
     * switches on. Writers raise an entry only inside `synchronized(viewedStoreIdMap)` and only
     * upward, while `resetStoreId` puts the six back to 0. A sender outside the six gets its own
     * entry the first time a push with storeId above 0 arrives for it.
     */
    private val viewedStoreIdMap = mutableMapOf(
            990128983L to 0L,
            990128981L to 0L,
            990128984L to 0L,
            990128982L to 0L,
            990128979L to 0L,
            990128980L to 0L
    )

    /**
     * Listeners called with each pushed message, each inside its own `launch(UI)` coroutine rather
     * than directly on the Kepler callback thread.
     */
    val notifyActionList: MutableList<(KeplerMessage<*>) -> Unit> = arrayListOf()
    val receivedMessageSet = mutableSetOf<String>()


    /**
     * Must precede every fetch, since a fetch reads the lateinit requesters and throws
     * `UninitializedPropertyAccessException` before they are set. `KeplerManager` gets
     * `context.applicationContext`, not the given context.
     */
    fun init(context: Context, requester: Requester, liveDataRequester: LiveDataRequester) {
        KeplerManager.init(context.applicationContext, DeviceHelper.getDeviceId(), ServerEnvironment.keplerHostMap)
        // Registers this object so that pushed messages arrive at `onMessageReceive`.
        KeplerManager.setCallBack(this@KeplerRepo)
        this.requester = requester
        this.liveDataRequester = liveDataRequester
    }

    fun signIn(userId: String, token: String) {
        // A blank token, empty or whitespace only, skips the sign-in and only shows a toast.
        if (token.isBlank()) AppContext.toast("authcookie 为空")
        else KeplerManager.signIn(userId, token)
    }

    fun signOut() {
        KeplerManager.signOut()
    }

    /**
     * Fetches one page of history for a sender. Error and failure results are rebuilt from their
     * own fields. On success, each HistoryMessage is parsed for the current user, entries that
     * give nothing are dropped, and the page's index, total and hasMore are copied into the
     * PaginationResult. The result stays null when the response has no data or no list.
     */
    suspend fun getHistoryNotifications(officialUserId: Long, size: Int, start: Long): PizzaResponse<PaginationResult<KeplerMessage<INotificationBody>>> {
        val response = requester.getHistoryMessagesAsync(officialUserId, size, start).awaitOrError()
        return when (response) {
            is PizzaError -> PizzaError(response.throwable)
            is PizzaFailure -> PizzaFailure(response.failureCode, response.failureMessage)
            else -> try {
                // Without a signed-in user id, this NPE reaches the catch below and comes back as
                // an error response instead of escaping.
                val userId = PassportUtils.getUserId() ?: throw NullPointerException("current user uid is null.")
                val data = response.data
                // The `let` raises the entry for officialUserId to at least the page's highest
                // storeId before the page is wrapped, so the map is updated even if the caller
                // ignores the result.
                val result = data?.list?.asSequence()
                        ?.mapNotNull { msg: HistoryMessage -> msg.toKeplerMessage(userId) }
                        ?.mapNotNull { it as KeplerMessage<INotificationBody> }
                        ?.toList()
                        ?.let { l ->
                            updateViewedStoreIdFromList(l, officialUserId)
                            PaginationResult(data.index, data.total, l, data.hasMore)
                        }
                // A null msg becomes an empty string.
                PizzaSuccess(response.msg ?: "", result)
            } catch (e: Throwable) {
                e.createError()
            }
        }
    }

    /**
     * Fetches offline messages grouped by sender id string. Keys are parsed to Long and
     * unparseable ones are dropped: "abc" becomes -1 and is filtered out, and so is a literal
     * "-1". Each sender's list keeps only the types that `notificationTypes` allows for that id,
     * and its map entry is raised.
     */
    suspend fun getOfflineNotifications(): PizzaResponse<Map<Long, List<KeplerMessage<INotificationBody>>>?> {
        val response = requester.getOfflineMessagesAsync().awaitOrError()
        return when (response) {
            is PizzaError -> PizzaError(response.throwable)
            is PizzaFailure -> PizzaFailure(response.failureCode, response.failureMessage)
            else -> try {
                val userId = PassportUtils.getUserId() ?: throw NullPointerException("current user uid is null.")
                val map = response.data
                        ?.mapKeys { (key, _) -> key.toLongOrNull() ?: -1L }
                        ?.filterKeys { key -> key != -1L }
                        ?.mapValues { (key, value) ->
                            val types = key.notificationTypes()
                            // `apply` returns the list itself, so the map value is the filtered
                            // list, taken after viewedStoreIdMap has been raised.
                            value.toKeplerMessages(userId, types).apply {
                                this@KeplerRepo.updateViewedStoreIdFromList(this, key)
                            }
                        }
                PizzaSuccess(response.msg ?: "", map)
            } catch (e: Throwable) {
                e.createError()
            }
        }
    }

    /**
     * LiveData variant of the offline fetch that always fetches, because `shouldFetch` is true.
     * Unlike the suspend version, it takes the uid from PizzaRepo's profile and returns null
     * without one, and it flattens all senders into one list. `id.toLong()` throws on a
     * non-numeric key inside the `tryOrNull` that wraps the whole map, not each sender.
     */
    @Deprecated(message = "统一使用 getOfflineNotifications 挂起函数")
    fun getOfflineNotificationsLiveData(): LiveData<Resource<List<KeplerMessage<out INotificationBody>>>> {
        return object : NetworkBoundResource<List<KeplerMessage<out INotificationBody>>, Map<String, List<HistoryMessage>>>(dispatcher) {

            override fun shouldFetch(data: List<KeplerMessage<out INotificationBody>>?): Boolean = true

            override fun createCall(): LiveData<ApiResponse<Map<String, List<HistoryMessage>>>> {
                return liveDataRequester.getOfflineMessages()
            }

            override fun processResponseBody(body: Map<String, List<HistoryMessage>>?): List<KeplerMessage<out INotificationBody>>? {
                val userId = PizzaRepo.getProfile()?.uid ?: return null
                return tryOrNull {
                    body?.map { (id, list) ->
                        val msgId = id.toLong()
                        val types = msgId.notificationTypes()
                        list.toKeplerMessages(userId.toString(), types).apply {
                            this@KeplerRepo.updateViewedStoreIdFromList(this, msgId)
                        }
                    }?.flatMap { it }
                }
            }
        }.asLiveData()
    }

    /**
     * Posts the stored storeIds for the given senders. Only ids that already have an entry are
     * sent. For [990128983, 42] with 42 absent, the body is a one-entry JSON object keyed by
     * "990128983".
     */
    fun updateViewedStoreId(officialUserIdList: List<Long>): LiveData<Resource<Unit>> {
        return object : NetworkBoundResource<Unit, Unit>(dispatcher) {

            override fun shouldFetch(data: Unit?): Boolean = true

            override fun createCall(): LiveData<ApiResponse<Unit>> {
                val map = viewedStoreIdMap
                        .filter { officialUserIdList.contains(it.key) }
                val json = map.tryOrNull {
                    // Keys are turned into strings before building the JSONObject from the map.
                    JSONObject(map.mapKeys { it.key.toString() }).toString()
                }
                return liveDataRequester.updateViewed(json ?: "")
            }

            /**
             * The Unit body is passed through unchanged as the result.
             */
            override fun processResponseBody(body: Unit?): Unit? = body
        }.asLiveData()
    }

    /**
     * Zeroes the six seeded ids; entries that `onMessageReceive` added for other senders keep
     * their values.
     */
    fun resetStoreId() {
        viewedStoreIdMap[990128982L] = 0L
        viewedStoreIdMap[990128979L] = 0L
        viewedStoreIdMap[990128980L] = 0L
        viewedStoreIdMap[990128981L] = 0L
        viewedStoreIdMap[990128983L] = 0L
        viewedStoreIdMap[990128984L] = 0L
    }

    /**
     * Null messages and those `KeplerMessageHelper` cannot convert are dropped. Otherwise the
     * sender's entry is raised if this storeId is higher: with 120 stored, a push with 125 stores
     * 125, while one with 110 leaves 120. Every listener is called in both cases.
     */
    override fun onMessageReceive(pizzaMessage: PizzaMessage?) {
        val kMsg = pizzaMessage?.let { with(KeplerMessageHelper) { it.toKeplerMsg() } } ?: return
        val storeId = kMsg.storeId
        synchronized(viewedStoreIdMap) {
            val viewedId = viewedStoreIdMap[kMsg.sender] ?: 0L
            if (storeId > viewedId)
                viewedStoreIdMap[kMsg.sender] = storeId
        }
        notifyActionList.forEach {
            launch(UI) {
                it(kMsg)
            }
        }
    }

    /**
     * Maps a sender id to the types that `toKeplerMessages` keeps for it. Any id not listed,
     * 990128980 among them, falls to the else branch and gets the system and audit types.
     */
    private fun Long.notificationTypes(): List<NotificationMessage.Type> =
            when (this) {
                990128983L -> mutableListOf(NotificationMessage.Type.FOLLOW)
                990128982L -> {
                    mutableListOf(
                            NotificationMessage.Type.COMMENT_FEED,
                            NotificationMessage.Type.COMMENT_ALBUM,
                            NotificationMessage.Type.COMMENT_COMMENT_FEED,
                            NotificationMessage.Type.COMMENT_COMMENT_ALBUM
                    )
                }
                990128981L -> {
                    mutableListOf(
                            NotificationMessage.Type.PRAISE_FEED,
                            NotificationMessage.Type.PRAISE_ALBUM,
                            NotificationMessage.Type.PRAISE_COMMENT_FEED,
                            NotificationMessage.Type.PRAISE_COMMENT_ALBUM
                    )
                }
                990128984L -> {
                    mutableListOf(
                            NotificationMessage.Type.AT_ALBUM,
                            NotificationMessage.Type.AT_FEED,
                            NotificationMessage.Type.AT_COMMENT_FEED,
                            NotificationMessage.Type.AT_COMMENT_ALBUM
                    )
                }
                990128979L -> mutableListOf(NotificationMessage.Type.ACTIVITY)
                else -> {
                    mutableListOf(
                            NotificationMessage.Type.SYSTEM,
                            NotificationMessage.Type.SYSTEM_AUDIT_PASS_FEED,
                            NotificationMessage.Type.AUDIT_ADOPT_USERINFO,
                            NotificationMessage.Type.AUDIT_PROHIBIT_ALBUM,
                            NotificationMessage.Type.AUDIT_PROHIBIT_FEED,
                            NotificationMessage.Type.AUDIT_PROHIBIT_USERINFO,
                            NotificationMessage.Type.AUDIT_SUBMIT_USERINFO
                    )
                }
            }

    /**
     * Returns null when parsing or conversion gives nothing. On success, the parsed notification's
     * sender, if present, takes this history entry's status, icon and nickname, and
     * `historyMessage` keeps the entry itself. Inside `apply`, `content` refers to the converted
     * message's content.
     */
    private fun HistoryMessage.toKeplerMessage(userId: String): KeplerMessage<*>? {
        val parsed = content.tryOrNull { KeplerParser.parse(content, userId) } ?: return null
        return with(KeplerMessageHelper) { parsed.toKeplerMsg() }?.apply {
            val notification = content?.notification
            notification?.from?.let {
                it.status = this@toKeplerMessage.status
                it.icon = this@toKeplerMessage.icon
                it.nickname = this@toKeplerMessage.nickname
            }
            historyMessage = this@toKeplerMessage
        }
    }

    /**
     * Empty lists return early. Otherwise only the list's highest storeId counts: for storeIds 5,
     * 9 and 7 with 8 stored, the entry becomes 9, while a stored 10 stays.
     */
    private fun updateViewedStoreIdFromList(list: List<KeplerMessage<INotificationBody>>, key: Long) {
        if (list.isEmpty()) return
        synchronized(viewedStoreIdMap) {
            val viewedId = viewedStoreIdMap[key] ?: 0L
            val currentOldId = list.maxBy { it.storeId }?.storeId ?: 0L
            if (currentOldId > viewedId)
                viewedStoreIdMap[key] = currentOldId
        }
    }

    /**
     * Unlike `toKeplerMessage`, this copies no sender profile fields and sets no historyMessage. A
     * message that fails to convert becomes null, and its null type is not in `types`, so the
     * filter drops it before the cast. A parse exception is not caught here;
     * `getOfflineNotifications` turns it into an error response through its catch.
     */
    private fun List<HistoryMessage>.toKeplerMessages(
            userId: String,
            types: List<NotificationMessage.Type>
    ): List<KeplerMessage<INotificationBody>> {
        return asSequence()
                .map { KeplerParser.parse(it.content, userId) }
                .map { it?.let { message -> with(KeplerMessageHelper) { message.toKeplerMsg() } } }
                .filter { types.contains(it?.content?.notification?.type) }
                .map { it as KeplerMessage<INotificationBody> }
                .toList()
    }
}
