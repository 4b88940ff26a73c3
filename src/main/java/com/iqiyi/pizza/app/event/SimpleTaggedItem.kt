package com.iqiyi.pizza.app.event

/**
 * Simplest tagged event.
 */
class SimpleTaggedItem: TaggedItem()
