/*
 * Acts on the choice from the dialog built by AlbumMoreClickListener: index 0 passes the album and
 * whether its privacy is nonzero to refreshAlbumFeeds, index 1 passes it to onAlbumChanged, and
 * any other index dismisses.
 */
package com.iqiyi.pizza.profile.albums

import android.content.DialogInterface

class AlbumOptionsListener(private val moreListener: AlbumMoreClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(which) {
            0 -> {
                moreListener.fragment.viewController.refreshAlbumFeeds(moreListener.album, moreListener.album.privacy != 0)
            }
            1 -> {
                moreListener.fragment.viewController.onAlbumChanged(moreListener.album)
            }
            else -> dialog?.dismiss()
        }
    }
}
