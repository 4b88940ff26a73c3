/*
 * Event that carries only a tag, passed through to TaggedItem.
 */
package com.iqiyi.pizza.app.event

class TagOnlyItem(override val tag: Any?): TaggedItem(tag)
