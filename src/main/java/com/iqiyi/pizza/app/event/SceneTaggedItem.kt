package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.Scene

/**
 * To hold scene model and tag identifier.
 */
sealed class SceneTaggedItem(override val tag: Any?, val scene: Scene?): TaggedItem(tag) {

    /**
     * Scene item with an additional flag.
     */
    class SceneItem(tag: Any?, scene: Scene?, val enabled: Boolean): SceneTaggedItem(tag, scene)

}
