/*
 * Runs after login and stores a BannerLinkAction as the fragment's pending action. If the
 * fragment's state is not yet saved, the action runs and is cleared at once; otherwise it stays
 * pending.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

internal class FocusImageLoginAction(
        val owner: FocusImageClickListener,
        val image: AlbumFocusImage) : () -> Unit {
    override fun invoke() {
        owner.owner.pendingAction = BannerLinkAction(this)
        if (!owner.owner.isStateSaved) {
            owner.owner.pendingAction?.invoke()
            owner.owner.pendingAction = null
        }
    }
}
