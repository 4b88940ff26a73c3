/*
 * Shows an upload failure toast on each event, skipped when the fragment has no context.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.AndroidUtils

internal class UploadFailureObserver<T>(
        private val owner: AlbumEditFragment
) : Observer<Void> {

    override fun onChanged(t: Void?) {
        AndroidUtils.showToastWithGravity(context = owner.context ?: return, msg = "upload failure")
    }
}
