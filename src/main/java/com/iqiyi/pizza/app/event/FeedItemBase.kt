package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album

/**
 * To hold feed model and tag identifier.
 */
sealed class FeedItemBase(override val tag: Any?, val feed: Feed): TaggedItem(tag) {

    class FeedItemA(tag: Any?, feed: Feed): FeedItemBase(tag, feed)


    class FeedItemB(tag: Any?, feed: Feed): FeedItemBase(tag, feed)


    /**
     * Same as [FeedItemA], but a distinct type.
     */
    class FeedItemSimple(tag: Any?, feed: Feed): FeedItemBase(tag, feed)


    /**
     * Also carries start time, album and end time.
     */
    class FeedItemWithMeta(tag: Any?, feed: Feed, startTime: Long?, album: Album?, endTime: Long?) :
            FeedItemBase(tag, feed) {

        /**
         * Copies the extra values into the mutable fields declared on the base class.
         */
        init {
            this.startTime = startTime
            this.album = album
            this.endTime = endTime
        }

    }


    /**
     * Same as [FeedItemWithMeta], but a distinct type.
     */
    class FeedItemWithMetaAlt(tag: Any?, feed: Feed, startTime: Long?, album: Album?, endTime: Long?) :
            FeedItemBase(tag, feed) {

        init {
            this.startTime = startTime
            this.album = album
            this.endTime = endTime
        }

    }


    /**
     * These stay null unless a WithMeta subclass sets them; any holder can reassign them later.
     */
    var startTime: Long? = null

    var album: Album? = null

    var endTime: Long? = null

}
