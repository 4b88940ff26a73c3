/*
 * Click handler that opens the album author's profile for items bound by AlbumFeedItemBinder.
 */
package com.iqiyi.pizza.album.feed

import android.view.View
import com.iqiyi.pizza.data.model.Album

internal class AuthorClickListener(private val binder: AlbumFeedItemBinder,
                                   private val album: Album) : View.OnClickListener {

    override fun onClick(v: View?) {
        binder.owner.openUserProfile(binder.context, album.author)
    }

}
