/*
 * Keeps notification state for the IM client. init connects ImManager to this listener and stores
 * the requesters, so it must run before either fetch. Live messages arrive through onMessage, and
 * fetched ones come from getHistoryMessages or getOfflineMessages. All three paths raise the
 * newest store id per origin in userIds. Fetched messages are converted by toKeplerMessage, and
 * offline ones are kept only when their notification type is in the origin's list from
 * getNotificationTypes. The LiveData resources share one five-thread dispatcher and receive this
 * object.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import android.content.Context

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.NotificationMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.data.remote.utils.createError
import com.iqiyi.pizza.util.catchingUI
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.message.MessageParser
import com.iqiyi.pizza.message.im.ImManager
import com.iqiyi.pizza.message.im.PizzaMessage
import com.iqiyi.pizza.message.im.CloudMessageParser
import com.iqiyi.pizza.message.im.PizzaMessageListener
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2

import kotlinx.coroutines.newFixedThreadPoolContext

/**
 * Repository for a unified notifications.
 */
object NotificationRepository : PizzaMessageListener {

    // Thread pool shared by the notification resources.
    private val dispatcher = newFixedThreadPoolContext(5, javaClass.simpleName)

    /**
     * Maps an origin account to the highest store id seen from it, starting at 0. onMessage adds
     * an entry for any sender that is not already present, so getUserIds can return more than
     * these six keys.
     */
    internal val userIds = mutableMapOf<Long, Long>().apply {
        put(990128983L, 0)
        put(990128981L, 0)
        put(990128984L, 0)
        put(990128982L, 0)
        put(990128979L, 0)
        put(990128980L, 0)
    }

    /**
     * Callbacks run for every parsed live message in onMessage. Each call is wrapped in
     * catchingUI.
     */
    internal var listeners: MutableList<(KeplerMessage<*>) -> Unit> = mutableListOf()

    /**
     * Both lateinit requesters are set only by init. Calling a fetch before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requester: Requester

    private lateinit var liveDataRequester: LiveDataRequester

    internal fun getLiveDataRequester(): LiveDataRequester = liveDataRequester

    fun getUserIds(): Set<String> {
        return userIds.keys.map { it.toString() }.toSet()
    }

    /**
     * Reset all last store ids.
     */
    fun resetStoreIds() {
        // This resets the six preset origins to 0 but keeps any sender entries added by onMessage.
        userIds.apply {
            put(990128983L, 0)
            put(990128981L, 0)
            put(990128984L, 0)
            put(990128982L, 0)
            put(990128979L, 0)
            put(990128980L, 0)
        }
    }

    /**
     * Only logs out of ImManager. Listeners and store ids stay as they are.
     */
    fun release() {
        ImManager.logout()
    }

    fun observeNotifications(): LiveData<Resource<List<KeplerMessage<out INotificationBody>>>> {
        return OfflineMessagesResource(this, dispatcher).asLiveData()
    }

    fun getListeners(): List<(KeplerMessage<*>) -> Unit> = listeners

    fun init(context: Context, requester: Requester, liveDataRequester: LiveDataRequester) {
        ImManager.init(
            context = context.applicationContext,
            deviceId = DeviceInfoHelper.getQiyiId(),
            hostMap = ServerEnvironment.keplerHostMap
        )
        ImManager.setMessageListener(this)
        this.requester = requester
        this.liveDataRequester = liveDataRequester
    }

    fun login(userId: String, token: String) {
        // A blank token shows a toast and skips the ImManager login entirely.
        if (token.isBlank()) {
            AppContext.context.showToast("authcookie 为空")
            return
        }
        ImManager.login(userId, token)
    }

    suspend fun getHistoryMessages(
        originUid: Long,
        index: Int,
        pageSize: Long
    ): PizzaResponse<PaginationResult<KeplerMessage<INotificationBody>>> {
        val response = requester.getHistoryMessagesAsync(
            originUid, index, pageSize).awaitOrError()

        // Error and failure responses are rebuilt with the same payload, so only the success case
        // reaches the parsing below.
        when (response) {
            is PizzaError -> {
                return PizzaError(response.throwable)
            }
            is PizzaFailure -> {
                return PizzaFailure(response.failureCode, response.failureMessage)
            }
        }

        return try {
            // A missing passport uid throws here, and the catch turns it into the returned error.
            val currentUserUid = PassportDataHelper.getPassportUid()
                ?: throw NullPointerException("current user uid is null.")

            // Messages that fail to parse are dropped by the first mapNotNull; the second is only
            // a cast. The store id is saved before the page is built, so even an empty page still
            // reaches saveStoreIds, which returns early.
            val notifications = response.data?.list?.asSequence()
                ?.mapNotNull { it.toKeplerMessage(currentUserUid) }
                ?.mapNotNull { it as KeplerMessage<INotificationBody> }
                ?.toList()
                ?.also {
                    // Remember the newest store id of this origin.
                    saveStoreIds(it, originUid)
                }

            // When data or its list is null, the result is null but is still wrapped in
            // PizzaSuccess. The !! cannot fail here, because a non-null list implies non-null
            // data.
            val result = notifications?.let {
                PaginationResult(
                    response.data!!.index,
                    response.data!!.total,
                    it,
                    response.data!!.hasMore
                )
            }

            PizzaSuccess(
                response.msg ?: "",
                result
            )
        } catch (e: Throwable) {
            e.createError()
        }
    }

    suspend fun getOfflineMessages(): PizzaResponse<Map<Long, List<KeplerMessage<INotificationBody>>>> {
        val response = requester.getOfflineMessagesAsync().awaitOrError()

        when (response) {
            is PizzaError -> {
                return PizzaError(response.throwable)
            }
            is PizzaFailure -> {
                return PizzaFailure(response.failureCode, response.failureMessage)
            }
        }

        return try {
            val currentUserUid = PassportDataHelper.getPassportUid()
                ?: throw NullPointerException("current user uid is null.")

            // Keys that do not parse as Long become -1 and are dropped. For example, "abc" maps to
            // -1 and is filtered out, and so is a literal "-1" key.
            val offlineMessages = response.data
                ?.mapKeys { it.key.toLongOrNull() ?: -1L }
                ?.filter { it.key != -1L }
                ?.mapValues { historyMessageEntry ->
                    val notificationTypes = getNotificationTypes(historyMessageEntry.key)
                    // Each origin's messages are kept only if their type belongs to that origin.
                    // The store id is then raised from the filtered list.
                    val keplerMessages = toKeplerMessages(
                        historyMessageEntry.value, currentUserUid, notificationTypes)

                    saveStoreIds(keplerMessages, historyMessageEntry.key)
                    keplerMessages
                }

            PizzaSuccess(
                response.msg ?: "",
                offlineMessages
            )
        } catch (e: Throwable) {
            e.createError()
        }
    }

    /**
     * Subscribe official user notifications.
     */
    fun subscribeOfficialUsers(officialUserIdList: List<Long>): LiveData<Resource<Unit>> {
        return ViewedMapUpdater(this, officialUserIdList, dispatcher).asLiveData()
    }

    override fun onMessage(message: PizzaMessage?) {
        // A null message, or one MessageParser cannot parse, is ignored, and listeners are not
        // called.
        val keplerMessage: KeplerMessage<*>? = message?.let { return@let MessageParser.parse(message) }
        if (keplerMessage != null) {
            val uid = keplerMessage.storeId
            // Elvis binds tighter than >, so an unknown sender compares against 0. For example, a
            // stored 5 becomes 7 for storeId 7 but stays 5 for storeId 3.
            if (uid > userIds[keplerMessage.sender] ?: 0) {
                userIds[keplerMessage.sender] = uid
            }

            listeners.forEach {
                catchingUI {
                    it.invoke(keplerMessage)
                }
            }
        }
    }

    /**
     * Notification types delivered by the given origin account.
     *
     * @see [NotificationMessage]
     */
    internal fun getNotificationTypes(originUid: Long): List<NotificationMessage.Type> {
        // The comparison is by exact origin id. Any id not listed, including 990128980, falls to
        // the system and audit types.
        return when (originUid) {
            990128983L -> {
                // 关注
                listOf(NotificationMessage.Type.FOLLOW)
            }
            990128982L -> {
                // 互动
                listOf(
                    NotificationMessage.Type.COMMENT_FEED,
                    NotificationMessage.Type.COMMENT_ALBUM,
                    NotificationMessage.Type.COMMENT_COMMENT_FEED,
                    NotificationMessage.Type.COMMENT_COMMENT_ALBUM
                )
            }
            990128981L -> {
                // 赞和互动
                listOf(
                    NotificationMessage.Type.PRAISE_FEED,
                    NotificationMessage.Type.PRAISE_ALBUM,
                    NotificationMessage.Type.PRAISE_COMMENT_FEED,
                    NotificationMessage.Type.PRAISE_COMMENT_ALBUM
                )
            }
            990128984L -> {
                // @我的
                listOf(
                    NotificationMessage.Type.AT_ALBUM,
                    NotificationMessage.Type.AT_FEED,
                    NotificationMessage.Type.AT_COMMENT_FEED,
                    NotificationMessage.Type.AT_COMMENT_ALBUM
                )
            }
            990128979L -> {
                listOf(NotificationMessage.Type.ACTIVITY)
            }
            else -> {
                // 系统通知
                listOf(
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
    }

    internal fun saveStoreIds(notifications: List<KeplerMessage<INotificationBody>>,
                             originUid: Long) {
        // An empty list would make maxBy return null, so the early return simply skips the lookup.
        if (notifications.isEmpty()) {
            return
        }

        val lastStoreId = userIds[originUid] ?: 0

        // Only a larger id replaces the stored one. For example, a stored 10 with messages 8 and
        // 12 becomes 12, while messages 4 and 9 leave it at 10.
        notifications.maxBy { it.storeId }?.takeIf {
            it.storeId > lastStoreId
        }?.let {
            userIds[originUid] = it.storeId
        }
    }

    internal fun toKeplerMessages(
        historyMessages: List<HistoryMessage>,
        currentUserUid: String,
        notificationTypes: List<NotificationMessage.Type>
    ): List<KeplerMessage<INotificationBody>> {
        // A message that failed to parse is null, so its type is null and is not in
        // notificationTypes. The filter therefore drops it before the final non-null cast.
        return historyMessages.asSequence()
            .map { it.toKeplerMessage(currentUserUid) }
            .map { it as KeplerMessage<INotificationBody>? }
            .filter { it?.content?.notification?.type in notificationTypes }
            .map { it as KeplerMessage<INotificationBody> }
            .toList()
    }

    internal fun HistoryMessage.toKeplerMessage(currentUserUid: String): KeplerMessage<*>? {
        val messageContent = content
        // A parse exception is logged and becomes null instead of propagating to the fetch.
        val pizzaMessage = runCatching {
            CloudMessageParser.parse(messageContent, currentUserUid)
        }.onFailure {
            Logger2.error(String::class.java, "tryOrNull", it)
        }.getOrNull()

        // Returns null when CloudMessageParser or MessageParser yields nothing.
        val keplerMessage = pizzaMessage?.let { MessageParser.parse(it) } ?: return null

        // Fill the sender account with the profile carried by the history message.
        val from = keplerMessage.content?.notification?.from
        if (from != null) {
            // The status, icon and nickname from the history record overwrite the sender fields in
            // place on the parsed message.
            from.status = status
            from.icon = icon
            from.nickname = nickname
        }
        // Attaches the source record to the parsed message before it is returned.
        keplerMessage.historyMessage = this
        return keplerMessage
    }
}
