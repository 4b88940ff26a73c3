/*
 * Sealed events that report a change to a Feed, one subclass per kind of change, each carrying an
 * optional tag and the feed. Only the album add and album remove events fill the old-album fields
 * from their constructors. The other subclasses leave those fields null unless a caller assigns
 * them later.
 */
package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album

sealed class FeedUpdatedEvent(
        override val tag: Any?,
        var feed: Feed
    ) : BaseEvent(tag) {

    /**
     * Holds the feed's album state before the change. It is a public var, so it can be changed
     * after construction.
     */
    var oldAlbumId: Long? = null
    var oldAlbum: Album? = null
    var oldAddedToAlbumIdByUser: Long? = null

    /**
     * 点赞事件
     */
    class FeedLikeToggledEvent(tag: Any? = null, feed: Feed): FeedUpdatedEvent(tag, feed)

    /**
     * 动态可见性变更
     */
    class FeedPrivacyUpdatedEvent(tag: Any? = null, feed: Feed): FeedUpdatedEvent(tag, feed)

    /**
     * 动态添加专作
     */
    class FeedAddedToAlbumEvent(tag: Any? = null, feed: Feed,
                                oldAlbumId: Long?,
                                oldAlbum: Album?,
                                oldAddedToAlbumIdByUser: Long?): FeedUpdatedEvent(tag, feed) {
        /**
         * The base constructor takes only the tag and the feed, so the previous album values are
         * copied into the inherited fields here.
         */
        init {
            this.oldAlbumId = oldAlbumId
            this.oldAlbum = oldAlbum
            this.oldAddedToAlbumIdByUser = oldAddedToAlbumIdByUser
        }
    }

    /**
     * 动态移除专辑
     */
    class FeedRemovedFromAlbumEvent(tag: Any? = null, feed: Feed,
                                    oldAlbumId: Long?,
                                    oldAlbum: Album?,
                                    oldAddedToAlbumIdByUser: Long?): FeedUpdatedEvent(tag, feed) {
        /**
         * This does the same copy as the add event, so a listener can restore or compare the old
         * album.
         */
        init {
            this.oldAlbumId = oldAlbumId
            this.oldAlbum = oldAlbum
            this.oldAddedToAlbumIdByUser = oldAddedToAlbumIdByUser
        }
    }

    /**
     * 删除动态
     */
    class FeedDeletedEvent(tag: Any? = null, feed: Feed): FeedUpdatedEvent(tag, feed)


    /**
     * 动态Publish成功
     */
    class FeedPublishEvent(tag: Any? = null, feed: Feed): FeedUpdatedEvent(tag, feed)
}
