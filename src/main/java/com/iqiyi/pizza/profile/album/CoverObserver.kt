/*
 * Loads each cover URL into the round cover view, with the default cover drawable as placeholder,
 * then refreshes the save button.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.util.loadWithRadius

internal class CoverObserver<T>(
        private val owner: AlbumEditFragment
) : Observer<String> {

    override fun onChanged(t: String?) {
        // Null values are ignored entirely.
        if (t != null) {
            (owner.view?.findViewById<android.view.View>(ViewIds.iv_album_edit_cover) as RoundImageView)
                    .loadWithRadius(t, R.mipmap.bg_album_cover_default)
            owner.callUpdateSaveButton()
        }
    }
}
