package com.iqiyi.pizza.profile.albums

import android.content.Intent
import com.iqiyi.pizza.profile.album.AlbumCreateActivity

/**
 * 新建相册的操作事件处理器
 *
 * @property fragment 当前页面
 * @constructor
 */
internal class AlbumCreateLauncher(private val fragment: ProfileAlbumsFragment) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        onConfirmed(confirmed)
    }

    fun onConfirmed(confirmed: Boolean) {
        // Declining does nothing; confirming opens a blank create page for a result.
        if (confirmed) {
            val i = Intent(fragment.context, AlbumCreateActivity::class.java)
            fragment.startActivityForResult(i, AlbumCreateActivity.albumRequestCode)
        }
    }
}
