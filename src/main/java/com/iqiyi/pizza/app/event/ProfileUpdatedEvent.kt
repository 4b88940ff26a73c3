package com.iqiyi.pizza.app.event

/**
 * 个人主页状态发生变更
 */
sealed class ProfileUpdatedEvent(override val tag: Any?, val uid: Long) : BaseEvent() {


    /**
     * uid change
     */
    class ProfileUidChangedEvent(tag: Any?, uid: Long) : ProfileUpdatedEvent(tag, uid)

    /**
     * 封面变更
     */
    class DraftCoverChangedEvent(tag: Any?, uid: Long) : ProfileUpdatedEvent(tag, uid)

    /**
     * 列表刷新
     */
    class BlockRefreshEvent(tag: Any?) : ProfileUpdatedEvent(tag, 0)

    /**
     * 改变个人信息Tab
     */
    class ProfileTabChangedEvent(tag: Any?, uid: Long) : ProfileUpdatedEvent(tag, uid)


    /**
     * 改变专辑Tab
     */
    class AlbumTabChangedEvent(tag: Any?, uid: Long) : ProfileUpdatedEvent(tag, uid)
}
