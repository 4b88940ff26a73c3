/*
 * Forwards a tap on an album's author avatar or nickname to the adapter's authorClickAction,
 * together with the bound position.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.RecyclerView
import android.view.View
import com.iqiyi.pizza.data.model.Album

internal class AuthorClickListener(private val album: Album,
                                   private val adapter: AlbumListAdapter,
                                   private val holder: RecyclerView.ViewHolder,
                                   private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When the album has no author, the tap does nothing.
        album.author?.let {
            adapter.authorClickAction(position, it)
        }
    }
}
