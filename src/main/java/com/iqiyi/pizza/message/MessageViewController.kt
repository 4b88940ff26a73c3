package com.iqiyi.pizza.message

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.NotificationRepository
import com.iqiyi.pizza.util.launchOnMain

/**
 * State of the message centre's entries, kept per session key: 990128983 fans, 990128981 likes,
 * 990128982 comments, 990128984 mentions, 990128980 system. A message link names one of these
 * keys; it is remembered as pending and posted to clickDispatch so the page opens that entry.
 */
class MessageViewController : ViewModel() {

    val clickDispatch = MutableLiveData<Long>()
    val loginState = MutableLiveData<Boolean>()
    val unreadCounts = MutableLiveData<Map<Long, Int>>()

    private val counts = mutableMapOf<Long, Int>()
    private var pendingKey: Long? = null

    fun dispatch(key: Long) {
        pendingKey = key
        clickDispatch.value = key
    }

    /**
     * True once for the key a link asked to open; the pending key is cleared then.
     */
    fun consumePending(key: Long): Boolean {
        if (pendingKey != key) return false
        pendingKey = null
        return true
    }

    fun setUnreadCount(key: Long, count: Int) {
        counts[key] = count
        unreadCounts.value = counts.toMap()
    }

    /**
     * Unread counts are the offline messages of each session.
     */
    fun loadCountList() = launchOnMain {
        val response = NotificationRepository.getOfflineMessages()
        if (response is PizzaSuccess) {
            response.data?.forEach { (key, messages) -> setUnreadCount(key, messages.size) }
        }
    }
}
