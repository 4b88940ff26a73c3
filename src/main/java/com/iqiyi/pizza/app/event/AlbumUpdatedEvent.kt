package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.Album

/**
 * 更新 Album
 */
sealed class AlbumUpdatedEvent(override val tag: Any?, val album: Album) : BaseEvent(tag) {


    /**
     * Album 的基本信息更新了
     */
    class AlbumInfoUpdatedEvent(tag: Any?, album: Album) : AlbumUpdatedEvent(tag, album)

    /**
     * 订阅状态变更
     */
    class AlbumSubscribeStateChangedEvent(tag: Any?, album: Album) : AlbumUpdatedEvent(tag, album)
}
