/*
 * Notification body type holding only a content string, empty by default.
 */
package com.iqiyi.pizza.data.model

class FollowBody(val content: String = "") : INotificationBody
