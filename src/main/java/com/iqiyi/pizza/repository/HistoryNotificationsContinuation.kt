package com.iqiyi.pizza.repository

/**
 * Calls getHistoryNotifications with all three arguments zero.
 */
private suspend fun NotificationRepository.HistoryNotificationsContinuation() = getHistoryNotifications(0L, 0, 0L)
