/*
 * Click handler that opens the album author's profile through the fragment that owns the
 * AlbumWorksBinder.
 */
package com.iqiyi.pizza.album.feed

import android.view.View
import com.iqiyi.pizza.data.model.Album

internal class AuthorAvatarClickListener(private val owner: AlbumWorksBinder,
                                         private val view: View,
                                         private val album: Album) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.owner.openUserProfile(owner.context, album.author)
    }

}
