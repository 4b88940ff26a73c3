/*
 * Forwards a tap on an album cell to the adapter's albumClickAction, passing the position and
 * album captured when the cell was bound.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.RecyclerView
import android.view.View
import com.iqiyi.pizza.data.model.Album

internal class AlbumClickListener(private val album: Album,
                                  private val adapter: AlbumListAdapter,
                                  private val holder: RecyclerView.ViewHolder,
                                  private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.albumClickAction(position, album)
    }
}
