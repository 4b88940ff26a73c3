package com.iqiyi.pizza.repository

/**
 * Suspends for getOfflineNotifications on the receiver and returns its result.
 */
private suspend fun NotificationRepository.OfflineNotificationsContinuation() = getOfflineNotifications()
