/*
 * Turns a modify result code into a toast, dismisses the loading state and passes the controller's
 * album to the listener.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal class ModifyResultObserver<T>(
        private val owner: AlbumEditFragment
) : Observer<Int> {

    override fun onChanged(t: Int?) {
        // Code 0 picks one of two messages depending on whether the album still differs from the
        // edits. Codes 1 and 2 have their own messages, and null or any other code uses the check
        // message.
        val checkCircle = when (t) {
            0 -> {
                if (owner.viewController?.isAlbumChanged() == true) {
                    owner.getString(R.string.album_modify_submit_check)
                } else {
                    owner.getString(R.string.album_modify_success)
                }
            }
            1 -> owner.getString(R.string.album_modify_error)
            2 -> owner.getString(R.string.album_modify_failure)
            else -> owner.getString(R.string.album_modify_check)
        }

        owner.context?.let {
            AndroidUtils.showToastWithGravity(context = it, msg = checkCircle)
        }

        owner.callDismissLoading()
        owner.listener?.onAlbumSelected(
                album = owner.viewController?.album
        )
    }
}
