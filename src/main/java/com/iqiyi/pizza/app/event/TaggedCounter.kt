package com.iqiyi.pizza.app.event

/**
 * To hold counter and tag identifier.
 */
class TaggedCounter(override val tag: Any? = null, val count: Int = 0): TaggedItem(tag) {

    /**
     * Empty companion, so extension functions can be declared on TaggedCounter.Companion.
     */
    companion object

}
