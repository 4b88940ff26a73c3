package com.iqiyi.pizza.app.event

/**
 * To hold timestamp and tag identifier.
 */
sealed class TimedTaggedItem(override val tag: Any?, val timestamp: Long): TaggedItem() {

    /**
     * The only subclass; it keeps the timestamp exactly as the caller gave it.
     */
    class TimedTaggedItemValue(tag: Any?, timestamp: Long): TimedTaggedItem(tag, timestamp)

}
