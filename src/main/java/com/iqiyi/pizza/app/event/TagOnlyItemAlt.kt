package com.iqiyi.pizza.app.event

/**
 * Same as [TagOnlyItem], but a distinct type.
 */
class TagOnlyItemAlt(override val tag: Any?): TaggedItem(tag)
