package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.UserProfile

/**
 * 作者状态发生变更
 *
 * 更新字段：
 *
 * 1.关注状态变更
 */
sealed class AuthorUpdatedEvent(override val tag: Any?, val author: UserProfile) : BaseEvent() {

    /**
     * 关注状态变更
     */
    class AuthorFollowStateChangedEvent(tag: Any?, author: UserProfile) : AuthorUpdatedEvent(tag, author)
}
