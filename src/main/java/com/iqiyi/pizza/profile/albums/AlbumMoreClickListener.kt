/*
 * Handles a tap on an album's more button by showing a two-item dialog whose first label depends
 * on album.privacy and whose second is profile_edit. The choice goes to AlbumOptionsListener,
 * which reads this listener's fragment and album.
 */
package com.iqiyi.pizza.profile.albums

import android.app.AlertDialog
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Album

class AlbumMoreClickListener(
    internal val fragment: ProfileAlbumsFragment,
    internal val album: Album) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A detached fragment has no context, so nothing is shown.
        fragment.context?.apply {
            val options = arrayOf(
                if (album.privacy != 0)
                    getString(R.string.profile_privacy_open)
                else
                    getString(R.string.profile_privacy_close),
                getString(R.string.profile_edit)
            )
            AlertDialog.Builder(this)
                .setItems(options, AlbumOptionsListener(this@AlbumMoreClickListener))
                .create()
                .show()
        }
    }
}
