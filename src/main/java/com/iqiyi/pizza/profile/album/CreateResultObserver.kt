/*
 * Reports an album creation result. A non-null album gives a success toast and null gives a
 * failure toast; then loading is dismissed and the result, even null, goes to the listener.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.util.AndroidUtils

internal class CreateResultObserver<T>(
        private val owner: AlbumEditFragment
) : Observer<Album> {

    override fun onChanged(t: Album?) {
        val reason = if (t != null) "成功" else null
        owner.context?.let {
            AndroidUtils.showToastWithGravity(it, "创建${reason ?: "失败"}")
        }
        owner.callDismissLoading()
        owner.listener?.onAlbumSelected(album = t)
    }
}
