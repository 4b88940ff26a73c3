package com.iqiyi.pizza.repository

/**
 * Suspends for getOfflineMessages on the receiver and returns its result.
 */
private suspend fun NotificationRepository.OfflineNotificationsContinuation() = getOfflineMessages()
