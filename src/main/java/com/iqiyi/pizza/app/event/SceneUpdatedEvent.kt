package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.Scene

/**
 * 场景状态发生变更
 *
 * 和 Scene相关的更新内容：
 *
 * 1.场景下载变更
 */
sealed class SceneUpdatedEvent(override val tag: Any?, var scene: Scene?) : BaseEvent(tag) {

    /**
     * 场景下载变更
     */
    class SceneDownloadStateUpdateEvent(tag: Any? = null, scene: Scene?, val isDownload: Boolean = true) :
            SceneUpdatedEvent(tag, scene)
}
