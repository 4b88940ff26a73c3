package com.iqiyi.pizza.app.event

/**
 * Tag-only item whose tag defaults to null.
 */
class TagOnlyItemDefault(override val tag: Any? = null): TaggedItem(tag)
