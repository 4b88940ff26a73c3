/*
 * Each emission opens AlbumCreateActivity for a result under albumRequestCode. A null album opens
 * a blank create page, and a non-null album is passed as a Parcelable under the key "album_info".
 */
package com.iqiyi.pizza.profile.albums

import android.os.Parcelable
import android.arch.lifecycle.Observer
import android.content.Intent
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.profile.album.AlbumCreateActivity

/**
 * 打开新建或编辑相册的页面
 * @property fragment 当前页面
 * @constructor
 */
internal class AlbumCreateObserver(private val fragment: ProfileAlbumsFragment) : Observer<Album?> {
    override fun onChanged(t: Album?) {
        val i = Intent(fragment.context, AlbumCreateActivity::class.java)
        if (t != null) {
            i.putExtra("album_info", t as Parcelable)
        }
        fragment.startActivityForResult(i, AlbumCreateActivity.albumRequestCode)
    }
}
