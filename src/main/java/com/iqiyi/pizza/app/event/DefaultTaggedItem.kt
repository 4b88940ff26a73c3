package com.iqiyi.pizza.app.event

/**
 * Default tagged item, without a tag.
 */
class DefaultTaggedItem: TaggedItem()
