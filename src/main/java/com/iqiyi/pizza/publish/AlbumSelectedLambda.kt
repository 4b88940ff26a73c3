/*
 * Acts as a callback that takes an Album and passes it to the activity's updateAlbum.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.data.model.Album

internal class AlbumSelectedLambda(val activity: FeedPublishActivity) : (Album) -> Unit {

    override fun invoke(album: Album) {
        activity.updateAlbum(album)
    }
}
