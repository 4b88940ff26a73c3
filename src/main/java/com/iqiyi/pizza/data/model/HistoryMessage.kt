/*
 * One message's sender icon, nickname and text, with optional extra, link and toast attachments.
 */
package com.iqiyi.pizza.data.model

class HistoryMessage(
    val status: Int?,
    val icon:String?,
    val nickname:String?,
    val content: String,
    var extra: ExtraMessage? = null,
    var link: LinkMessage? = null,
    var toast: ToastMessage? = null
)
