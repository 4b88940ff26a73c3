/*
 * Models a notification with a subtype, a sending account and a body of any type T. Gson fills
 * `type` from the JSON key "sub_type". Every field is nullable and defaults to null, so keys
 * missing from the JSON leave nulls.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class NotificationMessage<T>(
        @SerializedName("sub_type") var type: Type? = null,
        var from: KeplerAccount? = null,
        var body: T? = null
) {
    /**
     * Every field is nullable, so code that reads an account must handle a missing uid, type or
     * profile value.
     */
    class KeplerAccount(
            val uid: Long?,
            val type: AccountType?,
            var nickname: String?,
            var icon: String?,
            var status: Int?

    )

    enum class AccountType {
        NORMAL, OFFICIAL
    }

    enum class Type {
        // 关注
        FOLLOW,

        // 赞
        PRAISE_FEED,
        PRAISE_ALBUM,
        PRAISE_COMMENT_FEED,
        PRAISE_COMMENT_ALBUM,

        // 评论
        COMMENT_FEED,
        COMMENT_ALBUM,
        COMMENT_COMMENT_FEED,
        COMMENT_COMMENT_ALBUM,

        // @
        AT_FEED,
        AT_ALBUM,
        AT_COMMENT_FEED,
        AT_COMMENT_ALBUM,

        // 活动
        ACTIVITY,

        // 用户信息审核
        AUDIT_SUBMIT_USERINFO,
        AUDIT_ADOPT_USERINFO,
        AUDIT_PROHIBIT_USERINFO,

        // 内容审核
        AUDIT_PROHIBIT_ALBUM,
        AUDIT_PROHIBIT_FEED,

        // 系统消息
        SYSTEM,
        SYSTEM_SELECTED_FEED,
        SYSTEM_TURNDOWN_FEED,

        // 稿件审核不通过
        SYSTEM_TURNDOWN_ALBUM,

        // 稿件审核通过
        SYSTEM_AUDIT_PASS_FEED,

        // 系统欢迎页面
        WELCOME_NOTICE
    }
}
