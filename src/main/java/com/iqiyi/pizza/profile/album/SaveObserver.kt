/*
 * After a save, leaves create mode and rebinds the album info only if the fragment's view exists.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer

internal class SaveObserver<T>(
        private val owner: AlbumEditFragment
) : Observer<Void> {

    override fun onChanged(t: Void?) {
        owner.setCreateMode(false)
        if (owner.isViewCreated()) {
            owner.callBindAlbumInfo()
        }
    }
}
