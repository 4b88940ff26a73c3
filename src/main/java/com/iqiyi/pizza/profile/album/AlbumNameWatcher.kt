/*
 * Text watcher that copies each change of the album name field into the edit state, then refreshes
 * the save button.
 */
package com.iqiyi.pizza.profile.album

import android.text.Editable
import android.text.TextWatcher

internal class AlbumNameWatcher(
        private val owner: AlbumEditFragment
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text leaves the stored name untouched.
        s ?: return
        owner.viewController?.editInfo?.name = s.toString()
        owner.callUpdateSaveButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //  do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        //  do nothing
    }
}
