package com.iqiyi.pizza.repository

/**
 * Calls getHistoryMessages with all three arguments zero.
 */
private suspend fun NotificationRepository.HistoryNotificationsContinuation() = getHistoryMessages(0L, 0, 0L)
