package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.Audio

/**
 * 声音状态发生变更
 *
 * 更新内容：
 *
 * 1.喜欢状态变更
 */
sealed class AudioUpdatedEvent(override val tag: Any?, val audio: Audio) : BaseEvent(tag) {
    /**
     * 喜欢状态变更
     */
    class AudioFavoriteStateChangedEvent(tag: Any?, audio: Audio) : AudioUpdatedEvent(tag, audio)
}
