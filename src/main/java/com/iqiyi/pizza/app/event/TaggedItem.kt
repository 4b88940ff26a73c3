package com.iqiyi.pizza.app.event

/**
 * Base class to provide tag identifier for event.
 */
open class TaggedItem(open val tag: Any? = null) {

    override fun toString(): String {
        // Uses the runtime subclass name and overridden tag, e.g. "AlbumItem(tag = 3)".
        return "${this.javaClass.simpleName}(tag = $tag)"
    }

}
