package com.iqiyi.pizza.app.event

/**
 * To hold timestamp and tag identifier.
 */
sealed class TimedItem(override val tag: Any?, val timestamp: Long): TaggedItem() {

    /**
     * Timestamp fixed at 0.
     */
    class TimedItemZero(tag: Any?): TimedItem(tag, 0L)

    /**
     * Stores the timestamp unchanged; TimedItemValue holds the same data under another type.
     */
    class TimedItemCopy(tag: Any?, timestamp: Long): TimedItem(tag, timestamp)


    class TimedItemValue(tag: Any?, timestamp: Long): TimedItem(tag, timestamp)

}
