/*
 * Shows the oversize-name toast, formatting the string resource with 17; nothing is shown when the
 * fragment has no activity.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal class OversizeToastAction(
        private val owner: AlbumEditFragment
) : () -> Unit {

    override fun invoke() {
        AndroidUtils.showToastWithGravity(
                context = owner.activity ?: return,
                msg = String.format(
                        owner.getString(R.string.album_oversize_name),
                        17
                )
        )
    }
}
