/*
 * Calls publishFeed on the receiver with null and zero.
 */
package com.iqiyi.pizza.repository

private suspend fun PizzaManager.PublishFeedContinuation() = publishFeed(null, 0L)
