/*
 * Forwards each click on an album row, with its view, album and position, to the fragment's
 * bindAlbumView and then bindItemClick, in that order. invoke and onItemClick behave identically.
 */
package com.iqiyi.pizza.profile.albums

import android.view.View
import com.iqiyi.pizza.data.model.Album

/**
 * 某一个相册的条目点击事件
 *
 * @property fragment 关联的页面
 * @constructor
 */
internal class AlbumItemClickHandler(private val fragment: ProfileAlbumsFragment) : (View, Album, Int) -> Unit {

    override fun invoke(view: View, item: Album, position: Int) {
        onItemClick(view, item, position)
    }

    fun onItemClick(view: View, item: Album, position: Int) {
        fragment.run {
            bindAlbumView(view, item, position)
            bindItemClick(view, item, position)
        }
    }
}
