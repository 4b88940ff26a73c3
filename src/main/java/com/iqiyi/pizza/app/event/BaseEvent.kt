/*
 * A base event carrying an optional tag, which toString prints.
 */
package com.iqiyi.pizza.app.event

open class BaseEvent(open val tag: Any? = null) {
    override fun toString(): String {
        return "${javaClass.simpleName}(tag = $tag)"
    }
}
