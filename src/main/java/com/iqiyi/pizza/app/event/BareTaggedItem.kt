package com.iqiyi.pizza.app.event

/**
 * Tagged item without a tag.
 */
class BareTaggedItem: TaggedItem()
