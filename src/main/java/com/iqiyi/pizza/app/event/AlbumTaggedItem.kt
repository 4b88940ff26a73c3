package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.Album

/**
 * To hold Album model and tag identifier.
 */
sealed class AlbumTaggedItem(override val tag: Any?, val album: Album): TaggedItem(tag) {

    /**
     * Subclasses let receivers tell album events apart by type while sharing tag and album.
     */
    class AlbumItem(tag: Any?, album: Album): AlbumTaggedItem(tag, album)


    /**
     * Same as [AlbumItem], but a distinct type.
     */
    class AlbumItemAlt(tag: Any?, album: Album): AlbumTaggedItem(tag, album)

}
