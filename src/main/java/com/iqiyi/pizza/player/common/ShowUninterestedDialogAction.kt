/*
 * Shows the fragment's uninterested dialog under the tag uninterested_dialog unless it is already
 * showing; a dialog that has not been created yet counts as not showing.
 */
package com.iqiyi.pizza.player.common

internal class ShowUninterestedDialogAction(
    private val fragment: PlayerListFragment
) : () -> Unit {

    override fun invoke() {
        val isNotShowing = fragment.playerPressedDialogFragment.dialog?.isShowing != true
        if (isNotShowing) {
            fragment.playerPressedDialogFragment.show(fragment.fragmentManager, "uninterested_dialog")
        }
    }
}
