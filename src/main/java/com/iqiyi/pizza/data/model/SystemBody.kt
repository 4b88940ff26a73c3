package com.iqiyi.pizza.data.model

/**
 * The body of a system notification (audit results, album turn-downs): a title, which may be
 * missing, and the text.
 */
class SystemBody(val title: String? = null, val content: String = "") : INotificationBody
