/*
 * Shows the unfollow confirmation dialog using the click listener's activity for context and
 * strings. Only OK gets a callback, UnfollowConfirmAction; no cancel callback is passed.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.R

internal class UnfollowDialogCoroutine(val clickListener: UnfollowClickListener) {
    fun run() = with(clickListener.activity) {
        DialogFactory(this).showTitleDialog(
                getString(R.string.friends_unfollow_dialog_title),
                okText = getString(R.string.ok),
                cancelText = getString(R.string.publish_fail_cancel),
                okClick = UnfollowConfirmAction(this@UnfollowDialogCoroutine))
    }
}
